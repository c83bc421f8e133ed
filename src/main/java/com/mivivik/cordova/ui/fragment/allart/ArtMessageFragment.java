/*
 * Lists articles from a remote JSON endpoint queried with type=7. Pull-to-refresh fetches page 1
 * again, and stopping a scroll on the last row fetches the following page. Two shared fields drive
 * this: page, which picks what to fetch, and netRequestState, where 0 means idle, 1 a refresh and
 * 2 a load more. The UI handlers set netRequestState before calling loadData. The HTTP callback
 * then posts UI-thread tasks that either commit the new rows or undo the action, and always end by
 * setting the state to 0.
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

public class ArtMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout art_all_refresh;
    private ListView art_all_list;
    private View footer;
    private ImageView loading_anim_img;

    private RotateAnimation rotateAnimation;

    /**
     * Last request thread started by loadData. Finishing a request leaves it set, so onRefresh and
     * the scroll handler must interrupt and null it before a new request can start.
     */
    private Thread thread;
    /**
     * Shared with the adapter. It is cleared and filled only on the UI thread, through
     * runOnUIThread tasks.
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
        // Every new view begins at page 1 with no request pending.
        page = 1;
        netRequestState=0;
        art_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.art_all_refresh);
        art_all_list = (ListView) view.findViewById(R.id.art_all_list);

        // One footer view serves every load more; it is attached when the load begins and detached
        // when the load ends.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        // The adapter is created here before loadData, since the response tasks call
        // notifyDataSetChanged on it.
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
                // The footer row sits after the last article, so a click at a position that is not
                // below artlists.size() has no article to open.
                if (position >= artlists.size()) {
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
                // Only an idle scroll state with the final row on screen counts. For example, 15
                // rows give getCount() of 15, so the last visible position must be 14.
                if(scrollState== SCROLL_STATE_IDLE && (view.getLastVisiblePosition()==view.getCount()-1)){//上拉到底部自动加载更多
                    // A request already in flight (state 1 or 2) makes this a no-op, so the page
                    // number cannot be bumped twice for one load.
                    if(netRequestState==0){
                        MyLog.e("artlist","加载更多");
                        netRequestState=2;
                        // The page is incremented up front; every error and no-data path
                        // decrements it. For example, 4 goes to 5 and back to 4 if page 5 fails or
                        // is empty.
                        page += 1;
                        art_all_list.addFooterView(footer);
                        loading_anim_img.setAnimation(rotateAnimation);//开启加载动画
                        // loadData ignores calls while thread is non-null, so the old thread is
                        // discarded first.
                        if(thread!=null){
                            thread.interrupt();
                            thread = null;
                        }
                        // loadData is called 500 ms after the footer is added and its animation
                        // set.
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
        // Without a network connection, nothing is sent and the current action is undone
        // immediately.
        if(CommonUtils.isNetworkAvailable()){
            // Only one request thread at a time: a leftover reference means no new request is made
            // here.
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
                    // Restores the page number that the scroll handler advanced, so the same page
                    // is requested next time.
                    page -= 1;
                    art_all_list.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("artlist","上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
            // Idle again, so both refresh and load more will be accepted.
            netRequestState = 0;
        }
    }

    private void netData() {
        // Uses page as it is at this moment, so it must already hold the value the caller wants
        // fetched.
        String url = "http://api.artfeed.example/article/v1/articleList?page=" + page+ "&" + "type=7";
        MyLog.e("artlist","全部文章接口:"+url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("artlist","走onFailure");
                // The rollback is posted to the UI thread because it changes views and the shared
                // fields; it does the same as the offline branch of loadData.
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
                    // The body is consumed only on status 200; other statuses close the response
                    // in the else branch.
                    String json = response.body().string();
                    MyLog.e("artlist","全部文章接口，json="+json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing or non-object msg makes getJSONObject throw, which leads to
                        // the parse-error branch. A missing rows array just returns null here and
                        // counts as no data.
                        JSONObject msg = jsonObject.getJSONObject("msg");
                        // The result of reading total is discarded.
                        msg.optInt("total");
                        JSONArray rows = msg.optJSONArray("rows");
                        if(rows != null && rows.length() > 0){//有数据
                            // States 0 and 1 replace the list, so the clear is queued ahead of the
                            // new rows; state 2 keeps the existing rows and appends the next page.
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
                                // The add is posted rather than done here, so the shared list is
                                // touched only on the UI thread, after any queued clear.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        artlists.add(allArtBean);
                                    }
                                });
                            }
                            // Posted after all the add tasks, so one notifyDataSetChanged covers
                            // the whole page, and then the refresh spinner or the footer is taken
                            // down.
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
                            // An empty page ends the list: a load more gives its page number back,
                            // and the spinner, footer and animation are all cleared whichever
                            // action was running.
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
                        // A JSON error gets the same rollback and retry message as a network
                        // failure.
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
                    // A non-200 response is closed unread before the action is rolled back on the
                    // UI thread.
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
        // Only an idle fragment starts a refresh. Otherwise the spinner shown by the pull gesture
        // is turned off and the user is told a load is running.
        if(netRequestState==0){
            if(thread!=null){
                thread.interrupt();
                thread = null;
            }
            // A refresh always goes back to page 1, and state 1 tells the success path to clear
            // the old rows first.
            page = 1;
            netRequestState=1;
            loadData();
        }else{
            ToastUtils.showToast(App.getAppContext(),"正在加载中...");
            art_all_refresh.setRefreshing(false);
        }
    }
}
