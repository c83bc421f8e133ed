/*
 * A lighter variant of the same tabbed screen: it fetches the server menu, sorts it, inserts the
 * two fixed entries and then attaches a pager and a title indicator that both read menuList. It
 * has no search or feedback icons, sends no extra headers, logs no analytics and keeps no
 * references to its pages, so it offers no scroll-to-top. Views are built only from the success
 * callback, after menuList has reached its final order.
 */
package com.mivivik.cordova.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ArticleMenuEntity;
import com.mivivik.cordova.custom.PingViewPager;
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
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Call;
import okhttp3.Response;

public class PingIndicatorFragment extends BaseFragment {

    private MagicIndicator indicator;
    private PingViewPager allTimePager;
    private PingPagerAdapter adapter;
    private ArrayList<ArticleMenuEntity.MsgBean> menuList;
    private int userId= (int) SharedPreUtils.get("userId",0);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ping_indicator_layout;
    }

    @Override
    protected void initView() {
        getMenu();

    }


    private void initThisView() {

        // The response can arrive after the view is gone, and then nothing is built.
        if (getView() == null) {
            return;
        }
        allTimePager = getView().findViewById(R.id.all_art_pager);
        // Created after menuList is set, because the adapter's getCount reads it.
        adapter = new PingPagerAdapter(getChildFragmentManager());
        allTimePager.setAdapter(adapter);
        initIndicator();
    }


    private void initIndicator() {
        // Looked up here rather than in initThisView; it relies on the non-null view that
        // initThisView already checked.
        indicator = getView().findViewById(R.id.indicator);

        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(menuList.get(index).getLabelName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFC400"));
                // Passes the pixel result of converting 6sp as the text size.
                simplePagerTitleView.setTextSize(DensityUtils.sp2px(context, 6));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(context, 2));
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(context, 14));
                // The offset of 10 is passed as is, with no dp conversion, unlike the line height
                // and width above.
                linePagerIndicator.setYOffset(10);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, allTimePager);


    }


    private void getMenu() {
        OkGo.get("https://api.menuhost.example//article/v1/getMenus")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        ArticleMenuEntity articleMenuEntity = gson.fromJson(s, ArticleMenuEntity.class);
                        menuList = (ArrayList<ArticleMenuEntity.MsgBean>) articleMenuEntity.getMsg();
                        // Sorts ascending by sortNum; the sort is stable, so equal sortNum values
                        // keep their server order.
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
                        // Example: [a,b,c,d] becomes [推荐,a,b,c,剧情橱窗,d].
                        menuList.add(0, menu);
                        ArticleMenuEntity.MsgBean menu1 = new ArticleMenuEntity.MsgBean();
                        menu1.setLabelName("剧情橱窗");
                        if (menuList.size() >= 4) {
                            menuList.add(4, menu1);
                        }
                        // Built only once menuList has its final order and size.
                        initThisView();

                    }
                });

    }


    @Override
    protected void initData() {

    }

    private class PingPagerAdapter extends FragmentPagerAdapter {

        public PingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment on each call; FragmentPagerAdapter calls getItem only when
            // its manager holds no fragment for that position, so each page is created once and
            // reattached afterwards.
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new RecommendFragment();
                    break;
                case 4:
                    fragment = new JuQingTimeLineFragment();
                    break;
                default:
                    // Each article page receives its menu label as its only argument.
                    fragment = new ArtPing2Fragment(menuList.get(position).getLabelName());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Uses the same list as the navigator's count, so tabs and pages stay in step.
            return menuList.size();
        }
    }
}
