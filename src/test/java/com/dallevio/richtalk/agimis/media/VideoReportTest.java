package com.dallevio.richtalk.agimis.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.ui.ReportVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class VideoReportTest extends MediaTestBase {

    private ReportVideoActivity open() {
        return openModule("report_video", ReportVideoActivity.class).get();
    }

    /** Taps the empty preview to record; the recorder writes a video of kb KB where it was asked to. */
    private byte[] record(ReportVideoActivity report, int kb) throws Exception {
        report.findViewById(IdRes.preview_image).performClick();
        IntentForResult recorder = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.intent.getAction());
        assertEquals(120, recorder.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        assertEquals(1, recorder.intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0));
        TextView place = report.findViewById(IdRes.location_text);
        waitUntil(() -> place.getText().toString().equals("121.473700,31.230400"));
        byte[] video = new byte[kb * 1024];
        new Random(2).nextBytes(video);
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
            int before = uploads().size();
            report.findViewById(IdRes.upload_button).performClick();
            assertEquals("上传成功,是否删除本地视频", dialogText());
            JSONObject sent = uploads().get(before);
            assertEquals("mp4", sent.getString("suffix"));
            assertArrayEquals(video, (byte[]) sent.get("content"));
            confirm();
            assertEquals(0, new File(Constants.PICTURES_DIR, Constants.VIDEO_DIR_NAME).list().length);
        }
    }

    @Test
    public void videoKeptOnBackComesBackWithItsPlace() throws Exception {
        signIn();
        ReportVideoActivity report = open();
        record(report, 700);
        report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否保存视频！", dialogText());
        confirm();
        assertTrue(report.isFinishing());
        String[] kept = new File(Constants.PICTURES_DIR, Constants.VIDEO_DIR_NAME).list();
        assertEquals(1, kept.length);
        assertTrue(kept[0].startsWith(TEL + "_"));

        ReportVideoActivity again = open();
        assertEquals("121.473700,31.230400",
                ((TextView) again.findViewById(IdRes.location_text)).getText().toString());
        again.findViewById(IdRes.preview_image).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
    }
}
