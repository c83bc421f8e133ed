/*
 * Extends the GSY standard video player with a cover layout and a one-time ad overlay. When the
 * player is built fullscreen and the shared manager's showAdv flag is set, init shows the overlay
 * with the manager's advPic image and clears the flag. Six seconds later a posted task hides the
 * overlay and starts playback, unless autoPlay was cleared first. The close button hides the ad
 * and starts playback at once. Tapping the ad image opens ShopWebActivity with the manager's
 * advUrl, but only when that URL is set. init must assign context and the ad views before initAdv
 * and setImgClickListenner run.
 */
package com.mivivik.cordova.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 封面播放
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {


    /**
     * Bound to the thumbImage view in init.
     */
    ImageView mCoverImage;

    String mCoverOriginUrl;

    int mDefaultRes;

    private RelativeLayout adv;
    private Context context;
    private ImageView imgClose;
    private ImageView imgPic;

    /**
     * Cleared by the close button and by a tap on the ad image, so that the delayed task in
     * initAdv does not also start playback.
     */
    private boolean autoPlay = true;

    /**
     * Depends on context and imgPic, which are only assigned in init.
     */
    public void initAdvPic(String advPic) {
        Glide.with(context).load(advPic).into(imgPic);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        Log.e("DH426", "init" + isIfCurrentIsFullscreen());
        // Shows the thumbnail layout only while the player is in one of the listed states.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Must be stored before initAdv runs, because initAdv passes it to Glide.
        this.context = context;
        adv = (RelativeLayout) findViewById(R.id.video_adv);
        imgPic = (ImageView) findViewById(R.id.img_adv);
        imgClose = (ImageView) findViewById(R.id.img_adv_close);

        initAdv();
        setImgClickListenner();

    }

    private void initAdv() {
        // showAdv lives on the shared GSYVideoManager instance, so clearing it makes any later
        // fullscreen player skip the ad until something sets the flag again.
        if (isIfCurrentIsFullscreen() && GSYVideoManager.instance().showAdv) {
            showAdv();
            GSYVideoManager.instance().showAdv = false;
            Glide.with(context).load(GSYVideoManager.instance().advPic).into(imgPic);
            // hide the ad after a delay and start playback unless the user interrupted it
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from hiding the overlay or starting playback is printed and
                    // does not propagate out of the posted task.
                    try {
                        hideAdv();
                        // Starts playback by passing the start button to the base player's click
                        // handling.
                        if (autoPlay)
                            onClick(getStartButton());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 6000);

        }

    }

    private void setImgClickListenner() {
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears autoPlay before starting playback, so the delayed task does not press
                // start a second time.
                hideAdv();
                autoPlay = false;
                SampleCoverVideo.this.onClick(getStartButton());
            }
        });
        // A tap handler is set only when advUrl is not null, not empty and not the literal text
        // "null". Otherwise a tap on the image does nothing.
        if (GSYVideoManager.instance().advUrl != null && !"".equals(GSYVideoManager.instance().advUrl) && !"null".equals(GSYVideoManager.instance().advUrl)) {
            imgPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the pending auto-start while the user is on the shop page.
                    autoPlay = false;
                    Intent intent = new Intent(context, ShopWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", GSYVideoManager.instance().advUrl);
                    bundle.putBoolean("isfromSplash", false);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns the base player's mHadPrepared flag.
     */
    public boolean getPerpared() {
        return mHadPrepared;
    }

    public void showAdv() {
        adv.setVisibility(View.VISIBLE);
    }

    public void hideAdv() {
        adv.setVisibility(View.GONE);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        return gsyBaseVideoPlayer;
    }
}
