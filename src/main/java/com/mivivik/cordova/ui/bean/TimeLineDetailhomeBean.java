/*
 * One row of the timeline detail list: an int item type plus the product bean.
 * TimeLineDetailProductHolder.refreshUI reads that bean without a null check, so product rows must
 * have it set.
 */
package com.mivivik.cordova.ui.bean;

public class TimeLineDetailhomeBean {
	private int itemType;
	private TimeLineDetailProductBean timeLineDetailProductBean;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;

	}

	public TimeLineDetailProductBean getTimeLineDetailProductBean() {
		return timeLineDetailProductBean;
	}



	public void setTimeLineDetailProductBean(
			TimeLineDetailProductBean timeLineDetailProductBean) {
		this.timeLineDetailProductBean = timeLineDetailProductBean;
	}

}
