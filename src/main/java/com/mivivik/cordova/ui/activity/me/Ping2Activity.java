/*
 * Shows the app version from App.getAppInstance().getVersion() and offers three actions: back
 * finishes the screen, one opens Ping2GradeActivity, and the other opens ProtocolActivity.
 */
package com.mivivik.cordova.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;

/**
 * 我的-PING²
 */
public class Ping2Activity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_ping2);
    }

    @Override
    protected void initView() {
        TextView version_name = (TextView) findViewById(R.id.version_name);
        version_name.setText(App.getAppInstance().getVersion());
        // All three ids are handled in onClickEvent.
        findViewById(R.id.ping2_back).setOnClickListener(this);
        findViewById(R.id.ping2_grade).setOnClickListener(this);
        findViewById(R.id.ping2_protocol).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ping2_back:
                //返回
                finish();
                break;
            case R.id.ping2_grade:
                //给个好评
                startActivity(new Intent(Ping2Activity.this, Ping2GradeActivity.class));
                break;
            case R.id.ping2_protocol:
                //用户协议
                startActivity(new Intent(Ping2Activity.this, ProtocolActivity.class));
                break;
        }
    }
}
