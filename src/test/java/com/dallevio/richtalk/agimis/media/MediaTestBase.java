/*
 * Base for the media screen tests. Before each test, camera() turns on a camera feature, registers
 * PhoneMediaStore under the MediaStore authority and deletes files in the image and video folders.
 * PhoneMediaStore keeps static lists of paths and cursors, and an item's URI ends in its list
 * index. output maps a capture intent's EXTRA_OUTPUT back to that file so writePhoto can fill it.
 * dialogText, press and confirm drive the latest AlertDialog.
 */
package com.dallevio.richtalk.agimis.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Constants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The host's part for the media screens: a camera, emptied media folders, files it writes. */
public abstract class MediaTestBase extends AppTest {

    /**
     * The phone's media store, as far as these screens reach it: a scanned file becomes an item
     * (content://media/external/file/<n>) whose DATA column is the file's path; a query by DATA
     * gives the _IDs of the file's items. It keeps the cursors it hands out.
     */
    public static class PhoneMediaStore extends ContentProvider {
        /**
         * The index in this list is the item id. Only cursors is cleared before each test, so
         * files keeps growing and ids from earlier tests still resolve within one run.
         */
        static final List<String> files = new ArrayList<>();
        static final List<Cursor> cursors = new ArrayList<>();

        /**
         * Appends the path and returns a URI ending in its index: the first path gets id 0, the
         * next id 1. Adding the same path twice gives two ids.
         */
        static Uri add(String path) {
            files.add(path);
            return Uri.parse("content://media/external/file/" + (files.size() - 1));
        }

        /** The file behind an item, as a camera app writing into the item reaches it. */
        static File file(Uri item) {
            // ContentUris.parseId of .../file/1 gives 1, which indexes files. An id beyond the
            // list throws IndexOutOfBoundsException.
            return new File(files.get((int) ContentUris.parseId(item)));
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores method and extras, registers path as a new item, and returns its URI under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(path));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor;
            // Any where clause is treated as a lookup by path: the text itself is not parsed and
            // args[0] is taken as the path. Every id whose path matches becomes a row, so a path
            // added twice yields two rows.
            if (where != null) {
                cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).equals(args[0])) {
                        cursor.addRow(new Object[] {i});
                    }
                }
            } else {
                // Without a where clause, the URI's id picks one path. An id past the end gives an
                // empty cursor instead of an exception.
                cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
                if (ContentUris.parseId(uri) < files.size()) {
                    cursor.addRow(new Object[] {file(uri).getPath()});
                }
            }
            // Every cursor is recorded so allClosed can later check that the screen closed each
            // one.
            cursors.add(cursor);
            return cursor;
        }

        /** Whether every cursor handed out has been closed again. */
        static boolean allClosed() {
            // An empty list counts as all closed.
            return cursors.stream().allMatch(Cursor::isClosed);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Where the camera app asked for by this intent writes. */
    static File output(Intent capture) {
        return PhoneMediaStore.file((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Before
    public void camera() {
        // Reports a camera on the device, so screens that check for one can proceed.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        // Cleared so that allClosed judges only the cursors handed out in the current test.
        PhoneMediaStore.cursors.clear();
        for (String dir : new String[] {Constants.IMAGE_DIR_NAME, Constants.VIDEO_DIR_NAME}) {
            File[] files = new File(Constants.PICTURES_DIR, dir).listFiles();
            // listFiles returns null when the folder does not exist. Only direct entries are
            // deleted, and File.delete leaves a non-empty subfolder in place.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** A photo as a camera app writes it: a real JPEG. */
    static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 1600x960 image with one seeded random pixel in every 8x8 block. Seed 1 makes the file
        // identical on every run, and the file is a real JPEG that image decoding can read.
        BufferedImage image = new BufferedImage(1600, 960, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y += 8) {
            for (int x = 0; x < image.getWidth(); x += 8) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);
    }

    /** The text of the latest confirm dialog, once one is shown. */
    static String dialogText() {
        // Waits until some AlertDialog exists, then reads its dialog_message view.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.dialog_message))
                .getText().toString();
    }

    static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reset before clicking, so a later getLatestAlertDialog only returns a dialog shown after
        // this press, such as a result dialog.
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        // The always-true wait lets the work posted by the click run before the caller checks
        // anything.
        waitUntil(() -> true);
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Files the stand-in has put together from the segments it received. */
    List<JSONObject> uploads() {
        return backend.table("uploads");
    }
}
