/*
 * Shows the detail page of one timeline: initView reads the saved login state and the timeline id
 * from the intent, builds a list with a header and a footer, and starts netDate on a worker
 * thread. When the detail response arrives, its fields fill the header through initData, each
 * content entry becomes a typed row for DetailTimeLineAdapter, and the returned detail id feeds
 * netDiscuss, which loads up to three comments into the footer. The same id is used by collecting,
 * sharing and the comment screens, while reporting uses a comment's own id. Network callbacks pass
 * their UI work to CommonUtils.runOnUIThread, and the shared fields such as homelists,
 * footerMessagelists, collectStatus and id are written there. A scroll listener shows the floating
 * bar on downward scrolls and hides it on upward ones, and scrollTo jumps the list to the first
 * row of a chosen episode.
 */
package com.mivivik.cordova.ui.activity.timeline;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.activity.AllDiscussActivity;
import com.mivivik.cordova.ui.activity.EditDiscussActivity;
import com.mivivik.cordova.ui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.adapter.DetailTimeLineAdapter;
import com.mivivik.cordova.ui.adapter.DiscussAdapter;
import com.mivivik.cordova.ui.adapter.SelectPartsAdapter;
import com.mivivik.cordova.ui.bean.ArticleMain;
import com.mivivik.cordova.ui.bean.DiscussBean;
import com.mivivik.cordova.ui.bean.FilmPartsBean;
import com.mivivik.cordova.ui.bean.ImgUrlBean;
import com.mivivik.cordova.ui.bean.ProductBean;
import com.mivivik.cordova.ui.bean.TimeLineDetailProductBean;
import com.mivivik.cordova.ui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.ui.view.MyGridView;
import com.mivivik.cordova.ui.view.SelectPicPopupWindow;
import com.mivivik.cordova.ui.view.SharePopupWindow;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间轴详情页
 */
public class TimeLineDetailActivity extends BaseActivity {



    /**
     * List header inflated in initView; the image, title, info texts and the two episode grids are
     * looked up inside it rather than in the activity layout.
     */
    private View head;
    private ImageView detail_timeline_head_img;
    private TextView detail_timeline_head_title;
    private TextView detail_timeline_head_tips;
    private TextView detail_time_head_clazz;
    private TextView detail_time_head_date;
    private TextView detail_time_head_author;
    private TextView detail_time_head_amount;
    private ListView timelineDetailList;
    /**
     * Timeline id from the intent extras; getInt gives 0 when the key is absent. It is the
     * timeLineId query value in netDate.
     */
    private int contentId;
    /**
     * Logged-in user id, 0 when logged out. Every action that needs a login reads it again from
     * SharedPreUtils, so a login made on another screen takes effect without recreating this
     * activity.
     */
    private int userId;
    private String token;
    /**
     * Set by scrollTo and cleared by the next idle scroll state, which then snaps the list to
     * finalI + 1 once.
     */
    private boolean isSelected;
    private TextView discuss_kong;
    private View footer;
    private ListView art_message_listview;
    private DiscussAdapter footerAdapter;
    private String topImgUrl;
    private String titleContent;
    private String date;
    private String author;
    /**
     * View count shown in the header with a suffix, as in 57 giving "57人浏览".
     */
    private int amount;
    private RelativeLayout timelineDetail_flout_layout;
    private ImageView time_loading_img;
    private RotateAnimation rotateAnimation;
    private ImageView detail_collect;
    private ImageView detail_share;
    /**
     * Detail id read from msg.id of the detail response; it stays 0 until that response is parsed.
     * Comment requests, the collect call and the share link are keyed by it, and the all-comments
     * button does nothing while it is 0.
     */
    private long id;
    private SelectPicPopupWindow newsWindow;
    private SharePopupWindow menuWindow;
    /**
     * Whether the current user has collected this timeline. It comes from the detail response,
     * picks the collect icon, is sent as the cancel flag of the collect request, and is flipped
     * only after that request reports success.
     */
    private boolean collectStatus;
    /**
     * Rows shown by DetailTimeLineAdapter. The adapter holds this same list, so rows appended on
     * the UI thread appear after notifyDataSetChanged.
     */
    private List<TimeLineDetailhomeBean> homelists;
    /**
     * Category code from the detail: 1, 2 and 3 select the category label in initData, and only 2
     * or 3 show the episode picker.
     */
    private int lineClass;
    private String tips;
    /**
     * True makes the picker label show an update count (the size of filmPartsList); false shows
     * the finished label.
     */
    private boolean serialState;
    private LinearLayout select_parts_layout;
    private TextView selectparts_state;
    private MyGridView time_selectparts2;
    private MyGridView time_selectparts;
    /**
     * When true, leaving this screen first starts MainActivity so the user does not exit straight
     * out of the app.
     */
    private boolean isfromSplash;
    /**
     * Index in homelists of the row matched by scrollTo; the delayed smooth scroll and the idle
     * handler both read it, and add one for the header.
     */
    private int finalI;
    private DetailTimeLineAdapter adapter;
    /**
     * 首次刷新时位移停止状态
     */
    private int SCROLL_STOP = 0;
    /**
     * 首次刷新时位移向上状态
     */
    private int SCROLL_UP = 2;
    /**
     * 最后一个可见状态（index）
     */
    private int mLastTopIndex = 3;
    /**
     * 首次刷新时位移向下状态
     */
    private int SCROLL_DOWN = 4;
    /**
     * 最后一个可见的Y轴位置
     */
    private int mLastTopPixel = 5;
    /**
     * Episodes numbered 12 or lower; these fill the first episode grid in open mode.
     */
    List<FilmPartsBean> list = new ArrayList<>();
    /**
     * Episodes numbered above 12, plus one extra copy of the first episode added at the end; these
     * fill the second grid when selectOpen runs.
     */
    List<FilmPartsBean> list2 = new ArrayList<>();
    /**
     * Every episode parsed from serialList, in response order. initData splits it into list and
     * list2, and it is also handed whole to each SelectPartsAdapter.
     */
    private List<FilmPartsBean> filmPartsList = new ArrayList<>();
    /**
     * Comments shown in the footer, never more than three. Its indexes match positions in the
     * footer list, so the click and report handlers look up the tapped comment by position.
     */
    private List<DiscussBean> footerMessagelists = new ArrayList<>();



    /**
     * Supplies the layout in which initView finds the list, the floating bar, the collect and
     * share icons and the spinner.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_timeline);
    }

    /**
     * Runs the setup in order: login state and intent extras first, then view lookups, then the
     * header and footer attached to the list, then the adapter, the listeners, and finally the
     * first load. getExtras() must return non-null, so the starting intent has to carry extras or
     * this throws.
     */
    @Override
    protected void initView() {
        userId = (Integer) SharedPreUtils.get(App.getAppContext(),"userId",0);
        token = (String) SharedPreUtils.get(App.getAppContext(),"Token","");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        contentId = getIntent().getExtras().getInt("contentId");
        timelineDetailList = (ListView) findViewById(R.id.timeline_detail_list);
        timelineDetail_flout_layout = (RelativeLayout) findViewById(R.id.timelinedetail_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);
        detail_share = (ImageView) findViewById(R.id.detail_share);
        time_loading_img = (ImageView) findViewById(R.id.time_loading_img);
        //旋转动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        //加载列表的头和尾
        head = View.inflate(this, R.layout.layout_activity_detail_timeline_head, null);
        // The footer holds the comment preview list, the empty-comments label and the all-comments
        // button.
        footer = View.inflate(this, R.layout.layout_activity_detail_timeline_footer, null);
        //头的控件Id
        detail_timeline_head_img = (ImageView) head.findViewById(R.id.detail_timeline_head_img);
        detail_timeline_head_title = (TextView)head.findViewById(R.id.detail_timeline_head_title);
        detail_timeline_head_tips = (TextView) head.findViewById(R.id.detail_timeline_head_tips);
        detail_time_head_clazz = (TextView) head.findViewById(R.id.detail_time_head_clazz);
        detail_time_head_date = (TextView) head.findViewById(R.id.detail_time_head_date);
        detail_time_head_author = (TextView) head.findViewById(R.id.detail_time_head_author);
        detail_time_head_amount = (TextView) head.findViewById(R.id.detail_time_head_amount);
        select_parts_layout = (LinearLayout) head.findViewById(R.id.select_parts_layout);
        time_selectparts2 = (MyGridView) head.findViewById(R.id.time_selectparts2);
        time_selectparts = (MyGridView) head.findViewById(R.id.time_selectparts);
        selectparts_state = (TextView) head.findViewById(R.id.selectparts_state);
        //尾－条留言的控件Id
        art_message_listview = (ListView) footer.findViewById(R.id.art_message_listview);
        discuss_kong = (TextView) footer.findViewById(R.id.discuss_kong);
        //添加头尾
        timelineDetailList.addHeaderView(head);
        timelineDetailList.addFooterView(footer);
        //添加适配器
        homelists = new ArrayList<>();
        adapter = new DetailTimeLineAdapter(this,homelists);
        timelineDetailList.setAdapter(adapter);
        // Listeners are attached before loadDate so that taps made during loading are handled.
        // Header data and footer comments only arrive later through the callbacks.
        setViewListener();
        loadDate();
    }

    /**
     * Wires every tap and scroll handler. The views registered with this are the ids that
     * onClickEvent switches on, and the footer list gets its own long-press and tap handlers.
     */
    private void setViewListener() {
        discuss_kong.setOnClickListener(this);
        footer.findViewById(R.id.look_allnews).setOnClickListener(this);
        //返回、评论、收藏和分享
        findViewById(R.id.detail_back).setOnClickListener(this);
        findViewById(R.id.detail_message).setOnClickListener(this);
        detail_collect.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        //条目长按事件
        art_message_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog dialog = new AlertDialog.Builder(TimeLineDetailActivity.this).create();
                dialog.show();
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                View dialogView = View.inflate(TimeLineDetailActivity.this, R.layout.layout_view_report, null);
                window.setContentView(dialogView);
                dialogView.findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirm starts the report request before dismissing, and netReport shows the
                // spinner itself.
                dialogView.findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netReport(position);
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so the item-click handler does not also
                // open the reply editor.
                return true;
            }
        });
        //条目点击事件
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long rowId) {
                userId = (Integer) SharedPreUtils.get(App.getAppContext(),"userId",0);
                token = (String) SharedPreUtils.get(App.getAppContext(),"Token","");
                if (userId !=0){
                    //跳转到评论编辑页
                    Intent intent = new Intent(TimeLineDetailActivity.this,EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType",2);
                    bundle.putString("comeId",String.valueOf(id));
                    bundle.putBoolean("firstDiscuss",false);
                    // Fields that tie the reply to its parent: the tapped comment's id and its
                    // author's user id, with firstDiscuss false to mark a reply.
                    bundle.putInt("pId",footerMessagelists.get(positon).getId());
                    bundle.putInt("pUserId",footerMessagelists.get(positon).getUserId());
                    intent.putExtras(bundle);
                    // Request code 106 is checked in onActivityResult, which reloads the comments
                    // when the editor returns result code 401.
                    startActivityForResult(intent, 106);
                }else{
                    startActivity(new Intent(TimeLineDetailActivity.this,
                            LoginActivity.class));
                }
            }
        });

        // Drives the floating bar from scrolling and completes the scroll started by scrollTo.
        timelineDetailList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // When the list comes to rest with its last item in view, which is the
                        // footer, the bar is set gone and then visible, so it ends up visible.
                        if (timelineDetailList.getLastVisiblePosition() == timelineDetailList.getCount()-1){
                            timelineDetail_flout_layout.setVisibility(View.GONE);
                            timelineDetail_flout_layout.setVisibility(View.VISIBLE);
                        }
                        // After scrollTo, the first idle state places the matched row at finalI +
                        // 1, its list position after the header, and then clears the flag so
                        // normal scrolling is left alone.
                        if (isSelected){
                            isSelected = false;
                            timelineDetailList.setSelection(finalI+1);
                        }
                        break;
                }
            }
            // Works out the direction by comparing the first visible position, and then its top
            // offset, with the values from the previous call. For example, index 3 becoming 5 is
            // SCROLL_UP. With the same index and a top of -40 after -10, -40 < -10 is also
            // SCROLL_UP. No change in either value stays SCROLL_STOP.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // getChildAt(0) is null when no child is laid out, such as an empty list; top then
                // counts as 0.
                View v = view.getChildAt(0);
                int top;
                if (v == null){
                    top = 0;
                }else{
                    top = v.getTop();
                }
                int scrollDirection = SCROLL_STOP;
                if (firstVisibleItem > mLastTopIndex){
                    scrollDirection = SCROLL_UP;
                }else if (firstVisibleItem < mLastTopIndex){
                    scrollDirection = SCROLL_DOWN;
                }else if (top < mLastTopPixel){
                    scrollDirection = SCROLL_UP;
                }else if (top > mLastTopPixel){
                    scrollDirection = SCROLL_DOWN;
                }

                // Saved on every call, so the next call compares only against the latest frame.
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = top;

                // Down shows the bar, up hides it, and stop leaves it as it was.
                if (scrollDirection == SCROLL_DOWN){
                    timelineDetail_flout_layout.setVisibility(View.VISIBLE);
                }else if (scrollDirection == SCROLL_UP){
                    timelineDetail_flout_layout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Fills the header from the fields netDate parsed, so it must run after those fields are set.
     * It also builds the episode grids and the footer adapter.
     */
    private void initData() {
        timelineDetailList.setVisibility( View.VISIBLE);
        ViewGroup.LayoutParams params = detail_timeline_head_img.getLayoutParams();
        //主图
        int screenWidth = CommonUtils.getScreenWidth(App.getAppContext());
        // Height follows width in a 270:376 ratio using integer division. For a 1080-pixel-wide
        // screen, 1080 × 270 / 376 = 775.5, which becomes 775.
        params.height = (screenWidth * 270) / 376;
        params.width = screenWidth;
        // Picasso loads the cover into the header image, and the same blank drawable is used while
        // loading and on failure. A null or empty topImgUrl leaves the placeholder shown.
        Picasso.with(App.getAppContext()).load(topImgUrl)
                .placeholder(R.drawable.kong_kongtu)
                .error(R.drawable.kong_kongtu)
                .into(detail_timeline_head_img);
        detail_timeline_head_title.setText(titleContent);
        detail_timeline_head_tips.setText(tips);
        // lineClass values other than 1, 2 or 3 leave the category text as the layout set it.
        if (lineClass == 1){
            detail_time_head_clazz.setText("电影");
        }else if (lineClass == 2){
            detail_time_head_clazz.setText("电视剧");
        }else if (lineClass == 3){
            detail_time_head_clazz.setText("综艺");
        }
        detail_time_head_date.setText(date);
        detail_time_head_author.setText(author);
        detail_time_head_amount.setText(amount+"人浏览");
        if (collectStatus){
            detail_collect.setImageResource(R.drawable.detail_collected);
        }else{
            detail_collect.setImageResource(R.drawable.detail_collect);
        }
        // Only categories 2 and 3 show the episode picker; for other values the grids are still
        // filled but stay hidden.
        if (lineClass == 2 || lineClass == 3){
            select_parts_layout.setVisibility(View.VISIBLE);
        }else{
            select_parts_layout.setVisibility(View.GONE);
        }
        // The update count is the number of serialList entries, not the highest episode number.
        // For example, 20 entries give "更新至20集".
        if (serialState){
            selectparts_state.setText("更新至"+filmPartsList.size()+"集");
        }else{
            selectparts_state.setText("完结");
        }
        // Splits the episodes at 12. For episodes 1 to 20, list gets 1 to 12 and list2 gets 13 to
        // 20. With an empty filmPartsList no grid adapter is set here and list2 stays empty.
        if (filmPartsList !=null && filmPartsList.size() >0){
            for (int i=0;i<filmPartsList.size();i++){
                if (filmPartsList.get(i).getFilmParts()<=12){
                    list.add(filmPartsList.get(i));
                }else{
                    list2.add(filmPartsList.get(i));
                }
            }
            time_selectparts.setAdapter(new SelectPartsAdapter(TimeLineDetailActivity.this,list,"open",filmPartsList));
            // This runs after the first grid is set and affects only list2, which then holds one
            // more cell than there are episodes above 12. For example, 8 such episodes give 9
            // cells.
            list2.add(filmPartsList.get(0));//加个做空值
        }
        //评论
        footerAdapter = new DiscussAdapter(this,footerMessagelists,userId,token);
        art_message_listview.setAdapter(footerAdapter);
    }
    /**
     * Shows the second grid with list2 in end mode. A new adapter is built on each call, so the
     * grid always reflects list2 as it stands.
     */
    public void selectOpen(){
        time_selectparts2.setAdapter(new SelectPartsAdapter(TimeLineDetailActivity.this,list2,"end",filmPartsList));
        time_selectparts2.setVisibility(View.VISIBLE);
    }
    /**
     * Puts the first grid back in open mode with list and hides the second grid, which undoes
     * selectOpen.
     */
    public void selectClose(){
        time_selectparts.setAdapter(new SelectPartsAdapter(TimeLineDetailActivity.this,list,"open",filmPartsList));
        time_selectparts2.setVisibility(View.GONE);
    }
    /**
     * Jumps to the first homelists row whose filmParts equals the requested episode and hides the
     * floating bar. For example, episode 5 found at index 7 gives setSelection(7) at once, a
     * smooth scroll to position 8 after 100 ms, and setSelection(8) on the next idle state. Every
     * row checked before the match needs a product bean, and netDate sets one only for types 1 to
     * 3. If nothing matches, only the bar and the selected state change.
     */
    public void scrollTo(int currentfilmParts) {
        MyLog.e("applog", " 选中 ：" + currentfilmParts);
        timelineDetailList.setSelected(true);
        timelineDetail_flout_layout.setVisibility(View.GONE);
        for (int i = 0; i < homelists.size(); i++) {
            int filmParts = homelists.get(i).getTimeLineDetailProductBean().getFilmParts();
                if (filmParts == currentfilmParts) {
                    isSelected = true;
                    timelineDetailList.setSelection(i);
                    finalI = i;
                    // The Handler attaches to the calling thread's looper, so scrollTo must run on
                    // a thread that has one, such as the UI thread. The delayed runnable reads
                    // finalI when it runs, not when it is posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timelineDetailList.smoothScrollToPosition(finalI + 1);
                        }
                    }, 100);
                    break;
                }
        }
    }

    /**
     * When offline it shows a toast and makes no request, and the spinner is never started.
     * Otherwise it starts the spinner and runs netDate on a new thread. Every path in netDate's
     * callbacks stops the spinner again.
     */
    private void loadDate() {
        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "请检查您的网络");
        }else{
            time_loading_img.setAnimation(rotateAnimation);
            time_loading_img.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }
    /**
     * Requests the timeline detail and parses it on the UI thread. The header fields,
     * collectStatus, id and filmPartsList are set first, then netDiscuss and initData are started,
     * and the rows are added to homelists last.
     */
    private void netDate() {
        String url = null;
            /*/timeline/v1/getTimeLineDetail?timeLineId=2&userId=5     userId可选
        参数说明：
        timeLineId:时间轴ID
        userId：用户ID*/
        if (userId == 0){
            url = "http://api.app.example/timeline/v1/getTimeLineDetail?timeLineId="+contentId;
        }else if (userId != 0){//已登录,
            url = "http://api.app.example/timeline/v1/getTimeLineDetail?timeLineId="+contentId+"&userId="+userId;
        }
        MyLog.e("applog", "时间轴详情 url="+url);
        // Sent without the token header, unlike the comment, report and collect requests.
        HttpClient.requestGetAsyncNoHeader(url,new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        time_loading_img.clearAnimation();
                        time_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    // The body is read into a string on the callback thread before posting,
                    // because string() consumes the body and parsing happens later in the posted
                    // runnable.
                    final String json = response.body().string();
                    MyLog.e("applog", "时间轴详情 json="+json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                // The JSON code field is checked separately from the HTTP status;
                                // only 200 in both cases leads to parsing.
                                if (code == 200){
                                    collectStatus = jsonObject.optBoolean("collectStatus");
                                    JSONObject object2 = jsonObject.optJSONObject("msg");
                                    // id must be set before netDiscuss is called, because the
                                    // comment URL is built from it.
                                    id = object2.optLong("id");//时间轴详情获得
                                    JSONObject infoObject = object2.optJSONObject("info");
                                    JSONArray contentArray = object2.optJSONArray("content");
                                    topImgUrl = infoObject.optString("topImgUrl");
                                    titleContent = infoObject.optString("titleContent");
                                    date = infoObject.optString("createdTime");
                                    author = infoObject.optString("author");
                                    amount = infoObject.optInt("amount");
                                    lineClass = infoObject.optInt("lineClass");
                                    tips = infoObject.optString("tips");
                                    serialState = infoObject.optBoolean("serialState");
                                    // Each serialList entry becomes one FilmPartsBean with its
                                    // episode number and style. A missing or empty array leaves
                                    // filmPartsList unchanged.
                                    JSONArray serialArray = infoObject.optJSONArray("serialList");
                                    if (serialArray !=null && serialArray.length()>0) {
                                        for (int i=0;i<serialArray.length();i++){
                                            FilmPartsBean filmPartsBean = new FilmPartsBean();
                                            JSONObject filmObject = serialArray.optJSONObject(i);
                                            filmPartsBean.setFilmParts(filmObject.optInt("filmParts"));
                                            filmPartsBean.setStyle(filmObject.optInt("style"));
                                            filmPartsList.add(filmPartsBean);
                                        }
                                    }
                                    // netDiscuss is started before the rows are parsed, and
                                    // initData is queued once every header field and filmPartsList
                                    // are final.
                                    netDiscuss();
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    });
                                    // Each content entry becomes one row, and its type becomes the
                                    // row's item type: 1 carries images and products, 2 only
                                    // images, and 3 images plus a linked article. An entry of any
                                    // other type is still added as a row with no product bean and
                                    // no item type set.
                                    if (contentArray != null){
                                        for (int i=0;i<contentArray.length();i++){
                                            final TimeLineDetailhomeBean timeLineDetailhomeBean = new TimeLineDetailhomeBean();
                                            JSONObject contentObject = contentArray.optJSONObject(i);
                                            int type = contentObject.optInt("type");
                                            if (type == 1){
                                                final TimeLineDetailProductBean timeLineDetailProductBean= new TimeLineDetailProductBean();
                                                timeLineDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                                timeLineDetailProductBean.setContent(contentObject.optString("content"));
                                                timeLineDetailProductBean.setType(contentObject.optInt("type"));
                                                timeLineDetailProductBean.setFormatTime(contentObject.optString("formatTime"));
                                                timeLineDetailProductBean.setFilmParts(contentObject.optInt("filmParts"));
                                                // imgUrlList is set whenever the array exists, even
                                                // when it is empty. Each element's sortNum and url
                                                // are copied in order.
                                                JSONArray imgUrlArray = contentObject.optJSONArray("imgUrlList");
                                                if (imgUrlArray !=null){
                                                    List<ImgUrlBean> imgUrlList = new ArrayList<>();
                                                    for (int j = 0;j<imgUrlArray.length();j++){
                                                        ImgUrlBean imgUrlBean = new ImgUrlBean();
                                                        JSONObject imgUrlObject = imgUrlArray.optJSONObject(j);
                                                        imgUrlBean.setSortNum(imgUrlObject.optInt("sortNum"));
                                                        imgUrlBean.setUrl(imgUrlObject.optString("url"));
                                                        imgUrlList.add(imgUrlBean);
                                                    }
                                                    timeLineDetailProductBean.setImgUrlList(imgUrlList);
                                                }
                                                JSONArray productArray = contentObject.optJSONArray("productList");
                                                // A product list is attached only when the array has
                                                // at least one element, and null elements inside it
                                                // are skipped. For example, [obj, null, obj] gives
                                                // two products.
                                                if (productArray !=null && productArray.length()>0){
                                                    List<ProductBean> productList = new ArrayList<>();
                                                    for (int g = 0;g<productArray.length();g++){
                                                        ProductBean productBean = new ProductBean();
                                                        JSONObject productObject = productArray.optJSONObject(g);
                                                        if (productObject!=null){
                                                            productBean.setId(productObject.optString("id"));
                                                            productBean.setImgUrl(productObject.optString("imgUrl"));
                                                            productBean.setBrand(productObject.optString("brand"));
                                                            productBean.setName(productObject.optString("name"));
                                                            productBean.setPrice(productObject.optString("price"));
                                                            productBean.setPriceType(productObject.optString("priceType"));
                                                            productBean.setStatus(productObject.optInt("status"));
                                                            productList.add(productBean);
                                                        }
                                                    }
                                                    timeLineDetailProductBean.setProductList(productList);
                                                }
                                                timeLineDetailhomeBean.setTimeLineDetailProductBean(timeLineDetailProductBean);
                                                timeLineDetailhomeBean.setItemType(1);
                                            }
                                            // Type 2 reads the same text, time, episode and image
                                            // fields as type 1 but attaches no products.
                                            if (type == 2){
                                                final TimeLineDetailProductBean timeLineDetailProductBean= new TimeLineDetailProductBean();
                                                timeLineDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                                timeLineDetailProductBean.setContent(contentObject.optString("content"));
                                                timeLineDetailProductBean.setType(contentObject.optInt("type"));
                                                timeLineDetailProductBean.setFormatTime(contentObject.optString("formatTime"));
                                                timeLineDetailProductBean.setFilmParts(contentObject.optInt("filmParts"));
                                                JSONArray imgUrlArray = contentObject.optJSONArray("imgUrlList");
                                                if (imgUrlArray !=null){
                                                    List<ImgUrlBean> imgUrlList = new ArrayList<>();
                                                    for (int k = 0;k<imgUrlArray.length();k++){
                                                        ImgUrlBean imgUrlBean = new ImgUrlBean();
                                                        JSONObject imgUrlObject = imgUrlArray.optJSONObject(k);
                                                        imgUrlBean.setSortNum(imgUrlObject.optInt("sortNum"));
                                                        imgUrlBean.setUrl(imgUrlObject.optString("url"));
                                                        imgUrlList.add(imgUrlBean);
                                                    }
                                                    timeLineDetailProductBean.setImgUrlList(imgUrlList);
                                                }
                                                timeLineDetailhomeBean.setTimeLineDetailProductBean(timeLineDetailProductBean);
                                                timeLineDetailhomeBean.setItemType(2);
                                            }
                                            // Type 3 adds the linked article when articleMain is
                                            // present. Its createdTime is read as a long, and
                                            // status as a boolean.
                                            if (type == 3){
                                                final TimeLineDetailProductBean timeLineDetailProductBean= new TimeLineDetailProductBean();
                                                timeLineDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                                timeLineDetailProductBean.setContent(contentObject.optString("content"));
                                                timeLineDetailProductBean.setType(contentObject.optInt("type"));
                                                timeLineDetailProductBean.setFormatTime(contentObject.optString("formatTime"));
                                                timeLineDetailProductBean.setFilmParts(contentObject.optInt("filmParts"));
                                                JSONArray imgUrlArray = contentObject.optJSONArray("imgUrlList");
                                                if (imgUrlArray !=null){
                                                    List<ImgUrlBean> imgUrlList = new ArrayList<>();
                                                    for (int x = 0;x<imgUrlArray.length();x++){
                                                        ImgUrlBean imgUrlBean = new ImgUrlBean();
                                                        JSONObject imgUrlObject = imgUrlArray.optJSONObject(x);
                                                        imgUrlBean.setSortNum(imgUrlObject.optInt("sortNum"));
                                                        imgUrlBean.setUrl(imgUrlObject.optString("url"));
                                                        imgUrlList.add(imgUrlBean);
                                                    }
                                                    timeLineDetailProductBean.setImgUrlList(imgUrlList);
                                                }
                                                JSONObject artMainObject = contentObject.optJSONObject("articleMain");
                                                if (artMainObject !=null){
                                                    final ArticleMain articleMain = new ArticleMain();
                                                    articleMain.setId(artMainObject.optLong("id"));
                                                    articleMain.setCoverUrl(artMainObject.optString("coverUrl"));
                                                    articleMain.setTitle(artMainObject.optString("title"));
                                                    articleMain.setPreface(artMainObject.optString("preface"));
                                                    articleMain.setArticleClass(artMainObject.optString("articleClass"));
                                                    articleMain.setCreatedTime(artMainObject.optLong("createdTime"));
                                                    articleMain.setStatus(artMainObject.optBoolean("status"));
                                                    articleMain.setAmount(artMainObject.optInt("amount"));
                                                    articleMain.setKeyword(artMainObject.optString("keyword"));
                                                    articleMain.setAuthor(artMainObject.optString("author"));
                                                    timeLineDetailProductBean.setArticleMain(articleMain);
                                                }
                                                timeLineDetailhomeBean.setTimeLineDetailProductBean(timeLineDetailProductBean);
                                                timeLineDetailhomeBean.setItemType(3);
                                            }
                                            // Each row is appended through runOnUIThread. The
                                            // notify and the spinner shutdown below are queued
                                            // after the loop, so the adapter refreshes after the
                                            // rows it posted.
                                            CommonUtils.runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    homelists.add(timeLineDetailhomeBean);
                                                }
                                            });
                                        }
                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                                time_loading_img.clearAnimation();
                                                time_loading_img.setVisibility(View.GONE);
                                            }
                                        });
                                    }else{
                                        time_loading_img.clearAnimation();
                                        time_loading_img.setVisibility(View.GONE);
                                    }
                                }else{
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            time_loading_img.clearAnimation();
                                            time_loading_img.setVisibility(View.GONE);
                                            TempSingleToast.showToast(App.getAppContext(),"数据错误");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                MyLog.e("applog","走异常");
                                e.printStackTrace();
                                time_loading_img.clearAnimation();
                                time_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(),"数据错误");
                            }
                        }
                    });
                }else{
                    MyLog.e("applog", "文章详情 response.code()="+response.code());
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            time_loading_img.clearAnimation();
                            time_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }
    /**
     * 获取评论列表
     */
    private void netDiscuss() {
        String url = null;
        if (userId == 0){
            //未登录
            url = "https://api.app.example/discuss/v1/getDiscuss?discussType=2&comeId="+String.valueOf(id)+"&userId="+userId;
        }else{
            //已登录
            url = "https://api.app.example/discuss/v1/getDiscuss?userId="+userId+"&discussType=2&comeId="+String.valueOf(id)+"&userId="+userId;
        }
        //日志中不输出token
        MyLog.e("applog", "获取模块评论接口 url="+url);
        // The token is passed along with the request, and netDate is the only request in this
        // class that omits it.
        HttpClient.requestGetAsync(url,token,new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("applog","获取模块评论接口：onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200){
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.optInt("code") == 200){
                                    JSONArray msgArray = jsonObject.optJSONArray("msg");
                                    // A non-empty array replaces the footer contents. An empty one
                                    // shows the empty-comments label and leaves the previous
                                    // entries in the list.
                                    if (msgArray.length() > 0){
                                        footerMessagelists.clear();
                                        discuss_kong.setVisibility(View.GONE);
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            // Only the first three comments are parsed; the loop
                                            // still runs over the rest. For example, 10 comments
                                            // keep indexes 0, 1 and 2.
                                            if (i<3){
                                                final DiscussBean discussBean = new DiscussBean();
                                                JSONObject discussObject = msgArray.optJSONObject(i);
                                                discussBean.setLike(discussObject.optBoolean("like"));
                                                // The like flag is read from the outer element, and
                                                // every other field from its nested discuss object.
                                                JSONObject discussObject2 = discussObject.optJSONObject("discuss");
                                                discussBean.setId(discussObject2.optInt("id"));
                                                discussBean.setDiscussType(discussObject2.optInt("discussType"));
                                                discussBean.setComeId(discussObject2.optString("comeId"));
                                                discussBean.setUserId(discussObject2.optInt("userId"));
                                                discussBean.setUserName(discussObject2.optString("userName"));
                                                discussBean.setAvatarUrl(discussObject2.optString("avatarUrl"));
                                                discussBean.setCreatedTime(discussObject2.optLong("createdTime"));
                                                discussBean.setpId(discussObject2.optInt("pId"));
                                                discussBean.setpUserId(discussObject2.optInt("pUserId"));
                                                discussBean.setpUserName(discussObject2.optString("pUserName"));
                                                discussBean.setpUserName(discussObject2.optString("pUserName"));
                                                discussBean.setpAvatarUrl(discussObject2.optString("pAvatarUrl"));
                                                discussBean.setpContent(discussObject2.optString("pContent"));
                                                discussBean.setContent(discussObject2.optString("content"));
                                                discussBean.setLikes(discussObject2.optInt("likes"));
                                                footerMessagelists.add(discussBean);
                                            }
                                        }
                                        footerAdapter.notifyDataSetChanged();
                                    }else{
                                        MyLog.e("applog","评论：空 ");
                                        discuss_kong.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // A JSON code other than 200 shows the network-error toast and
                                    // leaves the footer unchanged.
                                    TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }else{
                    // A non-200 status closes the body and makes no UI change.
                    MyLog.e("applog", "评论：response.code()="+response.code());
                    response.body().close();
                }
            }
        });
    }
    /**
     * Reports the footer comment at the given position. Its discuss id and the current userId go
     * in the query string, and the request goes out through requestDeleteAsync with an empty
     * parameter map. No login check happens here, so userId is whatever the field holds, which is
     * 0 when logged out.
     */
    private void netReport(int position) {
        time_loading_img.setAnimation(rotateAnimation);
        time_loading_img.setVisibility(View.VISIBLE);
        String url = "https://api.app.example/discuss/v1/reportDiscuss?discussId="+footerMessagelists.get(position).getId()+"&userId="+
                userId;
        //日志中不输出token
        MyLog.e("applog", "举报url="+url);
        Map<String,Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("applog", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        time_loading_img.clearAnimation();
                        time_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200){
                    final String json = response.body().string();
                    MyLog.e("applog", "举报json="+json);
                    // The reply is parsed on the callback thread, and only the spinner and toast
                    // work is posted to the UI thread. A true msg field means success; a false or
                    // missing one shows the failure toast.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                time_loading_img.clearAnimation();
                                time_loading_img.setVisibility(View.GONE);
                                if (msg){
                                    MyLog.e("applog", "举报成功");
                                    TempSingleToast.showToast(App.getAppContext(),"举报成功");
                                }else{
                                    MyLog.e("applog", "举报失败");
                                    TempSingleToast.showToast(App.getAppContext(),"举报失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                time_loading_img.clearAnimation();
                                time_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(),"举报失败");
                            }
                        });
                    }
                }else{
                    // A non-200 status closes the body and stops the spinner with the
                    // network-error toast.
                    MyLog.e("applog", "举报 response.code()="+response.code());
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            time_loading_img.clearAnimation();
                            time_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * Each page-start and resume here has a matching page-end and pause in onPause, so the
     * analytics page time covers the period the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("时间轴详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("时间轴详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Matches the back icon: when opened from the splash screen, MainActivity is started before
     * this activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (isfromSplash){
            startActivity(new Intent(TimeLineDetailActivity.this, MainActivity.class));
        }
        finish();
    }
    /**
     * Handles taps on the views registered with this in setViewListener.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                if (isfromSplash){
                    startActivity(new Intent(TimeLineDetailActivity.this, MainActivity.class));
                }
                finish();
                break;
            // Opens the comment popup anchored to the bottom of the root layout; its buttons are
            // handled by discussItemsOnClick.
            case R.id.detail_message:
                newsWindow = new SelectPicPopupWindow(this,
                        discussItemsOnClick,R.layout.layout_view_news_pop,"评论");
                newsWindow.showAtLocation(findViewById(R.id.timeline_detail_laout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Tapping the empty-comments label opens the editor for a first top-level comment,
            // with no parent ids and firstDiscuss true, or opens the login screen if logged out.
            case R.id.discuss_kong:
                userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    //跳转到评论编辑页
                    Intent intent = new Intent(TimeLineDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 2);
                    bundle.putString("comeId", String.valueOf(id));
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 106);
                } else {
                    startActivity(new Intent(TimeLineDetailActivity.this,
                            LoginActivity.class));
                }
                break;
            // Collecting requires a login. The fresh userId and token are stored in the fields
            // before netChangeCollect reads them.
            case R.id.detail_collect:
                userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId ==0 ){
                    startActivity(new Intent(TimeLineDetailActivity.this,LoginActivity.class));
                }else{
                    netChangeCollect();
                }
                break;
            case R.id.detail_share:
                menuWindow = new SharePopupWindow(this, itemsOnClick,R.layout.layout_view_share);
                menuWindow.showAtLocation(findViewById(R.id.timeline_detail_laout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Opens the full comment list only after the detail has supplied a nonzero id.
            case R.id.look_allnews:
                /**
                 * 查看所有评论
                 */
                if (id != 0){
                    Intent intent = new Intent(TimeLineDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comeId", String.valueOf(id));
                    bundle.putInt("discussType", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Toggles the collection on the server, sending the current collectStatus as the cancel flag:
     * true asks for removal and false asks for adding. For example, with collectStatus false, a
     * reply whose msg is true switches the icon to collected and sets collectStatus to true. A
     * false msg or any error leaves both unchanged.
     */
    private void netChangeCollect() {
        time_loading_img.setAnimation(rotateAnimation);
        time_loading_img.setVisibility(View.VISIBLE);
        MyLog.e("applog", "收藏turn 取消收藏；false/kong 添加收藏="+collectStatus);
        String url = "https://api.app.example/user/userCollect/v1/saveCollect?collectId="+id+"&userId="+userId+"&collectType=1&cancel="+collectStatus+"&userId="+userId;
        //日志中不输出token
        MyLog.e("applog", "收藏url="+url);
        HttpClient.requestGetAsync(url,token,new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        time_loading_img.clearAnimation();
                        time_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    String json = response.body().string();
                    MyLog.e("applog", "收藏json="+json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                time_loading_img.clearAnimation();
                                time_loading_img.setVisibility(View.GONE);
                                if (msg){
                                    // Result code 102 is set on every successful toggle, so the
                                    // screen that started this one gets it when this activity
                                    // finishes.
                                    setResult(102);
                                    if (collectStatus){
                                        detail_collect.setImageResource(R.drawable.detail_collect);
                                        collectStatus = false;
                                    }else{
                                        detail_collect.setImageResource(R.drawable.detail_collected);
                                        collectStatus = true;
                                    }
                                }else{
                                    TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                time_loading_img.clearAnimation();
                                time_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                            }
                        });
                    }
                }else{
                    MyLog.e("applog", "收藏 response.code()="+response.code());
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            time_loading_img.clearAnimation();
                            time_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }
    /**
     * 评论弹窗按钮监听
     */
    private View.OnClickListener discussItemsOnClick = new View.OnClickListener() {
        // The cancel button only closes the popup. The btn_take_photo id opens the first-comment
        // editor after a login check. The btn_pick_photo id opens the full comment list with
        // request code 106 and no login check.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_addhead:
                    newsWindow.dismiss();
                    break;
                case R.id.btn_take_photo:
                    newsWindow.dismiss();
                    userId = (Integer) SharedPreUtils.get(App.getAppContext(),"userId",0);
                    token = (String) SharedPreUtils.get(App.getAppContext(),"Token","");
                    if (userId != 0){
                        Intent intent = new Intent(TimeLineDetailActivity.this, EditDiscussActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("discussType",2);
                        bundle.putString("comeId",String.valueOf(id));
                        bundle.putBoolean("firstDiscuss",true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 106);
                    }else{
                        startActivity(new Intent(TimeLineDetailActivity.this,
                                LoginActivity.class));
                    }
                    break;
                case R.id.btn_pick_photo:
                    newsWindow.dismiss();
                    Intent intent = new Intent(TimeLineDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comeId",String.valueOf(id));
                    bundle.putInt("discussType",2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 106);
                    break;
                default:
                    break;
            }
        }
    };
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Maps each share button to its platform and passes it to openShare; the cancel button
        // only closes the share popup.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("applog","调用分享");
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_wxmom:
                    openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.btn_sina:
                    openShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.btn_qq:
                    openShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.cancel_share:
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shares the cover image, the tips text and the title with a link built from the detail id.
     * All of these come from netDate, so sharing before the detail has loaded sends empty values
     * and id 0. The popup is dismissed right after share() is called.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(this).setPlatform(Plat)
                .withText(tips)
                .withTitle(titleContent)
                .withMedia(new UMImage(this,topImgUrl))
                .withTargetUrl("http://api.app.example/share/timeline.html?timeLineId="+id)
                .setCallback(umShareListener).share();
        menuWindow.dismiss();
    }
    /**
     * Shows a short toast for each outcome of the share, naming the platform. onError also logs
     * the throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
            Toast.makeText(TimeLineDetailActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TimeLineDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                com.umeng.socialize.utils.Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TimeLineDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The result is forwarded to the share API first, as the share SDK requires for its callbacks
     * to fire after returning from another app. Then a comment editor that returns 401 for request
     * 106 triggers a comment reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App.getAppInstance().getUMAPI().onActivityResult(requestCode, resultCode, data);
        if(requestCode == 106 && resultCode == 401){
            MyLog.e("applog","直接评论成功");
            netDiscuss();
        }
    }
}
