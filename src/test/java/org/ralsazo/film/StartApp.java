/*
 * start waits for the main scroll view, then walks the decor view tree with collectTexts and draws
 * the same tree into a bitmap of its size. Native graphics mode gives the drawing real pixels, and
 * the fixed screen qualifiers give it a known size.
 */
package org.ralsazo.film;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: mvn -q test -Dtest=StartApp), not a test: the backend stand-in, then
 * the launcher under Robolectric up to the main screen. Prints what the screen shows and saves a
 * screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = TestHost.launch();
        TestHost.waitFor(() -> activity.findViewById(R.id.scrollView).isShown());
        // A condition that is already true still idles the main looper once, running work posted
        // by the replies before the screen is read.
        TestHost.waitFor(() -> true);
        View decor = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder();
        collectTexts(decor, screen);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "\n" + screen);

        // The decor view has its laid-out size: 360 by 640 dp at xhdpi, a factor of two, gives 720
        // by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // mkdirs creates the screenshot folder when it is missing; if it cannot, opening the
        // stream fails instead.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect; compress returns false when
            // encoding fails, which fails the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder screen) {
        // isShown also checks the ancestors, and returning here skips the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // The walk is depth-first in child order, so lines follow the view hierarchy rather than
        // screen position; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
