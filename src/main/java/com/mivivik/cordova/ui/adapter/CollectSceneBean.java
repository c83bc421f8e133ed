/*
 * Plain public fields for one collected scene, which CollectSceneAdapter reads to show and remove
 * it.
 */
package com.mivivik.cordova.ui.adapter;

public class CollectSceneBean {

	public String id;
	public String imgUrl;
	public String desc;
	public String colorValue;
	
}
