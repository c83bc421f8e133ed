package com.mivivik.cordova;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.ChatClient;
import com.lzy.okgo.OkGo;
import com.mivivik.cordova.http.ApiBaseInterceptor;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.bean.UserInfo;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The application: holds the app context, the login token, the cart count and the values screens
 * hand to each other (image list, search text, cart id, order counts).
 */
public class App extends Application {
    private static App instance;
    private static Handler handler;
    private static UserInfo user;

    /**
     * Image URLs handed to ImageBrowserActivity; getPictureList/setPictureList read and write
     * the same list.
     */
    public static List<String> imgList;
    public static String cartId;
    public static int waitpaycount;
    public static int waitgoodsreceipt;
    private String searchTextViews;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        Fresco.initialize(this);
        ChatClient.getInstance().init(this);
        OkGo.getInstance().addInterceptor(new ApiBaseInterceptor());
    }

    public static App getAppInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * The token the login screens store under "Token" (sent as the Access-Token header).
     */
    public static String getToken() {
        return (String) SharedPreUtils.get("Token", "");
    }

    /**
     * The signed-in user's profile, filled in by the login screens.
     */
    public static UserInfo getUser_2() {
        if (user == null) {
            user = new UserInfo();
        }
        return user;
    }

    public static UMShareAPI getUMAPI() {
        return UMShareAPI.get(getAppContext());
    }

    /**
     * The cart badge count, kept under "shopCartCount" (removed again on logout).
     */
    public static int getBuyCartCount() {
        return (int) SharedPreUtils.get("shopCartCount", 0);
    }

    public static void setBuyCartCount(int count) {
        SharedPreUtils.put("shopCartCount", count);
    }

    public static String getCartId() {
        return cartId;
    }

    public static int getWaitpaycount() {
        return waitpaycount;
    }

    public static int getWaitgoodsreceipt() {
        return waitgoodsreceipt;
    }

    public static List<String> getPictureList() {
        return imgList;
    }

    public static void setPictureList(List<String> list) {
        imgList = list;
    }

    public String getSearchTextViews() {
        return searchTextViews;
    }

    public void setSearchTextViews(String text) {
        searchTextViews = text;
    }

    public static String getVersion() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("App", "getVersion " + e.getMessage());
            return "";
        }
    }

    /**
     * The device's MAC address and id as JSON: {"mac": ..., "device_id": ...}.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            json.put("mac", info == null ? "" : info.getMacAddress());
            json.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            return json.toString();
        } catch (JSONException e) {
            MyLog.e("App", "getDeviceInfo " + e.getMessage());
            return null;
        }
    }
}
