/*
 * Shows a paged list of articles fetched from a remote JSON endpoint with type=2. Pull-to-refresh
 * reloads page 1, and scrolling to the last row loads the next page automatically. The fields page
 * and netRequestState are shared between the UI handlers and the HTTP callback. Each user action
 * moves netRequestState from 0 to 1 (refresh) or 2 (load more) before calling loadData. Every
 * outcome (rows received, no rows, bad JSON, non-200 status or network failure) finishes or undoes
 * that action on the UI thread and sets the state back to 0.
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

public class ArtCommonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout art_all_refresh;
    private ListView art_all_list;
    private View footer;
    private ImageView loading_anim_img;

    private RotateAnimation rotateAnimation;

    /**
     * Holds the last request thread. It is not cleared when the request ends, so it stays non-null
     * and loadData starts nothing new until onRefresh or the scroll handler interrupts and clears
     * it.
     */
    private Thread thread;
    /**
     * Backing list of the adapter. It is changed only inside runOnUIThread tasks, each change
     * followed at some point by notifyDataSetChanged.
     */
    private List<AllArtBean> artlists = new ArrayList<>();
    private AllArtAdapter adapter;
    /**当前页码*/
    private int page;
    /**加载更多的状态标记，0：空闲状态，可进行网络请求，1：下拉刷新，2：上拉加载更多*/
    private int netRequestState;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_art_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Resets paging so a newly built view starts at page 1 in the idle state.
        page = 1;
        netRequestState = 0;
        art_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.art_all_refresh);
        art_all_list = (ListView) view.findViewById(R.id.art_all_list);

        // The footer is inflated once and reused: it is added for each load more and removed when
        // that load finishes, whatever the outcome.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        // initData must run before loadData so that the adapter exists when the response tasks
        // call notifyDataSetChanged.
        initData();
        setViewListener();
        loadData();
    }

    private void initData(){
        adapter = new AllArtAdapter(context,artlists);
        art_all_list.setAdapter(adapter);
    }

    private void setViewListener(){
        art_all_refresh.setOnRefreshListener(this);
        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past artlists.size() belong to the loading footer, which has no
                // article behind it, so these clicks are ignored.
                if(position >= artlists.size()){
                    return;
                }
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId",artlists.get(position).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        art_all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling has stopped with the last row visible. For example,
                // with 10 articles and no footer, getCount() is 10, so getLastVisiblePosition()
                // must be 9.
                if(scrollState== SCROLL_STATE_IDLE && (view.getLastVisiblePosition()==view.getCount()-1)){//上拉到底部自动加载更多
                    // Ignored while a refresh or another load is running, so page is advanced at
                    // most once per request.
                    if(netRequestState==0){
                        MyLog.e("artlist","加载更多");
                        netRequestState=2;
                        // The page is advanced before the request, and each failure path lowers it
                        // again. For example, 2 becomes 3 here and falls back to 2 on failure, so
                        // the next scroll asks for page 3 again.
                        page += 1;
                        art_all_list.addFooterView(footer);
                        loading_anim_img.setAnimation(rotateAnimation);//开启加载动画
                        // Without clearing the old thread, loadData would see it non-null and send
                        // nothing.
                        if(thread!=null){
                            thread.interrupt();
                            thread = null;
                        }
                        // The request starts 500 ms after the footer and its animation are shown.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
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
        // With no network, no request is made and the pending action is rolled back at once.
        if(CommonUtils.isNetworkAvailable()){
            // A thread left from an earlier request blocks a new one; both callers clear it before
            // calling here.
            if(thread==null){
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        }else{
            if(netRequestState!=0){
                if(netRequestState==1){
                    art_all_refresh.setRefreshing(false);
                }else if(netRequestState==2){
                    // Gives back the page taken by the scroll handler, so the next scroll retries
                    // the same page.
                    page -= 1;
                    art_all_list.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("artlist","上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
            // Back to idle, so refresh and load more are accepted again.
            netRequestState = 0;
        }
    }

    private void netData() {
        // The page value is read when the URL is built, so callers must advance or reset page
        // before the request starts.
        String url = "http://api.artfeed.example/article/v1/articleList?page=" + page+ "&" + "type=2";
        MyLog.e("artlist","全部文章接口:"+url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("artlist","走onFailure");
                // The failure rollback runs on the UI thread because it touches views, page and
                // netRequestState; it matches the rollback in loadData.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(netRequestState==1){
                            art_all_refresh.setRefreshing(false);
                        }else if(netRequestState==2){
                            page -= 1;
                            art_all_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("artlist","上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read only for status 200; any other code goes to the else
                    // branch, which closes the response.
                    String json = response.body().string();
                    MyLog.e("artlist","全部文章接口，json="+json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getJSONObject throws JSONException when msg is missing or not an object,
                        // which sends the response to the parse-error branch. Rows are read with
                        // optJSONArray, so a missing array yields null and takes the no-data
                        // branch.
                        JSONObject msg = jsonObject.getJSONObject("msg");
                        // The total is read but its value is not used.
                        msg.optInt("total");
                        JSONArray rows = msg.optJSONArray("rows");
                        if(rows != null && rows.length() > 0){//有数据
                            // For a refresh (state 1) or the first load (state 0), the old rows
                            // are cleared before the new ones are queued. For load more (state 2),
                            // the new page is appended to what is already shown.
                            if(netRequestState!=2){
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            for (int i = 0;i < rows.length();i++){
                                final AllArtBean allArtBean = new AllArtBean();
                                JSONObject object = rows.optJSONObject(i);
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

                                // Each bean is added in its own UI-thread task, queued after the
                                // clear, so artlists is never changed from the callback thread.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.add(allArtBean);
                                    }
                                });
                            }
                            // Queued after every add task, so the adapter is told once about the
                            // whole page. The spinner or the footer is then removed to match the
                            // action that just finished.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if(netRequestState == 1){
                                        MyLog.e("artlist","下拉刷新成功");
                                        art_all_refresh.setRefreshing(false);
                                    }else if(netRequestState==2){
                                        MyLog.e("artlist","上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        art_all_list.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        }else{
                            // No rows means there is nothing more to show. A load more gives back
                            // its page number, and both the spinner and the footer are cleared
                            // whichever action was running.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("artlist","没有数据了！");
                                    if(netRequestState==2){
                                        page -= 1;
                                    }
                                    ToastUtils.showToast(App.getAppContext(),"没有了...");
                                    art_all_refresh.setRefreshing(false);
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    netRequestState = 0;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Bad JSON is handled like a network failure: the action is undone, a
                        // retry message is shown and the state returns to 0.
                        e.printStackTrace();
                        MyLog.e("artlist","数据解析异常"+e);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(netRequestState==1){
                                    art_all_refresh.setRefreshing(false);
                                }else if(netRequestState==2){
                                    page -= 1;
                                    art_all_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                }else {
                    // On a non-200 status, the response is closed without reading its body, then
                    // the pending action is rolled back on the UI thread.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(netRequestState==1){
                                art_all_refresh.setRefreshing(false);
                            }else if(netRequestState==2){
                                page -= 1;
                                art_all_list.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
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
        // Refresh is accepted only when idle. Otherwise the spinner that the gesture started is
        // stopped at once and a busy message is shown.
        if(netRequestState==0){
            if(thread!=null){
                thread.interrupt();
                thread = null;
            }
            // A refresh always restarts at page 1, and state 1 makes the success path replace the
            // old rows instead of appending.
            page = 1;
            netRequestState=1;
            loadData();
        }else{
            ToastUtils.showToast(App.getAppContext(),"正在加载中...");
            art_all_refresh.setRefreshing(false);
        }
    }
}
