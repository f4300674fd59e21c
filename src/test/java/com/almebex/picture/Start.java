/*
 * Runs the app's start-up path inside Robolectric against a local RechargeServer. The test
 * resolves the launcher activity from the package manager. It then builds each screen in turn,
 * runs the main looper and polls for the next activity started, until MainActivity1 is reached or
 * 30 seconds pass. The last screen's decor view is drawn into a bitmap and saved. The server is
 * stopped in finally whether or not the walk succeeds.
 */
package com.almebex.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.almebex.picture.recharge.helper.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.RechargeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: with the server stand-in running on this machine and the
 * app's server setting pointed at it, launches the manifest's launcher activity as Android does,
 * follows the app to the screen it opens after the splash, prints each screen reached and writes
 * a PNG of the last one (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        RechargeServer server = RechargeServer.start(0, null);
        // This is set before any activity starts, so every Retrofit instance built later uses the
        // local server.
        AppConfig.Companion.setBaseUrl(server.url());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match and throws if the manifest declares no launcher
            // activity.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            // setClassName changes launch itself and returns it, so next and launch are the same
            // intent.
            Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity screen = null;
            for (long end = System.currentTimeMillis() + 30000; next != null && System.currentTimeMillis() < end; ) {
                // setup runs create, start, resume and visible, so the screen is laid out before
                // polling begins.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen reached: " + screen.getClass().getSimpleName());
                next = null;
                // Reaching MainActivity1 ends the walk: the inner loop is skipped, next stays null
                // and the outer loop exits.
                while (next == null && !screen.getClass().getSimpleName().equals("MainActivity1")
                        && System.currentTimeMillis() < end) {
                    // Idling runs the main-thread work that is due, such as callbacks posted from
                    // network threads; the sleep gives background work time between polls.
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(screen).getNextStartedActivity();
                    Thread.sleep(50);
                }
            }
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The decor view has its size from setup's layout, so drawing it gives the screen as
            // shown.
            root.draw(new Canvas(shot));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": target/start-screen.png");
        } finally {
            server.stop();
        }
    }
}
