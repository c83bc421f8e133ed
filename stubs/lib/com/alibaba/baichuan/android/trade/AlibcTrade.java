/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served): Taobao's pages can't be opened here, so show() reports
 * a failure to the callback, later on the main thread as the SDK would.
 */
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;

import java.util.Map;

public class AlibcTrade {

    private static final int CANNOT_OPEN = -1;

    /** The callers pass null for the affiliate parameters and the extra parameters. */
    public static void show(Context context, AlibcDetailPage page, AlibcShowParams showParams, Object taokeParams,
                            Map<String, String> extraParams, final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CANNOT_OPEN, "Taobao trade pages are not available");
            }
        });
    }
}
