/*
 * Shows a paged grid of KOL users. It loads page 1 on open, reloads page 1 on pull-to-refresh and
 * appends the next page when the grid is scrolled to the bottom. Each load goes through loadData,
 * which starts a worker thread only when thread is null, and netData, whose HTTP callback posts
 * parsing and all state changes back to the UI thread. netRequestState and initialLoading decide
 * whether the list is replaced or appended, how the spinner stops and whether a failed load rolls
 * page back. Callers other than initView must clear thread before calling loadData, or no request
 * starts.
 */
package com.mivivik.cordova.ui.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.adapter.AllKOLAdapter;
import com.mivivik.cordova.ui.bean.AllKolBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllKolActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout allkol_refresh;
    private GridView allkol_grid;
    private AllKOLAdapter adapter;
    /**
     * Worker that starts each load; it is never cleared when it finishes, so refresh and load-more
     * interrupt and null it before they call loadData.
     */
    private Thread thread;
    /**
     * The same list instance is handed to AllKOLAdapter in initView and changed in place; each
     * change is followed by notifyDataSetChanged.
     */
    private List<AllKolBean> kolLists = new ArrayList<>();
    /**
     * 0 = idle or the initial load (which shows the spinner), 1 = pull-to-refresh running, 2 =
     * load-more running. Every completion path resets it to 0. Refresh and load-more only start
     * from 0 after the initial load, so at most one load runs at a time.
     */
    private int netRequestState;
    /** True while the initial load started from initView is still running. */
    private boolean initialLoading;
    /**
     * 1-based page number sent by netData: set to 1 by initView and refresh, incremented before a
     * load-more and decremented again if that load fails.
     */
    private int page;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_allkol);
    }

    @Override
    protected void initView() {
        MyLog.e("AppLog", "进入全部");
        page = 1;
        netRequestState = 0;
        initialLoading = true;
        allkol_refresh = (SwipeRefreshLayout) findViewById(R.id.allkol_refresh);
        allkol_grid = (GridView) findViewById(R.id.allkol_grid);
        adapter = new AllKOLAdapter(this, kolLists);
        allkol_grid.setAdapter(adapter);

        setViewListener();

        loadData();
    }

    private void setViewListener() {
        allkol_refresh.setOnRefreshListener(this);
        findViewById(R.id.allkol_back).setOnClickListener(this);

        allkol_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens KolActivity with the tapped entry's userId and kolType, reading kolLists
                // at the grid position.
                Intent intent = new Intent(AllKolActivity.this, KolActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("userId", kolLists.get(position).getUserId());
                bundle.putInt("kolType", kolLists.get(position).getKolType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        allkol_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        if (netRequestState == 0 && !initialLoading) {
                            // Bottom reached while idle: the state is marked as load-more before
                            // the page bump, so refresh and further scrolls are refused until this
                            // load completes.
                            MyLog.e("AppLog", "加载更多");
                            netRequestState = 2;
                            page = page + 1;
                            // loadData only starts a new thread when thread is null, so the
                            // finished one is dropped first.
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }

                            // Starts the load 500 ms later on the main thread; netRequestState is
                            // already 2, so no second load-more can start in the meantime.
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * With a network, runs netData on a new thread; state 0 (the initial load) also turns on the
     * spinner first, while states 1 and 2 go straight to the request. Without a network the load
     * ends at once as a failure: the spinner stops, page is rolled back for a load-more, an error
     * toast shows and both flags return to idle.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 0) {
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
                        } else if (netRequestState == 1) {
                            netData();
                        } else if (netRequestState == 2) {
                            netData();
                        }
                    }
                });
                thread.start();
            }
        } else {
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
                MyLog.e("AppLog", "上拉加载失败");
                // Undoes the scroll listener's increment. Example: page 3 becomes 4 on scroll,
                // then this sets it back to 3, so the next load-more asks for 4 again.
                page = page - 1;
            }
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
            initialLoading = false;
        }
    }

    /**
     * Requests the current page without extra headers. Every outcome (network failure, non-200
     * status, JSON error, empty array or success) ends on the UI thread: any spinner stops,
     * netRequestState goes back to 0 and initialLoading to false. Only the failure, non-200 and
     * JSON-error paths also roll page back for a load-more and show the error toast.
     */
    private void netData() {
        String url = "http://api.appservice.example/kol/v1/getKolUserPage?page=" + page;
        MyLog.e("AppLog", "全部KOL url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("AppLog", "走onFailure");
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
                            MyLog.e("AppLog", "上拉加载失败");
                            page = page - 1;
                        }
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                        initialLoading = false;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read on the callback thread, while parsing and list changes run
                    // on the UI thread, where the grid reads kolLists through the adapter.
                    final String json = response.body().string();
                    MyLog.e("AppLog", "全部KOL json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray = jsonObject.optJSONArray("msg");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Initial load and refresh replace the list with this page;
                                    // load-more appends to it. Clearing only after data has
                                    // arrived keeps the old items when a refresh returns nothing.
                                    if (netRequestState != 2) {
                                        kolLists.clear();
                                    }

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AllKolBean allKolBean = new AllKolBean();
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        allKolBean.setUserId(object.optInt("userId"));
                                        allKolBean.setKolType(object.optInt("kolType"));
                                        allKolBean.setName(object.optString("name"));
                                        allKolBean.setAvatar(object.optString("avatar"));
                                        allKolBean.setUserDesc(object.optString("userDesc"));

                                        kolLists.add(allKolBean);
                                    }

                                    adapter.notifyDataSetChanged();
                                    if (netRequestState == 0) {
                                        allkol_refresh.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                allkol_refresh.setRefreshing(false);
                                            }
                                        });
                                    } else if (netRequestState == 1) {
                                        MyLog.e("AppLog", "下拉刷新成功");
                                        allkol_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("AppLog", "上拉加载成功");
                                    }
                                    netRequestState = 0;
                                    initialLoading = false;
                                } else {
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
                                        MyLog.e("AppLog", "");
                                    }
                                    netRequestState = 0;
                                    initialLoading = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyLog.e("AppLog", "数据解析异常" + e);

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
                                    MyLog.e("AppLog", "上拉加载失败");
                                    page = page - 1;
                                }
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                                initialLoading = false;
                            }
                        }
                    });
                } else {
                    // Non-200: the body is closed unread, then the load ends as a failure.
                    MyLog.e("AppLog", "收藏商品 response.code()=" + response.code());
                    response.body().close();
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
                                MyLog.e("AppLog", "上拉加载失败");
                                page = page - 1;
                            }
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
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
        switch (v.getId()) {
            case R.id.allkol_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        MyLog.e("AppLog", "手动刷新");
        if (netRequestState == 0 && !initialLoading) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Refresh restarts from page 1; because netRequestState is 1, the response then
            // replaces kolLists rather than appending.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            TempSingleToast.showToast(App.getAppContext(), "正在加载中...");
            allkol_refresh.setRefreshing(false);
        }
    }
}
