/*
 * A dialog that records microphone audio to an AMR file in the cache directory, starting on the
 * first button tap and stopping on the second. While recording, a handler updates the elapsed
 * seconds once a second. A normal stop returns the file path and the rounded seconds as the
 * result. Leaving mid-recording returns no result and deletes the partial file.
 */
package com.ralrinex.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrinex.base.AppBaseDialogActivity;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;

import java.io.File;
import java.io.IOException;

/**
 * 录音对话框:点击开始录音,再点击停止,以"path"和"time"(秒数)返回录音文件
 */
public class VoiceRecodActivity extends AppBaseDialogActivity {

    private TextView tvTime;
    private TextView tvTip;
    private Button btnRecord;

    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private Handler handler = new Handler();
    /**
     * The updater reposts itself every second until stopRecord or onDestroy removes it.
     */
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(getSeconds() + "秒");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_record);
        tvTime = (TextView) findViewById(R.id.tv_voice_time);
        tvTip = (TextView) findViewById(R.id.tv_voice_tip);
        btnRecord = (Button) findViewById(R.id.btn_voice_record);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recorder doubles as the state: null means idle, and non-null means recording.
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private void startRecord() {
        File dir = getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) {
            dir = getCacheDir();
        }
        // The timestamp gives each recording its own file.
        path = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, output format, encoder and output file set in this order
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // Releasing and clearing the recorder lets the next tap start over, instead of calling
            // stop on a recorder that never started.
            recorder.release();
            recorder = null;
            MyToast.createToast(this, "录音失败");
            return;
        }
        recorder.start();
        // This is the base time that getSeconds measures from.
        startTime = SystemClock.elapsedRealtime();
        btnRecord.setText("停止录音");
        tvTip.setText("录音中...");
        handler.post(timeUpdater);
    }

    private void stopRecord() {
        handler.removeCallbacks(timeUpdater);
        // The length is read before stop so that the returned value matches what the counter last
        // showed.
        String time = String.valueOf(getSeconds());
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会失败,文件不可用: onDestroy 释放录音并删除文件
            MyToast.createToast(this, "录音时间太短");
            // recorder is still non-null here, so onDestroy takes its cleanup branch.
            finish();
            return;
        }
        recorder.release();
        // Clearing the recorder before finish makes onDestroy skip its delete, so the file is
        // kept.
        recorder = null;
        Intent intent = new Intent();
        intent.putExtra("path", path);
        // time is passed as a String, so the caller must read it with getStringExtra.
        intent.putExtra("time", time);
        setResult(RESULT_OK, intent);
        finish();
    }

    private long getSeconds() {
        // This rounds to the nearest second: 1499 ms gives (1499 + 500) / 1000 = 1, and 1500 ms
        // gives 2.
        return (SystemClock.elapsedRealtime() - startTime + 500) / 1000;
    }

    @Override
    protected void onDestroy() {
        // Removing the updater stops the counter from posting into a destroyed activity.
        handler.removeCallbacks(timeUpdater);
        // 录音中途取消:停止并删除未完成的文件
        if (recorder != null) {
            try {
                // stop throws if little or no audio was captured. The exception is ignored here
                // because the file is deleted just below.
                recorder.stop();
            } catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;
            new File(path).delete();
        }
        super.onDestroy();
    }
}
