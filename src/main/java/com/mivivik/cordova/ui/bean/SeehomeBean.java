/*
 * One row of the story home list. itemType tells which of the timeline, article or departure beans
 * the row carries, and date is public while also having accessors. Nothing here keeps itemType in
 * step with the bean that is set. TimeLineHolder, for example, reads only getTimeLineBean, so a
 * timeline row must have that bean set.
 */
package com.mivivik.cordova.ui.bean;

import com.mivivik.cordova.common.ItemType;

// 故事首页ListView条目的标识类型的bean类
public class SeehomeBean {
	private ItemType itemType;// 条目类型的枚举变量

	public String date;

	private TimeLineBean timeLineBean;// 时间轴的bean类
	private ArticleBean articleBean;// 文章的bean类
	private DepartureBean departureBean;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	public TimeLineBean getTimeLineBean() {
		return timeLineBean;
	}

	public void setTimeLineBean(TimeLineBean timeLineBean) {
		this.timeLineBean = timeLineBean;
	}

	public ArticleBean getArticleBean() {
		return articleBean;
	}

	public void setArticleBean(ArticleBean articleBean) {
		this.articleBean = articleBean;
	}

	public DepartureBean getDepartureBean() {
		return departureBean;
	}

	public void setDepartureBean(DepartureBean departureBean) {
		this.departureBean = departureBean;
	}

}
