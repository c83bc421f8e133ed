/*
 * Holds one row of the shop home list, keyed by the ItemType enum. A row can carry a title name, a
 * single scene or a scene list, and a single product or a product list. These are independent
 * fields, so the caller decides from itemType which ones to fill and read, and the unused ones
 * stay null. The list setters store the list that is passed in, not a copy.
 */
package com.mivivik.cordova.ui.bean;

import com.mivivik.cordova.common.ItemType;

import java.util.List;

/**
 * 商店界面首页的实体类(包含item标题，场景，商品的实体类)
 */
public class ShophomeBean {
	private ItemType itemType;
	private String titleName;
	private ShopSceneBean sceneBean;
	private List<ShopSceneBean> sceneList;
	private ShopProdBean prodBean;
	private List<ShopProdBean> prodList;
	
	public ItemType getItemType() {
		return itemType;
	}
	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public ShopSceneBean getSceneBean() {
		return sceneBean;
	}
	public void setSceneBean(ShopSceneBean sceneBean) {
		this.sceneBean = sceneBean;
	}
	public List<ShopSceneBean> getSceneList() {
		return sceneList;
	}
	public void setSceneList(List<ShopSceneBean> sceneList) {
		this.sceneList = sceneList;
	}
	public ShopProdBean getProdBean() {
		return prodBean;
	}
	public void setProdBean(ShopProdBean prodBean) {
		this.prodBean = prodBean;
	}
	public List<ShopProdBean> getProdList() {
		return prodList;
	}
	public void setProdList(List<ShopProdBean> prodList) {
		this.prodList = prodList;
	}
}
