package com.mivivik.cordova.utils;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.mivivik.cordova.App;

import java.io.File;

/**
 * Starts a capture or a gallery pick with TakePhoto; results are compressed (callers use the
 * compressed path) and a capture with crop is cut to a square.
 */
public class TakePhotoUtil {
    private static TakePhotoUtil instance;

    public static TakePhotoUtil getInstance() {
        if (instance == null) {
            instance = new TakePhotoUtil();
        }
        return instance;
    }

    public void takePhoto(TakePhoto takePhoto, boolean crop) {
        File file = new File(App.getAppContext().getExternalCacheDir(), "photo/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        takePhoto.onEnableCompress(new CompressConfig.Builder().create(), false);
        if (crop) {
            takePhoto.onPickFromCaptureWithCrop(uri, cropOptions());
        } else {
            takePhoto.onPickFromCapture(uri);
        }
    }

    /**
     * Picks up to limit images; crop is not applied to album picks (every caller passes false).
     */
    public void fromPhoneAlbum(TakePhoto takePhoto, int limit, boolean crop) {
        takePhoto.onEnableCompress(new CompressConfig.Builder().create(), false);
        takePhoto.onPickMultiple(limit);
    }

    private CropOptions cropOptions() {
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).create();
    }
}
