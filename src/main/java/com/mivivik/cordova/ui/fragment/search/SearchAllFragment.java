/*
 * Shows one combined search result screen with up to two rows each for four result groups:
 * timeline, article, scene and shop. All four come from one search request, and tapping a row
 * opens its detail screen. The query starts from App's stored search text and can be replaced by a
 * "refresh_search" broadcast or sent again by pull-to-refresh; each of these paths sets page to 0
 * and calls loadData. loadData starts a thread that runs netData, whose response handler rebuilds
 * the four lists inside a Runnable passed to CommonUtils.runOnUIThread and then calls initData to
 * redraw. requestSeq lets the results of an older request be dropped, and netRequestState picks
 * which loading indicator is cleared when a request ends.
 */
package com.mivivik.cordova.ui.fragment.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.SearchTouchListener;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.SearchTimeBean;
import com.squareup.picasso.Picasso;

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

public class SearchAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,SearchTouchListener {
    /**
     * Search text sent as the query parameter; set from App in initView and from the broadcast
     * extra in searchAllReceiver, then URL-encoded in netData.
     */
    private String query ;
    /**
     * Page number sent with each request; every assignment in this class sets it to 0, so requests
     * ask for page 0.
     */
    private int page;
    private int type=0;
    private View view;
    /**
     * Worker thread started by loadData to run netData; a previous one is interrupted and dropped
     * before a new one is created.
     */
    private Thread thread;
    /**
     * Incremented by loadData for each new load; netData captures the value, and each response
     * runnable returns early if the current value differs. For example, a callback that captured 1
     * does nothing once requestSeq has become 2.
     */
    private volatile int requestSeq;
    private SwipeRefreshLayout search_all_refresh;
    private TextView search_all_time1_title, search_all_time2_title, search_all_time1_content, search_all_time2_content,
                      search_all_art1_title, search_all_art2_title, search_all_art1_content, search_all_art2_content, search_all_art1_tag,
                      search_all_art2_tag, search_all_art1_time, search_all_art2_time,
                      search_all_scene1_title, search_all_scene2_title, search_all_scene1_content, search_all_scene2_content,
                      search_all_shop1_brand, search_all_shop2_brand, search_all_shop1_desc, search_all_shop2_desc, search_all_shop1_price, search_all_shop2_price;
    private ImageView search_all_time1_img, search_all_time2_img, search_all_art1_img, search_all_art2_img,
                      search_all_scene1_img, search_all_scene2_img, search_all_shop1_img, search_all_shop2_img,search_all_shop1_sorry, search_all_shop2_sorry;
    private LinearLayout search_all_time, search_all_time1_layout, search_all_time2_layout,
                      search_all_art1_layout, search_all_art2_layout, search_all_art, search_all_scene1_layout,
                      search_all_scene2_layout, search_all_scene, search_all_shop, search_all_shop1_layout, search_all_shop2_layout;
    private View time_line1, time_line2, art_line1, art_line2, scene_line1, scene_line2;
    private int searchType;
    private String searchText;
    private EditText search_edit;
    private RelativeLayout search_no_layout;
    private RotateAnimation rotateAnimation;
    private ImageView search_loading_img;
    private SearchTouchListener listener;
    private int netRequestState; //网络请求标识,0表示启动页面初始化请求，1表示下拉刷新数据的请求
    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_searchall;
    }
    /**
     * Result lists for the four groups, filled by the response handler in netData and read by
     * initData and onClickEvent; only indexes 0 and 1 are ever displayed or clicked.
     */
    private List<SearchTimeBean> timeLinelists = new ArrayList<SearchTimeBean>();
    private List<SearchTimeBean> artlists = new ArrayList<SearchTimeBean>();
    private List<SearchTimeBean> shoplists = new ArrayList<SearchTimeBean>();
    private List<SearchTimeBean> scenelists = new ArrayList<SearchTimeBean>();
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Listens for the "refresh_search" broadcast so a new query can be pushed into this
        // fragment; the matching unregister is in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_search");
        context.registerReceiver(searchAllReceiver,intentFilter);
            this.view = view;
            page = 0;
            search_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.search_all_refresh);
            rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
            search_loading_img = (ImageView) view.findViewById(R.id.search_loading_img);
            search_no_layout = (RelativeLayout) view.findViewById(R.id.search_no_layout);
            search_no_layout.setVisibility(View.GONE);
            // initAllView must run before initData and setViewListener, because both dereference
            // the view fields it assigns.
            initAllView();
            query = App.getAppInstance().getSearchTextViews();
            // With all four lists still empty, this first initData call shows search_no_layout and
            // hides every group. If the network is available, loadData then hides search_no_layout
            // again while the request runs.
            initData();
            setViewListener();
            loadData();
    }

    /**
     * Takes the new query from the searchText extra and reloads from page 0. netRequestState is
     * left unchanged, so after an idle state of 0 the centre spinner is used.
     */
    BroadcastReceiver searchAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            searchText = intent.getStringExtra("searchText");
            MyLog.e("haifeng","all广播接收="+searchText);
            query = searchText;
            page = 0;
            loadData();
        }
    };

    /**
     * Looks up every row, image, text and divider view of the four groups in the inflated layout
     * stored in view. Each group has two numbered rows; shop rows also have an extra image shown
     * when stock is "0" and have no divider views.
     */
    private void initAllView() {
        search_all_time = (LinearLayout) view.findViewById(R.id.search_all_time);

        search_all_time1_layout = (LinearLayout) view.findViewById(R.id.search_all_time1_layout);
        search_all_time2_layout = (LinearLayout) view.findViewById(R.id.search_all_time2_layout);
        search_all_time1_img = (ImageView) view.findViewById(R.id.search_all_time1_img);
        search_all_time2_img = (ImageView) view.findViewById(R.id.search_all_time2_img);
        search_all_time1_title = (TextView) view.findViewById(R.id.search_all_time1_title);
        search_all_time2_title = (TextView) view.findViewById(R.id.search_all_time2_title);
        search_all_time1_content = (TextView) view.findViewById(R.id.search_all_time1_content);
        search_all_time2_content = (TextView) view.findViewById(R.id.search_all_time2_content);
        time_line1=view.findViewById(R.id.time_line1);
        time_line2=view.findViewById(R.id.time_line2);


        search_all_art = (LinearLayout) view.findViewById(R.id.search_all_art);

        search_all_art1_layout = (LinearLayout) view.findViewById(R.id.search_all_art1_layout);
        search_all_art2_layout = (LinearLayout) view.findViewById(R.id.search_all_art2_layout);
        search_all_art1_img = (ImageView) view.findViewById(R.id.search_all_art1_img);
        search_all_art2_img = (ImageView) view.findViewById(R.id.search_all_art2_img);
        search_all_art1_title = (TextView) view.findViewById(R.id.search_all_art1_title);
        search_all_art2_title = (TextView) view.findViewById(R.id.search_all_art2_title);
        search_all_art1_content = (TextView) view.findViewById(R.id.search_all_art1_content);
        search_all_art2_content = (TextView) view.findViewById(R.id.search_all_art2_content);
        search_all_art1_tag = (TextView) view.findViewById(R.id.search_all_art1_tag);
        search_all_art2_tag = (TextView) view.findViewById(R.id.search_all_art2_tag);
        search_all_art1_time = (TextView) view.findViewById(R.id.search_all_art1_time);
        search_all_art2_time = (TextView) view.findViewById(R.id.search_all_art2_time);
        art_line1=view.findViewById(R.id.art_line1);
        art_line2=view.findViewById(R.id.art_line2);

        search_all_scene = (LinearLayout) view.findViewById(R.id.search_all_scene);

        search_all_scene1_layout = (LinearLayout) view.findViewById(R.id.search_all_scene1_layout);
        search_all_scene2_layout = (LinearLayout) view.findViewById(R.id.search_all_scene2_layout);
        search_all_scene1_img = (ImageView) view.findViewById(R.id.search_all_scene1_img);
        search_all_scene2_img = (ImageView) view.findViewById(R.id.search_all_scene2_img);
        search_all_scene1_title = (TextView) view.findViewById(R.id.search_all_scene1_title);
        search_all_scene2_title = (TextView) view.findViewById(R.id.search_all_scene2_title);
        search_all_scene1_content = (TextView) view.findViewById(R.id.search_all_scene1_content);
        search_all_scene2_content = (TextView) view.findViewById(R.id.search_all_scene2_content);
        scene_line1=view.findViewById(R.id.scene_line1);
        scene_line2=view.findViewById(R.id.scene_line2);

        search_all_shop = (LinearLayout) view.findViewById(R.id.search_all_shop);

        search_all_shop1_layout = (LinearLayout) view.findViewById(R.id.search_all_shop1_layout);
        search_all_shop2_layout = (LinearLayout) view.findViewById(R.id.search_all_shop2_layout);
        search_all_shop1_img = (ImageView) view.findViewById(R.id.search_all_shop1_img);
        search_all_shop2_img = (ImageView) view.findViewById(R.id.search_all_shop2_img);
        search_all_shop1_sorry = (ImageView) view.findViewById(R.id.search_all_shop1_sorry);
        search_all_shop2_sorry = (ImageView) view.findViewById(R.id.search_all_shop2_sorry);
        search_all_shop1_brand = (TextView) view.findViewById(R.id.search_all_shop1_brand);
        search_all_shop2_brand = (TextView) view.findViewById(R.id.search_all_shop2_brand);
        search_all_shop1_desc = (TextView) view.findViewById(R.id.search_all_shop1_desc);
        search_all_shop2_desc = (TextView) view.findViewById(R.id.search_all_shop2_desc);
        search_all_shop1_price = (TextView) view.findViewById(R.id.search_all_shop1_price);
        search_all_shop2_price = (TextView) view.findViewById(R.id.search_all_shop2_price);


    }

    /**
     * Redraws the result area from the four lists. It hides the loading image and shows
     * search_no_layout only when all lists are empty. Each group is hidden when its list is empty;
     * otherwise row 1 is filled from index 0 and row 2 from index 1. Images load through Picasso
     * with a per-group placeholder that is also used on error.
     */
    private void initData() {
        search_loading_img.setVisibility(View.GONE);
        if (timeLinelists.size()==0&&artlists.size()==0&&shoplists.size()==0&&scenelists.size()==0){
            search_no_layout.setVisibility(View.VISIBLE);
        }else{
            search_no_layout.setVisibility(View.GONE);
        }
        if (timeLinelists.size()==0){
            search_all_time.setVisibility(View.GONE);
            time_line1.setVisibility(View.GONE);
            time_line2.setVisibility(View.GONE);
        }else{
            search_all_time.setVisibility(View.VISIBLE);
            time_line1.setVisibility(View.VISIBLE);
            // The second divider starts hidden: with one timeline item only time_line1 shows, and
            // with two items the block below makes both visible.
            time_line2.setVisibility(View.GONE);
            if (timeLinelists.size()>0){
                search_all_time1_layout.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(timeLinelists.get(0).getCoverUrl()).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(search_all_time1_img);
                search_all_time1_title.setText(timeLinelists.get(0).getTitle().toString());
                search_all_time1_content.setText(timeLinelists.get(0).getPreface().toString());
            }else{
                search_all_time1_layout.setVisibility(View.GONE);
            }
            if (timeLinelists.size()>1){
                time_line1.setVisibility(View.VISIBLE);
                time_line2.setVisibility(View.VISIBLE);
                search_all_time2_layout.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(timeLinelists.get(1).getCoverUrl()).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(search_all_time2_img);
                search_all_time2_title.setText(timeLinelists.get(1).getTitle().toString());
                search_all_time2_content.setText(timeLinelists.get(1).getPreface().toString());
            }else{
                search_all_time2_layout.setVisibility(View.GONE);
            }
        }
        if (artlists.size()==0){
            search_all_art.setVisibility(View.GONE);
            art_line1.setVisibility(View.GONE);
            art_line2.setVisibility(View.GONE);
        }else{
            search_all_art.setVisibility(View.VISIBLE);
            art_line1.setVisibility(View.VISIBLE);
            art_line2.setVisibility(View.GONE);
            if (artlists.size()>0){
                search_all_art1_layout.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(artlists.get(0).getCoverUrl()).placeholder(R.drawable.kong_art).error(R.drawable.kong_art).into(search_all_art1_img);
                search_all_art1_title.setText(artlists.get(0).getTitle().toString());
                search_all_art1_content.setText(artlists.get(0).getPreface().toString());
                // The tag is wrapped in hash marks, so class "Travel" shows as #Travel#. The date
                // is createdTime formatted by CommonUtils.transhms with the pattern yyyy.MM.dd.
                search_all_art1_tag.setText("#"+artlists.get(0).getArticleClass()+"#");
                search_all_art1_time.setText(CommonUtils.transhms(artlists.get(0).getCreatedTime(),"yyyy.MM.dd"));
            }else{
                search_all_art1_layout.setVisibility(View.GONE);
            }
            if (artlists.size()>1){
                search_all_art2_layout.setVisibility(View.VISIBLE);
                // Only art_line2 is switched on for the second article row; art_line1 was already
                // made visible when the group was shown.
                art_line2.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(artlists.get(1).getCoverUrl()).placeholder(R.drawable.kong_art).error(R.drawable.kong_art).into(search_all_art2_img);
                search_all_art2_title.setText(artlists.get(1).getTitle().toString());
                search_all_art2_content.setText(artlists.get(1).getPreface().toString());
                search_all_art2_tag.setText("#"+artlists.get(1).getArticleClass()+"#");
                search_all_art2_time.setText(CommonUtils.transhms(artlists.get(1).getCreatedTime(),"yyyy.MM.dd"));
            }else{
                search_all_art2_layout.setVisibility(View.GONE);
            }
        }
        if (scenelists.size()==0){
            search_all_scene.setVisibility(View.GONE);
            scene_line1.setVisibility(View.GONE);
            scene_line2.setVisibility(View.GONE);
        }else{
            search_all_scene.setVisibility(View.VISIBLE);
            scene_line1.setVisibility(View.VISIBLE);
            scene_line2.setVisibility(View.GONE);
            if (scenelists.size()>0){
                search_all_scene1_layout.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(scenelists.get(0).getCoverUrl()).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(search_all_scene1_img);
                // scene title holds "title|content"
                String alltitle = scenelists.get(0).getTitle();
                // Splits at the first "|": "Lake|Quiet morning" gives title "Lake" and content
                // "Quiet morning", and "A|B|C" gives title "A" and content "B|C". With no "|", the
                // whole string is the title and the content is empty.
                int sep = alltitle.indexOf("|");
                String title = sep < 0 ? alltitle : alltitle.substring(0, sep);
                String content = sep < 0 ? "" : alltitle.substring(sep+1, alltitle.length());
                search_all_scene1_title.setText(title);
                search_all_scene1_content.setText(content);
            }else{
                search_all_scene1_layout.setVisibility(View.GONE);
            }
            if (scenelists.size()>1){
                search_all_scene2_layout.setVisibility(View.VISIBLE);
                scene_line1.setVisibility(View.VISIBLE);
                scene_line2.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(scenelists.get(1).getCoverUrl()).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(search_all_scene2_img);
                String alltitle = scenelists.get(1).getTitle();
                int sep = alltitle.indexOf("|");
                String title = sep < 0 ? alltitle : alltitle.substring(0, sep);
                String content = sep < 0 ? "" : alltitle.substring(sep+1, alltitle.length());
                search_all_scene2_title.setText(title);
                search_all_scene2_content.setText(content);
            }else{
                search_all_scene2_layout.setVisibility(View.GONE);
            }
        }
        if (shoplists.size() == 0) {
            search_all_shop.setVisibility(View.GONE);
        } else {
            search_all_shop.setVisibility(View.VISIBLE);
            int screenWidth = CommonUtils.getScreenWidth(context);
            // Each shop card is half the screen width minus 30 pixels, so a 1080 pixel wide screen
            // gives 510. The second card gets this width only when a second item exists.
            search_all_shop1_layout.getLayoutParams().width=screenWidth/2-30;
            if (shoplists.size() > 0) {
                search_all_shop1_layout.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(shoplists.get(0).getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(search_all_shop1_img);
                // A stockSize of exactly "0" shows the extra image on the card, and any other text
                // hides it. equals is called on the stock value, so it must be non-null.
                if (shoplists.get(0).getStockSize().equals("0")){
                    search_all_shop1_sorry.setVisibility(View.VISIBLE);
                }else{
                    search_all_shop1_sorry.setVisibility(View.GONE);
                }
                search_all_shop1_brand.setText(shoplists.get(0).getBrandName().toString());
                search_all_shop1_desc.setText(shoplists.get(0).getMovieName()+"-"+shoplists.get(0).getTitle());
                // Only a priceType equal to "￥" keeps that sign; null or any other type falls back
                // to "$". For example, price "99" with type "USD" shows $99.
                if (shoplists.get(0).getPriceType()!=null&&shoplists.get(0).getPriceType().equals("￥")){
                    search_all_shop1_price.setText("￥"+shoplists.get(0).getPrice().toString());
                }else{
                    search_all_shop1_price.setText("$"+shoplists.get(0).getPrice().toString());
                }
            } else {
                search_all_shop1_layout.setVisibility(View.GONE);
            }
            if (shoplists.size() > 1) {
                search_all_shop2_layout.getLayoutParams().width=screenWidth/2-30;
                search_all_shop2_layout.setVisibility(View.VISIBLE);
                Picasso.with(App.getAppContext()).load(shoplists.get(1).getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(search_all_shop2_img);
                if (shoplists.get(1).getStockSize().equals("0")){
                    search_all_shop2_sorry.setVisibility(View.VISIBLE);
                }else{
                    search_all_shop2_sorry.setVisibility(View.GONE);
                }
                search_all_shop2_brand.setText(shoplists.get(1).getBrandName().toString());
                search_all_shop2_desc.setText(shoplists.get(1).getMovieName()+"-"+shoplists.get(1).getTitle());
                if (shoplists.get(1).getPriceType()!=null&&shoplists.get(1).getPriceType().equals("￥")){
                    search_all_shop2_price.setText("￥"+shoplists.get(1).getPrice().toString());
                }else{
                    search_all_shop2_price.setText("$"+shoplists.get(1).getPrice().toString());
                }
            } else {
                search_all_shop2_layout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Connects the swipe layout to onRefresh and the eight row layouts to this fragment's click
     * handling. Rows are only visible when initData has filled them, so a tappable row has an item
     * at the index onClickEvent reads.
     */
    private void setViewListener() {
        search_all_refresh.setOnRefreshListener(this);
        search_all_time1_layout.setOnClickListener(this);
        search_all_time2_layout.setOnClickListener(this);
        search_all_art1_layout.setOnClickListener(this);
        search_all_art2_layout.setOnClickListener(this);
        search_all_scene1_layout.setOnClickListener(this);
        search_all_scene2_layout.setOnClickListener(this);
        search_all_shop1_layout.setOnClickListener(this);
        search_all_shop2_layout.setOnClickListener(this);
    }
    /**
     * Starts a new search only when the network is available. It interrupts any previous worker,
     * bumps requestSeq, shows the centre spinner only for state 0, hides the empty layout and runs
     * netData on a new thread. Offline, it shows a toast, clears the indicator used by the current
     * state and returns the state to 0.
     */
    public void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread!=null){
                thread.interrupt();
                thread=null;
                MyLog.e("haifeng","allfragment thread已存在");
            }
            MyLog.e("haifeng","allfragment  开启异步请求");
            // Bumped before the thread starts, because netData reads requestSeq as the value its
            // callbacks compare against; results of the older request are then skipped by those
            // checks.
            requestSeq++;
            if (netRequestState==0){
                // The rotation stays attached until a request outcome calls clearAnimation on this
                // image.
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
        } else {
            MyLog.e("haifeng","网络连接出错");
            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
            if (netRequestState==0){
                search_loading_img.clearAnimation();
                search_loading_img.setVisibility(View.GONE);
            }else if(netRequestState==1){
                search_all_refresh.setRefreshing(false);
            }
            // search_no_layout is hidden offline too, so no empty-result view appears for a
            // request that never ran.
            search_no_layout.setVisibility(View.GONE);
            netRequestState=0;
        }
    }

    /**
     * Runs on the worker thread created by loadData. It captures requestSeq, re-shows the spinner
     * for state 0, encodes the query and issues an asynchronous GET through HttpClient. Every
     * outcome clears the indicators and resets netRequestState to 0 unless a newer load has
     * started: failure, non-200 HTTP, a JSON code other than 200, a parse error, or success.
     */
    public void netData() {
        // Read before any network work; all three result runnables below compare against this
        // captured value.
        final int seq = requestSeq;
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (netRequestState==0){
                    search_loading_img.setAnimation(rotateAnimation);
                    search_loading_img.setVisibility(View.VISIBLE);
                }
            }
        });
        String encodedQuery = query;
        // UTF-8 encoding turns spaces into + and non-ASCII characters into %XX bytes, so "red
        // dress" becomes red+dress. A null query stays null, and string concatenation then writes
        // the text null.
        if (query != null) {
            try {
                encodedQuery = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        final String url = "http://api.search-service.example/search/v1/searchAll?page="+page+"&query=" + encodedQuery;
        MyLog.e("haifeng","全部搜索接口:"+url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng","全部搜索接口走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops this failure if a newer load has started since seq was captured,
                        // so an old error cannot stop the newer request's indicator.
                        if (seq != requestSeq) return;
                        ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                        search_all_refresh.setRefreshing(false);
                        search_loading_img.clearAnimation();
                        // Both indicators are cleared here whatever netRequestState holds.
                        search_loading_img.setVisibility(View.GONE);
                        netRequestState=0;
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed. The body is read on the callback thread, since string()
                // performs blocking I/O, and only the resulting text is passed to the UI runnable.
                if (response.code()==200){
                 final String json = response.body().string();
                    MyLog.e("haifeng","全部搜索接口，json="+json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stale responses return before any list is touched, so an older
                            // request cannot overwrite newer results.
                            if (seq != requestSeq) return;
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The body carries its own code; only 200 there replaces the
                                // lists. Any other value leaves the previous results on screen.
                                if (jsonObject.optInt("code")==200){
                                    // All four lists are emptied up front, so a group missing from
                                    // msg ends up empty and is hidden by initData.
                                    timeLinelists.clear();
                                    artlists.clear();
                                    shoplists.clear();
                                    scenelists.clear();
                                    // msg holds the groups; a missing or empty array leaves all
                                    // four lists empty, so initData shows search_no_layout.
                                    JSONArray jsonArray = jsonObject.optJSONArray("msg");
                                    if (jsonArray != null&&jsonArray.length()>0){
                                        for (int i =0;i<jsonArray.length();i++){
                                            JSONObject object =jsonArray.optJSONObject(i);
                                            // Each msg entry is one group, routed by dataType: 3
                                            // to timeline, 1 to article, 4 to shop, 5 to scene.
                                            // Docs of any other group type are parsed but stored
                                            // nowhere.
                                            int dataType = object.optInt("dataType");
                                            // Clearing again per entry means that when two entries
                                            // share a dataType, only the docs of the later entry
                                            // are kept.
                                            if (dataType==3){
                                                timeLinelists.clear();
                                            }
                                            if (dataType==1){
                                                artlists.clear();
                                            }
                                            if (dataType==4){
                                                shoplists.clear();
                                            }
                                            if (dataType==5){
                                                scenelists.clear();
                                            }
                                            JSONObject timeObject = object.optJSONObject("data");
                                            if (timeObject!=null){
                                                // The group's numFound is copied onto every bean
                                                // built from that group's docs.
                                                int numFound = timeObject.optInt("numFound");
                                                JSONArray timeArray=timeObject.optJSONArray("docs");
                                                if (timeArray!=null&&timeArray.length()>0){
                                                    for (int j=0;j<timeArray.length();j++){
                                                        SearchTimeBean timeBean= new SearchTimeBean();
                                                        JSONObject timeItemObject=timeArray.optJSONObject(j);
                                                        timeBean.setId(timeItemObject.optString("id"));
                                                        timeBean.setTitle(timeItemObject.optString("title"));
                                                        timeBean.setCoverUrl(timeItemObject.optString("coverUrl"));
                                                        timeBean.setPreface(timeItemObject.optString("preface"));
                                                        timeBean.setArticleClass(timeItemObject.optString("articleClass"));
                                                        // Each doc's own dataType is stored apart from the
                                                        // group's; onClickEvent uses it to choose between
                                                        // the article and love detail screens for items in
                                                        // the article group.
                                                        timeBean.setDataType(timeItemObject.optInt("dataType"));
                                                        timeBean.setPriceType(timeItemObject.optString("priceType"));
                                                        timeBean.setPrice(timeItemObject.optString("price"));
                                                        timeBean.setBrandName(timeItemObject.optString("brandName"));
                                                        timeBean.setMovieName(timeItemObject.optString("movieName"));
                                                        timeBean.setStockSize(timeItemObject.optString("stockSize"));
                                                        // optLong yields 0 when createdTime is absent, and
                                                        // that 0 is what the article row formats.
                                                        timeBean.setCreatedTime(timeItemObject.optLong("createdTime"));
                                                        timeBean.setNumFound(numFound);
                                                        if (dataType==3){
                                                            timeLinelists.add(timeBean);
                                                        }
                                                        if (dataType==1){
                                                            artlists.add(timeBean);
                                                        }
                                                        if (dataType==4){
                                                            shoplists.add(timeBean);
                                                        }if (dataType==5){
                                                            scenelists.add(timeBean);
                                                        }
                                                    }
                                                }

                                            }else{
                                                MyLog.e("haifeng","data是空");
                                            }
                                        }
                                    }
                                    // Redraws from the new lists first, then clears both
                                    // indicators and resets the state for the next load.
                                    initData();
                                    search_all_refresh.setRefreshing(false);
                                    search_loading_img.clearAnimation();
                                    search_loading_img.setVisibility(View.GONE);
                                    netRequestState=0;

                                }else{
                                    // Clears only the indicator that matches the current state and
                                    // keeps the existing lists and rows.
                                    ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                                    if (netRequestState==0){
                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);
                                    }else if(netRequestState==1){
                                        search_all_refresh.setRefreshing(false);
                                    }
                                    search_no_layout.setVisibility(View.GONE);
                                    netRequestState=0;
                                }
                            } catch (JSONException e) {
                                // Only the JSONObject constructor can throw here, since the rest
                                // of the parsing uses opt methods, so the lists have not been
                                // cleared when this runs.
                                e.printStackTrace();
                                MyLog.e("haifeng","数据解析异常"+e);
                                ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                                search_all_refresh.setRefreshing(false);
                                search_loading_img.clearAnimation();
                                search_loading_img.setVisibility(View.GONE);
                                netRequestState=0;
                            }
                        }
                    });
                }else{
                    // Closes the unread body of a non-200 response to release the connection
                    // before the error is reported.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != requestSeq) return;
                            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                            search_all_refresh.setRefreshing(false);
                            search_loading_img.clearAnimation();
                            search_loading_img.setVisibility(View.GONE);
                            netRequestState=0;
                        }
                    });
                }
            }
        });
    }


    /**
     * Opens the detail screen for a tapped row by view id, passing the id of item 0 or 1 from the
     * matching list. Each key and value type differs per screen, so the extras must match what
     * that screen reads.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.search_all_time1_layout:
                Intent timeLineIntent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bb1 = new Bundle();
                // Timeline ids are parsed as int and sent as contentId; a non-numeric id makes
                // Integer.parseInt throw NumberFormatException.
                bb1.putInt("contentId", Integer.parseInt(timeLinelists.get(0).getId()));
                timeLineIntent.putExtras(bb1);
                context.startActivity(timeLineIntent);
            break;
            case R.id.search_all_time2_layout:
                Intent timeLine2Intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bb2 = new Bundle();
                bb2.putInt("contentId", Integer.parseInt(timeLinelists.get(1).getId()));
                timeLine2Intent.putExtras(bb2);
                context.startActivity(timeLine2Intent);
            break;
            case R.id.search_all_art1_layout: {
                // The item's own dataType picks the screen: 1 opens ArticleDetailActivity, 2 opens
                // LoveDetailActivity, and any other value does nothing. The id is sent as a long
                // contentId.
                int dataType1 = artlists.get(0).getDataType();
                if (dataType1 == 1) {
                    Intent artIntent = new Intent(context, ArticleDetailActivity.class);
                    Bundle artBundle = new Bundle();
                    artBundle.putLong("contentId", Long.parseLong(artlists.get(0).getId()));

                    artIntent.putExtras(artBundle);
                    context.startActivity(artIntent);
                } else if (dataType1 == 2) {

                    Intent loveIntent = new Intent(context, LoveDetailActivity.class);
                    Bundle loveBundle = new Bundle();
                    loveBundle.putLong("contentId", Long.parseLong(artlists.get(0).getId()));

                    loveIntent.putExtras(loveBundle);
                    context.startActivity(loveIntent);
                }
            break;
            }
            case R.id.search_all_art2_layout: {
                int dataType2 = artlists.get(1).getDataType();
                if (dataType2 == 1) {
                    Intent artIntent = new Intent(context, ArticleDetailActivity.class);
                    Bundle artBundle = new Bundle();
                    artBundle.putLong("contentId", Long.parseLong(artlists.get(1).getId()));

                    artIntent.putExtras(artBundle);
                    context.startActivity(artIntent);
                } else if (dataType2 == 2) {

                    Intent loveIntent = new Intent(context, LoveDetailActivity.class);
                    Bundle loveBundle = new Bundle();
                    loveBundle.putLong("contentId", Long.parseLong(artlists.get(1).getId()));

                    loveIntent.putExtras(loveBundle);
                    context.startActivity(loveIntent);
                }
            break;
            }
            case R.id.search_all_scene1_layout:
                Intent SceneIntent = new Intent(context, SceneDetailActivity.class);
                Bundle bb3 = new Bundle();
                // Scene ids go as a String under the key seceneId.
                bb3.putString("seceneId",String.valueOf(scenelists.get(0).getId()));
                SceneIntent.putExtras(bb3);
                context.startActivity(SceneIntent);
            break;
            case R.id.search_all_scene2_layout:
                Intent SceneIntent1 = new Intent(context, SceneDetailActivity.class);
                Bundle bb4 = new Bundle();
                bb4.putString("seceneId",String.valueOf(scenelists.get(1).getId()));
                SceneIntent1.putExtras(bb4);
                context.startActivity(SceneIntent1);
            break;
            case R.id.search_all_shop1_layout:
                Intent shopIntent = new Intent(context, ShopDetail.class);
                Bundle bb5 = new Bundle();
                // Shop ids go as a String under the key productid.
                bb5.putString("productid", String.valueOf(shoplists.get(0).getId()));
                shopIntent.putExtras(bb5);
                context.startActivity(shopIntent);
            break;
            case R.id.search_all_shop2_layout:
                Intent shopIntent1 = new Intent(context, ShopDetail.class);
                Bundle bb6 = new Bundle();
                bb6.putString("productid", String.valueOf(shoplists.get(1).getId()));
                shopIntent1.putExtras(bb6);
                context.startActivity(shopIntent1);
            break;
            default:
            break;
        }
    }

    /**
     * Called by the swipe layout. State 1 makes loadData leave the centre spinner hidden, and the
     * request's outcome stops the swipe indicator instead.
     */
    @Override
    public void onRefresh() {
        if (thread!=null){
            thread.interrupt();
            thread=null;
        }
        page=0;
        netRequestState=1;
        loadData();
    }

    /**
     * Unregisters the receiver registered in initView, using the same context field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(context != null && searchAllReceiver != null) {
            context.unregisterReceiver(searchAllReceiver);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * The string passed through SearchTouchListener is only logged; new queries reach this
     * fragment through the broadcast receiver instead.
     */
    @Override
    public void searchTouchListener(String searchString) {
        MyLog.e("haifeng","fragment 搜索返回="+searchString);
    }
}
