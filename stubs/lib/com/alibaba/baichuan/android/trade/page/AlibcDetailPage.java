/** Stand-in for the Alibaba Baichuan trade SDK (not served): a Taobao item's detail page, by item id. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {

    public AlibcDetailPage(String itemId) {
    }
}
