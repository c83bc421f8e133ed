/*
 * Shows a paged, pull-to-refresh list of articles for one type; the rows are fetched over HTTP and
 * parsed from JSON into AllArtBean items. initView binds the list to an adapter over the shared
 * artlists, wires the refresh and load-more listeners, then starts a first fetch from a background
 * thread. netData builds the request from the current page and the type string. Its callback
 * parses off the main thread but posts list changes, the adapter refresh and the indicator finish
 * to the UI thread. The page counter is shared state: refresh resets it to 1, load-more increments
 * it, and each failure or empty result steps it back.
 */
package com.mivivik.cordova.ui.article;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.adapter.AllArtAdapter;
import com.mivivik.cordova.oldui.bean.AllArtBean;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
 * Suppresses the lint check on fragments with a non-default constructor, which this class uses to
 * receive its type string.
 */
@SuppressLint("ValidFragment")
public class ArtPing2Fragment extends BaseFragment {

    private SmartRefreshLayout art_all_refresh;
    private ListView art_all_list;
    private ImageView refresh_header;

    private ImageView refresh_footer;
    private AllArtAdapter adapter;
    /**
     * Backing list shared with the adapter; the network callback changes it only inside
     * runOnUIThread posts.
     */
    private List<AllArtBean> artlists = new ArrayList<>();

    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationPull;
    /**
     * Holds the thread for the first load; once it is set, loadData does not start another.
     */
    private Thread thread;
    /**
     * 1-based page number sent with each request; finishLoad also reads it to decide which
     * indicator to end.
     */
    private int page = 1;

    private String articleStr;

    public ArtPing2Fragment(String articleStr){
        this.articleStr = articleStr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_art_all;
    }

    @Override
    protected void initView() {
        // Resetting here makes a re-created view start again from the first page.
        page = 1;
        art_all_refresh = getView().findViewById(R.id.art_all_refresh);
        art_all_list = getView().findViewById(R.id.art_all_list);
        if (Build.VERSION.SDK_INT >= 21) {
            art_all_list.setNestedScrollingEnabled(true);
        }

        // The header and footer images use frame animations as backgrounds; the refresh listeners
        // start them and finishLoad stops them.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_animation);

        refresh_header = getView().findViewById(R.id.refresh_header);
        refresh_header.setBackground(animationDrawable);

        animationPull = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_pull_animation);
        refresh_footer = getView().findViewById(R.id.refresh_footer);
        refresh_footer.setBackground(animationPull);


        // The adapter is set before any fetch starts, so the callback's notifyDataSetChanged
        // always has an adapter to call.
        setData();
        setViewListener();
        loadData();
    }

    @Override
    protected void initData() {

    }

    /**
     * 切换到第一条
     */
    public void gotoTop(){
        art_all_list.setSelection(0);
    }

    private void setData() {
        adapter = new AllArtAdapter(context, artlists);
        art_all_list.setAdapter(adapter);
    }

    private void setViewListener() {

        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked row's id goes to the detail screen under contentId; position indexes
                // artlists directly, matching the adapter's order.
                bundle.putLong("contentId", artlists.get(position).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        art_all_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Posting defers the animation start and the request to a later main-thread
                // message instead of running them inside the listener call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                        // A refresh restarts at page 1, so the response clears artlists before
                        // adding rows.
                        page = 1;
                        netData();
                    }
                });
            }
        });

        art_all_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animationPull.start();
                        // Load-more asks for the next page; if that request fails or returns
                        // nothing, the callback decrements page again, so the next attempt retries
                        // it. For example, page 3 becomes 4, the request fails, and page goes back
                        // to 3.
                        ++page;
                        netData();
                    }
                });
            }
        });
    }

    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            // Only the first call creates a thread; the request itself is asynchronous, so the
            // thread only issues the call.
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
            ToastUtils.showToast("网络连接出错，请重试");
        }
    }

    private void finishLoad() {
        // The indicator is chosen by page: page 1 means a refresh or the first load, and any other
        // page means a load-more.
        if (page == 1) {
            art_all_refresh.finishRefresh(0);
            animationDrawable.stop();
        } else {
            art_all_refresh.finishLoadMore(0);
            animationPull.stop();
        }
    }

    private void netData(){
        // The query carries the current page and the type string, for example page=2 with the tab
        // title as type.
        String url = "http://articles.example/article/v2/articleList?" + "page=" + page + "&type=" + articleStr;

        MyLog.e("devlog", "全部文章接口:" + url);

        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devlog", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        finishLoad();
                        // finishLoad runs before the decrement, so it still sees the page that
                        // failed and ends the load-more indicator rather than the refresh one.
                        if (page > 1) page--;
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("devlog", "全部文章接口，json=" + json);
                    try {
                        // The response must be an object whose msg holds a rows array; a missing
                        // msg or rows falls into the empty branch below.
                        JSONObject msg = new JSONObject(json).optJSONObject("msg");
                        JSONArray jsonArray = msg == null ? null : msg.optJSONArray("rows");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            // On the first page the old rows are cleared through a UI-thread post
                            // issued before any row is added, so a refresh replaces the list
                            // instead of appending to it.
                            if (page == 1) {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.clear();
                                    }
                                });
                            }
                            // Each field is read with an opt getter, so a missing field becomes 0
                            // or an empty string instead of throwing; each bean is added in its
                            // own UI-thread post.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final AllArtBean allArtBean = new AllArtBean();
                                JSONObject object = jsonArray.optJSONObject(i);
                                allArtBean.setId(object.optInt("id"));
                                allArtBean.setCoverUrl(object.optString("coverUrl"));
                                allArtBean.setTitle(object.optString("title"));
                                allArtBean.setPreface(object.optString("preface"));
                                allArtBean.setArticleClass(object.optString("articleClass"));
                                allArtBean.setCreatedTime(object.optLong("createdTime"));
                                allArtBean.setStatus(object.optString("status"));
                                allArtBean.setAmount(object.optInt("amount"));
                                allArtBean.setKeyword(object.optString("keyword"));
                                allArtBean.setAuthor(object.optString("author"));

                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.add(allArtBean);
                                    }
                                });
                            }
                            // Issued after all row posts, this redraws the list and ends whichever
                            // indicator finishLoad picks for the current page.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    finishLoad();
                                }
                            });
                        } else {
                            // An empty page ends the indicator, shows a toast and rolls page back,
                            // so the next load-more asks for the same page again.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("devlog", "没有数据了！");
                                    finishLoad();
                                    if (page > 1) page--;
                                    ToastUtils.showToast("没有了...");
                                }
                            });

                        }
                    } catch (JSONException e) {
                        // A parse error is handled like a network failure: the indicator ends, the
                        // page steps back and a retry toast appears.
                        e.printStackTrace();
                        MyLog.e("devlog", "数据解析异常" + e);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                finishLoad();
                                if (page > 1) page--;
                                ToastUtils.showToast("网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    // On a non-200 status the body is closed unread, and the UI then handles the
                    // response like a failed request.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            finishLoad();
                            if (page > 1) page--;
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

}
