/** Stand-in for the Alibaba Baichuan trade SDK (not served): a finished trade; none is ever made here. */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
