/*
 * Shows the user's collected scenes in a pull-to-refresh list and loads further pages when the
 * list reaches the bottom. initView reads the user id and token, builds the adapter over
 * collectScenelists and calls loadData. loadData starts a worker thread that runs netData to fetch
 * one page. netRequestState records where the fetch came from: 0 for startup, 1 for
 * pull-to-refresh, 2 for scroll-to-bottom. Each response path uses that value to decide whether to
 * replace or append rows and which spinner to stop, then sets it back to 0. Refresh and load-more
 * start a fetch only while netRequestState is 0.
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

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.oldui.adapter.CollectSceneAdapter;
import com.mivivik.cordova.oldui.adapter.CollectSceneBean;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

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
 * 功能描述：收藏-方案
 */

public class CollectSceneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout collectTimelineRefresh;
    private ListView collectTimelineListview;
    /**
     * Backing list of the adapter. After startup, every change to it is made inside runOnUIThread
     * blocks, not on the network callback thread.
     */
    private List<CollectSceneBean> collectScenelists = new ArrayList<>();
    private List<String> keywordList = new ArrayList<>();
    private CollectSceneAdapter adapter;
    private long userId;
    private String token;
    /**
     * Page number sent to the server, starting at 1. It is raised before a load-more request and
     * lowered again when that request fails, so a retry asks for the same page.
     */
    private int page;
    private int netRequestState;//网络状态，0=无刷新状态，1=下拉刷新中，2上拉加载更多
    /**
     * Worker that runs netData. loadData starts a new one only when this field is null, so each
     * reload path interrupts and clears it first.
     */
    private Thread thread;
    /**
     * Loading row inflated once in initView. It is added to the list only while a load-more
     * request is in flight and removed on every outcome.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_collect_listview;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        MyLog.e("DevLog", "进入时间轴收藏");
        // Page 1 with state 0 means the first fetch clears and fills the list without showing the
        // load-more footer.
        page = 1;
        netRequestState = 0;
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        collectTimelineRefresh = view.findViewById(R.id.collect_timeline_refresh);
        collectTimelineListview = view.findViewById(R.id.collect_timeline_listview);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        initData();

        setViewListener();

        loadData();
    }

    private void setViewListener() {
        collectTimelineRefresh.setOnRefreshListener(this);
        collectTimelineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of the data list belong to the footer row, so
                // tapping them opens nothing.
                if (position >= collectScenelists.size()) {
                    return;
                }
                Intent intent = new Intent(context, SceneDetailActivity.class);
                Bundle bundle = new Bundle();
                // The scene id is passed under the key seceneId. Request code 401 lets
                // onActivityResult recognise the return from this screen.
                bundle.putString("seceneId", collectScenelists.get(position).id);
                intent.putExtras(bundle);
                startActivityForResult(intent, 401);
            }
        });
        collectTimelineListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当拖动滑动条滑动到底部时触发
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Two checks confirm the list is scrolled fully to the end: the last adapter
                    // position is visible, and the last child's bottom edge equals the list
                    // height. For example, with 10 rows and a list 1200 pixels tall, this fires
                    // only when position 9 is visible and its bottom sits exactly at 1200.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        View item = collectTimelineListview.getChildAt(collectTimelineListview.getChildCount() - 1);
                        if (item != null) {
                            int listViewBottom = collectTimelineListview.getHeight();
                            int lastItemBottom = item.getBottom();
                            if (lastItemBottom == listViewBottom) {
                                // Ignored while any request is running, so repeated scrolls do not
                                // queue extra pages.
                                if (netRequestState == 0) {
                                    //加载更多
                                    MyLog.e("DevLog", "加载更多");
                                    netRequestState = 2;
                                    // Raised before the request so that netData asks for the next
                                    // page; the failure paths lower it again.
                                    page++;
                                    // The footer is added before the delayed load, so the spinner
                                    // also shows during the 500 ms wait.
                                    collectTimelineListview.addFooterView(footer);
                                    loading_anim_img.setAnimation(rotateAnimation);
                                    // loadData starts a worker only when thread is null, so the
                                    // old reference is cleared here. The load then runs from a
                                    // Handler created on this UI thread.
                                    if (null != thread) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    //延时500毫秒 防止当网络请求非常快时，跳动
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
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    /**
     * The adapter wraps collectScenelists itself, so later edits to that list appear after
     * notifyDataSetChanged.
     */
    private void initData() {
        adapter = new CollectSceneAdapter(context, collectScenelists, userId, token);
        collectTimelineListview.setAdapter(adapter);
    }

    /**
     * Online, starts one worker thread for netData if none is held. Offline, it undoes the pending
     * refresh or load-more at once, shows an error toast and resets the state to 0, so the user
     * can try again.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        } else {
            if (netRequestState != 0) {
                if (netRequestState == 1) {
                    collectTimelineRefresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    // Rolls back the increment made by the scroll listener, so a retry asks for
                    // the same page; for example, page 3 returns to 2.
                    page--;
                    collectTimelineListview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("DevLog", "上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
            MyLog.e("DevLog", "断网");
        }
    }

    private void netData() {
        // Built from page and userId as they are when the worker runs, so whatever a caller set
        // before loadData is what gets requested.
        String url = "https://api.example/user/userCollect/v1/getCollectList?page=" + page + "&userId=" + userId + "&collectType=3&userId=" + userId;
        // 日志中不输出 token
        MyLog.e("DevLog", "收藏出镜 url=" + url);
        // The token is handed to requestGetAsync separately and is not part of the URL. Every view
        // or list change in the callbacks below goes through runOnUIThread.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("DevLog", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the current request by state: for 1, stop the refresh spinner;
                        // for 2, lower page and take down the footer. Then it shows a toast and
                        // resets the state to 0.
                        if (netRequestState == 1) {
                            collectTimelineRefresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            page--;
                            collectTimelineListview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("DevLog", "上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 takes the same recovery as a network failure.
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, so this path needs no explicit
                    // close.
                    String json = response.body().string();
                    MyLog.e("DevLog", "收藏出镜 json=" + json);
                    try {
                        // optJSONArray returns null when msg is missing or is not an array. That
                        // leads to the no-more-data branch below rather than an exception.
                        JSONArray jsonArray = new JSONObject(json).optJSONArray("msg");
                        // Any fetch other than load-more replaces the list. The clear is queued
                        // before the adds, so old rows go before the new page arrives; load-more
                        // keeps the existing rows and appends.
                        if (netRequestState != 2) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectScenelists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // A present but empty array takes this branch and adds no rows. Only a
                        // missing msg is treated as the end of the data.
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CollectSceneBean collectSceneBean = new CollectSceneBean();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                collectSceneBean.id = jsonObject.optString("id");
                                collectSceneBean.desc = jsonObject.optString("desc");
                                collectSceneBean.imgUrl = jsonObject.optString("imgUrl");
                                collectSceneBean.colorValue = jsonObject.optString("colorValue");
                                // Parsing stays on the callback thread while each bean is added on
                                // the UI thread. The adapter is notified once after the loop, not
                                // once per row.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectScenelists.add(collectSceneBean);
                                    }
                                });
                            }
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    // Closes whichever indicator this request opened, then returns
                                    // the state to 0 so refresh and load-more accept new requests.
                                    if (netRequestState == 1) {
                                        MyLog.e("DevLog", "下拉刷新成功");
                                        collectTimelineRefresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("DevLog", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        collectTimelineListview.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("DevLog", "没有数据了！");
                                    adapter.notifyDataSetChanged();
                                    // The footer is removed here even when no load-more was
                                    // running, and page keeps its current value.
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    netRequestState = 0;
                                }
                            });
                        }
                        // Runs after either branch, so the pull spinner stops for every parsed
                        // response, including startup and load-more fetches.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                collectTimelineRefresh.setRefreshing(false);
                            }
                        });

                    } catch (JSONException e) {
                        // A body that is not valid JSON is handled like a network failure,
                        // including lowering page for a load-more.
                        e.printStackTrace();
                        MyLog.e("DevLog", "数据解析异常" + e);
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
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }

                } else {
                    MyLog.e("DevLog", "收藏出镜 response.code()=" + response.code());
                    // Closed here because a non-200 body is never read.
                    response.close();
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
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onRefresh() {
        MyLog.e("DevLog", "手动刷新");
        if (netRequestState == 0) {
            if (null != thread) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            collectTimelineRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e("DevLog", "刷新1");
        // Result code 104 from the scene detail screen opened with 401 triggers a full reload from
        // page 1, run as a refresh.
        if (requestCode == 401 && resultCode == 104) {
            MyLog.e("DevLog", "刷新2");
            if (null != thread) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        }
    }

}
