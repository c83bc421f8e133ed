/*
 * Binds a list of video items into RecyclerView rows, each with an embedded JZVideoPlayerStandard
 * given a signed playback URL, a Glide-loaded cover and author icon, and text fields. Tapping
 * either row area or the comment button opens VideoActivity for a result, passing the video id,
 * like flag and row position. The like button sends a collect toggle over HTTP and, when it
 * succeeds, flips the item's like flag and icon. The share button stores the tapped item in video
 * and opens a SharePopupWindow; its buttons reach itemsOnClick, which calls openShare using that
 * stored item.
 */
package com.mivivik.cordova.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.MD5Utils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHodel> {

    private Context context;
    /**
     * Held by reference: getData returns this same list, and setData only swaps the reference, so
     * callers must notify the adapter themselves; it must be non-null before the list is laid out
     * because getItemCount reads it directly.
     */
    private List<VideoModel.VideoList> data;

    private String url;

    /**
     * Read once in the constructor and read again on every like click, so a login after the
     * adapter is built still reaches the collect request.
     */
    private String token;

    /**
     * Read again from shared preferences on each share or like click; the default 0 means no user
     * is logged in.
     */
    private int userId;
    private Activity activity;
    /**
     * menuWindow and video are set together by the share click and later read by itemsOnClick and
     * openShare, which both rely on that click having happened first.
     */
    private SharePopupWindow menuWindow;
    private VideoModel.VideoList video;
// 收藏状态

    private boolean collectStatus;

    public VideoAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
    }

    public List<VideoModel.VideoList> getData() {
        return data;
    }

    public void setData(List<VideoModel.VideoList> data) {
        this.data = data;
    }

    @Override
    public ViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHodel(LayoutInflater.from(context).inflate(R.layout.video_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHodel holder, int position) {
        // The listeners capture this bind-time position; they keep using it until the row is bound
        // again.
        final int index = position;

        VideoModel.VideoList item = data.get(index);

        // 生成带时间戳签名的视频播放地址
        Date da = new Date();
        // Seconds since the epoch, e.g. a clock of 12,345,678 ms gives 12345.
        Long dt = da.getTime() / 1000;
        // The signed string is the video URL with its first 25 characters dropped, then
        // "-<seconds>-0-0-" and a fixed key suffix; a URL of 25 characters or fewer makes
        // substring throw.
        String key = item.getVideoUrl().substring(25) + "-" + dt + "-0-0-AUTH_KEY_PLACEHOLDER";
        String code = MD5Utils.MD5Encode(key, "utf-8");
        // The query repeats the seconds and the two zero fields and appends the MD5 digest, so
        // "...?auth_key=12345-0-0-<digest>" matches the signed string without its key suffix.
        url = item.getVideoUrl() + "?auth_key=" + dt + "-0-0-" + code;
        // Screen mode 0 with an empty title; the URL is rebuilt with a fresh timestamp on every
        // bind.
        holder.player_list_video.setUp(url, 0, "");

        Glide.with(context).load(data.get(position).getCoverImgUrl())
                .placeholder(R.drawable.kong_art)
                .into(holder.player_list_video.thumbImageView);
        // A static flag, so it turns off saved playback positions for every JZVideoPlayer in the
        // app, not only this row.
        JZVideoPlayer.SAVE_PROGRESS = false;
        // The icon is loaded only when both the author info and its icon URL are present.
        if (data.get(position).getAuthorinfo() != null && data.get(position).getAuthorinfo().getAuthorIcon() != null) {
            Glide.with(context).load(data.get(position).getAuthorinfo().getAuthorIcon()).into(holder.video_touxiang);
        }


        // With no author info the label is emptied rather than left with a recycled row's text.
        holder.video_type.setText(data.get(position).getAuthorinfo() != null ? data.get(position).getAuthorinfo().getAuthor() + "" : "");
        holder.video_content.setText(item.getTitle() + "");
        holder.video_pinglun_num.setText(item.getDiscussCount() + "");
        holder.video_time.setText(item.getCreatedTime());


        // all_video and all_videoo open the same detail screen; request code 1101 lets the host
        // activity recognise the returned result.
        holder.all_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoId", data.get(index).getId());
                intent.putExtra("isLike", data.get(index).getLike());
                intent.putExtra("videoPosition", index);
                activity.startActivityForResult(intent, 1101);
            }
        });
        holder.all_videoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoId", data.get(index).getId());
                intent.putExtra("isLike", data.get(index).getLike());
                intent.putExtra("videoPosition", index);
                activity.startActivityForResult(intent, 1101);
            }
        });
        holder.add_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With userId 0 the user is sent to LoginActivity and no popup is shown.
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                if (userId == 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Stored for openShare, because the popup's button callbacks receive only the
                    // clicked view, not the row.
                    video = data.get(index);
                    menuWindow = new SharePopupWindow(context, itemsOnClick, R.layout.layout_view_share);
                    //设置弹窗位置
                    menuWindow.showAtLocation(holder.big_video, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }
        });

        holder.add_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                if (userId == 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                    MyLog.e("dev", "turn 取消收藏；false 添加收藏|||" + collectStatus);
                    // The cancel parameter carries the item's current like flag, so an item
                    // already liked sends cancel=true; collectType is always 6.
                    String addCollectUrl = "https://api.videoapp.example" + "/user/userCollect/v1/saveCollect?"
                            + "collectId=" + data.get(index).getId() + "&collectType=6&cancel=" + data.get(index).getLike() + "&userId=" + userId;
                    MyLog.e("dev", "收藏url=" + addCollectUrl);
                    // OkHttp runs this callback off the main thread, so every toast and view
                    // change below is posted through runOnUIThread.
                    HttpClient.requestGetAsync(addCollectUrl, token, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.code() == 200) {
                                // The body is read here on the background thread before posting,
                                // since string() blocks and can be consumed only once.
                                final String json = response.body().string();
                                MyLog.e("dev", "收藏json=" + json);
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            // optInt yields 0 when "code" is missing or not
                                            // numeric, so such a reply takes the same path as a
                                            // login timeout and shows that toast.
                                            int notNull = jsonObject.optInt("code");
                                            MyLog.e("dev", "收藏json=" + (notNull));
                                            if (notNull == 200) {
                                                // optBoolean gives false when "msg" is absent or not
                                                // a boolean, in which case neither the icon nor the
                                                // flag changes.
                                                boolean isSuccess = jsonObject.optBoolean("msg");
                                                if (isSuccess) {
                                                    // The holder may have been rebound to another row
                                                    // while the request was in flight, so the icon is
                                                    // touched only if it still shows this index; the
                                                    // flag below flips regardless, so a later bind shows
                                                    // the right icon.
                                                    if (holder.getAdapterPosition() == index) {
                                                        if (data.get(index).getLike()) {
                                                            holder.video_love.setImageResource(R.drawable.video_zan);
                                                        } else {
                                                            holder.video_love.setImageResource(R.drawable.video_zan_click);
                                                        }
                                                    }
                                                    data.get(index).setLike(!data.get(index).getLike());
                                                }
                                            } else if (notNull == 0) {
                                                ToastUtils.showToast(App.getAppContext(), "登录超时，请重新登录");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                MyLog.e("dev", "收藏 response.code()=" + response.code());
                                // On a non-200 status the body is never read, so it is closed here
                                // to release the response.
                                response.body().close();
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");

                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Same launch as a row tap, plus gotoComment=true.
        holder.add_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoId", data.get(index).getId());
                intent.putExtra("isLike", data.get(index).getLike());
                intent.putExtra("videoPosition", index);
                intent.putExtra("gotoComment", true);
                activity.startActivityForResult(intent, 1101);
            }
        });

        // Set on every bind because a recycled holder still shows the previous row's icon.
        if (data.get(position).getLike()) {
            holder.video_love.setImageResource(R.drawable.video_zan_click);
        } else {
            holder.video_love.setImageResource(R.drawable.video_zan);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    class ViewHodel extends RecyclerView.ViewHolder {
        JZVideoPlayerStandard player_list_video;
        LinearLayout all_video, all_videoo, video_liuyan;
        ImageView video_fenxiang, video_love;
        RoundedImageView video_touxiang;
        TextView video_type, video_time, video_content, video_pinglun_num;
        LinearLayout add_like, add_pinglun, add_fenxiang, big_video;

        public ViewHodel(View itemView) {
            super(itemView);
            player_list_video = (JZVideoPlayerStandard) itemView.findViewById(R.id.player_list_video);
            all_video = (LinearLayout) itemView.findViewById(R.id.all_video);
            all_videoo = (LinearLayout) itemView.findViewById(R.id.all_videoo);
            video_liuyan = (LinearLayout) itemView.findViewById(R.id.video_liuyan);
            video_fenxiang = (ImageView) itemView.findViewById(R.id.video_fenxiang);
            video_love = (ImageView) itemView.findViewById(R.id.video_love);
            video_touxiang = (RoundedImageView) itemView.findViewById(R.id.video_touxiang);
            video_type = (TextView) itemView.findViewById(R.id.video_type);
            video_time = (TextView) itemView.findViewById(R.id.video_time);
            video_content = (TextView) itemView.findViewById(R.id.video_content);
            video_pinglun_num = (TextView) itemView.findViewById(R.id.video_pinglun_num);
            add_like = (LinearLayout) itemView.findViewById(R.id.add_like);
            add_pinglun = (LinearLayout) itemView.findViewById(R.id.add_pinglun);
            add_fenxiang = (LinearLayout) itemView.findViewById(R.id.add_fenxiang);
            big_video = (LinearLayout) itemView.findViewById(R.id.big_video);

        }
    }


    /**
     * Public so SharePopupWindow can attach it to its buttons; each share button calls openShare,
     * which also dismisses the popup, while cancel only dismisses it and unknown ids are ignored.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("dev", "调用分享");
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
     * Each callback shows a short toast on the adapter's context, naming the platform on success
     * or error.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is checked before logging its message, since the error callback may
            // pass none.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "操作取消，分享失败", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds the share from the stored video: its description as text, its title, its cover as
     * image and a detail page carrying its id as target, then dismisses the popup as soon as
     * share() returns.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(activity)
                .setPlatform(Plat)//传入平台
                .withText(video.getDescription())
                .withTitle(video.getTitle())
                .withMedia(new UMImage(context, video.getCoverImgUrl()))
                .withTargetUrl("http://api.videoapp.example" + "/share/videoDetail.html?videoId=" + video.getId())
                .setCallback(umShareListener)//回调监听器
                .share();
        menuWindow.dismiss();
    }

}
