/*
 * Shows a fixed layout whose back image button finishes the activity; it reads nothing from the
 * intent and loads no data.
 */
package com.mivivik.cordova.ui.activity.shop.bigpic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivivik.cordova.R;

public class BuyProgramActivity extends Activity {


    private ImageView asc_title_layout_btn_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyprogramactivity);
        asc_title_layout_btn_back = (ImageView) findViewById(R.id.asc_title_layout_btn_back);
        // The click listener is an anonymous inner class, so it holds a reference to this
        // activity.
        asc_title_layout_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
