/*
 * Shows a swipe-to-refresh list of articles from the articleList endpoint with type=5, loading the
 * next page when the user scrolls to the end and opening ArticleDetailActivity for a tapped row.
 * initView finds the views, binds the adapter to artlists and requests page 1. onRefresh and the
 * scroll listener set netRequestState and page before calling loadData, which hands netData to a
 * new thread only when none is stored. netData's callback parses the reply and posts each list and
 * view change through CommonUtils.runOnUIThread. Every outcome path sets netRequestState back to
 * 0, and a load-more that fails or returns no rows decrements page.
 */
package com.mivivik.cordova.ui.fragment.allart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.oldui.adapter.AllArtAdapter;
import com.mivivik.cordova.oldui.bean.AllArtBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SwipeRefreshLayout.OnRefreshListener, registered in setViewListener, so a swipe
 * goes to onRefresh.
 */
public class ArtBrandFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout art_all_refresh;
    private ListView art_all_list;
    private int netRequestState;//网络请求状态：0代表没有请求，1代表下拉刷新，2代表上拉加载
    /**
     * Passed to the adapter in initData, so edits to this list followed by notifyDataSetChanged
     * update the screen; it is only edited inside runnables given to runOnUIThread.
     */
    private List<AllArtBean> artlists = new ArrayList<>();
    /**
     * The animation resource must be a rotate animation, or the cast in initView throws
     * ClassCastException.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Inflated a single time and reused: added to the list for each load-more and removed when it
     * finishes.
     */
    private View footer;
    private int page;//页码
    /**
     * Thread that calls netData. loadData creates one only when this is null, and only onRefresh
     * and the load-more path null it, so they do so before each loadData call.
     */
    private Thread thread;
    private AllArtAdapter adapter;
    private ImageView loading_anim_img;

    /**
     * Layout resource containing the art_all_refresh and art_all_list ids used in initView.
     */
    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_art_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The first request runs with netRequestState 0, so on success it replaces the list
        // without touching the swipe spinner or the footer.
        page = 1;
        netRequestState = 0;
        art_all_refresh = view.findViewById(R.id.art_all_refresh);
        art_all_list = view.findViewById(R.id.art_all_list);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter has to exist before loadData, since posted results call notifyDataSetChanged
        // on it.
        initData();
        setViewListener();
        loadData();
    }

    private void initData() {
        adapter = new AllArtAdapter(context, artlists);
        art_all_list.setAdapter(adapter);
    }

    private void setViewListener() {
        art_all_refresh.setOnRefreshListener(this);
        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer sits after the data rows, so a tap whose position is not below
                // artlists.size() is ignored.
                if (i >= artlists.size()) {
                    return;
                }
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The article id goes to the detail screen as a long extra named "contentId".
                bundle.putLong("contentId", artlists.get(i).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //添加上拉加载更多的监听事件
        art_all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Triggers when scrolling stops on the last adapter position and no request is
                // pending; with 20 rows, last visible 19 equals getCount() - 1, while a state of 1
                // or 2 stops a second request.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1
                        && netRequestState == 0) {
                    //SCROLL_STATE_IDLE：界面静止的时候状态；
                    //SCROLL_STATE_TOUCH_SCROLL：手指拖动时的状态
                    //SCROLL_STATE_FLING：手指猛的一划动，然后松开手指的过程
                    //当滚动到最底部，进行数据的加载
                    MyLog.e("artlog", "加载更多");
                    // Setting the state first makes the refresh and scroll guards turn away new
                    // requests; page then moves forward, from 2 to 3 for example.
                    netRequestState = 2;
                    page++;
                    art_all_list.addFooterView(footer);
                    loading_anim_img.setAnimation(rotateAnimation);
                    // loadData creates a thread only when this is null, so the stored one is
                    // dropped first; otherwise the delayed call would send no request.
                    if (null != thread) {
                        thread.interrupt();
                        thread = null;
                    }
                    //延迟500毫秒后加载数据
                    Handler handler = new Handler();
                    // Built on the UI thread in the scroll callback, so the delayed loadData also
                    // runs there, 500 ms later, and its offline branch can change views directly.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadData();
                        }
                    }, 500);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Starts netData on a new thread when CommonUtils reports a network; otherwise rolls back the
     * refresh or load-more that the caller prepared.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (null == thread) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }

        } else {
            // For a load-more, page is decremented and the footer removed, so page 4 becomes 3 and
            // the next scroll asks for page 4 again; for a refresh, only the spinner stops.
            if (netRequestState != 0) {
                if (netRequestState == 1) {
                    //下拉刷新
                    art_all_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    //上拉加载
                    page--;
                    art_all_list.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("artlog", "上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            // Reset after the checks above, which need the old state to know what to undo.
            netRequestState = 0;
        }
    }

    private void netData() {
        // page is read when the thread runs; page 3 gives ...articleList?page=3&type=5.
        String url = "http://api.artfeed.example/article/v1/articleList?page=" + page + "&type=5";
        MyLog.e("artlog", "全部文章接口:" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("artlog", "走onFailure");
                // Network failure is rolled back on the UI thread in the same way as the offline
                // case in loadData.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            //下拉刷新
                            art_all_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            //上拉加载
                            page--;
                            art_all_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("artlog", "上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 skips parsing and is treated as an error.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("artlog", "全部文章接口，json=" + json);
                    try {
                        JSONObject object1 = new JSONObject(json);
                        // A missing "msg" makes getJSONObject throw into the catch branch, while a
                        // missing "rows" gives null from optJSONArray and takes the no-data
                        // branch.
                        JSONObject object = object1.getJSONObject("msg");
                        int total = object.optInt("total");
                        JSONArray array = object.optJSONArray("rows");
                        if (null != array && array.length() > 0) {
                            //将列表里的内容加载到list里
                            if (netRequestState != 2) {
                                // Only a load-more keeps existing rows; a refresh or the first
                                // load clears first, and the clear, each add and the final notify
                                // are handed to runOnUIThread in that order.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.clear();//如果不是上拉添加，则先去掉以前的数据，换成最新的数据
                                    }
                                });
                            }
                            // Absent fields become 0 or an empty string through the opt getters
                            // rather than throwing.
                            for (int i = 0; i < array.length(); i++) {
                                final AllArtBean allArtBean = new AllArtBean();
                                JSONObject childObject = array.optJSONObject(i);
                                allArtBean.setId(childObject.optInt("id"));
                                allArtBean.setCoverUrl(childObject.optString("coverUrl"));
                                allArtBean.setTitle(childObject.optString("title"));
                                allArtBean.setPreface(childObject.optString("preface"));
                                allArtBean.setArticleClass(childObject.optString("articleClass"));
                                allArtBean.setCreatedTime(childObject.optLong("createdTime"));
                                allArtBean.setStatus(childObject.optString("status"));
                                allArtBean.setAmount(childObject.optInt("amount"));
                                allArtBean.setKeyword(childObject.optString("keyword"));
                                allArtBean.setAuthor(childObject.optString("author"));
                                // allArtBean is final so this runnable can capture it for the add.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.add(allArtBean);
                                    }
                                });
                            }
                            // One notify after all adds, then the indicator matching
                            // netRequestState stops and the state drops to 0 so new requests are
                            // accepted.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if (netRequestState == 1) {
                                        //下拉刷新
                                        MyLog.e("artlog", "下拉刷新成功");
                                        art_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        //上拉加载
                                        MyLog.e("artlog", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        art_all_list.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        } else {
                            // No rows: the existing list stays, since clear only happens when rows
                            // arrive; both indicators stop, and a load-more rolls page back, so a
                            // request for page 5 past the end leaves page at 4.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    //没有数据了
                                    MyLog.e("artlog", "没有数据了！");
                                    ToastUtils.showToast(App.getAppContext(), "没有了...");
                                    art_all_refresh.setRefreshing(false);
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    if (netRequestState == 2) page--;
                                    netRequestState = 0;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A parse error rolls back like a network error, clearing the spinner or
                        // footer and resetting the state.
                        e.printStackTrace();
                        MyLog.e("artlog", "数据解析异常" + e);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netRequestState == 1) {
                                    //下拉刷新
                                    art_all_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    //上拉加载
                                    page--;
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }

                } else {
                    // The body is never read on this path, so it is closed here before the
                    // rollback is posted.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            if (netRequestState == 1) {
                                //下拉刷新
                                art_all_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                //上拉加载
                                page--;
                                art_all_list.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }

    /**
     * Left empty; taps and gestures are handled by the listeners set in setViewListener.
     */
    @Override
    protected void onClickEvent(View v) {

    }


    /**
     * Invoked by the swipe gesture.
     */
    @Override
    public void onRefresh() {
        // Only acts when no request is pending; otherwise the swipe spinner is stopped right away
        // with a toast, leaving netRequestState and page to the running load-more.
        if (netRequestState == 0) {
            //没有网络请求在进行时才刷新
            if (null != thread) {
                thread.interrupt();
                thread = null;
            }
            // Always back to the first page, so a list built from pages 1 to 4 is replaced by page
            // 1 when the reply arrives.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            art_all_refresh.setRefreshing(false);
        }
    }
}
