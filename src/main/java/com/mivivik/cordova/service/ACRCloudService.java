package com.mivivik.cordova.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.mivivik.cordova.common.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follows the drama playing after a voice match. Started with "dramaTime" (the playing position, ms) and
 * "thisTime" (the position of the next timeline item, ms): when play reaches thisTime it posts "timeLineAdd".
 * On "getTimeHistory" it posts a VoiceEvent with the position reached, in seconds.
 */
public class ACRCloudService extends Service {

    private Handler handler = new Handler();
    private long dramaTime;
    private long startClock;

    private Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post("timeLineAdd");
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dramaTime = intent.getLongExtra("dramaTime", 0);
        long thisTime = intent.getLongExtra("thisTime", 0);
        startClock = SystemClock.elapsedRealtime();
        handler.removeCallbacks(addRunnable);
        handler.postDelayed(addRunnable, Math.max(0, thisTime - dramaTime));
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (type.equals("getTimeHistory")) {
            long playTime = dramaTime + SystemClock.elapsedRealtime() - startClock;
            EventBus.getDefault().post(new VoiceEvent().setTime(playTime / 1000));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(addRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
