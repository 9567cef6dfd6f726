/*
 * Tests CaptureActivity in the report_photo module. A picture comes from a camera intent or from
 * an ACTION_GET_CONTENT gallery pick, and the upload lands in the backend's uploads table.
 * location_text is filled from the shadow LocationManager's last GPS location. The tests turn GPS
 * off, point partitionUrl at an unreachable address or feed data that is no picture, to check the
 * fallback, retry and refusal paths.
 */
package com.dallevio.richtalk.agimis.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.ui.CaptureActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoReportTest extends MediaTestBase {

    private CaptureActivity open() {
        signIn();
        return openModule("report_photo", CaptureActivity.class).get();
    }

    /** The camera the screen opened, once it has. */
    private static IntentForResult camera(CaptureActivity capture) {
        // Peeks until the next started for-result activity is an image capture, and only then
        // takes it. This matters because the camera can start after a delay, and taking the intent
        // earlier would consume it.
        waitUntil(() -> shadowOf(capture).peekNextStartedActivityForResult() != null && MediaStore.ACTION_IMAGE_CAPTURE
                .equals(shadowOf(capture).peekNextStartedActivityForResult().intent.getAction()));
        return shadowOf(capture).getNextStartedActivityForResult();
    }

    @Test
    public void photoTakenWhereYouAreIsUploadedWithItsPlaceAndWithoutAFixEachTapOpensTheCamera() throws Exception {
        CaptureActivity capture = open();
        // Without a fix, each tap opens the camera after the fallback; those photos are cancelled.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Kept so the GPS location can be restored before the photo that must carry a place.
        Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off and no last location, both taps must still open the camera. Both photos are
        // cancelled.
        for (int i = 0; i < 2; i++) {
            capture.findViewById(IdRes.camera_button).performClick();
            shadowOf(capture).receiveResult(camera(capture).intent, Activity.RESULT_CANCELED, null);
        }
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        capture.findViewById(IdRes.camera_button).performClick();
        IntentForResult camera = camera(capture);
        writePhoto(output(camera.intent));
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The place is shown as longitude then latitude, with six decimals.
        assertEquals("121.473700,31.230400",
                ((TextView) capture.findViewById(IdRes.location_text)).getText().toString());

        int before = uploads().size();
        capture.findViewById(IdRes.upload_button).performClick();
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject upload = uploads().get(before);
        assertEquals(TEL, upload.getString("identity"));
        assertEquals("jpg", upload.getString("suffix"));
        // Coordinates are compared to within 0.001. After a successful upload, location_text is
        // cleared to an empty string.
        assertEquals(31.2304, upload.getDoubleValue("lat"), 0.001);
        assertEquals(121.4737, upload.getDoubleValue("lon"), 0.001);
        assertTrue(upload.getIntValue("size") > 0);
        assertEquals("", ((TextView) capture.findViewById(IdRes.location_text)).getText().toString());
    }

    @Test
    public void galleryPictureUploadIsRetriedAfterAFailure() throws Exception {
        CaptureActivity capture = open();
        File picture = new File(app.getExternalFilesDir(null), "beach.jpg");
        writePhoto(picture);
        // The picture is registered so that the content URI the gallery returns resolves to its
        // path. It has no location, so 未获取到位置 is shown.
        Uri item = PhoneMediaStore.add(picture.getPath());
        capture.findViewById(IdRes.gallery_button).performClick();
        IntentForResult gallery = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(capture).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(item));
        assertEquals("未获取到位置", ((TextView) capture.findViewById(IdRes.location_text)).getText().toString());

        String server = AppSettings.getPartitionUrl(app);
        // Pointing partitionUrl at an unreachable local address makes the upload fail and show the
        // retry dialog. Restoring the address before confirming lets the retry succeed.
        AppSettings.getAuthInfo(app).partitionUrl = "127.0.0.1:9";
        capture.findViewById(IdRes.upload_button).performClick();
        assertEquals("上传失败,是否重试？", dialogText());
        AppSettings.getAuthInfo(app).partitionUrl = server;
        int before = uploads().size();
        confirm();
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("jpg", uploads().get(before).getString("suffix"));
    }

    @Test
    public void photoReturnedWithoutAThumbnailIsShownFromItsFile() throws Exception {
        CaptureActivity capture = open();
        capture.findViewById(IdRes.camera_button).performClick();
        IntentForResult camera = camera(capture);
        writePhoto(output(camera.intent));
        ImageView preview = capture.findViewById(IdRes.preview_image);
        Drawable empty = preview.getDrawable();
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertNotSame(empty, preview.getDrawable());
    }

    @Test
    public void galleryFileIsShownWithOrWithoutItsTypeAndOneThatIsNoPictureIsNotUploaded() throws Exception {
        CaptureActivity capture = open();
        File picture = new File(app.getExternalFilesDir(null), "beach.jpg");
        writePhoto(picture);
        PhoneMediaStore.add(picture.getPath());
        File notes = new File(app.getExternalFilesDir(null), "notes.jpg");
        Files.write(notes.toPath(), "no picture".getBytes());
        // Makes decoding of data that is no image fail, so notes.jpg is not accepted as a picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Picks a file URI with a type, the same file without a type, and then the non-picture
        // file. None of them may toast, and each shows no location.
        for (Intent picked : new Intent[] {new Intent().setDataAndType(Uri.fromFile(picture), "image/jpeg"),
                new Intent().setData(Uri.fromFile(picture)), new Intent().setData(Uri.fromFile(notes))}) {
            capture.findViewById(IdRes.gallery_button).performClick();
            ShadowToast.reset();
            shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, picked);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("未获取到位置", ((TextView) capture.findViewById(IdRes.location_text)).getText().toString());
        }
        // Every cursor the screen queried from the media store must have been closed.
        assertTrue(PhoneMediaStore.allClosed());

        // The last pick was the non-picture file, so the upload ends in the compression-failure
        // toast and no dialog is left showing.
        capture.findViewById(IdRes.upload_button).performClick();
        assertEquals("图片压缩失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uploadWithoutAPictureAsksForOne() {
        CaptureActivity capture = open();
        capture.findViewById(IdRes.upload_button).performClick();
        // With no picture chosen, upload only asks for one.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }
}
