/*
 * Downloads the APK for the version named in the start intent with an asynchronous OkHttp GET
 * through HttpClient, then stops itself on both failure and success. The callback runs off the
 * main thread. stopSelf(startId) ends the service only if no newer start request has arrived, so a
 * later download still running is not cut short.
 */
package com.mivivik.cordova.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Started from the update dialog with the extra "versionName": downloads that version's APK into
 * the app's files dir (update_<versionName>.apk) and stops.
 */
public class UpdateAppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String versionName = intent.getStringExtra("versionName");
        String url = "https://api.app-backend.example/appversion/download?appType=0&versionName=" + versionName;
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("UpdateAppService", "download failed: " + e.getMessage());
                stopSelf(startId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The file name repeats the version, so downloading the same version again
                        // overwrites the earlier file.
                        File apk = new File(getFilesDir(), "update_" + versionName + ".apk");
                        FileOutputStream out = new FileOutputStream(apk);
                        try {
                            // The whole body is read into memory and written in one call; the
                            // stream is closed even if the write throws.
                            out.write(response.body().bytes());
                        } finally {
                            out.close();
                        }
                        MyLog.e("UpdateAppService", "downloaded " + apk.getPath());
                    } else {
                        MyLog.e("UpdateAppService", "download failed: " + response.code());
                    }
                } finally {
                    // Closing the response and stopping in finally means a failed write still
                    // releases the connection and ends this start; the IOException then goes on to
                    // OkHttp.
                    response.close();
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }
}
