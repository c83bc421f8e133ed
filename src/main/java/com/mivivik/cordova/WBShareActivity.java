/*
 * Subclasses Umeng's WBShareCallBackActivity, keeping its behavior and adding one private field.
 */
package com.mivivik.cordova;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
	private String nema=null;
}
