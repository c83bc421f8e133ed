/*
 * A shop home screen: a pull-to-refresh product grid topped by two header views, an auto-rotating
 * banner pager and a category section with two large images, a category grid and a horizontal
 * scene list. loadData starts a background thread that fires async POSTs, netHeadData for the
 * banners and netHomeData for categories, scenes and a page of products; their callbacks move to
 * the UI thread to refill the shared lists and refresh adapters. netRequestState (0 idle or first
 * load, 1 pull-refresh, 2 load-more) decides what is requested and which loading indicator to
 * stop, and each finishing path sets it back to 0. A Timer sends message 1 to mHandler to advance
 * the banners; it starts once banners load and on resume, and stops on pause and destroy.
 */
package com.mivivik.cordova.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseFragment;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.scene.AllSceneActivity;
import com.mivivik.cordova.ui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopClazzActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.adapter.ShopClassGridAdapter;
import com.mivivik.cordova.ui.adapter.ShopHeadPagerAdapter;
import com.mivivik.cordova.ui.adapter.ShopProdAdapter;
import com.mivivik.cordova.ui.adapter.ShopSceneHListAdapter;
import com.mivivik.cordova.ui.bean.HeadPagerBean;
import com.mivivik.cordova.ui.bean.ShopClassBean;
import com.mivivik.cordova.ui.bean.ShopPagerBean;
import com.mivivik.cordova.ui.bean.ShopProdBean;
import com.mivivik.cordova.ui.bean.ShopSceneBean;
import com.mivivik.cordova.ui.bean.ShophomeBean;
import com.mivivik.cordova.ui.view.HeaderGridView;
import com.mivivik.cordova.ui.view.HorizontalListView;
import com.mivivik.cordova.ui.view.MyGridView;
import com.mivivik.cordova.ui.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private ShopProdAdapter adapter;//商品列表的商品适配器
    private ShopClassGridAdapter shopClassGridAdapter;//分类gridview商品
    private MySwipeRefreshLayout shop_refresh;
    private HeaderGridView shop_grid;
    private int page;//上拉加载的页数
    private int netRequestState;//网络请求状态，0首次加载/空闲，1下拉刷新，2上拉加载
    private View head;
    private View head2;
    private View footer;
    //顶部广告轮播
    private ViewPager shop_pager;
    private LinearLayout shopPointsLayout;
    private ShopHeadPagerAdapter pagerAdapter;
    private int curPagePos;//当前轮播图点的位置
    private int isPosition;//当前轮播图图片位置
    //head部分viewpager的timer
    private Timer mTimer;
    private TimerTask task;
    //加载图标
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    //分类的两个大图和分类grid
    private SimpleDraweeView shop_class_first,shop_class_second;
    private MyGridView shop_class_grid;
    //出镜推荐
    private RelativeLayout shop_scene_title;//出镜推荐+更多
    private LinearLayout shop_title;//两个大图片
    private HorizontalListView shop_scene_hlistview;
    /**
     * Background thread that starts the requests; while it is non-null, loadData starts no new
     * one, so onRefresh and the load-more path interrupt and null it first.
     */
    private Thread thread;
    /**
     * Shared with the product adapter and changed only on the UI thread; a grid position minus 4
     * indexes into it.
     */
    private List<ShopProdBean> prodLists=new ArrayList<ShopProdBean>();//商品列表集合
    private List<ShopProdBean> shopProdlists=new ArrayList<ShopProdBean>();
    private List<HeadPagerBean> shopPagerlists=new ArrayList<HeadPagerBean>();//轮播图数据集合
    /**
     * Holds every category in server order; entries 0 and 1 back the two large images and the
     * click handling in onClickEvent.
     */
    private List<ShopClassBean> shopClassListlists=new ArrayList<ShopClassBean>();//商品分类集合
    private List<ShopClassBean> gridClassList=new ArrayList<ShopClassBean>();//分类grid集合（第三个分类起）
    private List<ShopSceneBean> shopScenelists=new ArrayList<ShopSceneBean>();//商品分类部分的出镜图片部分
    /**
     *handler处理事件，定时器发送消息进行处理
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //判断viewpager集合的count，避免集合为0进行操作
            if(shopPagerlists.size()>0)
            {
                // Runs for each timer tick; the size check above makes ticks a no-op until banners
                // exist, for example after onResume starts the timer on an empty list.
                switch (msg.what)
                {
                    case 1:
                        //下一页
                        int newpos=curPagePos+1;
                        // Wraps the dot index while the pager itself keeps moving forward: with 3
                        // banners and curPagePos 2, newpos is 3, so the dot goes back to 0 but the
                        // pager still goes to isPosition+1.
                        if(newpos>=shopPagerlists.size())
                        {
                            curPagePos=0;
                            // Both branches advance from the pager's own position, not from
                            // curPagePos; onPageSelected then recomputes the dot from that new
                            // position.
                            shop_pager.setCurrentItem(isPosition+1);
                            selectPoint(curPagePos);
                        }else
                        {
                            curPagePos=newpos;
                            shop_pager.setCurrentItem(isPosition+1);
                            selectPoint(curPagePos);
                        }
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });
    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_shop2;
    }

    /**
     * 创建界面
     * @param view
     * @param savedInstanceState 这是恢复执行后保存的信息
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //初始化直接用网络做
        page=1;
        // The first load runs in state 0, so loadData fetches both banners and products and shows
        // the refresh spinner.
        netRequestState=0;
        curPagePos=0;
        shop_refresh=(MySwipeRefreshLayout)view.findViewById(R.id.shop_refresh);
        shop_grid=(HeaderGridView)view.findViewById(R.id.shop_grid);
        head= View.inflate(context, R.layout.layout_see_head, null);//放广告的大viewpager
        shop_pager=(ViewPager)head.findViewById(R.id.see_viewpager);
        shopPointsLayout=(LinearLayout)head.findViewById(R.id.points);
        head2=View.inflate(context,R.layout.layout_shopclass_head,null);//放商品分类的布局
        shop_scene_title=(RelativeLayout)head2.findViewById(R.id.shop_scene_title);
        shop_title=(LinearLayout)head2.findViewById(R.id.shop_title);
        shop_class_first=(SimpleDraweeView)head2.findViewById(R.id.shop_class_first);
        shop_class_second=(SimpleDraweeView)head2.findViewById(R.id.shop_class_second);
        shop_class_grid=(MyGridView)head2.findViewById(R.id.shop_class_grid);
        shop_scene_hlistview=(HorizontalListView)head2.findViewById(R.id.shop_scene_hlistview);
        // The two header views take the top of the grid; the product click handler accounts for
        // them by subtracting a fixed offset.
        shop_grid.addHeaderView(head);
        shop_grid.addHeaderView(head2);
        footer=View.inflate(context,R.layout.layout_list_refreshfoot,null);//加载提示图标
        loading_anim_img=(ImageView)footer.findViewById(R.id.loading_anim_img);
        // Loaded once here and reused for every load-more footer spin.
        rotateAnimation=(RotateAnimation) AnimationUtils.loadAnimation(context,R.anim.rotate_refresh_drawable_default);
        // Order matters: initData attaches adapters over the shared lists, then listeners are set,
        // and loadData runs last so its callbacks find the adapters in place.
        initData();
        setViewListener();
        loadData();
    }
    /**
     * Each adapter wraps one of the field lists that the network callbacks later clear and refill,
     * so notifyDataSetChanged is enough to show new data; the scene list is the one exception, as
     * netHomeData sets a new adapter on it.
     */
    private void initData()
    {
        //商品列表
        adapter=new ShopProdAdapter(context,prodLists);
        shop_grid.setAdapter(adapter);
        //分类grid
        shopClassGridAdapter=new ShopClassGridAdapter(context,gridClassList);
        shop_class_grid.setAdapter(shopClassGridAdapter);
        //出镜Hlist
        ShopSceneHListAdapter hlistAdapter=new ShopSceneHListAdapter(context,shopScenelists);
        shop_scene_hlistview.setAdapter(hlistAdapter);
    }
    /**
     * 设置监听
     */
    private void setViewListener()
    {
        /**
         * 下拉刷新监听
         */
        shop_refresh.setOnRefreshListener(this);
        //显示更多
        head2.findViewById(R.id.shop_title_lookmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" link opens the full scene list with no extras.
                startActivity(new Intent(context,AllSceneActivity.class));
            }
        });
        //显示每个出镜item详情
        shop_scene_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shopScenelists directly, since the horizontal list has no
                // header rows.
                MyLog.e("shoplog",position+"shop it 出境点击 "+shopScenelists.get(position).id);
                Intent intent=new Intent(context,SceneDetailActivity.class);
                Bundle bundle=new Bundle();
                // The scene id goes under the key "seceneId", spelled as it stands.
                bundle.putString("seceneId",shopScenelists.get(position).id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //商品各分类点击gird
        shop_class_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("shoplog","点击分类grid"+position);
                Intent intent=new Intent(context,ShopClazzActivity.class);
                Bundle bundle=new Bundle();
                // The grid only holds categories from the third on, so grid position 0 is the
                // third category overall.
                bundle.putString("id",String.valueOf(gridClassList.get(position).id));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //商品点击进入商品详情
        shop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //减去头部占用的位置，得到商品的实际位置
                int realPosition=position-4;
                if(realPosition>=0)
                {
                    MyLog.e("shoplog","点击gridposition==============="+realPosition);
                    Intent intent=new Intent(context,ShopDetail.class);//商品详情界面
                    intent.putExtra("productid",prodLists.get(realPosition).id);//item里面的id
                    intent.putExtras(intent);
                    context.startActivity(intent);
                }
            }
        });
        //滚动监听
        shop_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /****滑到最低部加载更多**/
                if(scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()== view.getCount() - 1 &&netRequestState==0)
                {
                    MyLog.e("shoplog","加载更多");
                    // State 2 makes loadData increment page and fetch only products, which
                    // netHomeData then appends.
                    netRequestState=2;
                    loading_anim_img.setAnimation(rotateAnimation);
                    // loadData will not start a thread while the field is non-null, so the old one
                    // is dropped first.
                    if(thread!=null)
                    {
                        thread.interrupt();
                        thread=null;
                    }
                    loadData();//重新连接网络
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        /**
         * 广告viewpager滚动的监听
         */
        shop_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // isPosition is the pager's own position, which can be larger than the banner
                // count; the dot index is its remainder.
                isPosition=position;
                if(shopPagerlists.size()>0)
                {
                    // For example, with 3 banners, pager position 7 selects dot 1.
                    int newpos=position % shopPagerlists.size();
                    curPagePos=newpos;
                    selectPoint(newpos);
                }
                shop_pager.setCurrentItem(isPosition);
                // A swipe or tick cancels the running timer and restarts it a second later, so the
                // next automatic move waits a full cycle; if the timer is already null, nothing
                // restarts it here.
                if(mTimer!=null)
                {
                    mTimer.cancel();
                    mTimer=null;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onStartTimer();
                        }
                    },1000);
                }else
                {
                    MyLog.e("shoplgo","null,重新开始");
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        // Offline, no thread starts; the else branch stops any spinner, shows an error and resets
        // the state so the next pull or scroll can try again.
        if(CommonUtils.isNetworkAvailable())
        {
            // A non-null thread means a load was started earlier and not cleared, so this call
            // does nothing.
            if(thread==null)
            {
                thread=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread only starts the async calls, which return at once; the real
                        // work finishes in the OkHttp callbacks.
                        if(netRequestState==0)
                        {
                            MyLog.e("shoplog","第一次进入");
                            page=1;
                            netHeadData();//轮播广告数据
                            netHomeData();//最新商品数据
                            //刷新控件下拉
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    shop_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            shop_refresh.setRefreshing(true);
                                        }
                                    });
                                }
                            });
                        }else if(netRequestState==1)
                        {
                            MyLog.e("shoplog","下拉刷新");
                            // A pull-refresh resets paging to the first page and reloads banners
                            // too.
                            page=1;
                            netHeadData();//轮播广告数据
                            netHomeData();//最新商品数据
                        }else if(netRequestState==2)
                        {
                            MyLog.e("shoplog","上拉加载");
                            // page is advanced before the request; netHomeData rolls it back if
                            // the request fails.
                            page++;
                            netHomeData();
                        }
                    }
                });
                thread.start();
            }else
            {
                MyLog.e("shoplog","上拉加");
            }
        }else
        {
            // On the first load the spinner is turned off through a post.
            if(netRequestState==0)
            {
                shop_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        shop_refresh.setRefreshing(false);
                    }
                });
            }
            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
            shop_refresh.setRefreshing(false);
            // Resetting to 0 here lets the next scroll or pull start a new load.
            netRequestState=0;
            MyLog.e("shoplog","断网");
        }
    }

    /**
     * 轮播广告，头部viewpager接口
     */
    private void netHeadData()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends an empty parameter map and reads the banner list from the "carou" array.
        HttpClient.requestPostAsyncNoHeader("http://api.shop.example/shop/v1/carousel", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failed banner request only logs; the pager keeps whatever banners it already
                // had.
                MyLog.e("shoplog", "走onFailure");
            }
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("shoplog", "商城轮播图接口，json=" + json);
                    try {
                        JSONObject jb = new JSONObject(json);
                        // A missing or non-array "carou" gives null, and the banner list is left
                        // unchanged.
                        JSONArray ja = jb.optJSONArray("carou");
                        if(ja!=null)
                        {
                            final List<HeadPagerBean> loaded=new ArrayList<HeadPagerBean>();
                            for (int i = 0; i <ja.length(); i++)
                            {
                                final ShopPagerBean shopPagerBean = new ShopPagerBean();
                                final HeadPagerBean seePagerBean=new HeadPagerBean();
                                // Missing fields in an item read as empty strings through
                                // optString.
                                JSONObject jo=ja.optJSONObject(i);
                                seePagerBean.id=jo.optString("id");
                                seePagerBean.name=jo.optString("name");
                                seePagerBean.type=jo.optString("type");
                                seePagerBean.typeId=jo.optString("typeId");
                                seePagerBean.imgUrl=jo.optString("imgUrl");
                                // Banners are collected here and handed to the UI thread in one
                                // step, where the list is replaced and initViewPager reads it.
                                loaded.add(seePagerBean);
                            }
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replacing the list on the UI thread keeps the pager and dots
                                    // from seeing it half-filled.
                                    shopPagerlists.clear();
                                    shopPagerlists.addAll(loaded);
                                    if(pagerAdapter!=null)
                                    {
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                    //轮播图加载成功
                                    initViewPager();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The body is closed here because the non-200 branch never reads it.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "response.code()有误1");
                        }
                    });
                }
            }
        });
    }

    /**最新商品数据**/
    private void netHomeData()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // The page number is sent as the "offset" parameter, as a string.
        params.put("offset", page+"");
        MyLog.e("shoplog", "商城内容接口，page=" +page);
        // Captures the mode this request was made in, so the clear-or-append choice below matches
        // this request even if the field changes before the response arrives.
        final int requestState=netRequestState;
        HttpClient.requestPostAsyncNoHeader("http://api.shop.example/shop/v1/firstshow", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyLog.e("shoplog", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each branch stops the indicator its mode started; the first-load branch
                        // posts the call to the layout.
                        if(netRequestState==0)
                        {
                            shop_refresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    shop_refresh.setRefreshing(false);
                                }
                            });
                        }else if(netRequestState==1)
                        {
                            shop_refresh.setRefreshing(false);
                        }else if(netRequestState==2)
                        {
                            shop_refresh.setRefreshing(false);
                            loading_anim_img.clearAnimation();
                            // Undoes the page++ from loadData so the next load-more asks for the
                            // same page again: page 3 fails, drops back to 2, and the next attempt
                            // sends 3 again.
                            page--;
                            MyLog.e("shoplog","上拉加载失败");
                        }
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        // Back to idle, so pull-refresh and load-more are allowed again.
                        netRequestState=0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.code() == 200) {
                    // The body is read on the callback thread; only parsing and list updates move
                    // to the UI thread.
                    final String json = response.body().string();
                    MyLog.e("shoplog", "商城内容接口，json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jb=new JSONObject(json);
                                MyLog.e("shoplog","商城内容接口");
                                //每个商品网络内容的初始化
                                if(requestState!=2)
                                {
                                    prodLists.clear();
                                }
                                JSONArray ja_class=jb.optJSONArray("class");
                                JSONArray ja_scene=jb.optJSONArray("scene");
                                JSONArray ja_prod=jb.optJSONArray("prod");
                                //分类加载
                                if(ja_class!=null)
                                {
                                    MyLog.e("shoplog","加载分类");
                                    gridClassList.clear();
                                    shopClassListlists.clear();
                                    // With 5 categories, indices 0 and 1 fill the large images and
                                    // 2, 3 and 4 go to the grid, giving 3 grid items.
                                    for (int i = 0; i <ja_class.length(); i++)
                                    {
                                        ShopClassBean shopClassBean=new ShopClassBean();
                                        JSONObject jo=ja_class.optJSONObject(i);
                                        shopClassBean.id=jo.optLong("id");
                                        shopClassBean.classname=jo.optString("classname");
                                        shopClassBean.mgurl=jo.optString("mgurl");
                                        shopClassListlists.add(shopClassBean);
                                        //前两个分类显示为大图，其余放进grid
                                        if(i>1)
                                        {
                                            gridClassList.add(shopClassBean);
                                        }
                                    }
                                    initClass();//分类加载成功
                                }else
                                {
                                    MyLog.e("shoplog","不加分类");
                                }
                                if(ja_scene!=null)
                                {
                                    MyLog.e("shoplog","加载出境");
                                    ShophomeBean shophomeBean=new ShophomeBean();
                                    // The scene list is cleared and refilled, then given a fresh
                                    // adapter instead of a notify call.
                                    shopScenelists.clear();
                                    for (int i = 0; i <ja_scene.length(); i++)
                                    {
                                        ShopSceneBean shopSceneBean=new ShopSceneBean();
                                        JSONObject jo=ja_scene.optJSONObject(i);
                                        shopSceneBean.id=jo.optString("id");
                                        shopSceneBean.img_url=jo.optString("img_url");
                                        shopScenelists.add(shopSceneBean);
                                    }
                                    shop_scene_hlistview.setAdapter(new ShopSceneHListAdapter(context,shopScenelists));
                                }else
                                {
                                    MyLog.e("shoplog","不加出镜");
                                }
                                if(ja_prod!=null)
                                {
                                    // Products are added after any clear above, so a load-more
                                    // response extends the list in place.
                                    for (int i=0;i<ja_prod.length();i++)
                                    {
                                        ShopProdBean homeProdbean=new ShopProdBean();
                                        JSONObject jo=ja_prod.optJSONObject(i);
                                        homeProdbean.id=jo.optString("id");
                                        homeProdbean.imgurl=jo.optString("imgurl");
                                        homeProdbean.price_type=jo.optString("price_type");
                                        homeProdbean.brand_name=jo.optString("brand_name");
                                        homeProdbean.movie_name=jo.optString("movie_name");
                                        homeProdbean.price_value=jo.optString("price_value");
                                        homeProdbean.prod_name=jo.optString("prod_name");
                                        // optInt and optBoolean give 0 and false when the server
                                        // leaves these fields out.
                                        homeProdbean.stock_size=jo.optInt("stock_size");
                                        homeProdbean.sale_status=jo.optBoolean("sale_status");
                                        prodLists.add(homeProdbean);
                                    }
                                }else
                                {
                                    MyLog.e("shoplog","没有更多商品");
                                }
                                // This check reads the current field, not the captured
                                // requestState, to choose which indicator to stop.
                                if(netRequestState==0)
                                {
                                    MyLog.e("shoplog","第一次刷新成功");
                                    shop_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            shop_refresh.setRefreshing(false);
                                        }
                                    });
                                }else if(netRequestState==1)
                                {
                                    MyLog.e("shoplog","下拉刷新成功");
                                    shop_refresh.setRefreshing(false);
                                }else if(netRequestState==2)
                                {
                                    MyLog.e("shoplog","上拉加载成功");
                                    loading_anim_img.clearAnimation();
                                }
                                netRequestState=0;
                                // Runs after the state reset so the grid is redrawn once with the
                                // whole page.
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                shop_refresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        shop_refresh.setRefreshing(false);
                                    }
                                });
                                loading_anim_img.clearAnimation();
                                netRequestState=0;
                            }
                        }
                    });
                } else {
                    // A non-200 product response is handled like a failure, including the page
                    // rollback for load-more.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(netRequestState==0)
                            {
                                shop_refresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        shop_refresh.setRefreshing(false);
                                    }
                                });
                            }else if(netRequestState==1)
                            {
                                shop_refresh.setRefreshing(false);
                            }else if(netRequestState==2)
                            {
                                loading_anim_img.clearAnimation();
                                page--;
                            }
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            netRequestState=0;
                        }
                    });
                }
            }
        });
    }
    /**分类的加载*/
    private void initClass()
    {
        // The large images are set only when there are at least three categories; with fewer, they
        // keep their previous content.
        if(shopClassListlists.size()>2)
        {
            shop_class_first.setImageURI(Uri.parse(shopClassListlists.get(0).mgurl));
            // Both images use the same fixed width-to-height ratio, so their height follows the
            // view width.
            shop_class_first.setAspectRatio(3.578f);
            shop_class_second.setImageURI(Uri.parse(shopClassListlists.get(1).mgurl));
            shop_class_second.setAspectRatio(3.578f);
        }
        // gridClassList was refilled just before this call, so the grid only needs a refresh.
        shopClassGridAdapter.notifyDataSetChanged();
        // The scene title and the large-image row are made visible only after categories first
        // load.
        shop_scene_title.setVisibility(View.VISIBLE);
        shop_title.setVisibility(View.VISIBLE);
        // The fragment itself is the click listener; onClickEvent handles the two image ids.
        shop_class_first.setOnClickListener(this);
        shop_class_second.setOnClickListener(this);
    }
    /**
     * viewpager网络数据加载完毕
     */
    private void initViewPager()
    {
        // The response can arrive after the fragment has left its activity; then the screen width
        // cannot be read and nothing is built.
        if(getActivity()==null)
        {
            return;
        }
        ViewGroup.LayoutParams params = shop_pager.getLayoutParams();
        int screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();//ui 宽
        // Sets the banner height to 265/376 of the screen width with integer division: a 1080 px
        // wide screen gives 1080*265/376 = 761 px.
        params.height=screenWidth*265/376;
        // Old dots are removed so the dot count matches the banner count after every reload.
        shopPointsLayout.removeAllViews();
        View view;
        LinearLayout.LayoutParams pointsParam;
        for(int i=0;i<shopPagerlists.size();i++)
        {
            //添加焦点
            view=new View(context);
            // Each dot is 15 by 15 pixels with a 20 pixel left margin; all start disabled and
            // selectPoint enables one.
            pointsParam=new LinearLayout.LayoutParams(15,15);
            pointsParam.leftMargin=20;
            view.setBackgroundResource(R.drawable.point_background);
            view.setLayoutParams(pointsParam);
            view.setEnabled(false);
            shopPointsLayout.addView(view);//放进来点
        }
        if(shopPagerlists.size()>0)
        {
            // A new adapter is created for each banner load, which resets the pager; with no
            // banners, neither the adapter nor the timer is set up.
            pagerAdapter=new ShopHeadPagerAdapter(context,shopPagerlists);
            shop_pager.setAdapter(pagerAdapter);
            selectPoint(0);
            onStartTimer();//轮播计时开启
        }
    }

    /**
     * 选中位置
     * @param pos
     */
    private void selectPoint(int pos)
    {
        // Relies on initViewPager having built one dot per banner, so dot i stands for banner i;
        // exactly one dot ends up enabled.
        for(int i=0;i<shopPagerlists.size();i++)
        {
            if(i==pos)
            {
                shopPointsLayout.getChildAt(i).setEnabled(true);
            }else
            {
                shopPointsLayout.getChildAt(i).setEnabled(false);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel timer when the screen comes back; with no banners, the handler
        // ignores the ticks.
        onStartTimer();
        MobclickAgent.onPageStart("商城");
        MobclickAgent.onResume(context); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        onStopTimer();
        // Also drops queued ticks and the one-second delayed restart posted by onPageSelected, so
        // no timer starts again while paused.
        mHandler.removeCallbacksAndMessages(null);
        MobclickAgent.onPageEnd("商城");
        MobclickAgent.onPause(context);
    }

    private void onStartTimer()
    {
        // Any existing timer and task are cancelled first, so at most one timer is ticking.
        if(mTimer!=null)
        {
            mTimer.cancel();
            mTimer=null;
        }
        if(task!=null)
        {
            task.cancel();
            task=null;
        }
        mTimer=new Timer();
        task=new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only sends a message and the page change
                // happens in mHandler's handleMessage.
                Message message=new Message();
                message.what=1;
                if(mHandler!=null)
                {
                    mHandler.sendMessage(message);
                }
            }
        };
        // First tick after 2 seconds, then one every 3 seconds.
        mTimer.schedule(task,2000,3000);
    }
    /**
     * 停止计时任务
     */
    private void onStopTimer()
    {
        MyLog.e("shoplog","停止timer");
        // Safe to call repeatedly; both fields end as null, which onPageSelected reads as "no
        // timer running".
        if(mTimer!=null)
        {
            mTimer.cancel();
            mTimer=null;
        }
        if(task!=null)
        {
            task.cancel();
            task=null;
        }
    }

    @Override
    protected void onClickEvent(View v) {
        // The two large images map to categories 0 and 1 and open the category screen with that id
        // as a string under "id".
        switch (v.getId())
        {
            case R.id.shop_class_first:
                String id= String.valueOf(shopClassListlists.get(0).id);
                MyLog.e("shoplog","id="+id);
                Intent intent=new Intent(context, ShopClazzActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.shop_class_second:
                Intent intent1=new Intent(context, ShopClazzActivity.class);
                Bundle bundle1=new Bundle();
                bundle1.putString("id",String.valueOf(shopClassListlists.get(1).id));
                intent1.putExtras(bundle1);
                context.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        MyLog.e("shoplog","Swipe刷新控件");
        // A pull is accepted only when idle; during another load the spinner is turned off at once
        // and a "loading" notice is shown.
        if(netRequestState==0)
        {
            // Clearing the old thread lets loadData start a new one for the refresh.
            if(thread!=null)
            {
                thread.interrupt();
                thread=null;
            }
            netRequestState=1;
            loadData();
        }else
        {
            TempSingleToast.showToast(App.getAppContext(),"正在加载");
            shop_refresh.setRefreshing(false);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer before the handler is released so no later tick reaches it.
        onStopTimer();
        if(shopPagerlists!=null)
        {
            shopPagerlists.clear();
        }
        if(shopProdlists!=null)
        {
            shopProdlists.clear();
        }
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);
            // The timer task checks for null before sending, so a late tick after this point is
            // dropped.
            mHandler=null;
        }
    }
}
