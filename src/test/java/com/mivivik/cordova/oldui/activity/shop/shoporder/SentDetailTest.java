/*
 * Opens the delivery tracking screen for order 2, as the order list does, with the id in the
 * orderId extra. It then checks the parcel header and the list of steps against the backend's
 * express record. The second test removes the record's data to show that the header still renders
 * while the steps list stays empty.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.content.Intent;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SentDetailTest extends AppTest {

    @Test
    public void showsTheParcelNumberCarrierAndDeliverySteps() throws Exception {
        login();
        // as the order list's 查看物流 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentDetail.class).putExtra("orderId", "2");
        SentDetail sent = Robolectric.buildActivity(SentDetail.class, intent).setup().get();
        // The steps are bound asynchronously, so at least eight texts in the recycler mark them as
        // arrived.
        waitFor(() -> texts(sent.findViewById(R.id.asd_sent_recycler_view)).size() >= 8);
        // No logged getOrderExpress request line may contain token=.
        for (String line : backend.log) if (line.contains("/getOrderExpress")) assertFalse(line, line.contains("token="));
        List<String> texts = texts(sent.getWindow().getDecorView());
        // Number and carrier share one TextView, split by a newline.
        assertTrue(texts.toString(), texts.contains("物流编号: SF1022334455\n快递承运方: 顺丰速运"));
        assertTrue(texts.containsAll(Arrays.asList("【北京朝阳】快件已到达建国路营业点，正在派送", "2025-12-10 08:12:40",
                "【杭州】顺丰速运已收取快件", "2025-12-08 18:45:00")));
        shot(sent, "delivery-tracking");
    }

    @Test
    public void aParcelWithNoDeliveryStepsYetShowsItsNumberAndCarrier() throws Exception {
        login();
        // Without data, the express record keeps its number and carrier but holds no steps.
        backend.store.find("express", "orderId", 2).remove("data");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentDetail.class).putExtra("orderId", "2");
        SentDetail sent = Robolectric.buildActivity(SentDetail.class, intent).setup().get();
        waitFor(() -> texts(sent.getWindow().getDecorView()).contains("物流编号: SF1022334455\n快递承运方: 顺丰速运"));
        assertTrue(texts(sent.findViewById(R.id.asd_sent_recycler_view)).isEmpty());
    }
}
