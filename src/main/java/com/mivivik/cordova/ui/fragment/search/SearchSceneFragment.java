/*
 * Runs the scene tab of a search screen: it requests one page of searchType 5 results for the
 * current query, parses the JSON reply and lists the matching items in a ListView with a title
 * header and a load-more footer. A request starts on first display, on pull-to-refresh, on
 * scrolling to the very bottom, or when a "refresh_search" broadcast brings new search text, which
 * restarts from page 0. netRequestState records which of these is in flight, so every outcome
 * stops the matching indicator and then resets it to 0. Each request runs netData on a new thread
 * kept in thread, and UI-thread callbacks drop any result whose thread no longer matches that
 * field.
 */
package com.mivivik.cordova.ui.fragment.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.adapter.SearchSceneAdapter;
import com.mivivik.cordova.ui.bean.SearchTimeBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the SwipeRefreshLayout call onRefresh directly once
 * setViewListener registers this fragment.
 */
public class SearchSceneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout search_refresh;
    private ListView search_listview;
    private LinearLayout search_top_layout;

    private View footer;
    private ImageView loading_anim_img; //加载更多动画
    private ImageView search_loading_img; //加载动画
    private RelativeLayout search_no_layout; //无数据

    private RotateAnimation rotateAnimation;
    /**
     * Only the latest request thread is kept here; netData captures its identity, and each
     * callback compares against this field to ignore replies from superseded requests.
     */
    private Thread thread; //网络线程

    /**
     * Zero-based page number sent to the server. Load-more raises it before the request, and every
     * failure path for load-more lowers it again, so a retry asks for the same page.
     */
    private int page;
    /**
     * While this is not 0, onRefresh and scroll load-more refuse to start another request; every
     * completion path in loadData and netData sets it back to 0.
     */
    private int netRequestState;  //网络请求状态 0普通加载/1下拉刷新/2上拉加载更多
    /**
     * Fixed at 5 in initView and sent as the searchType URL parameter.
     */
    private int searchType;
    private String query; //输入的搜索文本

    private SearchSceneAdapter adapter;
    /**
     * Backing list passed to the adapter; it is changed only inside UI-thread runnables, each
     * followed by notifyDataSetChanged.
     */
    private List<SearchTimeBean> scenelists = new ArrayList<SearchTimeBean>();

    private EditText search_edit;


    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_search;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        //上面搜索按钮动态广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered on the same context that onDestroy later unregisters it from.
        intentFilter.addAction("refresh_search");
        context.registerReceiver(searchAllReceiver, intentFilter);


        // Starting query comes from the app-wide holder; the broadcast can replace it later, and
        // netData reads it when each request is built.
        query = App.getAppInstance().getSearchTextViews(); //输入的搜索文本

        // Initial state: first page, scene search type, normal load with the central spinner.
        page = 0;
        searchType = 5;
        netRequestState = 0;

        search_listview = (ListView) view.findViewById(R.id.search_listview);
        search_refresh = (SwipeRefreshLayout) view.findViewById(R.id.search_refresh);

        //头布局
        View head = View.inflate(context, R.layout.layout_search_toptitle,null);
        search_top_layout = (LinearLayout) head.findViewById(R.id.search_top_layout);
        TextView list_toptitle = (TextView) head.findViewById(R.id.list_toptitle);
        list_toptitle.setText("出镜");
        // The header occupies ListView position 0, so item positions are shifted by one relative
        // to scenelists.
        search_listview.addHeaderView(head);

        // The footer is inflated once and attached only during a load-more; every state-2 outcome
        // removes it again.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot,null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);

        search_loading_img = (ImageView) view.findViewById(R.id.search_loading_img);
        search_no_layout = (RelativeLayout) view.findViewById(R.id.search_no_layout);


        // One animation instance is shared by the central spinner and the footer spinner.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);


        // initData needs the views found above and sets the adapter, which must exist before
        // loadData's reply can notify it.
        initData();
        setViewListener();
        loadData();


    }

    /**刷新搜索广播
     * **/
    BroadcastReceiver searchAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, like the other UI code here, so the fields it changes are
            // not touched concurrently by the callbacks.
            query = intent.getStringExtra("searchText");
            MyLog.e("haifeng","出镜广播接收="+query);
            // Stop the indicator of the request already in flight: loadData below replaces thread,
            // so that request's reply will fail the identity check and never clear it.
            if(netRequestState==1){
                search_refresh.setRefreshing(false);
            }else if(netRequestState==2){
                search_listview.removeFooterView(footer); //上拉加载
                loading_anim_img.clearAnimation();
            }
            // Restart as a normal first-page load, which brings up the central spinner.
            netRequestState = 0;
            page = 0;
            loadData();
        }

    };



    private void initData() {

        search_no_layout.setVisibility(View.GONE);
        search_loading_img.setVisibility(View.GONE);

        // The adapter holds the scenelists reference, so later clear/add calls show up after
        // notifyDataSetChanged.
        adapter = new SearchSceneAdapter(context, scenelists);
        search_listview.setAdapter(adapter);

    }

    private void setViewListener() {

        search_refresh.setOnRefreshListener(this);

        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Undo the header offset: position 1 maps to scenelists index 0; the header
                // (position 0, i becomes -1) and the footer (position size+1) fall outside the
                // range and are ignored.
                int i = position-1;
                if(i>=0 && i<scenelists.size()){
                    Intent intent = new Intent(context, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is passed as a string extra to the detail screen.
                    bundle.putString("seceneId", String.valueOf(scenelists.get(i).getId()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }

        });


        search_listview.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load more only when scrolling has stopped, the last adapter position (header and
                // footer count toward getCount) is visible, and its view's bottom edge sits
                // exactly at the list's bottom, meaning the list is scrolled fully to the end.
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(view.getLastVisiblePosition()==view.getCount()-1){

                        View lastVisibleItemView = search_listview.getChildAt(search_listview.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == search_listview
                                .getHeight()) {

                            // Ignored while any request is running, which also prevents a second
                            // load-more being queued during the 500 ms delay.
                            if(netRequestState==0){
                                MyLog.e("haifeng","加载更多");
                                netRequestState = 2;

                                // Example: after page 2 has loaded, this asks for page 3; if that
                                // load fails, page goes back to 2.
                                page++;
                                search_listview.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);

                                if(thread!=null){
                                    thread.interrupt();
                                    thread = null;
                                }
                                // The Handler is created on the main thread, where scroll
                                // callbacks run, so loadData also runs there, 500 ms after the
                                // footer spinner appears.
                                Handler handler0 = new Handler();
                                handler0.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadData();
                                    }
                                }, 500);

                            }

                        }

                    };
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

        });
    }



    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * 判断有无网络和加载动画
     */
    private void loadData() {
        // Without a network no thread is started; the indicator for the current state is stopped
        // right here instead.
        if(CommonUtils.isNetworkAvailable()){
            if(thread!=null){
                thread.interrupt();
                thread = null;
            }
            // Only a normal load uses the central spinner; refresh and load-more already show
            // their own indicators.
            if(netRequestState==0){
                search_loading_img.setAnimation(rotateAnimation);  //加载动画
                search_loading_img.setVisibility(View.VISIBLE);
            }
            search_no_layout.setVisibility(View.GONE); //隐藏无数据界面

            // Each request gets a new thread; its only work is building the URL in netData and
            // handing it to HttpClient with a callback.
            thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    netData();

                }
            });
            thread.start();
        }else{



            // Offline cleanup mirrors the failure callbacks, including undoing the load-more page
            // increment.
            if(netRequestState==0){
                search_loading_img.clearAnimation();
                search_loading_img.setVisibility(View.GONE);
            }else if(netRequestState==1){
                search_refresh.setRefreshing(false);
            }else if(netRequestState==2){
                search_listview.removeFooterView(footer); //上拉加载
                loading_anim_img.clearAnimation();
                MyLog.e("haifeng", "上拉加载失败");
                page--;
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
        }

    }

    private void netData() {

        // Identity of this request's thread; callbacks compare it with the thread field to detect
        // that a newer request replaced it.
        final Thread requestThread = Thread.currentThread();
        //搜索文本需编码后再拼入url
        String encodedQuery;
        try {
            // String.valueOf turns a null query into the text "null"; URLEncoder turns spaces into
            // "+" and non-ASCII characters into %XX escapes of their UTF-8 bytes.
            encodedQuery = URLEncoder.encode(String.valueOf(query), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw fallback is not
            // expected to run.
            encodedQuery = String.valueOf(query);
        }
        // Example: page 0, type 5 and query "a b" produce ...?page=0&searchType=5&query=a+b.
        String url = "http://api.appserver.example/search/v1/searchAll?page="+page+"&searchType="+searchType+"&query="+encodedQuery;
        MyLog.e("haifeng","搜索出镜接口:"+url);
        // Both callback methods run off the main thread, so every view or list change is posted
        // through runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //运行在子线程中
                MyLog.e("haifeng","走onFailure");
                //运行在主线程
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer request has replaced thread, so this reply is stale and must not
                        // touch the state that request now owns.
                        if(requestThread!=thread){
                            return;
                        }
                        if(netRequestState==0){
                            search_loading_img.clearAnimation();
                            search_loading_img.setVisibility(View.GONE);
                        }else if(netRequestState==1){
                            search_refresh.setRefreshing(false);
                        }else if(netRequestState==2){
                            search_listview.removeFooterView(footer); //上拉加载
                            loading_anim_img.clearAnimation();
                            MyLog.e("haifeng", "上拉加载失败");
                            page--;
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                //运行在子线程中
                if(response.code()==200){

                    // Reading the body happens here on the background thread because string()
                    // blocks until the whole body has arrived; it can be read only once.
                    final String json = response.body().string();
                    MyLog.e("haifeng","搜索出镜接口，json="+json);
                    //运行在主线程
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            if(requestThread!=thread){
                                return;
                            }
                            //解析json数据
                            try{
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt yields 0 when "code" is missing, which sends the reply to
                                // the server-error branch.
                                int code = jsonObject.optInt("code");
                                if(code==200){
                                    JSONArray msg = jsonObject.optJSONArray("msg");
                                    // When msg is missing or empty, a load or refresh clears the
                                    // list and shows the empty view; indicators are stopped below.
                                    if(msg!=null && msg.length()>0){

                                        // Load-more appends to the existing rows; a normal load or
                                        // refresh replaces them, and the list is cleared only once
                                        // a non-empty msg array has arrived.
                                        if(netRequestState!=2){
                                            scenelists.clear();
                                        }

                                        for(int i=0;i<msg.length();i++){

                                            JSONObject msgObject = msg.optJSONObject(i);
                                            // Entries that are not JSON objects are skipped rather
                                            // than failing the parse.
                                            if(msgObject==null){
                                                continue;
                                            }
                                            // The outer dataType of each msg entry decides whether
                                            // its docs are kept; docs under any value other than 5
                                            // are parsed but not added.
                                            int dataType = msgObject.optInt("dataType");
                                            JSONObject data = msgObject.optJSONObject("data");
                                            if(data != null){

                                                // numFound is copied onto every bean built from this
                                                // entry's docs.
                                                int numFound = data.optInt("numFound");
                                                JSONArray docs = data.optJSONArray("docs");
                                                if(docs!=null && docs.length()>0){

                                                    for(int j=0;j<docs.length();j++){

                                                        SearchTimeBean bean = new SearchTimeBean();

                                                        JSONObject docsObject = docs.optJSONObject(j);
                                                        if(docsObject==null){
                                                            continue;
                                                        }
                                                        String id = docsObject.optString("id");
                                                        String title = docsObject.optString("title");
                                                        String coverUrl = docsObject.optString("coverUrl");
                                                        String preface = docsObject.optString("preface");
                                                        String articleClass = docsObject.optString("articleClass");
                                                        int dataType1 = docsObject.optInt("dataType");
                                                        String priceType = docsObject.optString("priceType");
                                                        String price = docsObject.optString("price");
                                                        String brandName = docsObject.optString("brandName");
                                                        String movieName = docsObject.optString("movieName");
                                                        String stockSize = docsObject.optString("stockSize");
                                                        // Missing fields become "" from optString and 0 from
                                                        // optInt/optLong, so a bean is always fully
                                                        // populated.
                                                        long createdTime = docsObject.optLong("createdTime");

                                                        bean.setId(id);
                                                        bean.setTitle(title);
                                                        bean.setCoverUrl(coverUrl);
                                                        bean.setPreface(preface);
                                                        bean.setArticleClass(articleClass);
                                                        bean.setDataType(dataType1);
                                                        bean.setPriceType(priceType);
                                                        bean.setPrice(price);
                                                        bean.setBrandName(brandName);
                                                        bean.setMovieName(movieName);
                                                        bean.setStockSize(stockSize);
                                                        bean.setCreatedTime(createdTime);
                                                        bean.setNumFound(numFound);

                                                        if(dataType==5){  // 出镜
                                                            scenelists.add(bean);
                                                        }


                                                         search_top_layout.setVisibility(View.VISIBLE);

                                                    }

                                                }
                                            }else{
                                                // An entry without a data object shows the empty
                                                // view on a normal load or refresh; during load-more
                                                // it only reports that no more results exist.
                                                if(netRequestState!=2){
                                                    MyLog.e("haifeng","出镜 data是空,显示空的图");
                                                    search_no_layout.setVisibility(View.VISIBLE);
                                                    search_top_layout.setVisibility(View.GONE);
                                                }else{
                                                    ToastUtils.showToast(App.getAppContext(), "没有了...");
                                                }
                                            }
                                        }
                                    }else{
                                        MyLog.e("haifeng","时间轴 msg数组为空");
                                        // During load-more an empty msg array leaves the existing
                                        // rows, the layout and page unchanged.
                                        if(netRequestState!=2){
                                            scenelists.clear();
                                            search_no_layout.setVisibility(View.VISIBLE);
                                            search_top_layout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Refresh the ListView once, after all entries have been
                                    // processed.
                                    adapter.notifyDataSetChanged();

                                    //隐藏动画
                                    if(netRequestState==0){
                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);
                                    }else if(netRequestState==1){
                                        search_refresh.setRefreshing(false);
                                    }else if(netRequestState==2){
                                        search_listview.removeFooterView(footer); //上拉加载
                                        loading_anim_img.clearAnimation();
                                    }




                                    netRequestState = 0;

                                }else{
                                    // Server-level error code: report it, stop the indicator, undo
                                    // the load-more page increment and hide the empty view.
                                    ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                    if(netRequestState==0){
                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);
                                    }else if(netRequestState==1){
                                        search_refresh.setRefreshing(false);
                                    }else if(netRequestState==2){
                                        search_listview.removeFooterView(footer); //上拉加载
                                        loading_anim_img.clearAnimation();
                                        page--;
                                    }

                                    search_no_layout.setVisibility(View.GONE);

                                    netRequestState = 0;
                                }


                            }catch (JSONException e){
                                // Malformed JSON stops the indicator and undoes the load-more page
                                // increment but shows no toast.
                                e.printStackTrace();
                                if(netRequestState==0){
                                    search_loading_img.clearAnimation();
                                    search_loading_img.setVisibility(View.GONE);
                                }else if(netRequestState==1){
                                    search_refresh.setRefreshing(false);
                                }else if(netRequestState==2){
                                    search_listview.removeFooterView(footer); //上拉加载
                                    loading_anim_img.clearAnimation();
                                    page--;
                                }
                                netRequestState = 0;
                            }

                        }
                    });


                }else{
                    MyLog.e("haifeng", "加载失败,response=" + response.code());
                    // The body is not read here, so closing the response releases its resources.
                    response.close();

                    //运行在主线程
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(requestThread!=thread){
                                return;
                            }
                            if(netRequestState==0){
                                search_loading_img.clearAnimation();
                                search_loading_img.setVisibility(View.GONE);
                            }else if(netRequestState==1){
                                search_refresh.setRefreshing(false);
                            }else if(netRequestState==2){
                                search_listview.removeFooterView(footer); //上拉加载
                                loading_anim_img.clearAnimation();
                                page--;
                            }
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });

                }


            }
        });


    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Refresh is accepted only when idle; it restarts at page 0, and because the state is 1
        // the reply replaces the list instead of appending.
        if(netRequestState==0){
            if(thread != null){
                thread.interrupt();
                thread = null;
            }

            page = 0;
            netRequestState = 1;
            loadData();

        }else{
            // Busy: tell the user and cancel the pull gesture's spinner at once.
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            search_refresh.setRefreshing(false);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if(searchAllReceiver!=null){
            context.unregisterReceiver(searchAllReceiver);
        }
    }

}
