/*
 * Downloads a brand size chart image from a URL given in the intent and shows it in a
 * LargeImageView. A loading dialog is shown while the download runs. The image is shown only when
 * the download succeeds, and the dialog closes on both success and failure. When no url extra is
 * present, nothing is loaded and only the back button works.
 */
package com.mivivik.cordova.ui.activity.shop.bigpic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

/**
 * 类作用：显示品牌尺寸表界面
 */
public class SizeTableActicity extends Activity implements View.OnClickListener {

    private LargeImageView brand_image;
    private ImageView asc_title_layout_btn_back;
    private String url;
    private SweetAlertDialog dialog;
    private int chart_height;
    private int chart_width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sizetable);
        url = getIntent().getStringExtra("url");
        // Both dimensions default to -1 when the extra is absent.
        chart_height = getIntent().getIntExtra("chart_height", -1);
        chart_width = getIntent().getIntExtra("chart_width", -1);
        // The views must be looked up before showSizeTableView runs, because the download
        // callbacks write into brand_image.
        initView();
        initListener();
        //要显示的图片url
        if (url != null) {
            showSizeTableView(url);
        }
    }

    private void showSizeTableView(String imageUrl) {
        // Glide only downloads the image to a local file here. The file is then handed to
        // LargeImageView, which decodes it through a FileBitmapDecoderFactory instead of getting
        // an in-memory bitmap.
        Glide.with(this)
                .load(imageUrl)
                .downloadOnly(new LargeTarget() {
                    @Override
                    public void onLoadReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        //下载完成后显示到LargeImageView里
                        brand_image.setImage(new FileBitmapDecoderFactory(resource));
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoadStart(Drawable placeholder) {
                        // The dialog is created only in this callback, so onLoadReady and
                        // onLoadFaild depend on onLoadStart having run before them.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
        }
    }
}
