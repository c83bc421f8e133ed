/*
 * Lists articles of one type in pages, loaded as JSON. A pull gesture reloads from page 1, and
 * stopping at the bottom of the list fetches the next page and appends it while a spinning footer
 * shows. initView sets up views, the adapter and listeners, then calls loadData, which checks the
 * network and runs netData on a fresh thread to send the GET and parse the reply. The reply
 * handlers push every change to the list, adapter and indicators through
 * CommonUtils.runOnUIThread. page and netRequestState are shared state: each trigger sets them
 * before loading, and each outcome keeps or rolls back page and resets the state to idle.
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
 * A tap on an article row starts ArticleDetailActivity, passing that article's id as the contentId
 * extra.
 */
public class ArtSceneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout art_all_refresh;
    private ListView art_all_list;
    /**
     * The adapter reads this same list; it is only modified inside runnables passed to
     * runOnUIThread, and notifyDataSetChanged is called after the adds.
     */
    private List<AllArtBean> artlists = new ArrayList<>();
    private AllArtAdapter adapter;
    /**
     * Holds the worker running netData. loadData creates one only when this is null, and it is not
     * reset after a request, so the refresh and load-more paths set it to null before calling
     * loadData.
     */
    private Thread thread;
    /**
     * Requested page. It begins at 1, onRefresh resets it to 1, and load-more adds one and takes
     * it back on failure or an empty reply. Example: from page 2, a load-more sends page=3, and an
     * error returns it to 2.
     */
    private int page;
    /**
     * The offline, failure, empty, parse-error, non-200 and success paths all reset this to 0; a
     * new refresh or load-more waits for that.
     */
    private int netRequestState;//0-空闲，1-下拉刷新，2-上拉加载
    /**
     * Footer row with the spinner, attached to the list only during a load-more.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_art_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The first load runs as page 1 in state 0, so its reply replaces the list like a refresh.
        page = 1;
        netRequestState = 0;
        art_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.art_all_refresh);
        art_all_list = (ListView) view.findViewById(R.id.art_all_list);

        // Created without a parent; the load-more handler adds it, and the reply paths remove it.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        // The adapter must be set before loadData, since the reply handlers call
        // notifyDataSetChanged on it.
        initData();
        setViewListener();
        loadData();
    }


    private void initData() {
        adapter = new AllArtAdapter(context, artlists);
        art_all_list.setAdapter(adapter);
    }

    @Override
    protected void onClickEvent(View v) {
    }


    private void setViewListener() {
        art_all_refresh.setOnRefreshListener(this);

        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row follows the articles at position artlists.size(), so taps on it
                // do nothing. With 8 articles, position 8 is the footer.
                if (position >= artlists.size()) {
                    return;
                }
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId", artlists.get(position).getId());//文章Id
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        art_all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load-more begins only when scrolling stops, the last row is visible and the
                // state is idle. Example: with 15 rows, getCount() is 15 and the last visible
                // position must be 14.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (netRequestState == 0) {
                            MyLog.e("artlist", "加载更多");
                            // Setting state 2 and the next page first means netData requests that
                            // page and the reply appends instead of clearing.
                            netRequestState = 2;
                            page = page + 1;
                            art_all_list.addFooterView(footer);
                            loading_anim_img.setAnimation(rotateAnimation);
                            // The old worker is released so that loadData, which requires a null
                            // thread, will create a new one.
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            // loadData is delayed 500 ms on this Handler while the footer spinner
                            // shows.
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

    /**
     * 联网获取数据
     */
    private void loadData() {
        // If the network is up, this runs netData on a new thread unless a thread is still held.
        // Otherwise it reverses the pending refresh or load-more right away, shows an error toast
        // and goes idle.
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
            // A refresh has only its spinner to stop; a load-more also removes the footer and
            // takes back the page it added.
            if (netRequestState != 0) {
                if (netRequestState == 1) {
                    art_all_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    art_all_list.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("artlist", "上拉加载失败");
                    page = page - 1;
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    private void netData() {
        // page is read when the worker runs, so the value set just before loadData is the one
        // requested; type is fixed for this list.
        String urlAddress = "http://api.gallery.example/article/v1/articleList?page=" + page + "&type=4";

        MyLog.e("artlist", "全部文章接口:" + urlAddress);
        HttpClient.requestGetAsyncNoHeader(urlAddress, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("artlist", "走onFailure");

                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            art_all_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            art_all_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("artlist", "上拉加载失败");
                            page = page - 1;
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 closes the response and rolls back like a failure;
                // only a 200 body is parsed.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("artlist", "全部文章接口，json=" + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing or non-object msg makes getJSONObject throw into the catch
                        // branch; a missing rows array gives null and is handled as no data.
                        JSONObject counObject = jsonObject.getJSONObject("msg");

                        int total = counObject.optInt("total");
                        JSONArray jsonArray = counObject.optJSONArray("rows");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            // States 0 and 1 replace the list, so the clear is posted before any
                            // add; a load-more keeps what is already shown.
                            if (netRequestState != 2) {//非加载更多
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.clear();
                                    }
                                });
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                final AllArtBean allArtBean = new AllArtBean();
                                // Missing fields take org.json defaults: an empty string for
                                // optString and 0 for optInt and optLong.
                                JSONObject json_rows = jsonArray.optJSONObject(i);

                                allArtBean.setId(json_rows.optInt("id"));
                                allArtBean.setCoverUrl(json_rows.optString("coverUrl"));
                                allArtBean.setTitle(json_rows.optString("title"));

                                allArtBean.setPreface(json_rows.optString("preface"));
                                allArtBean.setArticleClass(json_rows.optString("articleClass"));
                                allArtBean.setCreatedTime(json_rows.optLong("createdTime"));
                                allArtBean.setStatus(json_rows.optString("status"));
                                allArtBean.setAmount(json_rows.optInt("amount"));

                                allArtBean.setKeyword(json_rows.optString("keyword"));
                                allArtBean.setAuthor(json_rows.optString("author"));
                                // Each add is posted separately; the rows appear in the list only
                                // after the notify posted after the loop.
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
                                    // One notify covers the whole page, then only the indicator
                                    // for the current state is cleared before going idle.
                                    adapter.notifyDataSetChanged();
                                    if (netRequestState == 1) {
                                        MyLog.e("artlist", "下拉刷新成功");
                                        art_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("artlist", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        art_all_list.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        } else {
                            // No rows means the end of the data. The pull spinner and the footer
                            // are both cleared whatever the state, and only a load-more returns
                            // its page. Example: page 6 comes back empty, page becomes 5, and the
                            // next scroll asks for 6 again.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("artlist", "没有数据了！");
                                    ToastUtils.showToast(App.getAppContext(), "没有了...");
                                    art_all_refresh.setRefreshing(false);
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    if (netRequestState == 2) page = page - 1;
                                    netRequestState = 0;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLog.e("artlist", "数据解析异常" + e);
                        // A parse error is handled like a failed request: a refresh stops its
                        // spinner or a load-more is undone, and then the error toast is shown.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netRequestState == 1) {
                                    art_all_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    page = page - 1;
                                }
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                } else {
                    // The body is not read on this branch, so the response is closed before the
                    // rollback is posted.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                art_all_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                art_all_list.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                                page = page - 1;
                            }
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh runs only when idle. Otherwise a toast is shown and the spinner raised by the
        // pull gesture is stopped.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // A refresh restarts at page 1, and state 1 makes the reply replace the whole list.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            art_all_refresh.setRefreshing(false);
        }
    }
}
