/**
 * Stand-in for the Umeng share SDK's Weibo callback screen (not served): Weibo never calls back here, so the screen
 * closes at once if it is opened.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
