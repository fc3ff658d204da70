/*
 * Runs the app once under Robolectric with native graphics and reports the activity that the
 * launcher intent resolves to. It prints that activity's class name and shown texts, then draws
 * its window into a bitmap and writes the bitmap as a PNG. The harness is stopped in the finally
 * block, so it is released even when launching, drawing or writing throws.
 */
package com.toyota.one;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): Robolectric hosts the app; the stand-in server answers it; the
 * launcher activity picks its route; the screen it lands on is printed and saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
  @Test
  public void run() throws Exception {
    AppHarness app = AppHarness.start();
    try {
      ActivityController<? extends Activity> shown = AppHarness.launch(AppHarness.launcherIntent());
      Activity activity = shown.get();
      System.out.println("Screen: " + activity.getClass().getName());
      for (String text : AppHarness.shownTexts(activity)) {
        System.out.println("  " + text);
      }
      View root = activity.getWindow().getDecorView();
      // Before a layout pass the decor view can still measure 0, and Bitmap.createBitmap rejects a
      // zero width or height, so 1080 by 1920 is used instead.
      int width = root.getWidth() > 0 ? root.getWidth() : 1080;
      int height = root.getHeight() > 0 ? root.getHeight() : 1920;
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File(System.getProperty("start.png", "target/start.png"));
      // getAbsoluteFile comes first because a bare name such as start.png, passed through the
      // property, has no parent, and getParentFile would then return null.
      png.getAbsoluteFile().getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Picture: " + png.getAbsolutePath());
    } finally {
      app.stop();
    }
  }
}
