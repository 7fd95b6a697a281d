package com.rallabex.pcds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import testsupport.Idle;

/**
 * Starts the demo app: the backend stand-in, then MainActivity under Robolectric; taps init and
 * writes the screen to demo.png in the build folder. Run: mvn -q -B test -Dtest=DemoStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(com.lantetra.ys.R.id.init).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("init: " + ShadowToast.getTextOfLatestToast());

        View decor = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // test-classes sits in the build folder
        File out = new File(new File(getClass().getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "demo.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out);
    }
}
