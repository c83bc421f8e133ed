/*
 * Shows one video's detail page: it plays the video, lists its comments, and lets the user
 * favourite, share, write, reply to, delete or report comments. Start-up reads the login id and
 * token and the intent extras, then loads the video detail. A successful detail load configures
 * the player and fetches the first page of comments. The comments fill a nested list inside the
 * main list's footer, and scrolling to the bottom of the main list fetches further pages. The page
 * counter, the netRequestState flag and the footerMessagelists list are shared between the scroll
 * listener, the network callbacks and onActivityResult, which reloads comments or the whole page
 * when child screens return.
 */
package com.mivivik.cordova.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.badgeView.BadgeFactory;
import com.mivivik.cordova.custom.badgeView.BadgeView;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.AllDiscussActivity;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.adapter.AllDiscussAdapter;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.MD5Utils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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
 * The main ListView's own adapter stays empty, so everything the user sees comes from its header
 * (player, title, description) and its footers (comment block and the load-more spinner).
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {
    private SampleCoverVideo gsyVideoPlayer;
    private TextView video_title;
    private TextView video_description;
    private ListView artDetailListView;
    private ListView art_message_listview;
    /**
     * One-based comment page sent to the server. Load-more increments it before the request, a
     * failed load-more decrements it again, and a delete or a returning editor resets it to 1.
     */
    private int page = 1;
    private Context context;
    private int userId;
    private String token;
    private int videoId;
    /**
     * Video id as returned by the detail response, distinct from the videoId extra. It is used for
     * the ad bookkeeping and in the shared link.
     */
    private int id;
    private TextView discuss_kong;
    /**
     * Scratch holder reused while parsing each comment; every parsed item is added to
     * footerMessagelists, so the field only ever points at the last one.
     */
    private DiscussModelBean discussBean;
    private AllDiscussAdapter footerAdapter;//最下面默认的热门评论
    private View footerMsg;
    private View head;
    private LinearLayout hotDiscuss;
    private ImageView art_loading_img;
    private RotateAnimation rotateAnimation;

    /**
     * Number of hot comments at the head of the first page. It is also the list index where the
     * label row is inserted, so it doubles as the row that ignores clicks.
     */
    private int discussBestCount;
    /**
     * Favourite state: starts from the intent extra, is overwritten by the detail response when
     * present, is flipped after a confirmed favourite toggle, and is returned to the caller in
     * finish().
     */
    private boolean isLike;
    private RelativeLayout artDetail_flout_layout;
    private ImageView detail_collect;
    private ImageView detail_share;
    private ImageView detail_message;
    private ImageView detail_back;
    private LinearLayout goto_comment;
    /**
     * Only SCROLL_STOP, SCROLL_UP and SCROLL_DOWN act as constants. mLastTopIndex and
     * mLastTopPixel hold the previous first visible row and its top offset, and onScroll rewrites
     * them on every call.
     */
    private int SCROLL_STOP = 0, SCROLL_UP = 2, SCROLL_DOWN = 4, mLastTopIndex = 3, mLastTopPixel = 5;
    private View discussFooter;
    /**
     * Total comment count from the server. It drives the badge text and decides whether a label
     * row is inserted after the hot comments.
     */
    private int discussCount = 0;
    private ImageView loading_anim_img_discuss;
    /**
     * Load state: 2 means a scroll-triggered load-more is in flight with the spinner footer
     * attached, and 0 means idle. The scroll listener only starts a new page when it is 0, and
     * every finish path resets it to 0.
     */
    private int netRequestState;
    /**
     * Backing list of footerAdapter. It is mutated in place and followed by notifyDataSetChanged,
     * so it must not be replaced with a new list.
     */
    private List<DiscussModelBean> footerMessagelists = new ArrayList<>();
    private BadgeView badgeView;
    /**
     * Set by the caller to jump straight to the comments. It is cleared after the first comment
     * response, so the jump happens only once.
     */
    private boolean gotoComment;
    //友盟
    private SharePopupWindow menuWindow;
    /**
     * Copies of the title, description and cover URL kept for sharing. They stay null until the
     * detail request succeeds.
     */
    private String video__title;
    private String video__description;
    private String immage;
    /**
     * Playable URL with the signed auth_key query appended, built in getVideoData.
     */
    private String url;
    /**
     * Thread of the most recent loadDiscuss call. It is interrupted before a new one starts.
     */
    private Thread thread;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_detail_video;
    }

    /**
     * Reads login state and intent extras, builds the header and footer views, attaches the
     * adapters and the badge, then starts loading. The views must exist before loadData, because
     * its callbacks write into them.
     */
    @Override
    protected void initView() {
        context = this;
        // A userId of 0 stands for "not logged in"; every login-gated action below tests for it.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // Missing extras fall back to 0 or false, so a missing videoId makes the requests go out
        // with videoId 0.
        videoId = getIntent().getIntExtra("videoId", 0);
        isLike = getIntent().getBooleanExtra("isLike", false);
        gotoComment = getIntent().getBooleanExtra("gotoComment", false);
        art_loading_img = (ImageView) findViewById(R.id.art_loading_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);

        // Inflated without a parent so it can be added as the list header; the player, title and
        // description are looked up inside it rather than in the activity layout.
        head = View.inflate(this, R.layout.video_activity, null);
        gsyVideoPlayer = head.findViewById(R.id.video_item_player);
        video_title = head.findViewById(R.id.video_title_tv);
        video_description = head.findViewById(R.id.video_description_description);

        // Footer holding the hot and latest comment list, the empty-state text and a hidden "see
        // all" link.
        footerMsg = View.inflate(this, R.layout.layout_activity_detail_timeline_footer, null);
        hotDiscuss = footerMsg.findViewById(R.id.hotDiscuss);
        art_message_listview = footerMsg.findViewById(R.id.art_message_listview);
        discuss_kong = footerMsg.findViewById(R.id.discuss_kong);
        footerMsg.findViewById(R.id.look_allnews).setVisibility(View.GONE);

        artDetail_flout_layout = findViewById(R.id.artdetail_flout_layout);
        detail_collect = findViewById(R.id.detail_collect);
        detail_share = findViewById(R.id.detail_share);
        detail_message = findViewById(R.id.detail_message);
        detail_back = findViewById(R.id.detail_back);
        goto_comment = findViewById(R.id.goto_comment);
        // Spinner row that is added as a second footer only while a load-more request is running.
        discussFooter = View.inflate(this, R.layout.layout_list_refreshfoot, null);
        loading_anim_img_discuss = discussFooter.findViewById(R.id.loading_anim_img);

        artDetailListView = findViewById(R.id.art_detail_list);
        artDetailListView.addHeaderView(head);
        artDetailListView.addFooterView(footerMsg);
        // Empty adapter: the list needs one so its header and footers are drawn, but it
        // contributes no rows of its own.
        artDetailListView.setAdapter(new AllDiscussAdapter(this, new ArrayList<DiscussModelBean>(), userId, token));

        // Shares footerMessagelists by reference, so netDiscuss only has to change the list and
        // notify.
        footerAdapter = new AllDiscussAdapter(this, footerMessagelists, userId, token, this);
        art_message_listview.setAdapter(footerAdapter);

        // Red rounded badge for the comment count. It is created here but only attached to the
        // message icon once a count above zero arrives.
        badgeView = BadgeFactory.createRoundRect(context)
                .setTextColor(Color.WHITE)
                .setBadgeBackground(Color.RED)
                .setTextSize(10)
                .setWidthAndHeight(15, 13)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setBadgeCount(0)
                //调整控件间距
                .setSpace(4, 4)
                .setShape(3);

        // Loading starts before the listeners are set; the listeners only react to user input, so
        // this order does not race with the requests.
        loadData();
        setViewListener();
    }

    /**
     * Wires the toolbar buttons to onClick, the comment rows to a reply, delete or report dialog,
     * and the main list's scrolling to paging and to showing or hiding the floating bar.
     */
    private void setViewListener() {
        detail_collect.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        detail_message.setOnClickListener(this);
        detail_back.setOnClickListener(this);
        goto_comment.setOnClickListener(this);
        discuss_kong.setOnClickListener(this);
        //下面热门评论Item的Listener
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long rowId) {
                // Skips the "latest" label row. Example: with discussBestCount 2, rows 0 and 1 are
                // hot comments, row 2 is the label and rows 3 onward are latest comments.
                if (position != discussBestCount) {
                    //评论弹户
                    final DialogPlus dialog = DialogPlus.newDialog(context)
                            .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.layout_view_report))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setInAnimation(-1)
                            .setOutAnimation(-1)
                            .setCancelable(true)
                            .setGravity(Gravity.CENTER)
                            .create();

                    dialog.show();
                    View holderView = dialog.getHolderView();
                    holderView.findViewById(R.id.reply_comment).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Replying needs a login; without one the login screen opens with
                            // request code 100 and the dialog stays open.
                            if (userId != 0) {
                                Intent intent = new Intent(VideoActivity.this, EditDiscussActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("discussType", 4);
                                bundle.putString("comeId", String.valueOf(videoId));
                                bundle.putBoolean("firstDiscuss", false);
                                // pId and hostId both carry the tapped comment's id and pUserId
                                // its author; firstDiscuss false marks this as a reply, not a
                                // top-level comment.
                                bundle.putInt("pId", footerMessagelists.get(position).getDiscuss().getId());
                                bundle.putInt("pUserId", footerMessagelists.get(position).getDiscuss().getUserId());
                                bundle.putInt("hostId", footerMessagelists.get(position).getDiscuss().getId());
                                intent.putExtras(bundle);
                                // Request code 104 makes onActivityResult reload the first comment
                                // page when the editor returns.
                                startActivityForResult(intent, 104);
                                dialog.dismiss();
                            } else {
                                startActivityForResult(new Intent(VideoActivity.this, LoginActivity.class), 100);
                            }
                        }
                    });
                    holderView.findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same button deletes the user's own comment or reports someone
                            // else's; only the delete path dismisses the dialog here.
                            if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                                delete(position);
                                dialog.dismiss();
                            } else {
                                netReport(position);
                            }
                        }
                    });
                    //判断是否为作者
                    TextView report_sure = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                    // The button label is set to match the branch taken by its click handler
                    // above.
                    if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                        report_sure.setText("删除评论");
                    } else {
                        report_sure.setText("举报评论");
                    }
                }
            }
        });
        // Idle events drive paging and onScroll drives the floating bar; both read and write
        // shared fields on the UI thread.
        artDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the header and footers, so this is true only when the
                        // last footer row is at least partly visible.
                        if (artDetailListView.getLastVisiblePosition() == (artDetailListView.getCount() - 1)) {
                            artDetail_flout_layout.setVisibility(View.VISIBLE);
                            View lastVisableItemView = artDetailListView.getChildAt(artDetailListView.getChildCount() - 1);
                            // The last child's bottom equal to the list height means the list is
                            // scrolled fully to the end, not merely showing part of the last row.
                            if (lastVisableItemView != null && lastVisableItemView.getBottom() == artDetailListView.getHeight()) {// 如果两者相等，说明listView滑动到底部
                                // Guard so a second idle event during a running load-more does not
                                // request the same page twice.
                                if (netRequestState == 0) {
                                    MyLog.e("appdev", "加载更多");
                                    netRequestState = 2;
                                    // The page advances before the request; onDiscussFailed takes
                                    // it back on failure, so the same page is asked for again next
                                    // time.
                                    page++;
                                    // The spinner footer goes after the comment footer and is
                                    // removed again by whichever response or failure path ends the
                                    // load.
                                    artDetailListView.addFooterView(discussFooter);
                                    loading_anim_img_discuss.setAnimation(rotateAnimation);
                                    // loadDiscuss also does this interrupt; interrupting only
                                    // flags the thread and does not cancel an HTTP call already
                                    // queued.
                                    if (thread != null) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    loadDiscuss();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction comes from comparing the first visible row and its top offset with the
                // previous call. Example: row 4 to row 5 is UP; same row with top moving from -20
                // to -40 is also UP, because the content moved up.
                View v = view.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                int scrollState = SCROLL_STOP;
                // Initial values 3 and 5 mean the first call compares against row 3 at 5 px, so
                // its direction depends on where the list starts.
                if (firstVisibleItem > mLastTopIndex) {
                    scrollState = SCROLL_UP;
                } else if (firstVisibleItem < mLastTopIndex) {
                    scrollState = SCROLL_DOWN;
                } else {
                    if (top < mLastTopPixel) {
                        scrollState = SCROLL_UP;
                    } else if (top > mLastTopPixel) {
                        scrollState = SCROLL_DOWN;
                    }
                }
                // Saved after the comparison so the next call measures against this position.
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = top;

                // Scrolling back toward the top shows the floating action bar, and scrolling
                // further down hides it; STOP leaves it unchanged.
                if (scrollState == SCROLL_DOWN) {
                    artDetail_flout_layout.setVisibility(View.VISIBLE);
                } else if (scrollState == SCROLL_UP) {
                    artDetail_flout_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Offline it only shows a toast and never starts the spinner. Otherwise it starts the spinner
     * and runs the detail request from a new thread.
     */
    private void loadData() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            art_loading_img.setAnimation(rotateAnimation);
            art_loading_img.setVisibility(View.VISIBLE);
            // The detail request is started from this thread; OkGo runs it asynchronously and
            // calls back through the StringCallback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getVideoData();
                }
            }).start();
        }
    }

    /**
     * Starts a comment request on a fresh thread. Offline it undoes a pending load-more footer and
     * resets the state, but leaves page as it is.
     */
    private void loadDiscuss() {
        if (!CommonUtils.isNetworkAvailable()) {
            // Only a load-more has the spinner footer attached, so only then is it removed.
            if (netRequestState == 2) {
                artDetailListView.removeFooterView(discussFooter);
                loading_anim_img_discuss.clearAnimation();
                MyLog.e("appdev", "上拉加载失败");
            }
            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState = 0;
            MyLog.e("appdev", "断网");
        } else {
            // Any earlier comment thread is interrupted and dropped before this one is stored.
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    netDiscuss();
                }
            });
            thread.start();
        }
    }

    /**
     * Requests the video detail. On success it fills the title and description, signs the play
     * URL, sets up the player and its start and fullscreen buttons, records the favourite state,
     * and chains netDiscuss for the first comment page.
     */
    private void getVideoData() {
        OkGo.get("http://api.videoapp.example/video/v1/getVideoDetail")
                .params("videoId", videoId)
                .params("userId", userId)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        //此处可以设置公告请求头
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            final JSONObject bean = jsonObject.optJSONObject("msg");
                            // Only a JSON code of 200 counts as success; any other code, or a JSON
                            // parse error, hides the spinner and shows "数据错误".
                            if (jsonObject.optInt("code") == 200) {
                                // The comment request is fired before the rest of the response is
                                // parsed, so comments load even if a later getString here throws.
                                netDiscuss();

                                // getString throws when a key is missing, which jumps to the catch
                                // below and leaves the rest of the player setup undone.
                                video_title.setText("" + bean.getString("title"));
                                video__title = "" + video_title.getText();
                                video_description.setText("" + bean.getString("description"));
                                video__description = "" + video_description.getText();
                                // This server id is what the ad check and the share link use.
                                id = bean.getInt("id");
                                // Seconds since the epoch by integer division. Example: 12,345,678
                                // ms gives 12,345.
                                Date dt = new java.util.Date();
                                Long time = dt.getTime() / 1000;
                                // Signature: MD5 of the video URL with its first 25 characters
                                // dropped, then "-time-0-0-" and the fixed key, encoded as utf-8.
                                String bb = MD5Utils.MD5Encode(bean.getString("videoUrl").substring(25) + "-" + time + "-0-0-" + "AUTH_KEY_PLACEHOLDER", "utf-8");
                                // The query carries the same time and "-0-0-" fields as the signed
                                // text plus the hash, so the link is tied to the moment it was
                                // built.
                                url = bean.getString("videoUrl") + "?auth_key=" + time + "-0-0-" + bb;
                                // Fresh ImageView used as the player thumbnail, with the cover
                                // image loaded into it by Glide.
                                ImageView imageView = new ImageView(context);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(context).load(bean.getString("coverImgUrl")).into(imageView);
                                if (imageView.getParent() != null) {
                                    ViewGroup parent = (ViewGroup) imageView.getParent();
                                    parent.removeView(imageView);
                                }
                                // Builds the player options and applies them to gsyVideoPlayer
                                // with build(); the URL must already be signed at this point.
                                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                                gsyVideoOption.setIsTouchWiget(false)
                                        .setThumbImageView(imageView)
                                        .setUrl(url)
                                        .setSetUpLazy(true)
                                        .setCacheWithPlay(true)
                                        .setRotateViewAuto(true)
                                        .setPlayTag("VideoDetail")
                                        .setShowFullAnimation(false)
                                        .setVideoAllCallBack(new GSYSampleCallBack() {
                                            @Override
                                            public void onPrepared(String url, Object... objects) {
                                                super.onPrepared(url, objects);
                                            }

                                            @Override
                                            public void onQuitFullscreen(String url, Object... objects) {
                                                super.onQuitFullscreen(url, objects);
                                            }

                                            @Override
                                            public void onEnterFullscreen(String url, Object... objects) {
                                                super.onEnterFullscreen(url, objects);
                                                // Entering fullscreen switches sound on through the
                                                // shared video manager.
                                                GSYVideoManager.instance().setNeedMute(false);
                                            }
                                        })
                                        .build(gsyVideoPlayer);
                                // The player's own title and back button are hidden; the page has
                                // its own back control.
                                gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                                gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                                // The fullscreen button opens the player's window fullscreen mode
                                // with both flags set to true.
                                gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gsyVideoPlayer.startWindowFullscreen(context, true, true);
                                    }
                                });

                                // 有广告图时，未就绪的首次播放先全屏展示广告
                                gsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // If the player is not prepared, all other players are
                                        // released before this one starts.
                                        if (!gsyVideoPlayer.getPerpared())
                                            GSYVideoManager.releaseAllVideos();
                                        // optString returns "" for a missing key, so a missing,
                                        // empty or literal "null" picture all mean "no ad" and
                                        // start playback normally.
                                        if (bean.optString("header_advertising_picture") == null || "".equals(bean.optString("header_advertising_picture")) || "null".equals(bean.optString("header_advertising_picture"))) {
                                            gsyVideoPlayer.onClick(view);
                                        } else {
                                            // The ad only shows when the manager's showAdvById
                                            // check passes for this id and the player is not yet
                                            // prepared. The ad fields are then set, the id is
                                            // recorded and fullscreen opens; every other case
                                            // plays normally.
                                            if (GSYVideoManager.instance().showAdvById(id)) {
                                                if (!gsyVideoPlayer.getPerpared()) {
                                                    GSYVideoManager.instance().showAdv = true;
                                                    GSYVideoManager.instance().advPic = bean.optString("header_advertising_picture");
                                                    GSYVideoManager.instance().advUrl = bean.optString("header_advertising_links");
                                                    GSYVideoManager.instance().addAdvVideoId(id);
                                                    gsyVideoPlayer.startWindowFullscreen(context, true, true);
                                                } else {
                                                    gsyVideoPlayer.onClick(view);
                                                }
                                            } else {
                                                gsyVideoPlayer.onClick(view);
                                            }
                                        }
                                    }
                                });
                                // Cover URL kept for the share card.
                                immage = bean.getString("coverImgUrl");
                                // The favourite flag is optional in the response; when it is
                                // missing or not boolean, the value from the intent stays.
                                try {
                                    isLike = bean.getBoolean("isLike");
                                } catch (JSONException e) {
                                }

                                // The collect icon is set from the final favourite state.
                                if (isLike) {
                                    detail_collect.setImageResource(R.drawable.detail_collected);
                                } else {
                                    detail_collect.setImageResource(R.drawable.detail_collect);
                                }
                                // The spinner is stopped only after setup has finished; the error
                                // branches below stop it too.
                                art_loading_img.clearAnimation();
                                art_loading_img.setVisibility(View.GONE);
                            } else {
                                art_loading_img.clearAnimation();
                                art_loading_img.setVisibility(View.GONE);
                                ToastUtils.showToast("数据错误");
                            }
                        } catch (JSONException e) {
                            art_loading_img.clearAnimation();
                            art_loading_img.setVisibility(View.GONE);
                            ToastUtils.showToast("数据错误");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        art_loading_img.clearAnimation();
                        art_loading_img.setVisibility(View.GONE);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
    }

    /**
     * Fetches one page of comments for the current page value and merges it into
     * footerMessagelists on the UI thread. It updates the badge, the hot and latest layout, the
     * empty state and the load-more footer, and resets netRequestState.
     */
    private void netDiscuss() {
        // discussType 4 marks video comments here and in the editor and list screens opened by
        // this page.
        String url = "https://api.videoapp.example/discuss/v2/getDiscuss?discussType=4&comeId=" + videoId + "&page=" + page + "&userId=" + userId;
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDiscussFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 bodies are parsed; any other status closes the body and goes to
                // onDiscussFailed.
                if (response.code() == 200) {
                    // The body is read on the callback thread and only the parsing and view
                    // updates are posted to the UI thread.
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.optInt("code") == 200) {
                                    JSONObject jsonMsg = jsonObject.getJSONObject("msg");
                                    // Both counts are refreshed on every page, so later pages also
                                    // update the badge.
                                    discussBestCount = jsonMsg.getInt("discussBestCount");
                                    discussCount = jsonMsg.getInt("discussCount");
                                    String tagCount = "" + discussCount;
                                    // The badge is capped at "99+". Example: 150 gives "99+",
                                    // while 42 gives "42".
                                    if (discussCount > 99) {
                                        tagCount = "99+";
                                    }
                                    badgeView.setBadgeCount(tagCount);
                                    // The badge is attached only when there is something to count
                                    // and is detached when the count drops to 0.
                                    if (discussCount > 0) {
                                        badgeView.bind(detail_message);
                                    } else {
                                        if (badgeView.isBind()) {
                                            badgeView.unbind();
                                        }
                                    }
                                    JSONArray msgArray = jsonMsg.optJSONArray("discuss");
                                    if (msgArray.length() > 0) {
                                        // Page 1 replaces the list and hides the empty text; later
                                        // pages append.
                                        if (page == 1) {
                                            discuss_kong.setVisibility(View.GONE);
                                            footerMessagelists.clear();
                                        }
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            // With no hot comments the hot header block is hidden;
                                            // the check runs inside the loop, so it only runs when
                                            // the page has items.
                                            if (discussBestCount == 0) {
                                                hotDiscuss.setVisibility(View.GONE);
                                            }
                                            // Item type 0 marks the first row of page 1 when hot
                                            // comments exist; every other comment is type 2, and
                                            // type 1 is the label row added below.
                                            discussBean = new DiscussModelBean((discussBestCount > 0 && page == 1 && i == 0) ? 0 : 2);
                                            JSONObject discussObject = msgArray.optJSONObject(i);
                                            discussBean.setLike(discussObject.optBoolean("like"));
                                            discussBean.setReplyCount(discussObject.optInt("replyCount"));
                                            // Every comment field is read with opt* getters, so
                                            // missing fields become 0, false or "" instead of
                                            // throwing.
                                            JSONObject discussObject2 = discussObject.optJSONObject("discuss");
                                            discussBean.getDiscuss().setId(discussObject2.optInt("id"));
                                            discussBean.getDiscuss().setDiscussType(discussObject2.optInt("discussType"));
                                            discussBean.getDiscuss().setComeId(discussObject2.optString("comeId"));
                                            discussBean.getDiscuss().setUserId(discussObject2.optInt("userId"));
                                            discussBean.getDiscuss().setUserName(discussObject2.optString("userName"));
                                            discussBean.getDiscuss().setAvatarUrl(discussObject2.optString("avatarUrl"));
                                            discussBean.getDiscuss().setCreatedTime(discussObject2.optLong("createdTime"));
                                            discussBean.getDiscuss().setpId(discussObject2.optInt("pId"));
                                            discussBean.getDiscuss().setpUserId(discussObject2.optInt("pUserId"));
                                            discussBean.getDiscuss().setpUserName(discussObject2.optString("pUserName"));
                                            discussBean.getDiscuss().setpUserName(discussObject2.optString("pUserName"));
                                            discussBean.getDiscuss().setpAvatarUrl(discussObject2.optString("pAvatarUrl"));
                                            discussBean.getDiscuss().setpContent(discussObject2.optString("pContent"));
                                            discussBean.getDiscuss().setContent(discussObject2.optString("content"));
                                            discussBean.getDiscuss().setLikes(discussObject2.optInt("likes"));
                                            footerMessagelists.add(discussBean);
                                        }
                                        // The label goes at index discussBestCount, straight after
                                        // the hot comments, but only when some non-hot comments
                                        // exist. Example: 3 hot out of 10 puts the label at index
                                        // 3.
                                        if (page == 1 && discussBestCount < discussCount) {//如果有最热评论，则增加最新评论标签
                                            footerMessagelists.add(discussBestCount, new DiscussModelBean(1));
                                        }
                                        // One notify after all inserts, because the adapter holds
                                        // footerMessagelists itself.
                                        footerAdapter.notifyDataSetChanged();
                                        // A one-time jump: selection 1 is the first row after the
                                        // header, which is the comment footer, and the floating
                                        // bar is shown there.
                                        if (gotoComment) {
                                            gotoComment = false;
                                            artDetailListView.setSelection(1);
                                            artDetail_flout_layout.setVisibility(View.VISIBLE);
                                        }
                                        // Ends a load-more by removing the spinner footer; for
                                        // page-1 loads the footer was never added.
                                        if (netRequestState == 2) {
                                            artDetailListView.removeFooterView(discussFooter);
                                            loading_anim_img_discuss.clearAnimation();
                                        }
                                        netRequestState = 0;
                                    } else {
                                        // An empty page during load-more means the end of the
                                        // comments, so a toast appears and the footer goes. Page
                                        // keeps its incremented value, so the next scroll asks for
                                        // the following page.
                                        if (netRequestState == 2) {
                                            ToastUtils.showToast("没有了");
                                            artDetailListView.removeFooterView(discussFooter);
                                            loading_anim_img_discuss.clearAnimation();
                                        } else {
                                            // An empty first load clears any old list and shows
                                            // the "no comments" text.
                                            if (gotoComment) {
                                                gotoComment = false;
                                            }
                                            if (page == 1) {
                                                footerMessagelists.clear();
                                                footerAdapter.notifyDataSetChanged();
                                            }
                                            hotDiscuss.setVisibility(View.GONE);
                                            discuss_kong.setVisibility(View.VISIBLE);
                                        }
                                        netRequestState = 0;
                                    }
                                } else {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Non-200 HTTP status: the body is closed to release the connection before the
                    // shared failure handling runs.
                    MyLog.e("appdev", "评论：response.code()=" + response.code());
                    response.body().close();
                    onDiscussFailed();
                }
            }
        });
    }

    /**
     * Shared failure path for comment loads. It runs on the UI thread, undoes a load-more by
     * taking page back and removing the footer, and returns to idle.
     */
    private void onDiscussFailed() {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (netRequestState == 2) {
                    // Example: page went from 2 to 3 for the load-more, so it goes back to 2 and
                    // the next scroll asks for page 3 again.
                    page--;
                    artDetailListView.removeFooterView(discussFooter);
                    loading_anim_img_discuss.clearAnimation();
                }
                netRequestState = 0;
                ToastUtils.showToast("网络连接出错，请重试");
            }
        });
    }

    /**
     * Hides the report spinner and shows the report-failed toast, posted to the UI thread because
     * it is called from network threads.
     */
    private void onReportFailed() {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                art_loading_img.clearAnimation();
                art_loading_img.setVisibility(View.GONE);
                ToastUtils.showToast("举报失败");
            }
        });
    }

    /**
     * Toolbar and empty-state clicks. Most actions reread userId first, so a login made elsewhere
     * is picked up without restarting the page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_back:
                finish();
                break;
            case R.id.goto_comment:
                // Starts a new top-level comment (firstDiscuss true), or opens the login screen
                // with code 100.
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent = new Intent(VideoActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 4);
                    bundle.putString("comeId", String.valueOf(videoId));
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                } else {
                    startActivityForResult(new Intent(VideoActivity.this, LoginActivity.class), 100);
                }
                break;
            // Opening the full comment list needs no login; it uses request code 104, so the
            // comments here reload on return.
            case R.id.detail_message:
                Intent intent = new Intent(VideoActivity.this, AllDiscussActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("comeId", String.valueOf(videoId));
                bundle.putInt("discussType", 4);
                intent.putExtras(bundle);
                startActivityForResult(intent, 104);
                break;
            case R.id.detail_collect:
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    // cancel carries the current state: already favourited sends cancel=true to
                    // remove it, otherwise false to add it.
                    String url = "https://api.videoapp.example/user/userCollect/v1/saveCollect?collectId=" + videoId + "&collectType=6&cancel=" + isLike + "&userId=" + userId;
                    MyLog.e("appdev", "收藏url=" + url);
                    HttpClient.requestGetAsync(url, token, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // As with comments, only HTTP 200 is parsed; any other status closes
                            // the response and shows a toast.
                            if (response.code() == 200) {
                                final String json = response.body().string();
                                MyLog.e("appdev", "收藏json=" + json);
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            int code = jsonObject.optInt("code");
                                            MyLog.e("appdev", "收藏json=" + code);
                                            if (code == 200) {
                                                boolean msg = jsonObject.optBoolean("msg");
                                                // The icon and isLike flip only when the server
                                                // confirms with msg true; a false msg leaves both
                                                // unchanged.
                                                if (msg) {
                                                    if (isLike) {
                                                        detail_collect.setImageResource(R.drawable.detail_collect);
                                                    } else {
                                                        detail_collect.setImageResource(R.drawable.detail_collected);
                                                    }
                                                    isLike = !isLike;
                                                }
                                            } else if (code == 0) {
                                                ToastUtils.showToast("登录超时，请重新登录");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                response.close();
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("网络连接出错，请重试");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    startActivityForResult(new Intent(VideoActivity.this, LoginActivity.class), 100);
                    break;
                }
                break;
            case R.id.detail_share:
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    // Sharing needs a login; the popup routes its buttons to itemsOnClick and is
                    // anchored at the bottom centre of the page layout.
                    menuWindow = new SharePopupWindow(VideoActivity.this, itemsOnClick, R.layout.layout_view_share);
                    //显示窗口
                    menuWindow.showAtLocation((View) findViewById(R.id.art_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                } else {
                    startActivityForResult(new Intent(VideoActivity.this, LoginActivity.class), 100);
                }
                break;
            // Tapping the empty-comments text opens the editor for a first comment, the same as
            // goto_comment.
            case R.id.discuss_kong:
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent1 = new Intent(VideoActivity.this, EditDiscussActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("discussType", 4);
                    bundle1.putString("comeId", String.valueOf(videoId));
                    bundle1.putBoolean("firstDiscuss", true);
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, 104);
                } else {
                    startActivityForResult(new Intent(VideoActivity.this, LoginActivity.class), 100);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 分享内容的监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("appdev", "调用分享");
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
     * Shares the stored title, description and cover with a link built from the server id. Before
     * the detail load succeeds these are still null and id is 0.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(this).setPlatform(Plat)
                .withText(video__description)
                .withTitle(video__title)
                .withMedia(new UMImage(this, immage))
                .withTargetUrl("http://api.videoapp.example/share/videoDetail.html?videoId=" + id)
                .setCallback(umShareListener)
                .share();
        // The popup is dismissed right after the share is started, without waiting for its result.
        menuWindow.dismiss();
    }

    /**
     * Reports the share outcome to the user with a toast for success, error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {


        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(VideoActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(VideoActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity.this, "操作取消，分享失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Deletes the tapped comment by id. On a confirmed msg true it reloads from page 1, because
     * positions in footerMessagelists shift after a delete.
     */
    private void delete(final int position) {
        OkGo.post("https://api.videoapp.example//discuss/v1/delDiscussStatus")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("discussId", footerMessagelists.get(position).getDiscuss().getId())
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        //此处可以设置公告请求头
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        String json = body;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            final boolean msg = jsonObject.optBoolean("msg");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg) {
                                        ToastUtils.showToast("删除成功");
                                        // Resetting page before netDiscuss makes the reload
                                        // replace the list rather than append to it.
                                        page = 1;
                                        netDiscuss();
                                    } else {
                                        ToastUtils.showToast("删除失败");
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport or HTTP failure shows the same message as a refused delete.
                        ToastUtils.showToast("删除失败");
                    }
                });
    }

    /**
     * Reports someone else's comment by id. The page spinner runs during the request and is
     * stopped on every outcome.
     */
    private void netReport(int position) {
        art_loading_img.setAnimation(rotateAnimation);
        art_loading_img.setVisibility(View.VISIBLE);
        String url = "https://api.videoapp.example/discuss/v1/reportDiscuss?discussId=" + footerMessagelists.get(position).getDiscuss().getId() + "&userId=" + userId;
        Map<String, Object> params = new HashMap<>();
        // Sent through the delete helper with an empty parameter map; the comment id and user go
        // in the query string.
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.e("appdev", "举报失败");
                        art_loading_img.clearAnimation();
                        art_loading_img.setVisibility(View.GONE);
                        ToastUtils.showToast("举报失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 status or an unparsable body both end in onReportFailed, which also
                // stops the spinner.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("appdev", "举报json=" + json);
                    try {
                        final boolean msg = new JSONObject(json).optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                art_loading_img.clearAnimation();
                                art_loading_img.setVisibility(View.GONE);
                                if (msg) {
                                    ToastUtils.showToast("举报成功");
                                } else {
                                    ToastUtils.showToast("举报失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onReportFailed();
                    }
                } else {
                    response.body().close();
                    onReportFailed();
                }
            }
        });
    }

    /**
     * Passes results to the share SDK first, then refreshes login state, so any reload below uses
     * the current user and token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App.getUMAPI().onActivityResult(requestCode, resultCode, data);
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // Codes 104 and 443 come back from comment screens and reload comments from page 1.
        if (requestCode == 104 || requestCode == 443) { //Discuss
            page = 1;
            netDiscuss();
        }
        // A login return (request 100) with result code 401 reloads the whole page, video detail
        // included.
        if (requestCode == 100 && resultCode == 401) {
            page = 1;
            loadData();
        }
    }

    /**
     * Playback is released whenever the page goes to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the video manager resume its playback state when the page returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Releases playback, then reports the favourite state back to the caller, but only when the
     * caller passed a videoPosition extra (default -1).
     */
    @Override
    public void finish() {
        GSYVideoManager.releaseAllVideos();
        // The position is echoed back unchanged with the final isLike, so the caller can update
        // the matching row.
        int videoPosition = getIntent().getIntExtra("videoPosition", -1);
        if (videoPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("videoLike", isLike);
            intent.putExtra("videoPosition", videoPosition);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
