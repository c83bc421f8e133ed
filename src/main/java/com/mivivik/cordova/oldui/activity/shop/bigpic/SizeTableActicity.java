/*
 * Shows one remote image in a zoomable LargeImageView, with a back button that closes the screen.
 * onCreate reads the url and two size extras from the launching Intent and wires the views. It
 * starts a Glide download to a local file only when a url is present. A loading dialog opens when
 * the download starts and closes on success or failure; on success the file goes to the view
 * through a file decoder factory.
 */
package com.mivivik.cordova.oldui.activity.shop.bigpic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

public class SizeTableActicity extends Activity implements View.OnClickListener {

    private String url;
    private LargeImageView brand_image;
    private ImageView asc_title_layout_btn_back;
    private int chart_width;
    private int chart_height;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sizetable);
        url = getIntent().getStringExtra("url");
        //获取图片的宽、高
        chart_height = getIntent().getIntExtra("chart_height", -1);
        chart_width = getIntent().getIntExtra("chart_width", -1);

        // Views must be found before initListener sets the click listener and before the download
        // callback writes to brand_image.
        initView();
        initListener();
        if (url != null) {
            //显示图片
            showSizeTableView(url);
        }
    }

    private void showSizeTableView(String COVER_URL) {
        // downloadOnly saves the resource to a File rather than decoding a bitmap, so the
        // LargeImageView decodes from the file itself.
        Glide.with(this).load(COVER_URL).downloadOnly(new LargeTarget() {
            @Override
            public void onLoadReady(File resource, final GlideAnimation<? super File> glideAnimation) {
                brand_image.setImage(new FileBitmapDecoderFactory(resource));
                dialog.dismiss();
            }

            @Override
            public void onLoadStart(Drawable placeholder) {
                // The dialog is created here, so the dismiss calls in the other two callbacks
                // depend on this start callback having run first.
                dialog = new SweetAlertDialog(SizeTableActicity.this);
                dialog.setTitleText("加载中...");
                dialog.show();
            }

            @Override
            public void onLoadFaild(Exception e, Drawable errorDrawable) {
                dialog.dismiss();
            }
        });

    }

    private void initListener() {
        asc_title_layout_btn_back.setOnClickListener(this);
    }

    private void initView() {
        asc_title_layout_btn_back = (ImageView) findViewById(R.id.asc_title_layout_btn_back);
        brand_image = (LargeImageView) findViewById(R.id.brand_image);
    }


    /*
    * 多个View注册监听器
    * */
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id reaches the empty
        // default branch.
        switch (v.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
