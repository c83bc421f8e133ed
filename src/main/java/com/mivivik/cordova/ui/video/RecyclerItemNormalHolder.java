/*
 * A RecyclerView item holder that shows one video entry: author avatar and name, title, time,
 * comment and view counts, a like icon and an inline player. onBind fills the views from a
 * VideoModel.VideoList, appends a timestamped MD5 auth_key to the video URL and wires click
 * handlers for detail, share, like and comment. Like results arrive on a callback and are moved to
 * the UI thread before views change. The share click stores the item in the video field, which
 * openShare reads when a platform button is pressed. Player setup reuses one GSYVideoOptionBuilder
 * and one cover ImageView per holder, and each prepare reports a play to the server.
 */
package com.mivivik.cordova.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.MD5Utils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频视图
 */

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

    /**
     * Given to the player as its play tag together with the item position.
     */
    public static final String TAG = "RecyclerView2List";

    @BindView(R.id.all_video)
    LinearLayout all_video;
    @BindView(R.id.all_videoo)
    LinearLayout all_videoo;
    @BindView(R.id.video_item_player)
    SampleCoverVideo gsyVideoPlayer;
    @BindView(R.id.video_touxiang)
    RoundedImageView video_touxiang;
    @BindView(R.id.video_type)
    TextView video_type;
    @BindView(R.id.video_time)
    TextView video_time;
    @BindView(R.id.video_content)
    TextView video_content;
    @BindView(R.id.video_pinglun_num)
    TextView video_pinglun_num;
    @BindView(R.id.video_liulan_num)
    TextView video_liulan_num;
    @BindView(R.id.video_fenxiang)
    ImageView video_fenxiang;
    @BindView(R.id.video_love)
    ImageView video_love;
    @BindView(R.id.video_liuyan)
    LinearLayout video_liuyan;
    @BindView(R.id.add_fenxiang)
    LinearLayout add_fenxiang;
    @BindView(R.id.add_pinglun)
    LinearLayout add_pinglun;
    @BindView(R.id.add_like)
    LinearLayout add_like;
    @BindView(R.id.big_video)
    LinearLayout big_video;

    /**
     * Holds the same Activity as the activity field, typed as Context for view, Glide and Intent
     * calls.
     */
    protected Context context = null;
    /**
     * One cover view per holder, reused on every bind as the player's thumbnail.
     */
    ImageView imageView;
    /**
     * Created once and reconfigured on each bind. Every setting is overwritten before build is
     * called.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Needed where an Activity is required: startActivityForResult and ShareAction.
     */
    private Activity activity;
    private SharePopupWindow menuWindow;
    /**
     * Read at construction, and read again on each like click so a later login is picked up.
     */
    private String token;
    /**
     * Re-read from SharedPreUtils on each share or like click. 0 is the default and is treated as
     * not logged in.
     */
    private int userId;
    /**
     * The item picked by the last share click. openShare reads it, so it must be set before the
     * share popup is shown.
     */
    private VideoModel.VideoList video;

    public RecyclerItemNormalHolder(Activity context, View v) {
        super(v);
        this.context = context;
        // Must run before any @BindView field is used, since it assigns them through the generated
        // binder.
        ButterKnife.bind(this, v);
        imageView = new ImageView(context);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        activity = context;
        // Falls back to an empty string when no token is stored.
        token = (String) SharedPreUtils.get("Token", "");
    }

    /**
     * The listeners below capture position and videoModel from this call. A click always acts on
     * the item and position of the bind that created it.
     */
    public void onBind(final int position, final VideoModel.VideoList videoModel) {
        Date dt = new Date();
        // Seconds since the epoch. This value appears both in the hashed text and in the query
        // string.
        Long lTime = dt.getTime() / 1000;
        // The hashed text is the video URL without its first 25 characters, a dash, the timestamp,
        // then a fixed suffix. getVideoUrl must be non-null and at least 25 characters long, or
        // substring throws.
        String bb = MD5Utils.MD5Encode(videoModel.getVideoUrl().substring(25) + '-' + lTime + "-0-0-CDN_AUTH_KEY_PLACEHOLDER", "utf-8");
        // For timestamp T and hash H the played URL becomes videoUrl + "?auth_key=T-0-0-H".
        String url = videoModel.getVideoUrl() + "?auth_key=" + lTime + "-0-0-" + bb;
        // The avatar is loaded only when both author info and its icon are present.
        if (videoModel.getAuthorinfo() != null && videoModel.getAuthorinfo().getAuthorIcon() != null)
            Glide.with(context).load(videoModel.getAuthorinfo().getAuthorIcon()).into(video_touxiang);
        // With no author info the name text is empty.
        video_type.setText(videoModel.getAuthorinfo() != null ? videoModel.getAuthorinfo().getAuthor() + "" : "");
        video_content.setText(videoModel.getTitle() + "");
        // Concatenation passes setText a String, so the text overload is used rather than the int
        // resource-id one.
        video_pinglun_num.setText(videoModel.getDiscussCount() + "");
        video_time.setText(videoModel.getCreatedTime());
        video_liulan_num.setText(videoModel.getAmount() + "");
        // Both outer containers open the same detail screen for this item and position.
        all_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoDetail(videoModel, position);
            }
        });
        all_videoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoDetail(videoModel, position);
            }
        });
        //分享
        add_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取用户id
                userId = (int) SharedPreUtils.get("userId", 0);

                //统计分享按钮点击事件
                Map<String, String> map = new HashMap<>();
                map.put("来源", "分享");
                // The analytics map records the source and either the user id or a not-logged-in
                // marker.
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                // Sent before the login check, so clicks by logged-out users are counted too.
                TCAgent.onEvent(context, "4-3分享", "", map); //参数二代表事件id

                if (userId == 0) {                            //如果未登录，则跳转到登录页面
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Stored before the popup opens, because the popup's buttons reach openShare
                    // through itemsOnClick, which uses this field.
                    video = videoModel;
                    menuWindow = new SharePopupWindow(context, itemsOnClick, R.layout.layout_view_share);
                    // Shown at the bottom centre of the window that big_video belongs to.
                    menuWindow.showAtLocation(big_video, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        //点赞
        add_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");

                if (userId == 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // The cancel parameter carries the item's current like flag as "true" or
                    // "false". collectType is fixed at 6.
                    String url = "https://api.videoapp.example/user/userCollect/v1/saveCollect"
                            + "?collectId=" + videoModel.getId()
                            + "&collectType=6"
                            + "&cancel=" + videoModel.getLike()
                            + "&userId=" + userId;
                    // Both failure paths post a toast through CommonUtils.runOnUIThread, because
                    // views and toasts are touched on the UI thread.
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
                            // The body is read here, before switching threads. Only the parsed
                            // text is handed to the UI runnable.
                            if (response.code() == 200) {
                                final String json = response.body().string();
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            int code = jsonObject.optInt("code");
                                            if (code == 200) {
                                                // The icon and model change only when the server
                                                // answers code 200 with msg true. Any other msg
                                                // leaves both as they were.
                                                boolean msg = jsonObject.optBoolean("msg");
                                                if (msg) {
                                                    // The holder may have been rebound to another item
                                                    // while the request ran. The icon changes only if it
                                                    // still shows the captured position, while the model
                                                    // flag is toggled either way.
                                                    if (getAdapterPosition() == position) {
                                                        // The icon follows the old state: a liked item gets
                                                        // the plain icon and an unliked one gets the clicked
                                                        // icon. The flag is then inverted.
                                                        if (videoModel.getLike()) {
                                                            video_love.setImageResource(R.drawable.video_zan);
                                                        } else {
                                                            video_love.setImageResource(R.drawable.video_zan_click);
                                                        }
                                                    }
                                                    videoModel.setLike(!videoModel.getLike());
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
                                // On a non-200 status the body is never read, so the response is
                                // closed here explicitly.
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
                }

            }
        });
        // Opens the same detail screen as startVideoDetail with the same extras and request code
        // 1101, plus gotoComment set to true.
        add_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到视频详情页，并跳转到评论部分
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoId", videoModel.getId());
                intent.putExtra("isLike", videoModel.getLike());
                intent.putExtra("videoPosition", position);
                intent.putExtra("gotoComment", true);
                activity.startActivityForResult(intent, 1101);
            }
        });
        // Set on every bind because recycled holders keep the previous item's icon.
        if (videoModel.getLike())
            video_love.setImageResource(R.drawable.video_zan_click);
        else
            video_love.setImageResource(R.drawable.video_zan);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover loads asynchronously into the reused view, which the builder below attaches to
        // the player.
        Glide.with(context).load(videoModel.getCoverImgUrl()).into(imageView);
        //防止错位设置
        if (imageView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            viewGroup.removeView(imageView);
        }

        // Replaces the player's own start handling. Normal starts still go through
        // gsyVideoPlayer.onClick.
        gsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before this player has prepared, every other video is released so a new start
                // does not overlap one already playing.
                if(!gsyVideoPlayer.getPerpared()){//未开始播放
                    GSYVideoManager.releaseAllVideos();
                }

                // The ad path needs an advertising picture that is non-null, non-empty and not the
                // literal text "null", and showAdvById must return true for this id.
                if (videoModel.getHeader_advertising_picture() != null
                        && !"".equals(videoModel.getHeader_advertising_picture())
                        && !"null".equals(videoModel.getHeader_advertising_picture())
                        && GSYVideoManager.instance().showAdvById(videoModel.getId())) {
                    // Not yet prepared: the ad picture and link go into the manager's shared
                    // fields, the id is recorded, and the player opens fullscreen instead of
                    // starting. Once prepared, the click falls through to the player.
                    if(!gsyVideoPlayer.getPerpared()){//未开始播放
                        GSYVideoManager.instance().showAdv = true;
                        GSYVideoManager.instance().advPic = videoModel.getHeader_advertising_picture();
                        GSYVideoManager.instance().advUrl = videoModel.getHeader_advertising_links();
                        GSYVideoManager.instance().addAdvVideoId(videoModel.getId());
                        resolveFullBtn(gsyVideoPlayer);
                    }else{
                        gsyVideoPlayer.onClick(view);
                    }

                }else{
                    gsyVideoPlayer.onClick(view);

                }

            }
        });

        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom fullscreen handler also replaces the player's default one.
                resolveFullBtn(gsyVideoPlayer);
            }
        });
        // Title and back button are hidden because the item shows its own title text and needs no
        // back action inline.
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //设置返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        // Touch gestures are off in the list and setup is lazy. Position plus TAG identify which
        // list item is playing.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(url)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Pass-through overrides that add nothing to the base callbacks.
                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);

                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);

                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        super.onClickResumeFullscreen(url, objects);

                    }

                    // Runs each time the player finishes preparing. It posts the token and video
                    // id to the play-count endpoint and only logs the result.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //播放量+1
                        userId = (int) SharedPreUtils.get("userId", 0);
                        OkGo.post("http://api.videoapp.example/video/v1/addAmount")
                                .params("token", (String) SharedPreUtils.get("Token", ""))
                                .params("videoId", String.valueOf(videoModel.getId()))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            JSONObject json = new JSONObject(s);
                                            // getInt throws if the response lacks a code field.
                                            // The exception is printed and nothing else happens.
                                            MyLog.e("添加视频点击量成功", "code" + json.getInt("code"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        // Headers are added in onBefore so each count request
                                        // carries the API version and the App-wide access token.
                                        request.headers("api-version", "2.6.0");
                                        request.headers("Access-Token", App.getToken());
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        MyLog.e("添加视频点击量", "失败");
                                    }
                                });

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Any ad overlay is removed when fullscreen is left.
                        gsyVideoPlayer.hideAdv();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Sound is turned on when entering fullscreen.
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                }).build(gsyVideoPlayer);

    }

    /**
     * 启动视频详情
     */
    private void startVideoDetail(VideoModel.VideoList videoModel, int position) {
        // Request code 1101 is shared with the comment button, so one result handler serves both.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoId", videoModel.getId());
        intent.putExtra("isLike", videoModel.getLike());
        intent.putExtra("videoPosition", position);
        activity.startActivityForResult(intent, 1101);
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);

    }

    /**
     * Passed to each SharePopupWindow. Four button ids map to share platforms, cancel closes the
     * popup, and other ids are ignored.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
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

    private void openShare(SHARE_MEDIA Plat) {
        // Shares the stored item's description, title and cover with a link to its detail page
        // built from its id. Results are reported through umShareListener.
        new ShareAction(activity).setPlatform(Plat)
                .withText(video.getDescription())
                .withTitle(video.getTitle())
                .withMedia(new UMImage(context, video.getCoverImgUrl()))
                .withTargetUrl("http://api.videoapp.example/share/videoDetail.html?videoId=" + video.getId())
                .setCallback(umShareListener).share();
        // The popup is dismissed right after the share starts, whatever its outcome.
        menuWindow.dismiss();
    }

    /**
     * Each outcome shows a short toast. Success and failure messages include the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "操作取消，分享失败", Toast.LENGTH_SHORT).show();
        }
    };
}
