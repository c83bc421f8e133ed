/*
 * ListView that keeps one inflated footer with a rotating image for load-more states and leaves
 * horizontal swipes to its children. Every constructor stores the context and builds the footer
 * once; showLoadingFooter, closeLoadingFooter and showNetErrorFooter then add or remove that same
 * footer view. onInterceptTouchEvent records where a press starts and compares later movement
 * against that point.
 */
package com.mivivik.cordova.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivivik.cordova.R;

public class CustomListView extends ListView {

    /**
     * Start point of the current gesture, written on each ACTION_DOWN and read on ACTION_MOVE.
     */
    private float mDownPosX = 0,mDownPosY = 0;
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    private Context context;

    public CustomListView(Context context) {
        super(context);
        this.context = context;
        initFooter();
    }

    public CustomListView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initFooter();
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initFooter();
    }

    /**
     * Must run before any footer method; all three constructors call it, so footer, image and
     * animation are set from then on. The footer is inflated with no parent so it can be passed to
     * addFooterView.
     */
    public void initFooter(){
        footer=View.inflate(context, R.layout.layout_list_refreshfoot,null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        // The cast requires the animation resource to be a rotation; any other animation type
        // would throw ClassCastException here.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
    }

    public void showLoadingFooter(){
        addFooterView(footer);
        // Attaches the rotation to the image so it runs while the footer is drawn.
        loading_anim_img.setAnimation(rotateAnimation);
    }
    /**
     * Removes the footer first and then shows a short toast with a fixed network-error message,
     * leaving the list as closeLoadingFooter would.
     */
    public void showNetErrorFooter(){
        removeFooterView(footer);
        Toast.makeText(context,"网络连接出错，请重试",Toast.LENGTH_SHORT).show();
    }
    public void closeLoadingFooter(){
        removeFooterView(footer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,200), move to (160,220) gives deltaX 60 and deltaY 20, so
                // it returns false and the child keeps the event; down at (100,200), move to
                // (110,240) gives deltaX 10 and deltaY 40, so the ListView's own logic decides.
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // 这里是够拦截的判断依据是左右滑动
                if (deltaX > deltaY) {
                    return false;
                }
        }
        // ACTION_UP, other actions and mostly vertical moves all reach the default handling.
        return super.onInterceptTouchEvent(ev);
    }
}
