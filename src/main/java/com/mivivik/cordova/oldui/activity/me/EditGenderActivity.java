/*
 * Lets the user pick one of two gender rows and hands the choice back to the caller as an activity
 * result. initView reads the current value from the launching intent and shows the matching check
 * mark. onClickEvent, switching on the view id, either closes without a result on back, or moves
 * the mark, stores the choice under "changeGender" with result code 301 and finishes.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;

public class EditGenderActivity extends BaseActivity {

    private ImageView selected_men;
    private ImageView selected_woman;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_editgender);
    }

    @Override
    protected void initView() {
        // getExtras() must not be null, so the launching intent has to carry extras; a missing
        // "gender" key reads as 0 and shows the woman mark.
        int gender = getIntent().getExtras().getInt("gender");

        selected_men= (ImageView) findViewById(R.id.selected_men);

        selected_woman= (ImageView) findViewById(R.id.selected_woman);
        findViewById(R.id.my_gender_back).setOnClickListener(this);
        findViewById(R.id.gender_men).setOnClickListener(this);
        findViewById(R.id.gender_woman).setOnClickListener(this);
        // Only 0 and 1 are handled; any other value leaves both marks as the layout defines them.
        if(gender==0){
            selected_men.setVisibility(View.GONE);
            selected_woman.setVisibility(View.VISIBLE);
        }else if(gender==1){
            selected_men.setVisibility(View.VISIBLE);
            selected_woman.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.my_gender_back:
                finish();
                break;
            case R.id.gender_men:
                selected_men.setVisibility(View.VISIBLE);
                selected_woman.setVisibility(View.GONE);
                // The men row maps to 1 and the woman row to 0, matching the values read in
                // initView.
                bundle.putInt("changeGender",1);
                intent.putExtras(bundle);
                setResult(301,intent);
                finish();
                break;
            case R.id.gender_woman:
                selected_men.setVisibility(View.GONE);
                selected_woman.setVisibility(View.VISIBLE);
                bundle.putInt("changeGender",0);
                intent.putExtras(bundle);
                setResult(301,intent);
                finish();
                break;
        }
    }
}
