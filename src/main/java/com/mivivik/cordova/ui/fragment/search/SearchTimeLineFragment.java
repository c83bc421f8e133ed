/*
 * Shows the timeline results of a search in a list, with a titled header, an empty-state layout, a
 * centred loading spinner, pull-to-refresh and a load-more footer. initView registers a receiver
 * for the "refresh_search" broadcast, reads the first query from App, builds the views, binds the
 * adapter and calls loadData. loadData checks the network and starts a thread that runs netData,
 * which sends a GET with page, searchType and the encoded query. The callback moves to the UI
 * thread, parses the JSON into SearchTimeBean items and refreshes the adapter. netRequestState is
 * the shared mode flag that every handled outcome reads to undo the right loading UI and then
 * resets to 0; refresh and load-more only start while it is 0.
 */
package com.mivivik.cordova.ui.fragment.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.adapter.SearchTimeLineAdapter;
import com.mivivik.cordova.ui.bean.SearchTimeBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTimeLineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Backing list for the adapter, which is built on this same instance, so clearing or adding
     * here followed by notifyDataSetChanged is how rows change; it is only changed inside
     * runnables posted to the UI thread.
     */
    private List<SearchTimeBean> timeLinelists = new ArrayList<>();
    private SearchTimeLineAdapter adapter;

    private ListView search_listview;
    private SwipeRefreshLayout search_refresh;
    private LinearLayout search_top_layout;
    private RelativeLayout search_no_layout;//空布局
    /**
     * loading_anim_img sits in the list footer and spins during load-more, while
     * search_loading_img is the centred spinner used only for the initial (state 0) request.
     */
    private ImageView loading_anim_img,search_loading_img;

    private View footer;

    /**
     * Worker that runs netData; any previous one is interrupted and dropped before a new request
     * starts.
     */
    private Thread thread;
    /**
     * page starts at 0 and is sent as-is, raised by one before a load-more and lowered again when
     * that load-more fails, so a failed page is retried next time. searchType is fixed at 3, the
     * same value an entry's dataType must have for its docs to be listed.
     */
    private int page, searchType, netRequestState;//netRequestState 0:初始请求 1:刷新操作 2:加载更多
    /**
     * One animation instance is shared by both spinners; it is set on whichever image matches the
     * current mode.
     */
    private RotateAnimation rotateAnimation;//旋转动画
    private String query;
    private EditText search_edit;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_search;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_search");
        // Registered with the fragment's context here and unregistered in onDestroy, so the two
        // must stay paired.
        context.registerReceiver(searchAllReceiver, filter);

        // Only the first query comes from App; later queries arrive through the broadcast and
        // overwrite this field.
        query= App.getAppInstance().getSearchTextViews();
        page=0;
        searchType=3;
        netRequestState=0;

        search_listview= (ListView) view.findViewById(R.id.search_listview);
        search_refresh= (SwipeRefreshLayout) view.findViewById(R.id.search_refresh);


        //加载头布局
        View head = View.inflate(context, R.layout.layout_search_toptitle, null);
        search_top_layout= (LinearLayout) head.findViewById(R.id.search_top_layout);
        TextView list_toptitle= (TextView) head.findViewById(R.id.list_toptitle);
        list_toptitle.setText("时间轴");
        // The header takes adapter position 0, which is why the click handler subtracts one; it is
        // added before initData calls setAdapter.
        search_listview.addHeaderView(head);

        //加载底部动画布局
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);

        search_loading_img= (ImageView) view.findViewById(R.id.search_loading_img);
        search_no_layout= (RelativeLayout) view.findViewById(R.id.search_no_layout);

        //加载旋转动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        // initData must run first because the listeners and the response handling use the adapter;
        // loadData then runs with state 0, so the centred spinner shows.
        initData();
        setViewListener();
        loadData();
    }


    /**
     * Hides the empty layout and the centred spinner until a request decides which one to show,
     * then binds the adapter to timeLinelists.
     */
    private void initData() {
        search_no_layout.setVisibility(View.GONE);
        search_loading_img.setVisibility(View.GONE);
        adapter = new SearchTimeLineAdapter(context,timeLinelists);
        search_listview.setAdapter(adapter);
    }

    private void setViewListener() {
        search_refresh.setOnRefreshListener(this);


        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves past the header: position 1 becomes list index 0. A click on the footer
                // gives index == size after the decrement (for example position 6 with 5 items
                // gives 5), and the range check drops it, as it drops the header's -1.
                --position;
                if (position>=0&&position<timeLinelists.size()){
                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The bean stores the id as a string from optString, so it is parsed to an int
                    // here for the detail screen.
                    bundle.putInt("contentId",Integer.parseInt(timeLinelists.get(position).getId()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        //ListView滑动监听
        search_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last adapter row (counting header and
                // footer) on screen; the next check then requires that row's bottom to touch the
                // list's bottom edge, so a partly visible last row does not trigger loading.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    View lastVisibleItemView = search_listview.getChildAt(search_listview.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == search_listview.getHeight()) {
                        //加载更多数据
                        if (netRequestState==0){
                            MyLog.e("search_log","加载更多");
                            netRequestState=2;
                            page++;
                            search_listview.addFooterView(footer);//给FootView设置布局
                            loading_anim_img.setAnimation(rotateAnimation);

                            if (thread!=null){
                                thread.interrupt();
                                thread = null;
                            }
                            // The Handler is created in the scroll callback on the UI thread, so
                            // loadData runs there after a 500 ms delay while the footer spinner is
                            // already showing.
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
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


    private void loadData(){
        if (CommonUtils.isNetworkAvailable()){
            if (thread!=null){
                thread.interrupt();
                thread = null;
            }

            // Only the initial mode uses the centred spinner; refresh shows SwipeRefreshLayout's
            // own indicator and load-more shows the footer.
            if (netRequestState==0){
                search_loading_img.setAnimation(rotateAnimation);
                search_loading_img.setVisibility(View.VISIBLE);
            }
            search_no_layout.setVisibility(View.GONE);

            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    netData();
                }
            });
            thread.start();
        }else{

            if (netRequestState==0){
                search_loading_img.clearAnimation();
                search_loading_img.setVisibility(View.GONE);
            }else if (netRequestState==1) {
                search_refresh.setRefreshing(false);
            }else if (netRequestState==2){
                search_listview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
                MyLog.e("search_log","上拉加载失败");
                page--;
            }

            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
            netRequestState=0;
        }
    }

    private void netData(){
        // Builds the query string by hand; Uri.encode escapes the query, so with page 2 and query
        // "a b" the tail reads page=2&searchType=3&query=a%20b.
        String url= "http://api.example/search/v1/searchAll?page="+page+"&searchType="+searchType+"&query="+Uri.encode(query);
        MyLog.e("search_log","搜索时间轴接口:"+url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //异步情况下，拿到数据不是直接去更新UI的，需要在主线程去运行
                MyLog.e("search_log","走onFailure");
                // The callback is not on the UI thread, so view and state changes are posted to
                // it.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState==0){
                            search_loading_img.clearAnimation();
                            search_loading_img.setVisibility(View.GONE);
                        }else if (netRequestState==1) {
                            search_refresh.setRefreshing(false);
                        }else if (netRequestState==2){
                            search_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("search_log","上拉加载失败");
                            page--;
                        }

                        ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                        netRequestState=0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    // The body is read once into a string here; the non-200 branch closes the
                    // response without reading it.
                    final String json = response.body().string();
                    MyLog.e("search_log","搜索时间轴接口，json="+json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // The JSON carries its own code, separate from the HTTP status;
                                // only 200 is treated as a result.
                                int code=jsonObject.optInt("code");
                                if (code==200){
                                    JSONArray jsonArray=jsonObject.optJSONArray("msg");
                                    if (jsonArray!=null&&jsonArray.length()>0){

                                        // Initial and refresh requests replace the list, while a
                                        // load-more appends to it.
                                        if (netRequestState!=2){//不是加载更多操作，清空集合
                                            timeLinelists.clear();
                                        }

                                        for (int j=0;j<jsonArray.length();j++){
                                            JSONObject object=jsonArray.optJSONObject(j);
                                            // The outer entry's dataType decides whether its docs
                                            // are kept; docs of any other type are still parsed
                                            // but not added. numFound from the same entry is
                                            // copied onto every bean.
                                            int dataType=object.optInt("dataType");       //dataType 3:时间轴
                                            JSONObject timeObject=object.optJSONObject("data");

                                            if (timeObject!=null){
                                                int numFound=timeObject.optInt("numFound");
                                                JSONArray timeArray=timeObject.optJSONArray("docs");
                                                if (timeArray!=null&&timeArray.length()>0){
                                                    for (int i=0;i<timeArray.length();i++){
                                                        SearchTimeBean timeBean=new SearchTimeBean();
                                                        JSONObject timeItemObject=timeArray.optJSONObject(i);

                                                        timeBean.setId(timeItemObject.optString("id"));
                                                        timeBean.setTitle(timeItemObject.optString("title"));
                                                        timeBean.setCoverUrl(timeItemObject.optString("coverUrl"));
                                                        timeBean.setPreface(timeItemObject.optString("preface"));
                                                        timeBean.setArticleClass(timeItemObject.optString("articleClass"));

                                                        timeBean.setDataType(timeItemObject.optInt("dataType"));
                                                        timeBean.setPriceType(timeItemObject.optString("priceType"));
                                                        timeBean.setPrice(timeItemObject.optString("price"));
                                                        timeBean.setBrandName(timeItemObject.optString("brandName"));
                                                        timeBean.setMovieName(timeItemObject.optString("movieName"));
                                                        timeBean.setStockSize(timeItemObject.optString("stockSize"));

                                                        timeBean.setCreatedTime(timeItemObject.optLong("createdTime"));
                                                        timeBean.setNumFound(numFound);

                                                        if(dataType==3){
                                                            timeLinelists.add(timeBean);
                                                        }
                                                        // Runs for every doc of any entry that has docs, so
                                                        // the header shows even when no doc was kept.
                                                        search_top_layout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }else{

                                                // An entry without a data object shows the empty
                                                // layout for initial or refresh requests; for a
                                                // load-more it only shows a toast, page stays raised
                                                // and the existing rows remain.
                                                if (netRequestState!=2){
                                                    MyLog.e("search_log","时间轴 data是空,显示空的图");
                                                    search_no_layout.setVisibility(View.VISIBLE);
                                                    search_top_layout.setVisibility(View.GONE);
                                                }else{
                                                    ToastUtils.showToast(App.getAppContext(),"没有了...");
                                                }


                                            }
                                        }

                                    }else{
                                        MyLog.e("search_log","时间轴 msg数组为空");
                                        // An empty or missing msg array clears the list and shows
                                        // the empty layout, except during a load-more, where the
                                        // current rows are kept.
                                        if (netRequestState!=2){
                                            timeLinelists.clear();
                                            search_no_layout.setVisibility(View.VISIBLE);
                                            search_top_layout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Notified after the list changes; the mode's loading UI is
                                    // undone afterwards, then the state returns to 0 so the next
                                    // refresh or load-more can start.
                                    adapter.notifyDataSetChanged();

                                    if (netRequestState==0){
                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);
                                    }else if (netRequestState==1) {
                                        search_refresh.setRefreshing(false);
                                    }else if (netRequestState==2){
                                        search_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState=0;

                                }else{
                                    // The HTTP call succeeded but the body's code was not 200.
                                    // This branch clears the initial spinner, the refresh
                                    // indicator or the load-more footer and hides the empty layout.
                                    ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");

                                    if (netRequestState==0){
                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);
                                    }else if (netRequestState==1) {
                                        search_refresh.setRefreshing(false);
                                    }else if (netRequestState==2){
                                        search_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                        // Rolls back the page raised for the failed load-more so
                                        // the next scroll asks for it again.
                                        page--;
                                    }
                                    search_no_layout.setVisibility(View.GONE);
                                    netRequestState=0;
                                }

                            } catch (JSONException e) {
                                // A parse error undoes the loading UI and rolls back a load-more
                                // page but leaves the list, the empty layout and the toast
                                // untouched.
                                e.printStackTrace();
                                if (netRequestState==0){
                                    search_loading_img.clearAnimation();
                                    search_loading_img.setVisibility(View.GONE);
                                }else if (netRequestState==1) {
                                    search_refresh.setRefreshing(false);
                                }else if (netRequestState==2){
                                    search_listview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    page--;
                                }
                                netRequestState=0;
                            }

                        }
                    });
                }else{
                    MyLog.e("search_log","加载失败,response="+response.code());
                    // The unread response is closed here because its body is never consumed on
                    // this path.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState==0){
                                search_loading_img.clearAnimation();
                                search_loading_img.setVisibility(View.GONE);
                            }else if (netRequestState==1) {
                                search_refresh.setRefreshing(false);
                            }else if (netRequestState==2){
                                search_listview.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                                page--;
                            }

                            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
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
        // Refresh is accepted only when idle; otherwise the swipe indicator started by the gesture
        // is stopped at once and a toast is shown.
        if (netRequestState==0){
            if (thread!=null){
                thread.interrupt();
                thread = null;
            }
            // Starting again from page 0 in state 1 makes the success path replace the list and
            // stop the swipe indicator.
            page=0;
            netRequestState=1;
            loadData();
        }else{
            ToastUtils.showToast(App.getAppContext(),"正在加载中...");
            search_refresh.setRefreshing(false);
        }
    }

    /**
     * 添加监听后 接收由前台广播发回来的数据
     */
    BroadcastReceiver searchAllReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new search text restarts paging at 0. It undoes the current loading UI and sets
            // netRequestState to 0, so the centred spinner shows and the list is replaced.
            query=intent.getStringExtra("searchText");
            MyLog.e("search_log","时间轴广播接收="+query);
            page=0;
            // No case is needed for state 0 because the following loadData shows the centred
            // spinner again in that state.
            if (netRequestState==1) {
                search_refresh.setRefreshing(false);
            }else if (netRequestState==2){
                search_listview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
            }
            netRequestState=0;
            loadData();

        }
    };



    @Override
    public void onDestroy() {
        // Removes the receiver registered in initView so the broadcast no longer reaches this
        // fragment after it is destroyed.
        super.onDestroy();
        if(searchAllReceiver!=null){
            context.unregisterReceiver(searchAllReceiver);
        }
    }
}
