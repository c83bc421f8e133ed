/*
 * Draggable slider control: the user drags a thumb image along a track, a fill view stretches from
 * the track's start to the thumb's centre, and listener callbacks report taps, arrival at the
 * track's end and return to the start. Touches on the thumb move it directly through layout(),
 * clamped to bounds measured from the track on the first touch. When the finger lifts, slideBack()
 * animates the thumb home by queuing timed position messages on moHandler, which lays out the
 * thumb and fill at each step. While that runs, mbIsSlidingBack makes the touch listener ignore
 * input, and dispatchTouchEvent keeps ancestor views from taking horizontal drags.
 */
package com.mivivik.cordova.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivik.cordova.R;

public class SlideButton extends LinearLayout {

    private ImageView moImgSlider;

    /**
     * Left-edge bounds for the thumb in this view's coordinates, plus the last left edge applied;
     * a miSliderMaxX of 0 means the bounds have not been measured yet.
     */
    private int miSliderMinX, miSliderMaxX, miLastX;

    private SlideButtonListener listener;

    /**
     * The track that defines the bounds, and the fill view whose right edge follows the thumb's
     * centre.
     */
    private View moViewSlideLine,mLayout_view;

    /**
     * True from the start of slideBack() until its final step runs; while set, touches on the
     * thumb are ignored.
     */
    private boolean mbIsSlidingBack;

    /**
     * Message code for one slide-back step; arg1 carries the new left edge.
     */
    public static final  int LOGIN_SLIDER_TIP = 1;

    private float mDownX;
    private float mDownY;

    private Context mContext = getContext();

    /**
     * Only stores the context; the layout and the thumb's listeners are set up only by the
     * attribute constructor.
     */
    public SlideButton(Context context) {
        super(context);

        mContext = context;
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView(attrs);
        setEventListeners();
    }

    private void initView(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.SlideButton);

        typedArray.getColor(0, Color.RED);

        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.slide_button, null);
        moImgSlider = (ImageView) view.findViewById(R.id.login_img_slide);
        moViewSlideLine = view.findViewById(R.id.login_view_line);
        moViewSlideLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mLayout_view = view.findViewById(R.id.login_view);

        // Bounds start at 0 so the first touch on the thumb triggers their measurement.
        mbIsSlidingBack = false;
        miLastX = 0;
        miSliderMinX = 0;
        miSliderMaxX = 0;

        addView(view);

        typedArray.recycle();
    }

    private void setEventListeners() {
        moImgSlider.setOnClickListener(new OnSliderClicked());
        moImgSlider.setOnTouchListener(new OnSliderDragged());
    }

    /**
     * Moves the thumb from its current left edge back to miSliderMinX in 5-pixel steps, one every
     * 50 ms, then calls onSlidingInitial; autoBack only selects the log text.
     */
    public void slideBack(final boolean autoBack) {
        moHandler.post(new Runnable() {
            @Override
            public void run() {
                mbIsSlidingBack = true;
                // The steps start where the slider is; after a tap miLastX holds the finger's x.
                miLastX = moImgSlider.getLeft();
                int liStep = 0;
                // Example: a left edge of 23 and a minimum of 0 queue steps 18, 13, 8, 3 and 0 at
                // 50 to 250 ms; a thumb already at the minimum queues no step.
                while (miLastX > miSliderMinX) {
                    miLastX -= 5;
                    if (miLastX < miSliderMinX) {
                        miLastX = miSliderMinX;
                    }
                    liStep++;
                    // Each message carries the position of its own step in arg1.
                    moHandler.sendMessageDelayed(moHandler.obtainMessage(LOGIN_SLIDER_TIP, miLastX, 0), 50 * liStep);
                }
                // Posted with the same delay as the last step and after it, so it runs once the
                // thumb is home; with no steps it runs with no delay.
                moHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onSlidingInitial();
                        }
                        Log.e("TAG",autoBack ? "自动回弹":"尾部回弹");
                        mbIsSlidingBack = false;
                    }
                }, 50 * liStep);
            }
        });
    }

    /**
     * LOGIN_SLIDER_TIP places the slider at the x carried in arg1 while keeping its current top, width and
     * height.
     */
    Handler moHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SLIDER_TIP:
                    int liX = msg.arg1;
                    moImgSlider.layout(liX, moImgSlider.getTop(), liX + moImgSlider.getWidth(),
                            moImgSlider.getTop() + moImgSlider.getHeight());
                    // The fill spans from the minimum bound to the thumb's centre.
                    mLayout_view.layout(miSliderMinX,mLayout_view.getTop(),liX + (moImgSlider.getWidth()/2),mLayout_view.getTop() + mLayout_view.getHeight());
                    break;

                default:
                    break;
            }
        }
    };

    private class OnSliderClicked implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSlidingClick();
            }
        }
    }

    /**
     * Returns false on every path, so the thumb's own touch handling still sees the events and
     * OnSliderClicked can fire.
     */
    private class OnSliderDragged implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mbIsSlidingBack) {
                return false;
            }
            // Measured here, once the track has a laid-out position; the bounds keep the thumb's
            // centre between the track's ends, e.g. track 40 to 640 with a 60-pixel thumb gives 10
            // and 610.
            if (miSliderMaxX == 0) {
                miSliderMinX = moViewSlideLine.getLeft() - moImgSlider.getWidth()/2;
                miSliderMaxX = moViewSlideLine.getRight() - moImgSlider.getWidth()/2;
            }
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Finger x in this view's coordinates: the thumb's left edge plus the touch
                    // offset inside the thumb.
                    miLastX = (int) (v.getLeft() + event.getX());
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    // A thumb left at the maximum means the end was reached; otherwise it returns
                    // only when the finger lifts short of the maximum.
                    if(miLastX == miSliderMaxX ){
                        slideBack(false);
                    } else if((int) (v.getLeft() + event.getX()) < miSliderMaxX){
                        slideBack(true);
                    }
                    return false;
                default:
                    return false;
            }
            // The thumb's left edge follows the finger's x, clamped to the bounds; on ACTION_DOWN
            // it only moves when the touch lies outside them.
            int liChunkX = (int) (v.getLeft() + event.getX());
            if (liChunkX > miSliderMaxX) {
                liChunkX = miSliderMaxX;
            } else if (liChunkX < miSliderMinX) {
                liChunkX = miSliderMinX;
            }

            // Skipping unchanged positions also keeps onSlidingEnd from firing again while the
            // finger stays past the end.
            if (liChunkX != miLastX) {
                moImgSlider.layout(liChunkX, moImgSlider.getTop(), liChunkX
                                + moImgSlider.getWidth(),
                        moImgSlider.getTop() + moImgSlider.getHeight());
                mLayout_view.layout(miSliderMinX,mLayout_view.getTop(),liChunkX + (moImgSlider.getWidth()/2),mLayout_view.getTop() + mLayout_view.getHeight());
                miLastX = liChunkX;
                if (miLastX == miSliderMaxX) {
                    if (listener != null) {
                        listener.onSlidingEnd();
                    }
                }
            }
            return false;
        }
    }

    public void setSlideListener(SlideButtonListener listener) {
        this.listener = listener;
    }

    /**
     * onSlidingEnd fires when the thumb reaches the maximum, onSlidingInitial when a slide-back
     * finishes, onSlidingClick on a tap of the thumb.
     */
    public interface SlideButtonListener {

        void onSlidingEnd();

        void onSlidingInitial();

        void onSlidingClick();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //保存 按下的点的X,Y坐标
                mDownX = ev.getX();
                mDownY = ev.getY();
                //请求所有父View不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //将当前 滑动的点的X,Y坐标 与之前与按下的时候的X, Y坐标做差
                float disX = ev.getX() - mDownX;
                float disY = ev.getY() - mDownY;
                // Compares total travel since ACTION_DOWN: a mostly horizontal drag keeps
                // ancestors from intercepting, a mostly vertical one hands the gesture back so a
                // scrolling parent can take it.
                if (Math.abs(disX) > Math.abs(disY)) {
                    //左右滑动
                    //请求所有父View不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //上下滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                //抬手时也要分发给父View
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
