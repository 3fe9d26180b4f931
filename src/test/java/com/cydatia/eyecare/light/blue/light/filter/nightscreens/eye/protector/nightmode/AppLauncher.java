/*
 * Drives the real launch path in Robolectric. It resolves the launcher intent to its activity,
 * runs it through setup, advances the main looper's clock instead of waiting, and then builds
 * whatever screen the splash asked to start. Each screen's decor view is drawn into a bitmap and
 * written as a PNG.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, lets the splash's 7 s pass, and writes the splash and the
 * screen it opens to target/screens/. Not a test: run it with -Dtest=AppLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // setup() takes the activity through create, start and resume, so its window has content to
    // draw before the first save.
    Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    save(splash, "1-splash.png");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    // Under Robolectric the splash's start request is only recorded, so the next screen is built
    // by hand from that intent.
    Intent next = shadowOf(splash).getNextStartedActivity();
    Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    // Runs the tasks the new screen posted while starting, so their effects show in the picture.
    shadowOf(Looper.getMainLooper()).idle();
    save(screen, "2-" + screen.getClass().getSimpleName() + ".png");
  }

  private static void save(Activity activity, String name) throws Exception {
    View view = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
      // PNG is lossless, so the quality argument 100 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Wrote " + new File(dir, name).getAbsolutePath());
  }
}
