/**
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served on Maven Central): a plain player view, no video
 * decoding. It inflates getLayoutId() (which must hold views with ids start, fullscreen, title, back and the
 * cover container thumb), keeps its URL and play state (normal with the cover shown, preparing, playing,
 * paused) and calls its callbacks. The start button starts (prepared on the next main-looper turn), pauses and
 * resumes; the full-screen button opens a full-screen copy of the player over the activity, whose back or
 * full-screen button closes it again. One player plays at a time: starting one resets the one before.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPARING = 1;
    private static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Only four states are kept here, and the player never leaves them for another. The library
     * also has buffering (3), auto-complete (6) and error (7) states, which a player with no
     * decoder could never reach.
     */
    private static final int CURRENT_STATE_PAUSE = 5;

    /** The player started last (the one releaseAllVideos resets). */
    private static GSYBaseVideoPlayer current;

    protected ViewGroup mThumbImageViewLayout;
    protected int mCurrentState = -1;
    protected boolean mHadPrepared;

    private boolean mIfCurrentIsFullscreen;
    private View mStartButton;
    private View mFullscreenButton;
    private View mBackButton;
    private TextView mTitleTextView;
    private String mUrl;
    private GSYSampleCallBack mCallBack;
    /** For a full-screen player: the player it was opened from. */
    private GSYBaseVideoPlayer mSmallPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        setBackgroundColor(Color.BLACK);
        mStartButton = findViewById(R.id.start);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mThumbImageViewLayout = (ViewGroup) findViewById(R.id.thumb);
        mStartButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        updateViews();
    }

    /** Called by GSYVideoOptionBuilder.build. */
    public void setUp(String url, View thumbImageView, GSYSampleCallBack callBack) {
        mUrl = url;
        mCallBack = callBack;
        mThumbImageViewLayout.removeAllViews();
        if (thumbImageView != null) {
            mThumbImageViewLayout.addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateViews();
    }

    /** Called by GSYVideoManager.releaseAllVideos. */
    public static void releaseCurrent() {
        if (current != null) {
            current.mCurrentState = CURRENT_STATE_NORMAL;
            current.mHadPrepared = false;
            current.updateViews();
            current = null;
        }
    }

    public View getStartButton() {
        return mStartButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStart();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                quitFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton && mIfCurrentIsFullscreen) {
            quitFullscreen();
        }
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            // Callbacks here get only the URL, while the library also passes the title and the
            // player. A pause or resume outside full screen calls nothing here, whereas the
            // library calls onClickStop or onClickResume.
            if (mIfCurrentIsFullscreen && mCallBack != null) {
                mCallBack.onClickStopFullscreen(mUrl);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            if (mIfCurrentIsFullscreen && mCallBack != null) {
                mCallBack.onClickResumeFullscreen(mUrl);
            }
        } else if (mCurrentState != CURRENT_STATE_PREPARING) {
            if (mCallBack != null) {
                mCallBack.onClickStartIcon(mUrl);
            }
            if (current != null && current != this) {
                releaseCurrent();
            }
            current = this;
            mCurrentState = CURRENT_STATE_PREPARING;
            if (mCallBack != null) {
                mCallBack.onStartPrepared(mUrl);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentState == CURRENT_STATE_PREPARING) {
                        mHadPrepared = true;
                        mCurrentState = CURRENT_STATE_PLAYING;
                        updateViews();
                        if (mCallBack != null) {
                            mCallBack.onPrepared(mUrl);
                        }
                    }
                }
            });
        }
        updateViews();
    }

    private void updateViews() {
        boolean notStarted = mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL;
        mThumbImageViewLayout.setVisibility(notStarted ? VISIBLE : GONE);
        if (mStartButton instanceof TextView) {
            ((TextView) mStartButton).setText(mCurrentState == CURRENT_STATE_PLAYING ? "暂停" : "播放");
        }
    }

    /**
     * The actionBar and statusBar flags are ignored in this stub. In the library they ask for the
     * activity's action bar and status bar to be hidden while the player is full screen.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        full.mSmallPlayer = this;
        full.mUrl = mUrl;
        full.mCallBack = mCallBack;
        full.mCurrentState = mCurrentState;
        full.mHadPrepared = mHadPrepared;
        full.updateViews();
        if (current == this) {
            current = full;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mCallBack != null) {
            mCallBack.onEnterFullscreen(mUrl);
        }
        return full;
    }

    private void quitFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        mSmallPlayer.mCurrentState = mCurrentState;
        mSmallPlayer.mHadPrepared = mHadPrepared;
        mSmallPlayer.updateViews();
        if (current == this) {
            current = mSmallPlayer;
        }
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl);
        }
    }
}
