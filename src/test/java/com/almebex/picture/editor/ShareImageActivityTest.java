/*
 * Checks the share screen, which takes its picture from the static SessionTracker.imageUri rather
 * than from its intent. The test sets that field first, builds the screen and checks that the
 * image view shows the picture. It then presses each share button, unpacks the chooser it starts
 * down to the send intent inside, and finally presses back.
 */
package com.almebex.picture.editor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.almebex.picture.R;
import com.almebex.picture.activity.ShareImageActivity;
import com.almebex.picture.util.SessionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the share screen shows the saved picture and shares it to the chosen app or any. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {

    @Test
    public void showsThePictureAndSharesItToTheChosenApp() throws Exception {
        // Set before the activity is built; the picture is checked right after setup, with nothing
        // else passed in.
        SessionTracker.imageUri = Pictures.png(RuntimeEnvironment.getApplication(),
                "share.png", 320, 160, Color.RED, Color.BLUE);
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        ImageView shown = activity.findViewById(R.id.img_share);
        // x 300 lies in the blue right half (160..320) of the 320 px picture; reading it also
        // proves the shown bitmap is over 300 px wide.
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(300, 80));

        int[] buttons = {R.id.img_fb, R.id.img_whatapp, R.id.img_insta, R.id.img_all_share};
        // Matched to buttons by index; null for the last button means the send intent names no
        // package, so the chooser can offer every app.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals("image/jpeg", send.getType());
            // The stream sent is the same uri the screen shows.
            assertEquals(SessionTracker.imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Using Profile Picture photo edit App."));
        }
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
