/*
 * Groups one scene with its product list, a date, a content type and a collected flag. The getters
 * return the stored objects as they were set, and the scene and the list stay null until set.
 */
package com.mivivik.cordova.ui.bean;

import java.util.List;

public class DepartureBean {
	public String date;
	public int contentType;
	private boolean collectStatus;
	private SceneInfoBean sceneInfo;
	private List<ProductListBean> productList;

	public boolean getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(boolean collectStatus) {
		this.collectStatus = collectStatus;
	}

	public SceneInfoBean getSceneInfo() {
		return sceneInfo;
	}

	public void setSceneInfo(SceneInfoBean sceneInfo) {
		this.sceneInfo = sceneInfo;
	}

	public List<ProductListBean> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductListBean> productList) {
		this.productList = productList;
	}
}
