/** Stand-in for the Alibaba Baichuan trade SDK (not served): how to show a trade page; nothing is shown here. */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean backToApp) {
    }
}
