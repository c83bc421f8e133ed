/*
 * Builds a tabbed article home screen whose tabs come from a server menu. initView only starts the
 * menu request. On success the menu is sorted and two fixed entries are inserted, and only then
 * does initThisView build the pager adapter and indicator, because the adapter sizes its page
 * array from menuList. The indicator and the pager both read menuList as their tab source, and the
 * adapter keeps references to its page fragments so fragmentsGotoTop can scroll the visible one.
 * The search and feedback icons log an analytics event carrying the current user id before opening
 * their screens.
 */
package com.mivivik.cordova.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ArticleMenuEntity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.me.UserFeedBackActivity;
import com.mivivik.cordova.oldui.fragment.alltimeline.JuQingTimeLineFragment;
import com.mivivik.cordova.oldui.view.magicindicator.MagicIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.ViewPagerHelper;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.article.ArtPing2Fragment;
import com.mivivik.cordova.ui.search.SearchActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PingFragment extends BaseFragment {

    private MagicIndicator indicator;
    private ViewPager allTimePager;
    private PagerAdapter adapter;
    /**
     * The tab model shared by the pager adapter and the navigator adapter; it is null until the
     * menu request succeeds, and after that index i is both the title and the page at position i.
     */
    private ArrayList<ArticleMenuEntity.MsgBean> menuList;
    /**
     * Read again by the feedback click and by getItem, so the analytics carry the current user.
     */
    private int userId= (int) SharedPreUtils.get("userId",0);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ping_layout;
    }

    @Override
    protected void initView() {
        // Views are not built here; they wait for the menu response, since both adapters read
        // menuList.
        getMenu();

    }


    private void initThisView() {
        // The response can arrive after the fragment's view is gone, and then nothing is built.
        if (getView() == null) {
            return;
        }
        indicator = getView().findViewById(R.id.indicator);
        allTimePager = getView().findViewById(R.id.all_art_pager);
        // Built only after menuList is set, because the adapter sizes its fragment array from
        // menuList when it is constructed.
        adapter = new PagerAdapter(getChildFragmentManager());
        indicator.setVisibility(View.INVISIBLE);
        allTimePager.setVisibility(View.INVISIBLE);
        allTimePager.setAdapter(adapter);
        // Both jumps happen while the pager and indicator are invisible and before initIndicator
        // binds them together, and the pager ends on page 0.
        allTimePager.setCurrentItem(1, false);
        allTimePager.setCurrentItem(0, false);
        indicator.setVisibility(View.VISIBLE);
        allTimePager.setVisibility(View.VISIBLE);
        initIndicator();
        getView().findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads into a local that shadows the userId field, so unlike the feedback click
                // this handler leaves the field unchanged.
                int userId = (int) SharedPreUtils.get("userId", 0);

                Map<String, Object> map = new HashMap<>();
                map.put("来源", "搜索框");
                // A user id of 0 means no stored login, and it is reported as a fixed label
                // instead of a number.
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "1-4搜索框", "", map);
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("from", "see");
                startActivity(intent);
            }
        });

        getView().findViewById(R.id.fankui_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = (int) SharedPreUtils.get("userId", 0);

                Map<String, Object> map = new HashMap<>();
                map.put("来源", "意见反馈");
                map.put("userId", userId==0?"未登录":String.valueOf(userId));
                TCAgent.onEvent(context, "1-3意见反馈", "",map);

                // Without a stored user id the user is sent to login instead of feedback.
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, UserFeedBackActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    private void initIndicator() {

        // The navigator adapter builds the titles and the underline lazily from menuList.
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if the navigator asks for a count before menuList exists.
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(menuList.get(index).getLabelName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFC400"));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the matching page; the other direction, from
                        // swipe to highlighted title, comes from the bind call below.
                        allTimePager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#FFC400"));
                linePagerIndicator.setMode(2);
                // Sizes are converted from dp: the line is 2dp tall and 12dp wide, and it is
                // offset 6dp.
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(context, 2));
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(context, 12));
                linePagerIndicator.setYOffset(DensityUtils.dp2px(context, 6));
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Links the indicator to the pager's scroll and selection, so the highlighted title
        // follows swipes.
        ViewPagerHelper.bind(indicator, allTimePager);


    }


    private void getMenu() {
        // The token is sent as a query parameter, as an empty string when none is stored; the
        // header token is added separately in onBefore.
        OkGo.get("https://api.menuhost.example//article/v1/getMenus")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        ArticleMenuEntity articleMenuEntity = gson.fromJson(s, ArticleMenuEntity.class);
                        menuList = (ArrayList<ArticleMenuEntity.MsgBean>) articleMenuEntity.getMsg();
                        // Sorts ascending by sortNum; Collections.sort is stable, so items with
                        // equal sortNum keep their server order.
                        Collections.sort(menuList, new Comparator<ArticleMenuEntity.MsgBean>() {
                            @Override
                            public int compare(ArticleMenuEntity.MsgBean o1, ArticleMenuEntity.MsgBean o2) {
                                if (o1.getSortNum() > o2.getSortNum()) {
                                    return 1;
                                } else if (o1.getSortNum() < o2.getSortNum()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        // fixed tabs: recommendations at position 0, story showcase at position 4
                        ArticleMenuEntity.MsgBean menu = new ArticleMenuEntity.MsgBean();
                        menu.setLabelName("推荐");
                        // The tab at 4 is added only when at least 3 server items precede it.
                        // Example: sorted [a,b,c,d,e] becomes [推荐,a,b,c,剧情橱窗,d,e], so d and e
                        // shift to 5 and 6.
                        menuList.add(0, menu);
                        ArticleMenuEntity.MsgBean menu1 = new ArticleMenuEntity.MsgBean();
                        menu1.setLabelName("剧情橱窗");
                        if (menuList.size() >= 4) {
                            menuList.add(4, menu1);
                        }
                        // Views are built only now that menuList holds its final order and size.
                        initThisView();

                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Runs before the request is sent and adds the version and access-token
                        // headers to it.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });

    }


    @Override
    protected void initData() {

    }

    /**
     * Scrolls the currently shown page to its top by passing the pager's index to the adapter,
     * which picks the fragment stored for that slot.
     */
    public void fragmentsGotoTop() {
        adapter.fragmentsGotoTop(allTimePager.getCurrentItem());
    }


    /**
     * Maps pager positions to fragments: 0 is the recommendation page, 4 is the story timeline,
     * and every other position is an article list for that menu label. It keeps references to
     * these fragments so fragmentsGotoTop can reach them.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private RecommendFragment recommendFragment;
        private JuQingTimeLineFragment timeLineFragment;
        /**
         * Sized once from menuList when the adapter is constructed; slots 0 and 4 stay unused
         * because those positions have their own fields.
         */
        private ArtPing2Fragment artFragment[] = new ArtPing2Fragment[menuList.size()];

        public void fragmentsGotoTop(int currentPosition) {
            // The cases match getItem's switch, so each one reaches the fragment that getItem or
            // instantiateItem stored for that position.
            switch (currentPosition) {
                case 0:
                    recommendFragment.gotoTop();
                    break;
                case 4:
                    timeLineFragment.gotoTop();
                    break;
                default:
                    // The slot is filled once the pager has instantiated that page.
                    artFragment[currentPosition].gotoTop();
                    break;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Refreshes the shared userId, so the events below report who is logged in when the
            // page is created.
            userId = (int) SharedPreUtils.get("userId", 0);
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // for the position, so these events fire when a page is first created, not on every
            // swipe back to it.
            switch (position) {
                case 0:

                    Map<String, Object> mapr = new HashMap<>();
                    mapr.put("来源", "首页推荐点击");
                    mapr.put("推荐分类", "首页推荐点击");
                    mapr.put("userId",userId==0? "未登录":String.valueOf(userId));
                    TCAgent.onEvent(context, "1-1分类推荐", "", mapr);

                    Map<String, Object> maptj = new HashMap<>();
                    maptj.put("页面", "P");
                    maptj.put("分类级别", "1");
                    // Position 0 holds the inserted fixed entry, so this reports that entry's
                    // label.
                    maptj.put("分类名称",  menuList.get(position).getLabelName());
                    maptj.put("userId", userId==0? "未登录":String.valueOf(userId));
                    TCAgent.onEvent(context, "3-1P页面点击分类", "",maptj);

                    if (recommendFragment == null) {
                        recommendFragment = new RecommendFragment();
                    }
                    return recommendFragment;
                case 4:

                    Map<String, Object> mapj = new HashMap<>();
                    mapj.put("来源", "首页剧情橱窗点击");
                    mapj.put("剧情橱窗分类", "首页剧情橱窗点击");
                    mapj.put("userId",userId==0? "未登录":String.valueOf(userId));
                    TCAgent.onEvent(context, "1-1分类剧情橱窗", "", mapj);

                    Map<String, Object> mapjq = new HashMap<>();
                    mapjq.put("页面", "P");
                    mapjq.put("分类级别", "1");
                    mapjq.put("分类名称",  menuList.get(position).getLabelName());
                    mapjq.put("userId", userId==0? "未登录":String.valueOf(userId));
                    TCAgent.onEvent(context, "3-1P页面点击分类", "",mapjq);

                    if (timeLineFragment == null) {
                        timeLineFragment = new JuQingTimeLineFragment();
                    }
                    return timeLineFragment;
                default:

                    Map<String, Object> mapd= new HashMap<>();
                    mapd.put("来源", "首页文章点击");
                    mapd.put("文章分类", menuList.get(position).getLabelName());
                    mapd.put("userId", userId==0? "未登录":String.valueOf(userId));
                    TCAgent.onEvent(context, "1-1分类文章", "",mapd);

                    Map<String, Object> mapwz= new HashMap<>();
                    mapwz.put("页面", "P");
                    mapwz.put("分类级别", "1");
                    mapwz.put("分类名称", menuList.get(position).getLabelName());
                    mapwz.put("userId", userId==0? "未登录":String.valueOf(userId));
                    TCAgent.onEvent(context, "3-1P页面点击分类", "",mapwz);

                    // Creates the article page once for its label; later calls for the same
                    // position reuse it.
                    if (artFragment[position] == null) {
                        artFragment[position] = new ArtPing2Fragment(menuList.get(position).getLabelName());
                    }
                    return artFragment[position];
            }
        }

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the manager already holds a fragment, for example after restoring state, it is
            // returned without calling getItem. The cached references are therefore refreshed here
            // so they point at the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                recommendFragment = (RecommendFragment) item;
            } else if (position == 4) {
                timeLineFragment = (JuQingTimeLineFragment) item;
            } else {
                artFragment[position] = (ArtPing2Fragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Uses the same list the navigator reads, so the tab count and the page count match.
            return menuList.size();
        }
    }
}
