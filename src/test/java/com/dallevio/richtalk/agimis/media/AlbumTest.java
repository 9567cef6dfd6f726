/*
 * Exercises the report_album photo flow. A camera intent's output file is filled by writePhoto,
 * and the screen waits for location text before saving the photo to the album. The photo is then
 * opened from the album grid and shared, uploaded or deleted. photoInAlbum builds the common start
 * state for the tests that need a saved photo, and uploads are checked in the backend's uploads
 * table.
 */
package com.dallevio.richtalk.agimis.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.FileUtil;
import com.dallevio.richtalk.agimis.ui.ImageItemActivity;
import com.dallevio.richtalk.agimis.ui.ImageUploadActivity;
import com.dallevio.richtalk.agimis.ui.ShowImageActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class AlbumTest extends MediaTestBase {

    /** Takes a photo on the upload screen, saves it with its place and opens it from the album. */
    private ImageItemActivity photoInAlbum() throws Exception {
        signIn();
        ImageUploadActivity upload = openModule("report_album", ImageUploadActivity.class).get();
        upload.findViewById(IdRes.cameraButton).performClick();
        IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The JPEG is written to the file behind EXTRA_OUTPUT before the result is delivered, as a
        // real camera would do.
        writePhoto(output(camera.intent));
        TextView place = upload.findViewById(IdRes.locationText);
        // The coordinates must appear before the photo is saved. The share screen later shows this
        // same place.
        waitUntil(() -> place.getText().toString().startsWith("位置信息:121.4737"));
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);

        upload.findViewById(IdRes.albumButton).performClick();
        assertEquals("是否保存图片和位置信息！", dialogText());
        confirm();
        // Confirming finishes the upload screen and opens the album. The grid holds exactly one
        // child because camera() emptied the image folder before the test.
        assertTrue(upload.isFinishing());
        ShowImageActivity album = next(upload, ShowImageActivity.class);
        GridView grid = album.findViewById(IdRes.image_grid);
        waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(IdRes.gridCheck).performClick();
        return next(album, ImageItemActivity.class);
    }

    @Test
    public void photoSavedWithItsPlaceIsSharedFromTheAlbumAndUploaded() throws Exception {
        ImageItemActivity item = photoInAlbum();
        // The saved file's name starts with TEL followed by an underscore.
        assertTrue(new File(item.getIntent().getStringExtra("url")).getName().startsWith(TEL + "_"));
        item.findViewById(IdRes.share_button).performClick();
        ImageUploadActivity upload = next(item, ImageUploadActivity.class);
        assertEquals("位置信息:121.473700,31.230400",
                ((TextView) upload.findViewById(IdRes.locationText)).getText().toString());
        ((TextView) upload.findViewById(IdRes.descriptionEdit)).setText("门口");

        // The uploads table is live, so the record sent by this click appears at index before.
        int before = uploads().size();
        upload.findViewById(IdRes.uploadButton).performClick();
        assertEquals("上传成功,是否删除本地图片", dialogText());
        JSONObject sent = uploads().get(before);
        assertEquals(TEL, sent.getString("identity"));
        assertEquals("门口", sent.getString("description"));
        assertEquals("121.473700,31.230400", sent.getString("locinfo"));
        // maketime must be a 14-character string.
        assertEquals(14, sent.getString("maketime").length());
    }

    @Test
    public void photoReturnedWithoutAThumbnailIsShownFromItsFile() throws Exception {
        signIn();
        ImageUploadActivity upload = openModule("report_album", ImageUploadActivity.class).get();
        upload.findViewById(IdRes.cameraButton).performClick();
        IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        writePhoto(output(camera.intent));
        ImageView preview = upload.findViewById(IdRes.previewImage);
        Drawable empty = preview.getDrawable();
        // An empty Intent carries no thumbnail. The preview must still change from its starting
        // drawable, so the picture has to come from the written file.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertNotSame(empty, preview.getDrawable());
    }

    @Test
    public void photoDeletedFromTheAlbumAfterConfirming() throws Exception {
        ImageItemActivity item = photoInAlbum();
        File photo = new File(item.getIntent().getStringExtra("url"));
        // Here the download button is the one that asks to delete. Confirming removes the file and
        // returns to an album whose grid adapter is empty.
        item.findViewById(IdRes.download_button).performClick();
        assertEquals("确定要删除图片吗？", dialogText());
        confirm();
        assertFalse(photo.exists());
        ShowImageActivity album = next(item, ShowImageActivity.class);
        assertEquals(0, ((GridView) album.findViewById(IdRes.image_grid)).getAdapter().getCount());
    }

    @Test
    public void albumFolderIsListedWithItsSubfoldersAndWithoutItAsksForAPhoto() throws Exception {
        // Checks FileUtil.listFiles directly: an album folder holding one subfolder with a photo
        // gives one entry. The file and subfolder are deleted before the assertion, so they are
        // gone even if it fails.
        File album = new File(Constants.PICTURES_DIR, Constants.IMAGE_DIR_NAME);
        File old = new File(album, "old");
        writePhoto(new File(old, "a.jpg"));
        int listed = FileUtil.listFiles(album.getPath()).size();
        new File(old, "a.jpg").delete();
        old.delete();
        assertEquals(1, listed);

        signIn();
        ImageUploadActivity upload = openModule("report_album", ImageUploadActivity.class).get();
        // The folder was emptied by camera(), so File.delete can remove it. The album button then
        // finds nothing and asks for a photo.
        album.delete();
        upload.findViewById(IdRes.albumButton).performClick();
        assertEquals("你的相册中没有文件！请先拍照", ShadowToast.getTextOfLatestToast());
    }
}
