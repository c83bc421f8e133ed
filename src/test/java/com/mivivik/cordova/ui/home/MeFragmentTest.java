/*
 * Signs in, opens the Me tab of MainActivity and checks its header, menu entries, service popup,
 * online chat and logout. meTab logs in as user 1, copies that user's avatar into preferences and
 * opens the tab. It then waits until Glide has put the avatar in place, so screenshots and later
 * reads start from a loaded header. The logout test leaves MainActivity through a
 * started-for-result settings screen and hands the settings result back to it by hand. It then
 * checks that the header, stored token, backend push token and chat login are all reset.
 */
package com.mivivik.cordova.ui.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.adapter.ChatActivity;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.me.CouponActivity;
import com.mivivik.cordova.oldui.activity.me.FeedBackActivity;
import com.mivivik.cordova.oldui.activity.me.MessageActivity;
import com.mivivik.cordova.oldui.activity.me.MySettingActivity;
import com.mivivik.cordova.oldui.activity.me.Ping2Activity;
import com.mivivik.cordova.oldui.activity.shop.ShopAddressActivity;
import com.mivivik.cordova.oldui.activity.shop.ShopIDcardActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderGrops;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.ui.activity.me.ILikeActivity;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {

    /** Glide has put the fetched picture into view (cross-fading from the placeholder, or directly). */
    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // The placeholder is neither type, so this stays false until the fetched picture has
        // arrived.
        return d instanceof TransitionDrawable || d instanceof GlideBitmapDrawable;
    }

    /** Signs in as user 1 with the avatar the login screens store too, and opens the Me tab. */
    private MainActivity meTab() throws Exception {
        login();
        SharedPreUtils.put("avatar", backend.store.find("users", "userId", 1).getString("avatar"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_me_ll).performClick();
        // The header image view can be null until the Me tab's layout has been inflated.
        waitFor(() -> main.findViewById(R.id.me_head_img) != null
                && loaded(main.findViewById(R.id.me_head_img)));
        return main;
    }

    @Test
    public void logsOutFromTheSettingsAndTheMeTabShowsLoggedOut() throws Exception {
        MainActivity main = meTab();
        TextView name = main.findViewById(R.id.me_head_name);
        assertEquals("小鹿", name.getText().toString());
        shot(main, "me");
        main.findViewById(R.id.visitor_online).performClick();
        // Waits both for a started activity and for the chat client to report a login.
        waitFor(() -> started(main) != null && ChatClient.getInstance().isLoggedInBefore());

        main.findViewById(R.id.my_headback).performClick();
        // Settings is started for a result, so its intent is taken from the for-result queue.
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MySettingActivity.class.getName(), toSettings.getComponent().getClassName());
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.set_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finish_dialog_sure).performClick();
        // After the dialog is confirmed, settings finishes with result code 401.
        assertTrue(settings.isFinishing());
        assertEquals(401, shadowOf(settings).getResultCode());
        // The result is handed to MainActivity by hand, because the two activities are built
        // separately here.
        shadowOf(main).receiveResult(toSettings, 401, null);

        assertEquals("未登录", name.getText().toString());
        // The token read must be the empty string; the default "x" would show if the key were
        // missing.
        assertEquals("", SharedPreUtils.get("Token", "x"));
        // The push-token reset reaches the backend later, so the test waits for the row to appear
        // and then checks that its value is "-1".
        waitFor(() -> backend.store.find("voipTokens", "userId", 1) != null);
        assertEquals("-1", backend.store.find("voipTokens", "userId", 1).getString("voipToken"));
        main.findViewById(R.id.me_order).performClick();
        // Once logged out, an entry that needs a login starts the login screen for a result.
        assertEquals("com.mivivik.cordova.oldui.activity.login.LoginActivity",
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        waitFor(() -> !ChatClient.getInstance().isLoggedInBefore());
        main.findViewById(R.id.visitor_online).performClick();
        // After the chat client has logged out, the online-service entry also leads to login.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void theMenuEntriesOpenTheirScreens() throws Exception {
        MainActivity main = meTab();
        // entries and screens are parallel arrays: entries[i] must open screens[i], so both arrays
        // change together.
        int[] entries = {R.id.me_order, R.id.me_shopcar, R.id.me_address, R.id.me_IDcard, R.id.me_coupon,
                R.id.me_i_like, R.id.me_message, R.id.me_return_msg, R.id.me_about_ping2};
        Class<?>[] screens = {OrderGrops.class, ShopCarActivity2.class, ShopAddressActivity.class,
                ShopIDcardActivity.class, CouponActivity.class, ILikeActivity.class, MessageActivity.class,
                FeedBackActivity.class, Ping2Activity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = started(main);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The message entry also carries the extra "goto" set to "conversation".
            if (entries[i] == R.id.me_message) assertEquals("conversation", opened.getStringExtra("goto"));
        }
    }

    @Test
    public void theServicePopupCallsTheHotlineAndTheChatOpens() throws Exception {
        // CALL_PHONE is granted before the tab opens, so the call intent can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = meTab();
        main.findViewById(R.id.me_phone).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> texts = texts(popup.getContentView());
        assertTrue(texts.contains("客服热线（9:00-18:00）"));
        assertTrue(texts.contains("010-55501234"));
        // The popup must list the hotline heading and number but no online-service entry.
        assertFalse(texts.contains("在线客服"));
        shot(main, "me-service");
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent call = started(main);
        // The hotline button starts an ACTION_CALL intent with the tel: URI asserted next, and the
        // popup closes.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55500000", call.getDataString());
        assertFalse(popup.isShowing());

        main.findViewById(R.id.visitor_online).performClick();
        // A one-element array lets the lambda hand back the started intent.
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = started(main)) != null);
        // The unread badge is hidden when the chat opens.
        assertEquals(View.GONE, main.findViewById(R.id.circleNumberView).getVisibility());
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat[0]).setup().get();
        // The chat screen, built from the same intent, shows exactly these two texts.
        assertEquals(Arrays.asList("pingfangsupport", "小鹿"), texts(screen.getWindow().getDecorView()));
        shot(screen, "me-chat");
    }
}
