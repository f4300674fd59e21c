/*
 * Drives the main screen under Robolectric: a picture is handed back from the gallery pick, the
 * crop panel appears, and the done button crops it and starts the editor screen with the cropped
 * picture's uri string in "image_Uri". setUp puts the test media store in place before the
 * activity is built and writes a two-colour PNG. Every crop test calls pick first, so the crop
 * panel is up, and then done. Other tests cover an undecodable pick, the rate and share links, the
 * two-step back and a save whose folder cannot be made.
 */
package com.almebex.picture.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.almebex.picture.R;
import com.almebex.picture.activity.FacebookDp;
import com.almebex.picture.activity.MainActivity1;
import com.almebex.picture.recharge.helper.LoginPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the main screen's gallery pick, crop panel and crop, rate, share and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivity1Test {
    /**
     * Rebuilt in setUp before every test, so no test sees the panel state or started intents of
     * another.
     */
    private MainActivity1 activity;
    private Uri picture;

    @Before
    public void setUp() throws Exception {
        // Registered before the activity is built, so any media store insert the screen makes from
        // its first moment lands in MediaRows.
        MediaRows.install();
        activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // 200x100, red left, blue right; the screen (320 px wide) scales it to 320x160.
        picture = Pictures.png(activity, "pick.png", 200, 100, Color.RED, Color.BLUE);
    }

    /**
     * Clicks the button, takes the picker intent it started and answers it with RESULT_OK and the
     * given uri. It then moves the main looper 100 ms on so the delayed step has run. The button
     * must start an activity for result, or picker is null and the next line throws.
     */
    private ShadowActivity.IntentForResult pick(int buttonId, Uri uri) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The fixed ratio comes on 100 ms after the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return picker;
    }

    /**
     * Expects done to start exactly the editor screen, then reads the cropped picture back from
     * the "image_Uri" extra. If done starts nothing, editor is null, which is why the failed-save
     * test checks the started activity itself instead.
     */
    private Bitmap done() throws Exception {
        activity.findViewById(R.id.done).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookDp.class.getName(), editor.getComponent().getClassName());
        return Pictures.decode(activity, editor.getStringExtra("image_Uri"));
    }

    @Test
    public void profilePickIsCroppedSquareAndOpensTheEditor() throws Exception {
        ShadowActivity.IntentForResult picker = pick(R.id.football, picture);
        assertEquals(20, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        View cropPanel = activity.findViewById(R.id.Crop_Activity);
        assertEquals(View.VISIBLE, cropPanel.getVisibility());
        assertEquals("Fb Profile", ((Button) activity.findViewById(R.id.square)).getText().toString());

        Bitmap cropped = done();
        // The centred 5:5 window of the 320x160 picture: x 80..240, red left of 160, blue right.
        assertEquals(160, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        // Crop x 10 is picture x 90, left of the 160 split, so red; crop x 150 is picture x 230,
        // so blue.
        assertEquals(Color.RED, cropped.getPixel(10, 80));
        assertEquals(Color.BLUE, cropped.getPixel(150, 80));
        // Finishing the crop hides the panel again.
        assertEquals(View.INVISIBLE, cropPanel.getVisibility());
    }

    @Test
    public void coverFreeSizeAndRotateChangeTheCrop() throws Exception {
        pick(R.id.cricket, picture);
        assertEquals("Fb cover", ((Button) activity.findViewById(R.id.square)).getText().toString());
        Bitmap cover = done();
        // The cover crop uses the full 160 px height and is 256 px wide, a 1.6 aspect.
        assertEquals(256, cover.getWidth());
        assertEquals(160, cover.getHeight());

        // Each pick reopens the panel with a fresh crop; free size then keeps the whole 320x160
        // picture.
        pick(R.id.button4, picture);
        activity.findViewById(R.id.free_size).performClick();
        Bitmap free = done();
        assertEquals(320, free.getWidth());
        assertEquals(160, free.getHeight());

        // Square again after free size, then turned a quarter: red on top, blue below.
        pick(R.id.button3, picture);
        activity.findViewById(R.id.free_size).performClick();
        // Square after free size shows that the square ratio comes back once the crop has been
        // freed.
        activity.findViewById(R.id.square).performClick();
        activity.findViewById(R.id.rotate).performClick();
        Bitmap turned = done();
        assertEquals(160, turned.getWidth());
        assertEquals(160, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(80, 10));
        assertEquals(Color.BLUE, turned.getPixel(80, 150));
    }

    @Test
    public void undecodablePickShowsInvalidImage() throws Exception {
        // Plain text under a .png name, so only the bytes decide that the picture cannot be
        // decoded.
        File notAnImage = new File(activity.getFilesDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not a picture".getBytes());
        }
        pick(R.id.football, Uri.fromFile(notAnImage));
        assertEquals("Invaild Image", ShadowToast.getTextOfLatestToast());
        // The panel never opens for a picture that failed to decode.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
    }

    @Test
    public void rateShareAndBack() throws Exception {
        // Rate starts a view intent whose data is the store page built from the package name.
        activity.findViewById(R.id.lly_rate).performClick();
        assertEquals("market://details?id=com.almebex.picture",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.lly_share).performClick();
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Logged out, the share text starts with the app text and carries no referral code.
        assertTrue(text, text.startsWith(" I Just Love this App:Profile Picture"));
        // The preferences are written after the activity was built; the second share reads them at
        // click time, so the text changes without rebuilding the screen.
        LoginPreferences login = new LoginPreferences(activity);
        login.setLoggedIn(true);
        login.setReferral("R42");
        activity.findViewById(R.id.lly_share).performClick();
        text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Here is my referal code, R42 I Just Love this App:"));

        // The first back only closes an open crop panel and leaves the screen running.
        pick(R.id.football, picture);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertTrue(!activity.isFinishing());
        // With the ping up the exit dialog asks first; without it back finishes at once.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Both paths end finished: if the exit dialog is showing, its exit control is pressed;
        // otherwise back has already finished the screen.
        if (exit != null && exit.isShowing()) {
            exit.findViewById(R.id.txt_exit_app).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveShowsAToastAndKeepsTheCrop() throws Exception {
        // A plain file holds the name of the save folder, so no folder can be made there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp_images").createNewFile());
        pick(R.id.football, picture);
        // Cleared so the null check below sees only what done starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.done).performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The panel stays open after a failed save, so the crop can be tried again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
    }
}
