/*
 * Records a 1280x720 MPEG-4 video with AMR audio to a file from MediaUtils and returns its path.
 * prepareRecording opens and unlocks the camera, configures and starts a MediaRecorder on the
 * preview surface, then starts a Timer ticking through RecordTimerTask. stopAndFinish stops the
 * recorder before releasing the camera, cancels the timer, releases the wake lock taken in
 * onCreate and finishes. RESULT_OK is set only when elapsedSeconds is positive. onError zeroes
 * elapsedSeconds so an interrupted recording never reports success.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.MediaUtils;
import com.dallevio.richtalk.agimis.api.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class RecordVideoActivity extends Activity implements MediaRecorder.OnErrorListener {

    private int videoWidth = 1280;
    private int videoHeight = 720;
    private SurfaceView surfaceView;
    private ImageView recordButton;
    private MediaRecorder recorder;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    int maxDurationSeconds = 120;
    // 存储 录制文件路径
    private File outputFile = null;
    private Logger logger = Logger.getLogger(RecordVideoActivity.class);
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private Timer timer;
    private TimerTask timerTask;
    TextView timeView;
    long startTime;
    int elapsedSeconds;
    /**
     * The period of the recording timer in milliseconds. The first tick runs with no delay.
     */
    public static int tickInterval = 1000;

    Handler handler;
    private android.view.View.OnClickListener clickListener = new RecordVideoStopListener(this);

    private void initViews() {
        surfaceView = (SurfaceView) this.findViewById(IdRes.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        SurfaceHolder.Callback callback = new RecordSurfaceCallback(this);
        surfaceHolder.addCallback(callback);
        // Push-buffer surfaces are what the camera preview and MediaRecorder draw into on older
        // platform versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        timeView = (TextView) this.findViewById(IdRes.recordTime);
        recordButton = (ImageView) this.findViewById(IdRes.recordButton);
        recordButton.setOnClickListener(clickListener);
    }

    private Handler createHandler() {
        return new RecordVideoHandler(this);
    }

    /**
     * MediaRecorder enforces a call order: sources, then the output format, then encoders and
     * sizes, then the output file, then prepare, then start. Reordering these calls throws
     * IllegalStateException. When no camera was opened, setCamera is skipped and the recorder is
     * left to open the camera source itself.
     */
    private void startRecording() throws IOException {
        recorder = new MediaRecorder(); // Create MediaRecorder
        recorder.reset();
        if (camera != null) {
            recorder.setCamera(camera);
        }
        recorder.setOnErrorListener(this);
        recorder.setPreviewDisplay(surfaceHolder.getSurface());

        // 这两项需要放在setOutputFormat之前
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Set output file format
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 这两项需要放在setOutputFormat之后
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setVideoSize(videoWidth, videoHeight);
        recorder.setVideoFrameRate(20);
        // 512 * 1024 = 524288 bits per second for the video track.
        recorder.setVideoEncodingBitRate(512 * 1024);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);

        // The limit is 120000 ms, which is two minutes.
        recorder.setMaxDuration(120000);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        recorder.prepare(); // Prepare configured MediaRecorder
        try {
            recorder.start();
        } catch (Exception e) {
            logger.error("初始化录制参数出异常", e);
            // The failure is rethrown so prepareRecording skips starting the timer.
            throw e;
        }

    }

    private void stopRecording() {
        if (recorder != null) {
            // The error listener is cleared first so that a failure inside stop or release does
            // not run onError. stop can throw, for example when no data was recorded, so it is
            // caught separately to make sure release still runs. The field is nulled in every
            // case.
            recorder.setOnErrorListener(null);
            try {
                recorder.stop();
            } catch (Exception e) {
                logger.error("停止录制出异常", e);
            }
            try {
                recorder.release();
            } catch (Exception e) {
                logger.error("释放资源出异常", e);
            }
        }
        recorder = null;
    }

    /**
     * A failed open is logged and leaves camera null. Camera.open also returns null when there is
     * no back-facing camera. Either way, the preview and unlock steps are skipped.
     */
    private void openCamera() throws IOException {
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open();
        } catch (Exception e) {
            logger.error("打开摄像机出异常!", e);
            releaseCamera();
        }
        if (camera != null) {
            setCameraPortrait();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Unlocking lets MediaRecorder take the camera through setCamera. It must happen after
            // startPreview and before startRecording.
            camera.unlock();
        }
    }

    final void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // The camera is locked back to this process before release because it was unlocked for
            // the recorder. stopAndFinish calls this only after stopRecording.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    private void setCameraPortrait() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");
            camera.setParameters(params);
        }
    }

    private void initPowerManager() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    public void prepareRecording() {
        // A null file aborts the screen with RESULT_CANCELED.
        outputFile = MediaUtils.createMediaFile(2);
        if (outputFile == null) {
            CallLauncher.showShortToast(this, "设备无法存储录音文件！");
            setResult(RESULT_CANCELED);
            this.finish();
        } else {
            try {
                try {
                    // A camera failure is logged but recording is still attempted. A recording
                    // failure skips the timer, so startTime and elapsedSeconds keep their earlier
                    // values.
                    this.openCamera();
                } catch (Exception e) {
                    logger.error("初始化摄像机出异常", e);
                }
                this.startRecording();
                startTime = System.currentTimeMillis();
                elapsedSeconds = 0;
                timer = new Timer();
                timerTask = new RecordTimerTask(this);
                // Timer tasks run on a background thread.
                timer.schedule(timerTask, 0, tickInterval);
            } catch (Exception e) {
                logger.error("启动录制出异常", e);
            }
        }
    }

    /**
     * The file path is added whenever a file was created, but the intent is attached only through
     * setResult(RESULT_OK, data). When elapsedSeconds is 0, setResult is not called, so the caller
     * receives Activity's default RESULT_CANCELED with no data.
     */
    public void stopAndFinish() {
        stopRecording();
        releaseCamera();
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        this.releaseWakeLock();
        Intent data = new Intent();
        if (outputFile != null && !StringUtils.isEmpty(outputFile.getAbsolutePath())) {
            data.putExtra("storeFilePath", outputFile.getAbsolutePath());
        }
        if (elapsedSeconds > 0) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    public void acquireWakeLock() {
        // FULL_WAKE_LOCK keeps the screen and CPU on during recording, and ACQUIRE_CAUSES_WAKEUP
        // turns the screen on when the lock is acquired. stopAndFinish releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutIds.activityRecordVideo);
        // Created before initViews so that objects wired up there can reach it.
        handler = createHandler();
        initViews();
        initPowerManager();
        acquireWakeLock();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 录制已中断: 停止计时, 不再返回成功
        if (timer != null) {
            timer.cancel();
        }
        elapsedSeconds = 0;
    }
}
