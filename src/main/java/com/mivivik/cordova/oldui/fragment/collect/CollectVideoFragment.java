/*
 * Shows the user's collected videos in a pull-to-refresh list, loads further pages when the list
 * is scrolled to its exact bottom, and opens a video player when a row is tapped. initView wires
 * the views, adapter and listeners and starts the first load. onRefresh, the scroll listener and
 * onActivityResult each reset or advance page and netRequestState, then call loadData, which
 * starts a thread that runs netData. netData sends a GET for one page, and its callback parses the
 * JSON and posts every list, footer and spinner change to the UI thread. On success and on each
 * handled failure it sets netRequestState back to 0 so the next request may start.
 */
package com.mivivik.cordova.oldui.fragment.collect;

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

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.oldui.adapter.CollectVideoAdapter;
import com.mivivik.cordova.oldui.bean.CollectVideoBean;
import com.mivivik.cordova.ui.video.VideoActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows backing the adapter. The code only changes this list inside UI-thread runnables and
     * then calls notifyDataSetChanged.
     */
    private List<CollectVideoBean> collectArtlists = new ArrayList<>();
    /**
     * Holds the keyword list of the most recently parsed video; netData replaces it with a new
     * list for each video that has keywords.
     */
    private List<String> keywordList = new ArrayList();
    private SwipeRefreshLayout collectTimelineRefresh;
    private ListView collectTimelineListview;
    private CollectVideoAdapter adapter;
    /**
     * One-based page number sent with each request. It is reset to 1 for a refresh, incremented
     * for a load-more, and decremented again when that load-more fails.
     */
    private int page;
    /**
     * Request mode: 0 is idle, 1 is a refresh, 2 is a bottom load-more. New loads start only from
     * 0. The first load in initView runs with 0, so its response clears the list like a refresh
     * but takes neither the spinner branch nor the footer branch.
     */
    private int netRequestState;
    private long userId;
    private String token;
    private ImageView loading_anim_img;
    private View footer;//底部loadingview
    private RotateAnimation rotateAnimation;
    /**
     * Thread that runs netData. loadData starts a new one only while this is null, so every path
     * that wants a fresh request clears it first.
     */
    private Thread thread;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_collect_listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        page = 1;
        netRequestState = 0;
        // The stored id is read back as an Integer, defaulting to 0 when absent, and widened to
        // long.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        collectTimelineRefresh = (SwipeRefreshLayout) view.findViewById(R.id.collect_timeline_refresh);
        collectTimelineListview = (ListView) view.findViewById(R.id.collect_timeline_listview);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // initData must run before loadData so the adapter exists when the response posts
        // notifyDataSetChanged.
        initData();
        setViewListener();
        loadData();
    }

    private void setViewListener() {
        collectTimelineRefresh.setOnRefreshListener(this);
        collectTimelineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // During a load-more the footer sits at position size(), so taps on it, or on
                // anything past the data, are ignored.
                if (position >= collectArtlists.size()) {
                    return;
                }
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("url", collectArtlists.get(position).videoUrl);
                intent.putExtra("image", collectArtlists.get(position).coverImgUrl);
                intent.putExtra("title", collectArtlists.get(position).title);
                intent.putExtra("name", collectArtlists.get(position).description);
                intent.putExtra("videoId", collectArtlists.get(position).getId());
                // Every row here is a collected video, so the player is always told the video is
                // liked.
                intent.putExtra("isLike", true);
                startActivity(intent);
            }
        });
        collectTimelineListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling stops with the last adapter row in view; getCount
                // includes the footer whenever it is attached.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    View lastVisibleItemView = collectTimelineListview.getChildAt(collectTimelineListview.getChildCount() - 1);
                    // The last child's bottom must line up exactly with the list's height, so a
                    // partly visible last row does not start a load-more.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == collectTimelineListview.getHeight()) {
                        if (netRequestState == 0) {
                            // The mode switches to load-more first, so another scroll stop or a
                            // pull refresh during the delay finds a non-idle state and is ignored.
                            netRequestState = 2;
                            page++;
                            collectTimelineListview.addFooterView(footer);
                            loading_anim_img.setAnimation(rotateAnimation);
                            // Drops the previous request thread so loadData is allowed to start a
                            // new one.
                            if (thread!=null){
                                thread.interrupt();
                                thread=null;
                            }
                            // The Handler is created inside this UI listener, so loadData runs on
                            // the UI thread 500 ms later, after the footer and its animation are
                            // in place.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            }, 500);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    private void initData() {
        adapter = new CollectVideoAdapter(context, collectArtlists);
        collectTimelineListview.setAdapter(adapter);
    }
    /**
     * With no network the request is abandoned and the current mode is rolled back. From idle it
     * becomes a page-1 refresh and re-enters loadData, which then takes the refresh branch and
     * stops the spinner. A load-more undoes its page increment and removes the footer.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            // If a thread is still set, nothing new starts; callers that want a new request null
            // it beforehand.
            if (thread==null){
                thread=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        } else {
            if (netRequestState == 0) {
                page = 1;
                netRequestState = 1;
                loadData();
            } else if (netRequestState == 1) {
                collectTimelineRefresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                page--;
                collectTimelineListview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
            }
            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState = 0;
        }

    }
    private void netData() {
        // The query carries the current page, collectType=6 and the user id, which appears twice.
        String url = "https://api.collect-service.example/" + "user/userCollect/v1/getCollectList" + "?page=" + page + "&userId="
                + userId + "&collectType=6" + "&userId=" + userId;
        // The token read in initView goes with the request. Results come back through this
        // callback, which routes every UI change through runOnUIThread.
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                // Transport failures roll back the current mode. A refresh stops its spinner,
                // while a load-more undoes its page increment, so the same page is requested next
                // time, and removes its footer.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            collectTimelineRefresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            page--;
                            collectTimelineListview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; any other code takes the rollback branch below.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "收藏读屏 json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optJSONArray gives null when msg is missing or is not an array, which
                        // sends control to the else branch.
                        JSONArray array = jsonObject.optJSONArray("msg");
                        // A refresh or the first load replaces the list, so its old rows are
                        // cleared, and that clear is posted before any add; a load-more appends to
                        // what is already shown.
                        if (netRequestState != 2) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectArtlists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                CollectVideoBean collectTimeLineBean = new CollectVideoBean();
                                JSONObject object = array.optJSONObject(i);
                                collectTimeLineBean.id = object.optInt("id");
                                collectTimeLineBean.videoUrl = object.optString("videoUrl");
                                collectTimeLineBean.coverImgUrl = object.optString("coverImgUrl");
                                collectTimeLineBean.title = object.optString("title");
                                collectTimeLineBean.description = object.optString("description");
                                JSONArray array1 = object.optJSONArray("keyword");
                                if (array1 != null) {
                                    // each video gets its own keyword list
                                    keywordList = new ArrayList<>();
                                    for (int g = 0; g < array1.length(); g++) {
                                        keywordList.add(array1.optString(g));
                                    }
                                    collectTimeLineBean.setKeyWordList(keywordList);
                                }
                                // Each parsed bean is handed to the UI thread for adding, so the
                                // adapter's list is not changed from this callback's thread.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectArtlists.add(collectTimeLineBean);
                                    }
                                });
                            }
                            // After the loop a single notify redraws the list and the mode's
                            // indicator stops. For example, when a load-more of page 3 succeeds,
                            // the footer goes away and page stays 3.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if (netRequestState == 1) {
                                        collectTimelineRefresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        loading_anim_img.clearAnimation();
                                        collectTimelineListview.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        } else {
                            // Without a msg array nothing is added. The footer is removed and the
                            // mode reset, but page keeps any load-more increment, and a refresh's
                            // earlier clear leaves the list empty.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    netRequestState = 0;
                                }
                            });
                        }
                        // Posted for every parsed response, so the pull spinner stops whichever
                        // branch ran, including the first load in mode 0.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                collectTimelineRefresh.setRefreshing(false);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable JSON gets the same rollback and message as a network
                        // failure.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netRequestState == 1) {
                                    collectTimelineRefresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page--;
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast("网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                } else {
                    // The unread body is closed to release the response before the same rollback
                    // as a failure.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                collectTimelineRefresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page--;
                                collectTimelineListview.removeFooterView(footer);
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
     * Left empty; row taps are handled by the item click listener set in setViewListener.
     */
    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onRefresh() {
        // A refresh may only start from idle. While a load is running, the pull is cancelled at
        // once and the user is told loading is in progress.
        if (netRequestState == 0) {
            if (thread!=null){
                thread.interrupt();
                thread=null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载中...");
            collectTimelineRefresh.setRefreshing(false);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result pair 301 and 103 reloads from page 1. Unlike onRefresh, it does not wait
        // for idle and takes over as a refresh in any mode.
        if (requestCode == 301 && resultCode == 103) {
            if (thread!=null){
                thread.interrupt();
                thread=null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        }
    }
}
