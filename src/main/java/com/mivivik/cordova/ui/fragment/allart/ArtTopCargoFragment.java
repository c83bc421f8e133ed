/*
 * Shows a paged, pull-to-refresh list of articles fetched from the article list endpoint with type
 * 3, and opens the article detail screen when a row is tapped. One state field (0 idle, 1 refresh
 * or first load, 2 load-more) gates every load. onRefresh and the scroll listener start a load
 * only when the state is 0: they set page and state, drop the thread reference and call loadData,
 * which starts a thread that runs netData. Every outcome of that request, and a missing network,
 * ends the spinner or footer for the current state, undoes the page step of a failed load-more and
 * sets the state back to 0.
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
 * 热销好货Fragment
 */

public class ArtTopCargoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    //上拉加载
    private View footer;
    /**
     * Spinning image inside the footer; rotateAnimation is set on it when a load-more starts and
     * is cleared when that load-more ends.
     */
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;

    /**
     * Gate for loadData, which starts a request only while this is null; it is not cleared when a
     * request finishes, so each new load must first drop it.
     */
    private Thread thread;
    private ListView art_all_list;
    private SwipeRefreshLayout art_all_refresh;

    /**
     * Page number sent in the request; it is raised before a load-more and lowered again after a
     * failed or empty one, so it then names the last page that gave rows.
     */
    private int page;//请求页面数据
    /**
     * Every path that ends a request sets this back to 0, and new loads start only from 0.
     */
    private int netRequestState;//联网状态：0-什么都不干，1-下拉刷新，2-上拉加载

    /**
     * Changed only inside runnables handed to the UI thread, then shown through the adapter.
     */
    private List<AllArtBean> artlists = new ArrayList<>();
    private AllArtAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_art_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The first load runs with state 1, like a refresh, so other loads are refused until it
        // ends; its handlers clear the list and only turn off the refresh spinner. A view made
        // again keeps its rows and starts no load (thread is kept), so it stays idle.
        page = 1;//请求页面数据
        netRequestState = thread == null ? 1 : 0;//首次进入，按下拉刷新处理

        art_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.art_all_refresh);
        art_all_list = (ListView) view.findViewById(R.id.art_all_list);

        // Inflated once and reused: it is added to the list when a load-more begins and removed
        // when that load ends.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        initData();
        setViewListener();
        //联网请求数据
        loadData();
    }

    /**
     * 初始化默认参数
     */
    private void initData() {
        // The adapter is given artlists itself, so rows change on screen when netData changes that
        // list and calls notifyDataSetChanged.
        adapter = new AllArtAdapter(context, artlists);
        art_all_list.setAdapter(adapter);
    }

    /**
     * 设置页面点击监听，滚动监听，刷新监听
     */
    private void setViewListener() {
        art_all_refresh.setOnRefreshListener(this);//数据刷新监听

        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so positions match artlists indexes; the footer row sits
                // at position artlists.size() and a tap on it is ignored.
                if (position >= artlists.size()) {
                    return;
                }
                //跳转到文章详情页
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id read with optInt in netData is passed under contentId as a long.
                bundle.putLong("contentId", artlists.get(position).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        art_all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //AbsListView.OnScrollListener.SCROLL_STATE_IDLE:表示当前ListView不再滚动。
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        //listview是否在底部的判断
                        && view.getLastVisiblePosition() == (view.getCount() - 1)
                        && netRequestState == 0) {
                    MyLog.e("appdev", "加载更多");
                    // The state is set to 2 before the 500 ms delay, so further idle scroll events
                    // at the bottom cannot start a second load-more meanwhile.
                    netRequestState = 2;
                    // Example: with page 2 shown, the request asks for page 3; if it fails or
                    // returns no rows, the handlers bring page back to 2.
                    page += 1;
                    art_all_list.addFooterView(footer);
                    loading_anim_img.setAnimation(rotateAnimation);
                    // The thread of the previous request is never released when it finishes, so it
                    // is dropped here or loadData would send nothing.
                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 500);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    //加载数据
    private void loadData() {
        // Without a network, the visible effects of the current state are undone right here, the
        // same way netData's handlers undo a failed request.
        if (CommonUtils.isNetworkAvailable()) {
            //联网请求数据
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                // The thread only runs netData; results reach the list through the Callback passed
                // there.
                thread.start();
            }
        } else {
            //没网络的处理
            if (netRequestState != 0) {
                if (netRequestState == 1) {
                    //下拉刷新
                    art_all_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    //上拉加载
                    page -= 1;
                    art_all_list.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("appdev", "上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    private void netData() {
        // type=3 is sent on every request from this screen; only page changes.
        String url = "http://api.example/article/v1/articleList?page=" + page + "&type=3";//文章接口
        MyLog.e("appdev", "全部文章接口:" + url);
        // Each branch below hands its view and list changes to the UI thread through
        // CommonUtils.runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdev", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh only turns off the spinner; a load-more also steps page back,
                        // so the next try asks for the same page.
                        if (netRequestState == 1) {
                            //下拉刷新
                            art_all_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            //上拉加载
                            page -= 1;
                            art_all_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("appdev", "上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("appdev", "全部文章接口，json=" + json);

                    try {
                        //解析json
                        JSONObject obj = new JSONObject(json);
                        // A reply without a msg object is sent to the catch below, so it is
                        // handled like any other parse error.
                        JSONObject msg_obj = obj.optJSONObject("msg");
                        if (msg_obj == null) {
                            throw new JSONException("msg");
                        }

                        // total is read but not used; the end of the data is detected only by an
                        // empty rows array.
                        msg_obj.optInt("total");
                        JSONArray jsonArray = msg_obj.optJSONArray("rows");
                        // An empty or missing rows array ends paging: the footer is removed, and a
                        // load-more gives back its page step, so a later scroll asks for the same
                        // page again.
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            //没有数据了
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("appdev", "没有数据了！");
                                    ToastUtils.showToast(App.getAppContext(), "没有了...");
                                    if (netRequestState == 1) {
                                        //下拉刷新
                                        art_all_refresh.setRefreshing(false);
                                    }
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    if (netRequestState == 2) page -= 1;
                                    netRequestState = 0;
                                }
                            });

                        } else {
                            // A refresh or the first load (1) replaces the list; only
                            // load-more (2) appends to it.
                            if (netRequestState != 2) {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.clear();
                                    }
                                });
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Missing fields get the org.json defaults (0 for numbers, empty
                                // string for text), so a bean is built even from a partial row.
                                final AllArtBean allArtBean = new AllArtBean();

                                JSONObject rows_obj = jsonArray.optJSONObject(i);
                                allArtBean.setId(rows_obj.optInt("id"));
                                allArtBean.setCoverUrl(rows_obj.optString("coverUrl"));
                                allArtBean.setTitle(rows_obj.optString("title"));
                                allArtBean.setPreface(rows_obj.optString("preface"));
                                allArtBean.setArticleClass(rows_obj.optString("articleClass"));
                                allArtBean.setCreatedTime(rows_obj.optLong("createdTime"));
                                allArtBean.setStatus(rows_obj.optString("status"));
                                allArtBean.setAmount(rows_obj.optInt("amount"));
                                allArtBean.setKeyword(rows_obj.optString("keyword"));
                                allArtBean.setAuthor(rows_obj.optString("author"));
                                // Each add is handed to the UI thread after the clear posted above
                                // and before the notify posted below.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.add(allArtBean);
                                    }
                                });

                            }

                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after all adds were handed over, so the adapter is told
                                    // about the full new page at once.
                                    adapter.notifyDataSetChanged();

                                    if (netRequestState == 1) {
                                        //下拉刷新
                                        MyLog.e("appdev", "下拉刷新成功");
                                        art_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        //上拉加载
                                        MyLog.e("appdev", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        art_all_list.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // Only new JSONObject(json) and the missing-msg check throw here, and both
                        // come before any clear or add is posted, so a parse error leaves the
                        // shown list unchanged.
                        e.printStackTrace();
                        MyLog.e("appdev", "数据解析异常" + e);

                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netRequestState == 1) {
                                    //下拉刷新
                                    art_all_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    //上拉加载
                                    page -= 1;
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                } else {
                    // A non-200 reply is closed without reading its body and is then rolled back
                    // like a failure.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                //下拉刷新
                                art_all_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                //上拉加载
                                page -= 1;
                                art_all_list.removeFooterView(footer);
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
        // A refresh is refused while any request runs, so a refresh and a load-more never overlap.
        if (netRequestState == 0) {
            //当前没有请求
            if (thread != null) {
                thread.interrupt();
                // Releases the previous request's thread so that loadData starts a new one.
                thread = null;
            }
            // A refresh restarts from page 1, and state 1 makes the success handler clear the list
            // before adding rows.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            // The swipe gesture has already shown the spinner, so it is turned off when the
            // refresh is refused.
            art_all_refresh.setRefreshing(false);
        }
    }
}
