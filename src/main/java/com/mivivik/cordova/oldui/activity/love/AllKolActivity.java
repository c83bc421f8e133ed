/*
 * Shows a pageable grid of KOL users fetched from a remote endpoint, with pull-to-refresh,
 * load-more on reaching the bottom, and a tap that opens a user's detail screen. initView resets
 * state and starts the first load. loadData starts a worker thread, and netData issues the GET and
 * handles the result back on the UI thread. The shared fields netRequestState, initialLoading,
 * page and thread coordinate the flow. Each finishing path returns netRequestState to 0 and clears
 * initialLoading, which re-enables refresh and load-more.
 */
package com.mivivik.cordova.oldui.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.adapter.AllKOLAdapter;
import com.mivivik.cordova.oldui.bean.AllKolBean;
import com.mivivik.cordova.utils.CommonUtils;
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

/**
 * kol-全部kol
 */
public class AllKolActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its spinner is switched on for the first load and by the pull gesture, and switched off by
     * every finishing path of the first load or a pull refresh.
     */
    private SwipeRefreshLayout allkol_refresh;
    private GridView allkol_grid;

    /**
     * 网络请求状态  0：正常状态，可以刷新和加载  1:下拉刷新  2:上拉加载
     */
    private int netRequestState;
    /** True while the initial load started from initView is still running. */
    private boolean initialLoading;
    /**
     * Backed by kolLists; after the list changes, notifyDataSetChanged is called so the grid
     * redraws.
     */
    private AllKOLAdapter adapter;
    /**
     * Page-1 results (first load or pull refresh) replace the contents, while load-more results
     * are appended.
     */
    private List<AllKolBean> kolLists = new ArrayList<>();
    /**
     * One-based page number appended to the request URL; load-more raises it before the request
     * and the failure paths lower it again.
     */
    private int page;
    /**
     * Worker started by loadData; while this field is non-null loadData starts nothing, and only
     * the scroll and refresh handlers set it back to null.
     */
    private Thread thread;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_allkol);
    }

    @Override
    protected void initView() {
        MyLog.e("appdev", "进入全部");

        // Page 1 in state 0 with initialLoading set makes loadData show the spinner, and keeps
        // refresh and load-more blocked until the first answer is handled.
        page = 1;
        netRequestState = 0;
        initialLoading = true;

        allkol_refresh = (SwipeRefreshLayout) findViewById(R.id.allkol_refresh);
        allkol_grid = (GridView) findViewById(R.id.allkol_grid);
        adapter = new AllKOLAdapter(AllKolActivity.this, kolLists);
        allkol_grid.setAdapter(adapter);
        // Listeners are attached before loadData so the grid and refresh layout are wired by the
        // time results arrive.
        setViewListener();
        loadData();
    }

    private void setViewListener() {
        allkol_refresh.setOnRefreshListener(this);
        findViewById(R.id.allkol_back).setOnClickListener(this);
        allkol_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到KOL详情
                Intent intent = new Intent(AllKolActivity.this, KolActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is used directly as an index into kolLists to pick the
                // userId and kolType passed to the detail screen.
                bundle.putInt("userId", kolLists.get(position).getUserId());
                bundle.putInt("kolType", kolLists.get(position).getKolType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        allkol_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && netRequestState == 0 && !initialLoading) {
                        MyLog.e("appdev", "加载更多");
                        // Switching to state 2 at once makes later idle-scroll events fail the
                        // netRequestState == 0 check, so one bottom reach yields one request.
                        netRequestState = 2;
                        // Raised before the request so netData sends the next page; e.g. after the
                        // first page, page becomes 2 and the URL ends in page=2.
                        page++;
                        // The worker from the previous load is never cleared on its own, so it is
                        // dropped here; otherwise loadData would see a non-null thread and do
                        // nothing.
                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }
                        // The load starts 500 ms later on the main thread; state 2 is already set,
                        // so repeated scrolls in that window are ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        }, 500);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        // Offline means no thread is started and the else branch runs the same cleanup as a failed
        // request.
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                // The thread only calls netData, which hands the request off asynchronously, so
                // the thread finishes soon while the field keeps pointing at it.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // State 0 here means the first load from initView. The spinner is switched
                        // on before the request is issued, so a fast answer cannot switch it off first.
                        if (netRequestState == 0) {//正常状态
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    allkol_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            allkol_refresh.setRefreshing(true);
                                        }
                                    });
                                }
                            });
                            netData();
                        } else if (netRequestState == 1) {//下拉刷新
                            netData();
                        } else if (netRequestState == 2) {//上拉加载
                            netData();
                        }
                    }
                });
                thread.start();
            }
        } else {
            // In state 0 the spinner was turned on through post, so turning it off is posted too,
            // queued behind that call.
            if (netRequestState == 0) {
                allkol_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        allkol_refresh.setRefreshing(false);
                    }
                });
            } else if (netRequestState == 1) {
                allkol_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                MyLog.e("appdev", "上拉加载失败");
                // Undoes the increment made by the scroll handler, so the next bottom reach asks
                // for the same page again.
                page--;
            }
            ToastUtils.showToast("网络连接出错，请重试");
            // Returning to state 0 and clearing initialLoading re-enables both pull refresh and
            // load-more.
            netRequestState = 0;
            initialLoading = false;
        }
    }

    private void netData() {
        String url = "http://api.kolshop.example/kol/v1/getKolUserPage?page=" + page;
        MyLog.e("appdev", "全部KOL url=" + url);
        // Callback code touches views and shared fields only inside runOnUIThread runnables, so
        // state changes happen on the main thread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override //请求失败
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdev", "走onFailure");
                // Same cleanup as the offline branch of loadData: stop the spinner for states 0
                // and 1, roll back page for state 2, show the error toast, reset state.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 0) {
                            allkol_refresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    allkol_refresh.setRefreshing(false);
                                }
                            });
                        } else if (netRequestState == 1) {
                            allkol_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            MyLog.e("appdev", "上拉加载失败");
                            page--;
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState = 0;
                        initialLoading = false;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body on the callback's thread; only the finished
                    // text is passed to the UI runnable.
                    final String json = response.body().string();
                    //json数据
                    MyLog.e("appdev", "全部KOL json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject js = new JSONObject(json);
                                // optJSONArray yields null when "msg" is missing or not an array,
                                // and that case is treated the same as an empty page.
                                JSONArray jsonArray = js.optJSONArray("msg");
                                // An empty page ends the request with no toast and no page
                                // rollback, so after a load-more that finds nothing, page keeps
                                // its raised value.
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    if (netRequestState == 0) {
                                        allkol_refresh.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                allkol_refresh.setRefreshing(false);
                                            }
                                        });
                                    } else if (netRequestState == 1) {
                                        allkol_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("appdev", "");
                                    }
                                    netRequestState = 0;
                                    initialLoading = false;
                                    return;
                                }
                                // Only load-more keeps the old items; e.g. 10 items shown plus a
                                // 10-item load-more page gives 20, while a refresh returning 10
                                // leaves 10.
                                if (netRequestState != 2) {
                                    kolLists.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AllKolBean allKolBean = new AllKolBean();
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    // Missing fields fall back to the optInt and optString
                                    // defaults instead of throwing, so a partial record still
                                    // becomes a grid item.
                                    allKolBean.setUserId(object.optInt("userId"));
                                    allKolBean.setKolType(object.optInt("kolType"));
                                    allKolBean.setName(object.optString("name"));
                                    allKolBean.setAvatar(object.optString("avatar"));
                                    allKolBean.setUserDesc(object.optString("userDesc"));
                                    kolLists.add(allKolBean);
                                }
                                adapter.notifyDataSetChanged();
                                // On success no toast is shown, and load-more keeps its raised
                                // page so the next bottom reach asks for the page after it.
                                if (netRequestState == 0) {
                                    allkol_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            allkol_refresh.setRefreshing(false);
                                        }
                                    });
                                } else if (netRequestState == 1) {
                                    MyLog.e("appdev", "下拉刷新成功");
                                    allkol_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    MyLog.e("appdev", "上拉加载成功");
                                }
                                netRequestState = 0;
                                initialLoading = false;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyLog.e("appdev", "数据解析异常" + e);
                                if (netRequestState == 0) {
                                    allkol_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            allkol_refresh.setRefreshing(false);
                                        }
                                    });
                                } else if (netRequestState == 1) {
                                    allkol_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    MyLog.e("appdev", "上拉加载失败");
                                    page--;
                                }
                                ToastUtils.showToast("网络连接出错，请重试");
                                netRequestState = 0;
                                initialLoading = false;
                            }

                        }
                    });
                } else {
                    MyLog.e("appdev", "收藏商品 response.code()=" + response.code());
                    // The body is not read on this branch, so the response is closed here to
                    // release its connection.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-200 status codes get the same cleanup and toast as onFailure.
                            if (netRequestState == 0) {
                                allkol_refresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        allkol_refresh.setRefreshing(false);
                                    }
                                });
                            } else if (netRequestState == 1) {
                                allkol_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                MyLog.e("appdev", "上拉加载失败");
                                page--;
                            }
                            ToastUtils.showToast("网络连接出错，请重试");
                            netRequestState = 0;
                            initialLoading = false;

                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // Only the back view is handled here; setViewListener registers the activity as its click
        // listener.
        switch (v.getId()) {
            case R.id.allkol_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        MyLog.e("appdev", "手动刷新");
        // A refresh is accepted only when no request is active and the first load has finished;
        // otherwise the spinner the gesture started is stopped at once and a toast explains why.
        if (netRequestState == 0 && !initialLoading) {
            // Drops the finished worker so loadData can start a new one; an interrupt on a thread
            // that has already ended has no effect.
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Resetting to page 1 in state 1 makes the result replace the list, and later
            // load-more requests count up from page 1 again.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载中...");
            allkol_refresh.setRefreshing(false);
        }


    }
}
