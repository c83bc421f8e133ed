/*
 * Shows a single loading footer cell whose image spins, using one rotation animation loaded when
 * the adapter is constructed.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.vlayout.MainViewHolder;

//加载
public class ShopHomeLoadingAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * One animation instance, attached again to the footer image on every bind.
     */
    private RotateAnimation rotateAnimation;
    public ShopHomeLoadingAdapter(Context context, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.context=context;
        initFooter();
    }

    public void initFooter() {
        // The cast needs the animation resource's root to be a rotate element; any other root
        // throws ClassCastException here.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_refreshfoot, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        ImageView loadingImg = (ImageView) holder.itemView.findViewById(R.id.loading_anim_img);
        // setAnimation only attaches the animation, which then runs when the image is next drawn.
        loadingImg.setAnimation(rotateAnimation);
    }

    @Override
    public int getItemCount() {
        // Always exactly one footer item, whatever data the other adapters hold.
        return 1;
    }
}
