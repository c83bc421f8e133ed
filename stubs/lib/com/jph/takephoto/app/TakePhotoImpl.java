/**
 * Stand-in for TakePhoto's TakePhotoImpl (the library is not served on Maven Central). There is no camera or
 * gallery of its own: taking a photo starts ACTION_IMAGE_CAPTURE, picking starts ACTION_GET_CONTENT for image/*
 * (EXTRA_ALLOW_MULTIPLE when limit > 1), both for a result, and the answer carries the image files as file://
 * URIs (getData, or for picks the ClipData items, at most limit). onActivityResult takes it: RESULT_OK gives
 * takeSuccess (a taken photo is first copied to outPutUri), any other result code takeCancel, no image or a
 * missing or undecodable file takeFail. When asked, a taken photo is centre-cropped into a copy in the cache
 * directory; with compression enabled each image is written again as a smaller JPEG copy there. The last copy
 * (or the image itself) is its compress path. (No EXTRA_OUTPUT is sent: a file:// one can't leave the app.)
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CAPTURE = 7001;
    private static final int RC_PICK = 7002;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_CAPTURE);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        this.cropOptions = null;
        startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), RC_PICK);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (data != null && data.getClipData() != null && requestCode == RC_PICK) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                paths.add(clip.getItemAt(i).getUri().getPath());
            }
        } else if (data != null && data.getData() != null) {
            paths.add(data.getData().getPath());
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (String path : paths) {
                if (requestCode == RC_CAPTURE) {
                    path = write(read(path), new File(outPutUri.getPath()));
                }
                if (cropOptions != null) {
                    path = crop(path);
                }
                images.add(new TImage(compressConfig != null ? compress(path) : checkedPath(path)));
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "no image");
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    private static String checkedPath(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new IOException("no image file at " + path);
        }
        return path;
    }

    private static ByteArrayOutputStream read(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(checkedPath(path));
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    private static String write(ByteArrayOutputStream bytes, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** Decodes the image file (null with inJustDecodeBounds). */
    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        byte[] bytes = read(path).toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null && !options.inJustDecodeBounds) {
            throw new IOException("cannot decode image " + path);
        }
        return bitmap;
    }

    private File cacheFile(String prefix, String path) {
        Activity host = fragment != null ? fragment.getActivity() : activity;
        return new File(host.getCacheDir(), prefix + System.currentTimeMillis() + "_" + new File(path).getName());
    }

    /** Writes a copy of the image centre-cropped to the crop options' aspect ratio; returns its path. */
    private String crop(String path) throws IOException {
        Bitmap source = decode(path, new BitmapFactory.Options());
        int width = source.getWidth();
        int height = width * cropOptions.getAspectY() / cropOptions.getAspectX();
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * cropOptions.getAspectX() / cropOptions.getAspectY();
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return write(bytes, cacheFile("crop_", path));
    }

    /** Writes a copy of the image within the compress config's limits; returns its path. */
    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int maxPixel = compressConfig.getMaxPixel();
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / longer, bitmap.getHeight() * maxPixel / longer, true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        return write(bytes, cacheFile("compress_", path));
    }
}
