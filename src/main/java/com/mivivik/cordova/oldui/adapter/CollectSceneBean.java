/*
 * Plain holder for one collected scene, filled by callers and read by CollectSceneAdapter.
 */
package com.mivivik.cordova.oldui.adapter;

public class CollectSceneBean {

    public String id;
    public String desc;
    public String imgUrl;
    public String colorValue;
}
