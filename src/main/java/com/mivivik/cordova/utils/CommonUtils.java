/*
 * Static helpers for main-thread posting, network checks, URL encoding, date formatting,
 * Uri-to-path lookup, input checks, installed-app checks, a blocking image download and saving to
 * the gallery. The methods are independent and share no state. Those that take no Context reach
 * the app through App.getAppContext() or App.getHandler().
 */
package com.mivivik.cordova.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.mivivik.cordova.App;
import com.mivivik.cordova.http.ApiBaseInterceptor;
import com.mivivik.cordova.http.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonUtils {

    /**
     * Runs the task on the main thread (posted to the App's handler).
     */
    public static void runOnUIThread(Runnable runnable) {
        // Handler.post queues the runnable, so it runs later even when the caller is already on
        // the main thread.
        App.getHandler().post(runnable);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and a network that is
        // still connecting is not counted, so both give false.
        return info != null && info.isConnected();
    }

    /**
     * URL-encodes the text (UTF-8) for a query string.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            MyLog.e("CommonUtils", "encode " + e.getMessage());
            // On any failure, such as a null text raising NullPointerException, the input comes
            // back unchanged (null stays null), so callers never see an exception.
            return text;
        }
    }

    /**
     * Undoes encode; text that is not URL-encoded comes back as it is.
     */
    public static String decode(String text) {
        try {
            // '+' becomes a space and %xx escapes become UTF-8 bytes, so "a+b%20c" gives "a b c";
            // a bad escape such as "%zz" throws IllegalArgumentException and lands here.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            MyLog.e("CommonUtils", "decode " + e.getMessage());
            return text;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Formats a time in milliseconds with the pattern, e.g. "dd/MM,yyyy".
     */
    public static String transhms(long time, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own, using the default
        // locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * The file path behind a file: or content: Uri, or null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the MediaStore DATA column is asked for; a provider without that column gives
            // index -1 and so null, and any scheme other than file or content also ends with null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * A nickname: 2 to 10 Chinese or English letters.
     */
    public static boolean isUserName(String name) {
        return name.matches("^[\\u4e00-\\u9fa5a-zA-Z]{2,10}$");
    }

    /**
     * An SMS verification code: 4 to 6 digits.
     */
    public static boolean isCount(String code) {
        // "1234" and "123456" pass; "123" and "1234567" fail.
        return code.matches("^\\d{4,6}$");
    }

    public static boolean isMobilePhone(String phone) {
        return RegexUtils.isMobileNO(phone);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        // The whole installed list is fetched and scanned for an exact package name match.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads the image at url (call it off the main thread); null when that fails.
     */
    public static Bitmap returnBitmap(String url) {
        // A new client is built on every call, and each request passes through ApiBaseInterceptor;
        // execute() blocks until the response arrives.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiBaseInterceptor()).build();
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            InputStream in = response.body().byteStream();
            // decodeStream gives null when the body is not an image, so null can also come from a
            // successful request.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Closing the response after decoding releases its connection.
            response.close();
            return bitmap;
        } catch (IOException e) {
            MyLog.e("CommonUtils", "returnBitmap " + e.getMessage());
            return null;
        }
    }

    /**
     * Adds the image file to the gallery and asks the media scanner to pick it up.
     */
    public static Uri saveImageToDICM(Context context, File image) {
        Uri uri = null;
        try {
            // insertImage copies the file into the media store, with the file name as both title
            // and description, and returns the new content Uri as a string, or null.
            String filename = MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(), image.getName(), image.getName());
            uri = filename == null ? null : Uri.parse(filename);
            // The scan request is for the original file, not for the copy made by insertImage.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
        } catch (FileNotFoundException e) {
            // An unreadable path ends here, and null is returned.
            e.printStackTrace();
        }
        return uri;
    }
}
