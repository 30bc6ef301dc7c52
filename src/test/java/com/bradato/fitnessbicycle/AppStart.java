/*
 * Asks the package manager for the app's launch intent and checks that it targets the login
 * screen. It then takes that activity through its full lifecycle and renders its decor view to a
 * file. Native graphics mode is on so the drawing produces real pixels in the saved image.
 */
package com.bradato.fitnessbicycle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * Starts the app as a launcher does (the manifest's MAIN / LAUNCHER activity) and draws its
 * screen to target/screens/launcher.png. README: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void opensTheLauncher() throws Exception {
        Intent launch = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        assertEquals(LoginAndRegistActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginAndRegistActivity.class, launch).setup().get();
        save(activity.getWindow().getDecorView(), "launcher");
    }

    static void save(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out width and height, so the activity must be set up
        // first. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use, and FileOutputStream replaces the file on later
        // runs.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
