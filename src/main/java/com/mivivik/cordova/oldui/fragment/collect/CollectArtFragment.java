/*
 * Shows the signed-in user's collected items in a pull-to-refresh list, requested with
 * collectType=2 and fetched page by page. Tapping a row opens a detail screen. netRequestState
 * ties the flows together: 0 is idle, 1 is a full refresh from page 1 and 2 is a scroll-triggered
 * next page, and each entry point starts work only when it reads 0. loadData runs netData on a
 * worker held in thread, and only while thread is null, so callers clear it before asking for
 * another page. The OkHttp callback hands list and view changes to CommonUtils.runOnUIThread, and
 * each path ends by setting the state back to 0.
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
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.adapter.CollectArtAdapter;
import com.mivivik.cordova.oldui.bean.CollectArticleBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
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

/**
 * Description:      「收藏」-文章收藏
 */
public class CollectArtFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    //收藏
    private SwipeRefreshLayout collectTimelineRefresh;//下拉刷新
    private ListView collectTimelineListview;//文章收藏列表
    private CollectArtAdapter adapter;//文章收藏适配器
    /**
     * The same instance is handed to CollectArtAdapter in initData, so it is only cleared and
     * appended in place, never reassigned, and each change is followed by
     * adapter.notifyDataSetChanged.
     */
    private List<CollectArticleBean> collectArtlists = new ArrayList<>();//收藏数据
    /**
     * Replaced with a fresh list for every item that has a keyword array, so each bean is given
     * its own list instance rather than one shared list.
     */
    private List<String> keywordList = new ArrayList<>();
    /**
     * Read from preferences as an int and widened to long; 0 is the default when nothing is
     * stored.
     */
    private long userId;//用户Id
    private String token;//用户token
    private View footer;//脚布局
    private ImageView loading_anim_img;//脚布局加载图片
    private RotateAnimation rotateAnimation;//旋转动画
    /**
     * Worker that runs netData. It is not cleared when a request finishes, so the refresh,
     * load-more and activity-result paths set it to null before calling loadData.
     */
    private Thread thread;

    /**
     * Set before loadData is called and read again in the callback to decide whether to clear the
     * list, stop the spinner or roll back page and the footer.
     */
    private int netRequestState;//网络请求运行状态 0：空闲 1：下拉刷新 2：加载更多
    /**
     * 1-based page sent in the URL. It is raised by one before a load-more and lowered again when
     * that load fails, so the same page is asked for on the next try.
     */
    private int page;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_collect_listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Starts idle on page 1, so the loadData call at the end of initView fetches the first
        // page and, because the state is not 2, replaces the list.
        page = 1;
        netRequestState = 0;
        userId = (int) SharedPreUtils.get("userId",0);
        token = (String) SharedPreUtils.get("Token", "");
        collectTimelineRefresh = (SwipeRefreshLayout) view.findViewById(R.id.collect_timeline_refresh);
        collectTimelineListview = (ListView) view.findViewById(R.id.collect_timeline_listview);
        // Inflated once and attached below the list only while a next page is loading; its image
        // carries the rotate animation.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        //旋转动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        // The adapter is set before the listeners and the first load, because the load callbacks
        // call adapter.notifyDataSetChanged.
        initData();
        setViewListener();
        loadData();
    }

    private void setViewListener() {
        collectTimelineRefresh.setOnRefreshListener(this);
        collectTimelineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转文章详情
                if (position >= collectArtlists.size()) {
                    return;
                }
                // Only collect types 2 and 5 open a screen, each passing the item id as contentId;
                // other types do nothing. Request code 301 lets onActivityResult reload the list
                // when the detail screen returns 103.
                if (collectArtlists.get(position).collectType == 2) {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", collectArtlists.get(position).id);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 301);
                } else if (collectArtlists.get(position).collectType == 5) {
                    Intent intent = new Intent(context, LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", collectArtlists.get(position).id);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 301);
                }
            }
        });
        collectTimelineListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops, load-more needs the last adapter row visible and that
                // row's bottom edge exactly at the list's height, which means the list is scrolled
                // fully to the end.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        View lastVisibleItemView = collectTimelineListview.getChildAt(collectTimelineListview.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == collectTimelineListview.getHeight()) {
                            // Starts only from idle. Setting the state to 2 blocks repeat triggers
                            // until the callback sets it back to 0.
                            if(netRequestState==0){
                                MyLog.e("CollectLog","加载更多");
                                netRequestState = 2;
                                page += 1;
                                collectTimelineListview.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);
                                // The old worker is dropped so that loadData creates a new one.
                                // The load then runs 500 ms later through a Handler created on the
                                // calling thread.
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadData();
                                    }
                                },500);
                            }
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
        adapter = new CollectArtAdapter(context, collectArtlists);
        collectTimelineListview.setAdapter(adapter);
    }

    /**
     * With a network, starts a worker running netData unless one is still held in thread.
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
            // Offline, undoes what the caller set up. From idle it re-enters as a refresh (page 1,
            // state 1), so the inner call stops the spinner; a refresh stops the spinner; a
            // load-more steps page back and removes the footer. The state then returns to 0.
            if(netRequestState==0){
                page = 1;
                netRequestState=1;
                loadData();
            }else if(netRequestState==1){
                collectTimelineRefresh.setRefreshing(false);
            }else if(netRequestState==2){
                page -= 1;
                collectTimelineListview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
            }
            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState=0;
        }
    }

    private void netData() {
        // The URL carries the current page and userId, and collectType=2 selects which collections
        // are listed. page is read on the worker when the request is built.
        String url = "https://api.example/user/userCollect/v1/getCollectList?page="+page+"&userId="+userId+"&collectType=2&userId="+userId;
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the rollback matches the offline path in loadData: refresh
                // stops the spinner, load-more steps page back and drops the footer.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(netRequestState==1){
                            collectTimelineRefresh.setRefreshing(false);
                        }else if(netRequestState==2){
                            page -= 1;
                            collectTimelineListview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState=0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 takes the else branch, which rolls back like a
                // failure.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("CollectLog", "收藏读屏 json=" + json);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(json);
                        // Rows come from the msg array. A missing or non-array msg gives null and
                        // takes the no-array branch below.
                        JSONArray array = obj.optJSONArray("msg");
                        // Any state other than load-more replaces the list: the clear is requested
                        // before the per-item adds, so the old rows go away. A load-more keeps the
                        // existing rows and appends to them.
                        if(netRequestState!=2){
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectArtlists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (array != null) {
                            // Each item is parsed on the callback's thread with opt getters, so
                            // absent fields get default values instead of throwing. Each finished
                            // bean is passed to runOnUIThread to be appended.
                            for (int i = 0; i < array.length(); i++) {
                                final CollectArticleBean collectTimeLineBean = new CollectArticleBean();
                                JSONObject obj2 = array.optJSONObject(i);
                                collectTimeLineBean.id = obj2.optLong("id");
                                collectTimeLineBean.title = obj2.optString("title");
                                collectTimeLineBean.preface = obj2.optString("preface");
                                collectTimeLineBean.articleClass = obj2.optString("articleClass");
                                collectTimeLineBean.coverUrl = obj2.optString("coverUrl");
                                collectTimeLineBean.createdTime = obj2.optString("createdTime");
                                collectTimeLineBean.collectType = obj2.optInt("collectType");
                                JSONArray keywordArray = obj2.optJSONArray("keyword");
                                if (keywordArray != null) {
                                    keywordList = new ArrayList<>();
                                    for (int j = 0; j < keywordArray.length(); j++) {
                                        keywordList.add(keywordArray.optString(j));
                                    }
                                    collectTimeLineBean.setKeyWordList(keywordList);
                                }

                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectArtlists.add(collectTimeLineBean);
                                    }
                                });
                            }
                            // After all the adds are requested, one notify redraws the list. The
                            // spinner or the footer is then cleared according to the state, and
                            // the state returns to idle.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if(netRequestState==1){
                                        collectTimelineRefresh.setRefreshing(false);
                                    }else if(netRequestState==2){
                                        loading_anim_img.clearAnimation();
                                        collectTimelineListview.removeFooterView(footer);
                                    }
                                    netRequestState=0;
                                }
                            });
                        }else{
                            // With no msg array nothing is appended. The footer is removed and the
                            // state reset whichever flow started the request, and page is left
                            // unchanged.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    netRequestState=0;
                                }
                            });
                        }
                        // Stops the spinner for every parsed response, which covers the no-array
                        // branch because that branch does not check for state 1.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                collectTimelineRefresh.setRefreshing(false);
                            }
                        });
                    } catch (JSONException e) {
                        // Malformed JSON is handled like a network failure: roll back by state,
                        // show a toast and go idle.
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(netRequestState==1){
                                    collectTimelineRefresh.setRefreshing(false);
                                }else if(netRequestState==2){
                                    page -= 1;
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast("网络连接出错，请重试");
                                netRequestState=0;
                            }
                        });
                    }
                } else {
                    // The body is not read on this path, so the response is closed explicitly.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(netRequestState==1){
                                collectTimelineRefresh.setRefreshing(false);
                            }else if(netRequestState==2){
                                page -= 1;
                                collectTimelineListview.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            ToastUtils.showToast("网络连接出错，请重试");
                            netRequestState=0;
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
        // A pull while a request runs is refused with a toast and the spinner hidden. Otherwise
        // the old worker is dropped and page 1 loads as a refresh, which clears the list when the
        // response arrives.
        if(netRequestState==0){
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState=1;
            loadData();
        }else{
            ToastUtils.showToast("正在加载中...");
            collectTimelineRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen opened with 301 that finishes with 103 triggers a reload from page 1,
        // set up without checking netRequestState.
        if(requestCode == 301 && resultCode == 103){
            MyLog.e("CollectLog","刷新2");
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState=1;
            loadData();
        }
    }
}
