/*
 * Shows a paged list of articles with pull-to-refresh and load-more when scrolled to the bottom,
 * and opens ArticleDetailActivity with the tapped item's id. netRequestState tracks the one
 * request allowed at a time (0 idle, 1 refresh, 2 load-more) and blocks new requests while it is
 * non-zero. page is the page to request next; it is moved back when a load-more fails or returns
 * nothing. loadData starts a worker thread that calls netData, whose HTTP callback parses the JSON
 * and passes every list and view change to CommonUtils.runOnUIThread. Every outcome clears the
 * spinner or footer belonging to the current mode and sets the state back to 0.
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

public class ArtAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private List<AllArtBean> artlists = new ArrayList<>();
    private AllArtAdapter adapter;
    private SwipeRefreshLayout arrt_all_refresh;
    private ListView art_all_list;
    /**
     * A 1-based page number placed in the request URL; it is raised before a load-more and lowered
     * again if that load-more fails or finds no rows.
     */
    private int page;
    //加载更多时 要用的转圈动画
    private RotateAnimation rotateAnimation;
    /**
     * The footer row holding the spinning image; it is added to the list only while a load-more
     * runs.
     */
    private View footer;
    /**
     * 0 means idle, 1 means a pull-to-refresh is running, and 2 means a load-more is running;
     * refresh and load-more start only from 0.
     */
    private int netRequestState;
    private ImageView loading_anim_img;
    /**
     * The worker that runs netData. loadData starts a new one only while this is null, so callers
     * clear it before asking for another load.
     */
    private Thread thread;

    public ArtAllFragment() {
        // Required empty public constructor
    }

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_art_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The first load runs with state 0, so it acts like a refresh: the list is replaced and no
        // spinner or footer is touched.
        page = 1;
        netRequestState = 0;
        arrt_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.art_all_refresh);
        art_all_list = (ListView) view.findViewById(R.id.art_all_list);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter is attached before loadData so that the results have a list to fill.
        initData();
        setViewListener();
        loadData();
    }

    private void initData() {
        adapter = new AllArtAdapter(context, artlists);
        art_all_list.setAdapter(adapter);
    }

    private void setViewListener() {
        arrt_all_refresh.setOnRefreshListener(this);
        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the data, such as the footer row added during a
                // load-more.
                if (position >= artlists.size()) {
                    return;
                }
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId", artlists.get(position).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        art_all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers only when scrolling stops with the last row visible; with 20 rows, a
                // last visible position of 19 equals count - 1, so a load-more begins.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (netRequestState == 0) {
                        //底部
                        MyLog.e("haifeng", "加载更多");
                        // The state and page move forward before loading so that netData asks for
                        // the next page; every failure path undoes both.
                        netRequestState = 2;
                        page = page + 1;
                        art_all_list.addFooterView(footer);
                        loading_anim_img.setAnimation(rotateAnimation);
                        // The old worker is dropped so that loadData's null check lets a new
                        // thread start.
                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }
                        //上拉加载数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This runs 500 ms later on the Handler of the thread that created
                                // it, here the UI thread that delivers scroll events.
                                loadData();
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadData() {
        // With no network, no thread starts and the current mode is undone at once, the same way
        // the failure callbacks undo it.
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
                    arrt_all_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    // Undoes the scroll listener's increment; for example, page 3 goes back to 2,
                    // so the next scroll asks for page 3 again.
                    page = page - 1;
                    art_all_list.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("haifeng", "上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    private void netData() {
        // The current page goes into the query string and the type parameter is left empty.
        String url = "http://api.artfeed.example/article/v1/articleList?page=" + page + "&type=";
        MyLog.e("haifeng", "全部文章接口:" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure is undone according to the mode: a refresh just stops its
                        // spinner, and a load-more also gives back its page and footer.
                        if (netRequestState == 1) {
                            arrt_all_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            page = page - 1;
                            art_all_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("haifeng", "上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; any other status is treated as a server failure in
                // the else branch.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "全部文章接口，json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getJSONObject throws if msg is missing, which sends control to the
                        // JSONException branch; rows is read with an opt getter and comes back
                        // null instead of throwing.
                        JSONObject jsonMsg = jsonObject.getJSONObject("msg");
                        int total = jsonMsg.optInt("total");
                        JSONArray jsonArray = jsonMsg.optJSONArray("rows");
                        // A missing or empty rows array is taken to mean there are no more
                        // articles.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            //获取到数据
                            if (netRequestState != 2) {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.clear();
                                    }
                                });
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each bean is final so the posted runnable can add it. Absent
                                // fields come back from the opt getters as 0 or empty strings.
                                final AllArtBean allArtBean = new AllArtBean();
                                JSONObject jsonObjectOne = jsonArray.optJSONObject(i);
                                int id = jsonObjectOne.optInt("id");
                                allArtBean.setId(id);
                                String coverUrl = jsonObjectOne.optString("coverUrl");
                                allArtBean.setCoverUrl(coverUrl);
                                String title = jsonObjectOne.optString("title");
                                allArtBean.setTitle(title);
                                String preface = jsonObjectOne.optString("preface");
                                allArtBean.setPreface(preface);
                                String articleClass = jsonObjectOne.optString("articleClass");
                                allArtBean.setArticleClass(articleClass);
                                long createdTime = jsonObjectOne.optLong("createdTime");
                                allArtBean.setCreatedTime(createdTime);
                                String status = jsonObjectOne.optString("status");
                                allArtBean.setStatus(status);
                                int amount = jsonObjectOne.optInt("amount");
                                allArtBean.setAmount(amount);
                                String keyword = jsonObjectOne.optString("keyword");
                                allArtBean.setKeyword(keyword);
                                String author = jsonObjectOne.optString("author");
                                allArtBean.setAuthor(author);
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.add(allArtBean);
                                    }
                                });
                            }
                            // The adapter is notified once, after every item has been posted, and
                            // then the spinner or footer for the current mode is cleared.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if (netRequestState == 1) {
                                        MyLog.e("haifeng", "下拉刷新成功");
                                        arrt_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("haifeng", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        art_all_list.removeFooterView(footer);
                                    }
                                    netRequestState = 0;

                                }
                            });
                        } else {
                            //没有数据了
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("haifeng", "没有数据了！");
                                    ToastUtils.showToast(App.getAppContext(), "没有了");
                                    arrt_all_refresh.setRefreshing(false);
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    // An empty page is not counted; for example, if page 4 has no
                                    // rows it drops back to 3, so a later scroll asks for page 4
                                    // again.
                                    if (netRequestState == 2) page = page - 1;
                                    netRequestState = 0;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLog.e("haifeng", "数据解析异常" + e);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A parse error is undone the same way as a network failure.
                                if (netRequestState == 1) {
                                    arrt_all_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page = page - 1;
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                } else {
                    // A non-200 response's body is never read, so the response is closed here.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.getAppContext(), "服务连接失败");
                            if (netRequestState == 1) {
                                arrt_all_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page = page - 1;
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

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onRefresh() {
        //刷新
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // The refresh restarts at page 1 with state 1, so the success path clears the list
            // before filling it.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            arrt_all_refresh.setRefreshing(false);
        }
    }
}
