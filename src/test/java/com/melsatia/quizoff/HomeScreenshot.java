package com.melsatia.quizoff;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on a phone and saves the home screen to target/screens/home.png. Not part of the
 * test run (README, "Start"): mvn -B -ntp test -Dtest=HomeScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomeScreenshot {
    @Test
    public void saveHomeScreen() throws Exception {
        AppRunner.returningUser().commit();
        View v = AppRunner.start().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/home.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
