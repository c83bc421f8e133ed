/*
 * Declares a class whose only member is a private listener setup method with an empty body.
 */
package com.mivivik.cordova.oldui.fragment.news;

public class DiscussMyFragment {

    /**
     * 设置监听器
     */
    private void setViewListener() {
    }
}
