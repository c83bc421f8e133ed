/*
 * Shows a feed screen as a ListView topped by two header views (an auto-advancing banner pager
 * with indicator dots, and a row of five profile slots) plus a footer that appears only while more
 * rows load. loadData starts a worker thread that fires up to three asynchronous GET requests.
 * Each callback parses its JSON on the UI thread and fills one of the three lists that back the
 * list adapter, the pager and the slots. netRequestState (0 initial, 1 pull-to-refresh, 2
 * load-more) decides which requests run, whether rows replace or extend the list, and which
 * spinner or footer each outcome tears down. Every outcome sets it back to 0. The banner runs from
 * a Timer that posts to mHandler, which moves the pager; the Timer starts when banner data arrives
 * or in onResume and stops in onPause.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.oldui.activity.love.AllKolActivity;
import com.mivivik.cordova.oldui.activity.love.KolActivity;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.adapter.HeadPagerAdapter;
import com.mivivik.cordova.oldui.adapter.LoveHomeAdapter;
import com.mivivik.cordova.oldui.bean.HeadPagerBean;
import com.mivivik.cordova.oldui.bean.LoveHomeBean;
import com.mivivik.cordova.oldui.bean.LoveKolBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the SwipeRefreshLayout's refresh listener, so a pull gesture calls onRefresh. It
 * is also passed as the click listener of the header views, and those clicks are handled in
 * onClickEvent.
 */
public class LoveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView love_list;
    /**
     * The adapter is built over this same list instance, so the feed callback changes it in place
     * and then calls notifyDataSetChanged instead of handing over a new list.
     */
    private List<LoveHomeBean> lovelists = new ArrayList<>();
    /**
     * Banner entries. Their count is the modulus used to turn pager positions into dot indexes,
     * and while the list is empty the timer messages do nothing.
     */
    private List<HeadPagerBean> lovePagerlists = new ArrayList<>();
    /**
     * Profile entries in server order. Entry i fills header slot i and is the one opened when slot
     * i is tapped.
     */
    private List<LoveKolBean> loveKolLists = new ArrayList<>();
    private LoveHomeAdapter adapter;
    private HeadPagerAdapter pagerAdapter;
    private ViewPager love_pager;
    /**
     * curPagePos is a dot index from 0 to the banner count minus one. isPosition is the last raw
     * pager position reported by onPageSelected, and the timer advances from it.
     */
    private int curPagePos, isPosition;//当前页面位置
    private LinearLayout lovePointsLayout;//轮播图的点点
    private TimerTask task;//轮播图任务
    /**
     * mTimer is non-null exactly while the carousel is scheduled. onPageSelected tests this to
     * decide whether to restart the carousel.
     */
    private Timer mTimer;

    private SwipeRefreshLayout love_refresh;
    private RoundedImageView[] headViews;//kol头像
    private TextView[] nameViews;//Kol名字
    private ImageView[] typeViews;//Kol认证
    private RelativeLayout[] kolLayout;//KOL背景
    /**
     * page is the page number sent to the feed endpoint. It starts at 1, goes up before a
     * load-more request, and goes back down when that request brings nothing.
     */
    private int netRequestState, page;//向服务器请求数据的状态(0不请求,1下拉请求数据,2上拉加载更多数据)
    private View footer;//加载更多脚布局
    private ImageView loading_anim_img;
    /**
     * Holds the worker started by loadData. loadData starts a new worker only while this is null,
     * so callers clear it first to allow a new load.
     */
    private Thread thread;
    /**
     * Loaded once here and reused for every load-more. It is attached to the footer image when the
     * footer is added and cleared when the footer is removed.
     */
    private RotateAnimation rotateAnimation;

    @Override
    protected int setLayout() {
        // Layout inflated for this fragment.
        return R.layout.layout_fragment_love;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Start in the idle state on page 1 with the first dot selected, so the first loadData
        // takes the initial-load branch.
        curPagePos = 0;
        page = 1;
        netRequestState = 0;
        MyLog.e("devuser", "进入Love it");
        love_list = (ListView) rootView.findViewById(R.id.love_list);
        love_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.love_refresh);
        View headView = View.inflate(context, R.layout.layout_see_head, null);
        View headView2 = View.inflate(context, R.layout.layout_love_head2, null);
        love_pager = (ViewPager) headView.findViewById(R.id.see_viewpager);
        lovePointsLayout = (LinearLayout) headView.findViewById(R.id.points);
        // Four parallel arrays of five slots. The same index in each one (avatar, name, badge,
        // background) belongs to one profile entry.
        headViews = new RoundedImageView[5];
        headViews[0] = (RoundedImageView) headView2.findViewById(R.id.love_approve1_img1);
        headViews[1] = (RoundedImageView) headView2.findViewById(R.id.love_approve1_img2);
        headViews[2] = (RoundedImageView) headView2.findViewById(R.id.love_approve1_img3);
        headViews[3] = (RoundedImageView) headView2.findViewById(R.id.love_approve1_img4);
        headViews[4] = (RoundedImageView) headView2.findViewById(R.id.love_approve1_img5);
        nameViews = new TextView[5];
        nameViews[0] = (TextView) headView2.findViewById(R.id.love_approve1_name1);
        nameViews[1] = (TextView) headView2.findViewById(R.id.love_approve1_name2);
        nameViews[2] = (TextView) headView2.findViewById(R.id.love_approve1_name3);
        nameViews[3] = (TextView) headView2.findViewById(R.id.love_approve1_name4);
        nameViews[4] = (TextView) headView2.findViewById(R.id.love_approve1_name5);
        typeViews = new ImageView[5];
        typeViews[0] = (ImageView) headView2.findViewById(R.id.love_approve1_type1);
        typeViews[1] = (ImageView) headView2.findViewById(R.id.love_approve1_type2);
        typeViews[2] = (ImageView) headView2.findViewById(R.id.love_approve1_type3);
        typeViews[3] = (ImageView) headView2.findViewById(R.id.love_approve1_type4);
        typeViews[4] = (ImageView) headView2.findViewById(R.id.love_approve1_type5);
        kolLayout = new RelativeLayout[5];
        kolLayout[0] = (RelativeLayout) headView2.findViewById(R.id.love_kol_layout1);
        kolLayout[1] = (RelativeLayout) headView2.findViewById(R.id.love_kol_layout2);
        kolLayout[2] = (RelativeLayout) headView2.findViewById(R.id.love_kol_layout3);
        kolLayout[3] = (RelativeLayout) headView2.findViewById(R.id.love_kol_layout4);
        kolLayout[4] = (RelativeLayout) headView2.findViewById(R.id.love_kol_layout5);
        // The "more" link opens the full profile list and does not depend on loaded data.
        headView2.findViewById(R.id.kol_more).setOnClickListener(this);
        //脚布局的加载更多提示
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        // Both headers are added before initData sets the adapter, because older ListView versions
        // accept header views only before an adapter is set. The first header has list position 0
        // and the second has position 1.
        love_list.addHeaderView(headView);
        love_list.addHeaderView(headView2);
        //脚布局的加载动画
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        initData();
        setViewListener();
        // The adapter and listeners must exist before the first load, because the network
        // callbacks notify the adapter and touch the refresh view.
        loadData();//加载网络数据
    }

    private void initData() {
        //首先显示listview
        adapter = new LoveHomeAdapter(context, lovelists);
        love_list.setAdapter(adapter);
    }

    private void setViewListener() {
        love_refresh.setOnRefreshListener(this);//下拉刷新的监听
        love_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //因为多了两个头布局,超出数据项的位置是脚布局
                if (position > lovelists.size() + 1) {//这是脚布局点击
                    MyLog.e("devuser", "点击了脚布局");
                } else {
                    // Taps on the two headers give -2 or -1 here and are ignored by the check
                    // below.
                    int itemNum = position - 2;//因为有2个头布局,所以item项等于position-2
                    if (itemNum >= 0) {
                        //点击每一个条目进入对应的详情界面
                        Intent intent = new Intent(context, LoveDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("contentId", lovelists.get(itemNum).id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        //加载更多的监听
        love_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING: //正在滑动,手指离开屏幕前发生
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE: //空闲,不滑动
                        // Load-more triggers only once scrolling stops with the last adapter
                        // position visible. The check below also needs the last child's bottom to
                        // meet the list's bottom edge exactly and no request to be in progress.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {//滑动到底部
                            View view2 = love_list.getChildAt(love_list.getChildCount() - 1);
                            if (view2 != null && view2.getBottom() == love_list.getHeight() && netRequestState == 0) {
                                MyLog.e("devuser", "加载更多");
                                // The state is set to 2 before the delayed load, so more idle
                                // events during the 500 ms wait fail the netRequestState == 0
                                // check and do not queue a second request.
                                netRequestState = 2;
                                love_list.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);
                                // The reference to the old worker is dropped so that loadData
                                // creates a new thread for this page.
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                // Runs on the UI thread because this Handler is created inside a
                                // scroll callback. The 500 ms pause lets the footer's spinner show
                                // before the request starts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadData();
                                    }
                                }, 500);
                            }
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //滑动,手指触摸时发生
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //轮播图页面切换监听
        love_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The raw position is kept so the timer can step from wherever the user swiped to.
                isPosition = position;
                if (lovePagerlists.size() > 0) {
                    // Example with 3 banners: position 7 gives 7 % 3 = 1, so the second dot is
                    // lit.
                    curPagePos = position % lovePagerlists.size();
                    selectPoint(curPagePos);
                }
                love_pager.setCurrentItem(isPosition);
                // Automatic advances also arrive here. Each selection cancels the running schedule
                // and restarts it 1 s later, and the restarted schedule fires its first tick 2 s
                // after that. The restart is posted on mHandler, so onPause removes it along with
                // pending ticks.
                if (mTimer != null) {//本来有在轮播,切换页面时取消,稍后重新开始轮播
                    mTimer.cancel();
                    mTimer = null;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onStartTimer();
                        }
                    }, 1000);
                } else {
                    MyLog.e("devusr", "null,重新开始");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 加载listview全部数据
     */
    private void loadData() {
        // With no network, no thread starts. The else branch undoes whatever UI the current state
        // showed and goes back to idle.
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                // The worker only starts the asynchronous requests. Each response arrives on
                // another thread and is passed to the UI thread inside the net methods.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Initial load: fetch page 1 of the feed plus banners and profiles, then
                        // show the refresh spinner from the UI thread. The response path hides it
                        // again.
                        if (netRequestState == 0) {
                            page = 1;
                            netData();
                            netHeadData();//banner组件
                            netKOLData();//KOL组件
                            // setRefreshing must run on the UI thread. The extra post defers it
                            // until the refresh view has been through a layout pass.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    love_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            love_refresh.setRefreshing(true);
                                        }
                                    });
                                }
                            });
                        } else if (netRequestState == 1) {
                            // Pull-to-refresh: the same three requests, but the spinner is already
                            // showing because the user's gesture started it.
                            page = 1;
                            netData();
                            netHeadData();//banner组件
                            netKOLData();//KOL组件
                        } else if (netRequestState == 2) {
                            // Load-more asks only for the next page of the feed. Banners and
                            // profiles are left as they are.
                            page++;
                            netData();
                        }
                    }
                });
                thread.start();
            }
        } else {
            // In state 0 the spinner may not be laid out yet, so hiding it is posted. In state 1
            // it is hidden directly. In state 2 the footer and its animation are taken away.
            if (netRequestState == 0) {
                love_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        love_refresh.setRefreshing(false);
                    }
                });
            } else if (netRequestState == 1) {
                love_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                love_list.removeFooterView(footer);
                loading_anim_img.clearAnimation();
            }
            ToastUtils.showToast("网络连接出错，请重试");
            // Going back to idle lets later pulls and scrolls start a new load.
            netRequestState = 0;
        }
    }

    /**
     * 获取网络数据
     */
    private void netData() {
        // The page number is read when the request is built, so a load-more that has already
        // incremented page asks for the next page.
        String url = "http://api.app.example/disser/v1/disserList?page=" + page;
        //获取网络数据
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求网络失败
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 0) {
                            //取消下拉刷新
                            love_refresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    love_refresh.setRefreshing(false);
                                }
                            });
                        } else if (netRequestState == 1) {
                            love_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            // Undo the increment from loadData so the next load-more asks for the
                            // same page again. Example: page 2 fails, page goes back to 1, and the
                            // next attempt sends page=2 again.
                            page--;
                            love_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                        }
                        netRequestState = 0;
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求网络成功
                if (response.code() == 200) {
                    // The body is read on the network callback thread. Parsing and list changes
                    // happen on the UI thread, because lovelists backs the adapter and must only
                    // change where notifyDataSetChanged runs.
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(json);
                                int code = object.optInt("code");
                                // Rows come from msg.rows. Missing fields fall back to the opt*
                                // defaults (0 or an empty string) and do not throw.
                                if (code == 200) {//网络成功
                                    //解析当前数据
                                    JSONObject objMsg = object.optJSONObject("msg");
                                    objMsg.optInt("total");//总数
                                    JSONArray array = objMsg.optJSONArray("rows");
                                    if (array != null && array.length() > 0) {
                                        // Initial load and refresh replace the rows. Load-more
                                        // appends them after the existing ones.
                                        if (netRequestState != 2) {
                                            lovelists.clear();
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject homeObj = array.optJSONObject(i);
                                            LoveHomeBean homeBean = new LoveHomeBean();
                                            homeBean.id = homeObj.optInt("id");
                                            homeBean.titleMain = homeObj.optString("titleMain");
                                            homeBean.titleVice = homeObj.optString("titleVice");
                                            homeBean.coverUrl = homeObj.optString("coverUrl");
                                            homeBean.preface = homeObj.optString("preface");
                                            homeBean.disserClass = homeObj.optString("disserClass");
                                            homeBean.createdTime = homeObj.optLong("createdTime");
                                            homeBean.status = homeObj.optString("status");
                                            homeBean.fakeAmount = homeObj.optInt("fakeAmount");
                                            homeBean.realAmount = homeObj.optInt("realAmount");
                                            homeBean.keyword = homeObj.optString("keyword");
                                            homeBean.colorValue = homeObj.optString("colorValue");
                                            homeBean.author = homeObj.optString("author");
                                            lovelists.add(homeBean);
                                        }
                                        //刷新listview界面
                                        love_list.setVisibility(View.VISIBLE);
                                        // The adapter re-reads lovelists only on this call, so it
                                        // must follow the loop that fills the list.
                                        adapter.notifyDataSetChanged();
                                        if (netRequestState == 0) {
                                            //取消下拉刷新
                                            love_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    love_refresh.setRefreshing(false);
                                                }
                                            });
                                        } else if (netRequestState == 1) {
                                            love_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            loading_anim_img.clearAnimation();//停止动画
                                            love_list.removeFooterView(footer);
                                        }
                                        // Success in any state ends here in idle, which lets the
                                        // next scroll or pull start a load.
                                        netRequestState = 0;
                                    } else {//没有值了
                                        // An empty or missing rows array means no more data. The
                                        // current rows are kept as they are, and the same spinner
                                        // and footer cleanup as above is done.
                                        ToastUtils.showToast("没有了");
                                        if (netRequestState == 2) {
                                            // Example: page 3 comes back empty, page goes back to
                                            // 2, and the next load-more asks for page 3 again.
                                            page--;
                                        } else {
                                            love_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    love_refresh.setRefreshing(false);
                                                }
                                            });
                                        }
                                        love_list.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();//停止动画
                                        netRequestState = 0;
                                    }
                                } else {//网络失败,code!=200
                                    // The JSON carried a code other than 200. The code is shown to
                                    // the user and the UI is reset exactly as on a transport
                                    // failure.
                                    ToastUtils.showToast("code=" + code);
                                    if (netRequestState == 0) {
                                        //取消下拉刷新
                                        love_refresh.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                love_refresh.setRefreshing(false);
                                            }
                                        });
                                    } else if (netRequestState == 1) {
                                        love_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        page--;
                                        loading_anim_img.clearAnimation();//停止动画
                                        love_list.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is handled like a failed request. For load-more,
                                // the page counter is rolled back so the page is retried.
                                e.printStackTrace();
                                MyLog.e("devuser", "数据解析异常" + e);
                                if (netRequestState == 0) {
                                    //取消下拉刷新
                                    love_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            love_refresh.setRefreshing(false);
                                        }
                                    });
                                } else if (netRequestState == 1) {
                                    love_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page--;
                                    love_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();//停止动画
                                }
                                ToastUtils.showToast("网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        }
                    });
                } else {
                    //请求网络数据失败
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error body has been closed above. The UI cleanup matches the
                            // onFailure path, including the page rollback for load-more.
                            if (netRequestState == 0) {
                                //取消下拉刷新
                                love_refresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        love_refresh.setRefreshing(false);
                                    }
                                });
                            } else if (netRequestState == 1) {
                                love_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page--;
                                love_list.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            ToastUtils.showToast("网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }


    /**
     * 获取网络头部轮播图数据
     */
    private void netHeadData() {
        //获取网络数据
        HttpClient.requestGetAsyncNoHeader("http://api.app.example/disser/v1/getSlider", new Callback() {
            // Banner failures are only logged. The spinner and netRequestState are owned by the
            // feed request in netData.
            @Override
            public void onFailure(Call call, IOException e) {
                //请求网络失败
                MyLog.e("devuser", "走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求网络成功
                if (response.code() == 200) {
                    // As in netData, the body is read here and the list and pager are only changed
                    // on the UI thread.
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(json);
                                // Unlike the feed, the banner array sits directly under "msg". An
                                // empty or missing array keeps the current banners and carousel.
                                JSONArray array = object.optJSONArray("msg");
                                if (array != null && array.length() > 0) {
                                    if (netRequestState != 2) {
                                        lovePagerlists.clear();
                                    }
                                    // Each entry becomes one banner page. initViewPager then
                                    // rebuilds the dots and the adapter from the whole list and
                                    // restarts the timer.
                                    for (int i = 0; i < array.length(); i++) {
                                        HeadPagerBean headPagerBean = new HeadPagerBean();
                                        final JSONObject usersObj = array.optJSONObject(i);
                                        headPagerBean.imgType = usersObj.optInt("imgType");
                                        headPagerBean.imgUrl = usersObj.optString("imgUrl");
                                        headPagerBean.contentId = usersObj.optString("contentId");
                                        headPagerBean.createdTime = usersObj.optLong("createdTime");
                                        lovePagerlists.add(headPagerBean);
                                    }
                                    //刷新轮播图
                                    initViewPager();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取网络KOLlayout数据
     */
    private void netKOLData() {
        //获取网络数据
        HttpClient.requestGetAsyncNoHeader("http://api.app.example/kol/v1/getKolUser", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求网络失败
                MyLog.e("devuser", "走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求网络成功
                if (response.code() == 200) {
                    // Read on the callback thread and parsed on the UI thread, because initKOLView
                    // changes header views.
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(json);
                                JSONArray array = object.optJSONArray("msg");
                                // Old entries are cleared only when new ones arrived, so this list
                                // never changes from non-empty back to empty.
                                if (array != null && array.length() > 0) {
                                    if (netRequestState != 2) {
                                        loveKolLists.clear();
                                    }
                                    // All entries are stored, even beyond five, but only the first
                                    // five are shown. onClickEvent also reads only indexes 0 to 4.
                                    for (int i = 0; i < array.length(); i++) {
                                        LoveKolBean loveKolBean = new LoveKolBean();
                                        final JSONObject usersObj = array.optJSONObject(i);
                                        loveKolBean.setUserId(usersObj.optInt("userId"));
                                        loveKolBean.setKolType(usersObj.optInt("kolType"));
                                        loveKolBean.setName(usersObj.optString("name"));
                                        loveKolBean.setAvatar(usersObj.optString("avatar"));
                                        loveKolLists.add(loveKolBean);
                                    }
                                    //刷新KOL布局
                                    initKOLView();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化kol布局
     */
    private void initKOLView() {
        // An empty list leaves the header slots untouched.
        if (loveKolLists.size() > 0) {
            for (int i = 0; i < loveKolLists.size(); i++) {
                // Only the first five entries have header slots. Slots with no matching entry only
                // lose their click listener.
                if (i < 5) {//只取前5个记录
                    // A slot is shown and made clickable only when an entry exists for it. Slots
                    // are never hidden again here.
                    kolLayout[i].setVisibility(View.VISIBLE);
                    headViews[i].setOnClickListener(LoveFragment.this);
                    Glide.with(App.getAppContext()).load(loveKolLists.get(i).getAvatar())
                            .placeholder(R.drawable.head_kong)
                            .transform(new GlideCircleTransform(App.getAppContext()))
                            .error(R.drawable.head_kong)
                            .into(headViews[i]);
                    // Missing names have already become empty strings through optString during
                    // parsing.
                    nameViews[i].setText(loveKolLists.get(i).getName().toString());
                    int kolType = loveKolLists.get(i).getKolType();
                    // Type 2 gets the platform badge and type 1 the personal badge. Any other
                    // value leaves the slot's current badge image unchanged.
                    if (kolType == 2) {
                        typeViews[i].setImageResource(R.drawable.platform_approve);
                    } else if (kolType == 1) {
                        typeViews[i].setImageResource(R.drawable.personal_approve);
                    }
                }
            }
            // Starts at the list size. With 3 entries, slots 3 and 4 lose their listener, and with
            // 5 or more the loop does not run.
            for (int i = loveKolLists.size(); i < 5; i++) {
                headViews[i].setOnClickListener(null);
            }
        }
    }

    /**
     * viewpager滑动控件
     */
    private void initViewPager() {
        //设置指定宽高比
        if (getActivity() == null) {
            // The response can arrive after the fragment has left its activity. The activity is
            // needed for the display width, so nothing is done then.
            return;
        }
        ViewGroup.LayoutParams lp = love_pager.getLayoutParams();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Height follows a 265:376 ratio of screen width in integer math. Example: width 1080
        // gives 1080 × 265 / 376 = 761 pixels.
        lp.height = width * 265 / 376;
        //防止滑动重复显示,必须先移除掉父布局中所有view,然后添加点点
        lovePointsLayout.removeAllViews();
        // One 15 × 15 pixel dot per banner with a 20 pixel left gap, all disabled at first.
        // selectPoint enables the current one.
        for (int i = 0; i < lovePagerlists.size(); i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 20;
            view.setBackgroundResource(R.drawable.point_background);
            view.setLayoutParams(params);
            view.setEnabled(false);
            lovePointsLayout.addView(view);
        }
        // With no banners, the old adapter stays in place and no timer starts.
        if (lovePagerlists.size() > 0) {
            // A new adapter is built for each response so the pager shows the list as it is now.
            pagerAdapter = new HeadPagerAdapter(context, lovePagerlists);
            love_pager.setAdapter(pagerAdapter);
            // The first dot is lit to match the freshly set adapter before the timer starts moving
            // pages.
            selectPoint(0);//默认选中第一个点
            //开启轮播
            onStartTimer();
        }
    }

    /**
     * 选中圆点
     *
     * @param index 选中的圆点位置
     */
    private void selectPoint(int index) {
        // Expects the dots container to hold at least as many children as there are banners.
        // initViewPager keeps that true by building one dot per banner in the same order.
        for (int i = 0; i < lovePagerlists.size(); i++) {
            if (i == index) {
                lovePointsLayout.getChildAt(i).setEnabled(true);
            } else {
                lovePointsLayout.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * 开启轮播
     */
    private void onStartTimer() {
        // Any earlier schedule is cancelled first, so repeated starts from data loads, onResume
        // and page changes leave only one timer ticking.
        if (mTimer != null) {//防止重复定时
            mTimer.cancel();
            mTimer = null;
        }
        if (task != null) {//防止重复定时
            task.cancel();
            task = null;
        }
        mTimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. The tick is sent as message 1 to
                // mHandler so the pager is moved on the UI thread.
                Message message = new Message();
                message.what = 1;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }
        };
        // First tick after 2 s, then one every 3 s until cancelled.
        mTimer.schedule(task, 2000, 3000);
    }


    /**
     * 结束轮播
     */
    private void onStopTimer() {
        // Cancels both the timer and its task, so no tick fires after this returns. Messages
        // already queued on mHandler are removed separately in onPause.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Created with the fragment and bound to that thread's looper. Each message 1 advances the
     * carousel by one page.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Ticks that arrive before banners load, or after the list has been emptied, are
            // ignored.
            if (lovePagerlists.size() > 0) {
                switch (msg.what) {
                    case 1:
                        // Example with 3 banners and dot 2 lit: pos becomes 3, so the dot wraps to
                        // 0 and the pager moves to isPosition + 1. onPageSelected then recomputes
                        // the dot from the new position.
                        int pos = curPagePos + 1;
                        if (pos >= lovePagerlists.size()) {
                            curPagePos = 0;
                            love_pager.setCurrentItem(isPosition + 1);
                            selectPoint(curPagePos);
                        } else {
                            curPagePos = pos;
                            love_pager.setCurrentItem(isPosition + 1);
                            selectPoint(curPagePos);
                        }
                        break;
                }
            }
            // Returning false leaves the message unconsumed by this callback. Only message 1 is
            // acted on.
            return false;
        }
    });

    @Override
    protected void onClickEvent(View view) {
        // Handles the clicks from views that were given this fragment as their listener: the
        // "more" link and the five avatar slots.
        switch (view.getId()) {
            case R.id.kol_more://更多KOL
                startActivity(new Intent(context, AllKolActivity.class));
                break;
            case R.id.love_approve1_img1://第一个认证的KOL
                //跳转到第一个KOL的认证界面
                Intent intent1 = new Intent(context, KolActivity.class);
                Bundle bundle1 = new Bundle();
                // Slot n reads entry n - 1. initKOLView clears the listener on every slot without
                // an entry, and this list never shrinks to empty, so a tappable slot always has a
                // matching entry.
                bundle1.putInt("userId", loveKolLists.get(0).getUserId());
                bundle1.putInt("kolType", loveKolLists.get(0).getKolType());
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.love_approve1_img2://第二个认证的KOL
                //跳转到第二个KOL的认证界面
                Intent intent2 = new Intent(context, KolActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("userId", loveKolLists.get(1).getUserId());
                bundle2.putInt("kolType", loveKolLists.get(1).getKolType());
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.love_approve1_img3://第三个认证的KOL
                //跳转到第三个KOL的认证界面
                Intent intent3 = new Intent(context, KolActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("userId", loveKolLists.get(2).getUserId());
                bundle3.putInt("kolType", loveKolLists.get(2).getKolType());
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.love_approve1_img4://第四个认证的KOL
                //跳转到第四个KOL的认证界面
                Intent intent4 = new Intent(context, KolActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putInt("userId", loveKolLists.get(3).getUserId());
                bundle4.putInt("kolType", loveKolLists.get(3).getKolType());
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.love_approve1_img5://第五个认证的KOL
                //跳转到第五个KOL的认证界面
                Intent intent5 = new Intent(context, KolActivity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putInt("userId", loveKolLists.get(4).getUserId());
                bundle5.putInt("kolType", loveKolLists.get(4).getKolType());
                intent5.putExtras(bundle5);
                startActivity(intent5);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is only restarted after returning if banners exist. On the first resume the
        // list is still empty, and the banner response starts the timer instead.
        if (lovePagerlists.size() > 0) {
            onStartTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the screen is hidden. Removing all callbacks and messages also drops
        // queued ticks and the delayed restart posted by onPageSelected.
        onStopTimer();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh is accepted only when idle. During any other load, the gesture's spinner is
        // hidden and a toast is shown.
        if (netRequestState == 0) {
            if (thread != null) {
                // Drops the old worker reference. loadData starts a new thread only while thread
                // is null.
                thread.interrupt();
                thread = null;
            }
            page = 1;
            // State 1 makes loadData fetch page 1 of all three sources. The response replaces the
            // rows instead of appending them.
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载中...");
            love_refresh.setRefreshing(false);
        }
    }
}
