/*
 * Runs the launch and sign-in path once and captures each screen it reaches. save forces an
 * activity's decor view to 720 by 1280 pixels, draws it into an ARGB bitmap and writes it as a
 * PNG. It then prints the visible texts that collect gathers from the view tree. NATIVE graphics
 * mode is what makes drawing produce real pixels instead of blank images.
 */
package com.dallevio.richtalk.agimis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host's part only. The phone gets a SIM known to the backend stand-in, a
 * network and a location fix (AppTest); the launcher intent starts the app, which signs in; each
 * screen reached is saved as a PNG under target/screens with the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        Activity login = launch().get();
        save(login, "1-login");
        Activity main = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().visible().get();
        // This is called with a condition that is already true, only for the waiting waitUntil
        // does before it returns, so the main screen is captured after that.
        waitUntil(() -> true);
        save(main, "2-main");
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        // Measure and layout with EXACTLY specs give the views real sizes, because no display lays
        // out this window; without them the draw would have nothing sized to paint.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored: when the folder already exists it returns false and
        // writing carries on.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(name + " (" + activity.getClass().getSimpleName() + "):" + texts);
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, and each non-empty TextView (buttons and edit fields included) adds
     * " [text]". Example: a visible layout holding "A" and a GONE view "B" yields " [A]".
     */
    private void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
