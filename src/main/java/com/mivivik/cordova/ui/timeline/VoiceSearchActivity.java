/*
 * Records audio, sends it to the ACRCloud recognition service, and on a single match opens
 * TimeLineDetailActivity at the matched position. currentStatus drives a three-state loop. A click
 * in START_SEARCH checks the RECORD_AUDIO permission, creates the client and starts recognizing.
 * setCenterView flips the text and icon between the listening and no-match states. The handler's
 * one-second runnable ends a search that has not matched in time. A successful onResult, the
 * timeout and onDestroy each clear pending handler callbacks, so the ticker stops together with
 * the search.
 */
package com.mivivik.cordova.ui.timeline;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.ACRCloudResult;
import com.acrcloud.rec.sdk.IACRCloudResultWithAudioListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ACREntity;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.BaseActivity;
import com.skyfishjy.library.RippleBackground;

public class VoiceSearchActivity extends BaseActivity implements IACRCloudResultWithAudioListener {


    private ACRCloudConfig acrCloudConfig;
    private ACRCloudClient acrCloudClient;
    private RippleBackground rippleBackground;
    private ImageView centerIcon;
    private TextView searchTextTitle, searchTextSlogan;
    /**
     * Values of currentStatus: START_SEARCH before the first search, SEARCH_VOICE while listening,
     * and RESET_SEARCH after a search has timed out.
     */
    private static final int START_SEARCH = 0;
    private static final int SEARCH_VOICE = 1;
    private static final int RESET_SEARCH = 2;
    /**
     * Seconds elapsed in the current search. The runnable counts it up and resets it to 0 after a
     * timeout.
     */
    private int startTime = 0;

    private Context context;
    private String timelineID;
    private int currentStatus = START_SEARCH;
    private HeadViewNormal headView;

    @Override
    protected int getLayoutId() {
        return R.layout.voice_search_layout;
    }

    @Override
    protected void initView() {
        context = this;
        headView = findViewById(R.id.head_view);
        centerIcon = findViewById(R.id.center_icon);
        searchTextTitle = findViewById(R.id.search_text_title);
        searchTextSlogan = findViewById(R.id.search_text_slogan);

        headView.setMiddleView("声音识别");
        headView.setLeftView(R.drawable.bottom_back);
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rippleBackground = findViewById(R.id.content);
        timelineID = getIntent().getStringExtra("timelineID");
        centerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during SEARCH_VOICE fall through the switch, so a running search cannot
                // be restarted. The RESET_SEARCH branch reuses the client created on the first
                // search instead of calling initAcrCloud again.
                switch (currentStatus) {
                    case START_SEARCH:
                        checkPermission();
                        break;
                    case RESET_SEARCH:
                        setCenterView();
                        startSearchVoice();
                        break;
                }
            }
        });
    }

    private void checkPermission() {
        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo("提示",
                "请到\"应用\"-\"设置\"里开启录音功能才可进行识别。",
                "取消",
                "设置");

        // Below Android 6.0 the permission is granted at install time, so recognition starts
        // directly. From 6.0 on it is requested at runtime, and a refusal closes the activity.
        // Every branch calls initAcrCloud before startSearchVoice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionsUtil.hasPermission(VoiceSearchActivity.this, Manifest.permission.RECORD_AUDIO)) {
                PermissionsUtil.requestPermission(VoiceSearchActivity.this,
                        new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                //执行用户通过授权后的操作
                                initAcrCloud();
                                setCenterView();
                                startSearchVoice();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                finish();
                            }
                        }, new String[]{Manifest.permission.RECORD_AUDIO}, true, tip);

            } else {
                //执行用户通过授权后的操作
                initAcrCloud();
                setCenterView();
                startSearchVoice();
            }
        } else {
            initAcrCloud();
            setCenterView();
            startSearchVoice();

        }
    }

    /**
     * Requires acrCloudClient to have been created by initAcrCloud. The first timeout tick is
     * scheduled one second after recognition starts.
     */
    private void startSearchVoice() {
        rippleBackground.startRippleAnimation();
        acrCloudClient.startRecognize();
        handler.postDelayed(runnable, 1000);
    }

    private void setCenterView() {
        // START_SEARCH and RESET_SEARCH both switch to the listening text and icon and set
        // SEARCH_VOICE. SEARCH_VOICE switches to the no-match text and icon and sets RESET_SEARCH.
        // Each call is one transition, so an extra call would flip the state back.
        switch (currentStatus) {
            case START_SEARCH:
            case RESET_SEARCH:
                searchTextTitle.setText("正在识别中...请稍后");
                searchTextSlogan.setText("请降低噪音, 并将手机靠近音源");
                centerIcon.setImageDrawable(getResources().getDrawable(R.drawable.searching_voice));
                currentStatus = SEARCH_VOICE;
                break;
            case SEARCH_VOICE:
                searchTextTitle.setText("点击重新识别");
                searchTextSlogan.setText("未匹配到该剧相关结果");
                centerIcon.setImageDrawable(getResources().getDrawable(R.drawable.fail_search_voice));
                currentStatus = RESET_SEARCH;
                break;
        }
    }

    private void initAcrCloud() {
        acrCloudConfig = new ACRCloudConfig();
        // Results come back to this activity through onResult, because it implements
        // IACRCloudResultWithAudioListener.
        acrCloudConfig.acrcloudResultWithAudioListener = this;
        acrCloudConfig.context = this;
        acrCloudConfig.host = "cn-north-1.api.acrcloud.com";
        acrCloudConfig.accessKey = "YOUR_ACRCLOUD_ACCESS_KEY";
        acrCloudConfig.accessSecret = "YOUR_ACRCLOUD_ACCESS_SECRET";
        // Recognition requests go over HTTPS to the configured host.
        acrCloudConfig.protocol = ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTPS;
        acrCloudConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;

        acrCloudClient = new ACRCloudClient();
        acrCloudClient.initWithConfig(acrCloudConfig);
        // Starts the SDK's pre-recording with a 3000 ms argument, before any recognition is
        // requested.
        acrCloudClient.startPreRecord(3000);
    }

    @Override
    public void onResult(ACRCloudResult acrCloudResult) {
        String result = acrCloudResult.getResult();
        Gson gson = new Gson();

        // The JSON result is parsed into ACREntity. Only a status code of 0 together with exactly
        // one custom file counts as a match; any other result leaves the timeout ticker running.
        ACREntity acrEntity = gson.fromJson(result, ACREntity.class);
        if (acrEntity.getStatus().getCode() == 0) {
            if (acrEntity.getMetadata().getCustom_files().size() == 1) {
                acrCloudClient.stopRecordToRecognize();
                rippleBackground.stopRippleAnimation();
                ACREntity.MetadataBean.CustomFilesBean customFilesBean = acrEntity.getMetadata().getCustom_files().get(0);
                String timeline = customFilesBean.getTimeline();
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                // drama and timeline arrive as strings and are parsed to int, so a non-numeric
                // value throws NumberFormatException here. play_offset_ms is passed on as
                // dramaTime, which gives the detail screen the matched position.
                bundle.putInt("drama", Integer.parseInt(customFilesBean.getDrama()));
                bundle.putInt("contentId",Integer.parseInt(timeline));
                bundle.putLong("dramaTime", customFilesBean.getPlay_offset_ms());
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Clears the pending tick so that the runnable does not fire after this activity
                // finishes.
                handler.removeCallbacksAndMessages(null);
                finish();
            }
        }

    }

    @Override
    public void onVolumeChanged(double v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is still null when no search was ever started, for example when the user
        // leaves before granting the permission.
        if (acrCloudClient != null) {
            acrCloudClient.release();
            acrCloudClient = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    Handler handler = new Handler();
    // Ticks once per second; after 30 seconds without a match the recognition is stopped
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Counting from startSearchVoice, ticks 1 to 30 reschedule themselves. Tick 31, about
            // 31 seconds after the start, stops the search.
            startTime++;
            if (startTime > 30) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against a client that onDestroy has already released and set to
                        // null.
                        if (acrCloudClient != null) {
                            acrCloudClient.stopRecordToRecognize();
                        }
                        rippleBackground.stopRippleAnimation();
                        // Runs while the state is SEARCH_VOICE, so it switches to the no-match
                        // state; a later click then restarts through the RESET_SEARCH branch.
                        setCenterView();
                        handler.removeCallbacksAndMessages(null);
                        startTime = 0;
                    }
                });
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
}
