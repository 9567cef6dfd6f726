package com.dallevio.richtalk.agimis.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Constants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/** The host's part for the media screens: a camera, emptied media folders, files it writes. */
public abstract class MediaTestBase extends AppTest {

    @Before
    public void camera() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        for (String dir : new String[] {Constants.IMAGE_DIR_NAME, Constants.VIDEO_DIR_NAME}) {
            File[] files = new File(Constants.PICTURES_DIR, dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** A photo as a camera app writes it: a real JPEG. */
    static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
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
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.dialog_message))
                .getText().toString();
    }

    static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Files the stand-in has put together from the segments it received. */
    List<JSONObject> uploads() {
        return backend.table("uploads");
    }
}
