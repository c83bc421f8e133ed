/*
 * An Activity subclass that overrides nothing and sets no content.
 */
package com.mivivik.cordova.text;

import android.app.Activity;

public class MoreHealthActivity extends Activity {
}
