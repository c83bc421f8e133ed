/*
 * Shows an about-style screen with the app's version and three tappable views: one closes the
 * screen, one opens Ping2GradeActivity and one opens ProtocolActivity. initView wires the views to
 * this activity as their click listener, and onClickEvent dispatches each click by view id.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;

public class Ping2Activity extends BaseActivity {
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_ping2);
    }

    @Override
    protected void initView() {
        TextView version_name = (TextView) findViewById(R.id.version_name);
        version_name.setText(App.getVersion());

        findViewById(R.id.ping2_back).setOnClickListener(this);
        findViewById(R.id.ping2_grade).setOnClickListener(this);
        findViewById(R.id.ping2_protocol).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ping2_back:
                this.finish();
                break;

            case R.id.ping2_grade:
                startActivity(new Intent(this, Ping2GradeActivity.class));
                break;

            case R.id.ping2_protocol:
                // No "type" extra is put on this intent, so ProtocolActivity loads the user
                // agreement rather than the purchase agreement.
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
        }
    }

}
