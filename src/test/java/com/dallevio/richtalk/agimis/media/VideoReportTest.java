/*
 * Drives the video-report screen and the app's own recorder under Robolectric. record() taps the
 * preview, checks the capture request and waits for the place text. It then writes seeded random
 * bytes to the file the request named and hands RESULT_OK back, so the upload and keep tests start
 * from a known video. The Recorder shadow replaces MediaRecorder only in tests that name it in
 * @Config. Its static busy, stops and latest fields are shared across activities, so recorder()
 * must set them before each activity is built.
 */
package com.dallevio.richtalk.agimis.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.ui.RecordVideoActivity;
import com.dallevio.richtalk.agimis.ui.ReportVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;

public class VideoReportTest extends MediaTestBase {

    /** The phone's recorder: it may fail to start (camera busy); stops while recording are counted. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Set per activity by recorder(); while true every start() throws before super.start(), so
         * the recorder never reaches the recording state.
         */
        static boolean busy;
        /**
         * Counts only stops made in STATE_RECORDING, so a stop after a failed or missing start
         * adds nothing; recorder() resets it to 0.
         */
        static int stops;
        @RealObject MediaRecorder real;
        /**
         * The MediaRecorder whose start last got past the busy check; a busy start never assigns
         * it, so the error test reaches the recorder of the activity it built last.
         */
        static MediaRecorder latest;

        @Implementation protected void start() {
            if (busy) {
                throw new IllegalStateException("camera busy");
            }
            latest = real;
            super.start();
        }

        @Implementation protected void stop() {
            // The state is read before super.stop() changes it, so this sees whether the stop
            // ended a running recording.
            stops += getState() == STATE_RECORDING ? 1 : 0;
            super.stop();
        }
    }

    /** The app's own recorder, opened for a capture, once its preview surface is up. */
    private static RecordVideoActivity recorder(boolean busy) {
        Recorder.busy = busy;
        Recorder.stops = 0;
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class,
                new Intent(MediaStore.ACTION_VIDEO_CAPTURE)).setup().get();
        SurfaceView surface = recorder.findViewById(IdRes.surfaceView);
        // Robolectric never creates the preview surface, so every callback registered on its
        // holder is told surfaceCreated by hand; the recording tests need this call before the
        // clock can tick.
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
        return recorder;
    }

    /** Waits until the recorder's clock has ticked. */
    private static void recording(RecordVideoActivity recorder) {
        TextView time = recorder.findViewById(IdRes.recordTime);
        // An empty recordTime means no tick yet; waitUntil polls until any text is present.
        waitUntil(() -> time.length() > 0);
    }

    private ReportVideoActivity open() {
        return openModule("report_video", ReportVideoActivity.class).get();
    }

    /** Taps the empty preview to record; the recorder writes a video of kb KB where it was asked to. */
    private byte[] record(ReportVideoActivity report, int kb) throws Exception {
        // Tapping the empty preview sends the capture request, which is then read back from the
        // started-for-result queue.
        report.findViewById(IdRes.preview_image).performClick();
        IntentForResult recorder = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.intent.getAction());
        // The request must cap the length at 120 seconds and ask for quality 1; changing either
        // limit fails here.
        assertEquals(120, recorder.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        assertEquals(1, recorder.intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0));
        TextView place = report.findViewById(IdRes.location_text);
        // The place must be filled in before the result arrives; the keep test later expects the
        // same text on a reopened screen.
        waitUntil(() -> place.getText().toString().equals("121.473700,31.230400"));
        byte[] video = new byte[kb * 1024];
        // Seed 2 gives the same bytes on every run, so the upload test can compare the exact array
        // that was sent.
        new Random(2).nextBytes(video);
        // The video goes to the path the capture intent named, because the result intent passed
        // back is null and the screen has to find the file from its own request.
        Files.write(output(recorder.intent).toPath(), video);
        shadowOf(report).receiveResult(recorder.intent, Activity.RESULT_OK, null);
        return video;
    }

    @Test
    public void recordedVideoIsUploadedInSegmentsThenDeleted() throws Exception {
        signIn();
        ReportVideoActivity report = open();
        // 500 KB segments: 700 KB ends in a part segment, 1000 KB in a full one.
        for (int kb : new int[] {700, 1000}) {
            byte[] video = record(report, kb);
            // Marks where this recording's upload starts in the list, since the loop uploads twice
            // on one screen.
            int before = uploads().size();
            report.findViewById(IdRes.upload_button).performClick();
            assertEquals("上传成功,是否删除本地视频", dialogText());
            JSONObject sent = uploads().get(before);
            assertEquals("mp4", sent.getString("suffix"));
            assertArrayEquals(video, (byte[]) sent.get("content"));
            confirm();
            // After confirming, the video directory must be empty, so the second pass starts with
            // no file left over.
            assertEquals(0, new File(Constants.PICTURES_DIR, Constants.VIDEO_DIR_NAME).list().length);
        }
    }

    @Test
    public void videoKeptOnBackComesBackWithItsPlace() throws Exception {
        signIn();
        ReportVideoActivity report = open();
        record(report, 700);
        // onKeyDown is called directly with BACK to reach the save prompt without finishing first.
        report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否保存视频！", dialogText());
        confirm();
        assertTrue(report.isFinishing());
        String[] kept = new File(Constants.PICTURES_DIR, Constants.VIDEO_DIR_NAME).list();
        assertEquals(1, kept.length);
        // The kept file's name begins with the signed-in number and an underscore.
        assertTrue(kept[0].startsWith(TEL + "_"));

        // A new screen opened after the first one finishes must find the kept video and its place;
        // tapping the preview then views the video instead of recording again.
        ReportVideoActivity again = open();
        assertEquals("121.473700,31.230400",
                ((TextView) again.findViewById(IdRes.location_text)).getText().toString());
        again.findViewById(IdRes.preview_image).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void recordingReturnedAsAnUnknownItemLeavesNoCursorOpen() throws Exception {
        signIn();
        ReportVideoActivity report = open();
        report.findViewById(IdRes.preview_image).performClick();
        IntentForResult recorder = shadowOf(report).getNextStartedActivityForResult();
        shadowOf(report).receiveResult(recorder.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/99999")));
        assertTrue(PhoneMediaStore.allClosed());
    }

    @Test
    @Config(shadows = Recorder.class)
    public void ownRecorderReturnsAFinishedVideoAndNoneWhenRecordingFails() throws Exception {
        RecordVideoActivity recorder = recorder(false);
        recording(recorder);
        recorder.findViewById(IdRes.recordButton).performClick();
        // The button click ends the capture with exactly one stop while recording, and the result
        // carries the stored file path.
        assertEquals(1, Recorder.stops);
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertTrue(shadowOf(recorder).getResultIntent().hasExtra("storeFilePath"));

        RecordVideoActivity failed = recorder(false);
        recording(failed);
        // Fires the error listener the activity set on its latest started recorder, as a failing
        // device would; the next click must then cancel instead of returning a file.
        Shadow.<Recorder>extract(Recorder.latest).getErrorListener()
                .onError(Recorder.latest, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        failed.findViewById(IdRes.recordButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        RecordVideoActivity busy = recorder(true);
        // A busy start never ticks the clock, so recording() cannot be used here; the sleep makes
        // sure the cancel result is not caused by clicking too early.
        Thread.sleep(1500); // long enough for a clock to tick
        busy.findViewById(IdRes.recordButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(busy).getResultCode());
    }

    @Test
    @Config(shadows = Recorder.class)
    public void leavingTheOwnRecorderStopsTheRecordingAndLetsTheScreenSleep() {
        RecordVideoActivity recorder = recorder(false);
        recording(recorder);
        // The latest wake lock is the one the recorder took while recording.
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        // Back or home: the preview surface goes.
        SurfaceView surface = recorder.findViewById(IdRes.surfaceView);
        // Destroying the surface is how back or home reaches the activity here; it must release
        // the lock, stop the running recording once and finish.
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceDestroyed(surface.getHolder()));
        assertFalse(screenOn.isHeld());
        assertEquals(1, Recorder.stops);
        assertTrue(recorder.isFinishing());
    }
}
