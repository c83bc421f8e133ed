/*
 * Reads one bundled asset file through the AssetManager and decodes it with BitmapFactory.
 */
package com.mivivik.cordova.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivivik.cordova.http.MyLog;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * The image file in the app's assets, or null when it can't be read.
     */
    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, so callers get null in that case too.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            MyLog.e("BitmapUtils", "getImageFromAssetsFile " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
