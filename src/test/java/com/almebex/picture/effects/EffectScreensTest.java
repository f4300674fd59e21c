/*
 * Runs three editing screens end to end the way the editor opens them: an intent whose "image_Uri"
 * string points to a generated PNG, one draw of the window, finger strokes or button presses, then
 * the save. Striped pictures make blur measurable: rowRange gives the spread of red across part of
 * a row, near 255 where the stripes stay sharp and small where they were blurred. Saves that run
 * on a background task are awaited with waitFor, which keeps running the main looper. The failure
 * tests call the save methods directly.
 */
package com.almebex.picture.effects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almebex.picture.R;
import com.almebex.picture.activity.BlurMask;
import com.almebex.picture.activity.ImageEffect;
import com.almebex.picture.activity.ReverseBlur;
import com.almebex.picture.editor.MediaRows;
import com.almebex.picture.widget.DrawFlags;
import com.almebex.picture.widget.DrawingView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 5: blur mask, effects and reverse blur, each started with "image_Uri" as the editor starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectScreensTest {

    /** A PNG of black and white vertical stripes, stripe px wide, or one colour when stripe is 0. */
    static Intent pictureIntent(String name, int width, int height, int stripe, int color) throws Exception {
        // For stripe 2 and width 200, white covers x 2..4, 6..8, up to 198..200, with black
        // between. The stripe > 0 test ends the loop at once for 0, where x += 0 would never move.
        // color is used only when stripe is 0.
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(stripe == 0 ? color : Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        for (int x = stripe; stripe > 0 && x < width; x += 2 * stripe) {
            canvas.drawRect(x, 0, x + stripe, height, white);
        }
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The uri goes in as a string, as the editor passes it.
        return new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
    }

    /** Draws the screen once, as the device does before a finger can touch it. */
    static void show(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view that setup laid out; createBitmap rejects a zero size, so this
        // must run after setup.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled once the view has handled it.
        event.recycle();
    }

    /** A finger stroke across the view from x 40 to 280 on row y. */
    static void stroke(View view, float y) {
        // Down at x 40, moves at 80, 120, 160, 200, 240 and 280, up at 280.
        touch(view, MotionEvent.ACTION_DOWN, 40, y);
        for (int x = 80; x <= 280; x += 40) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, 280, y);
    }

    /** The done/save buttons wait 5 s on a background task, then post the save to the UI thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 100 ms, 15 s in all, three times the 5 s wait. The sleep is real
        // time because the background task runs on a real thread, and idle runs whatever it has
        // posted to the UI thread.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never came true fails here.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Brightest minus darkest red value on row y from x0 to x1: large on sharp stripes, small once blurred. */
    static int rowRange(Bitmap bitmap, int y, int x0, int x1) {
        // Starts inverted; an empty range (x0 >= x1) gives 0 - 255 = -255.
        int min = 255, max = 0;
        for (int x = x0; x < x1; x++) {
            int red = Color.red(bitmap.getPixel(x, y));
            min = Math.min(min, red);
            max = Math.max(max, red);
        }
        return max - min;
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws a NullPointerException if no dialog was ever shown; the cast fails for any dialog
        // that is not an AlertDialog.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Before
    public void mediaStore() {
        // The screens register their saved file by its "_data" path, which Robolectric's own
        // media provider refuses; the editor tests' provider takes the rows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Test
    public void blurMaskChoosesShapeAndStrengthThenReturnsTheSavedPicture() throws Exception {
        BlurMask activity = Robolectric.buildActivity(BlurMask.class,
                pictureIntent("mask.png", 200, 200, 2, 0)).setup().get();

        activity.findViewById(R.id.shape5).performClick();
        // The shape button sets the static mode the drawing reads.
        assertEquals(5, DrawFlags.mode);
        View bar = activity.findViewById(R.id.seekbar);
        // A tap at a quarter of the bar's width; only "below 40" is checked, without assuming the
        // bar's maximum.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 4f, bar.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SeekBar) bar).getProgress() < 40);

        // Return asks first; Cancel keeps the screen and takes the highlight off.
        activity.findViewById(R.id.returnbutton).performClick();
        TextView returnText = activity.findViewById(R.id.returntxt);
        // Pressing return highlights its label while the dialog is open.
        assertEquals(Color.parseColor("#05fceb"), returnText.getCurrentTextColor());
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, returnText.getCurrentTextColor());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.donebutton).performClick();
        waitFor(activity::isFinishing);
        // Result code 8, with the saved file's uri string under "Bitmap".
        assertEquals(8, shadowOf(activity).getResultCode());
        Bitmap saved = decode(Uri.parse(
                shadowOf(activity).getResultIntent().getStringExtra("Bitmap")).getPath());
        // The 200 px picture fills the 320 px wide screen; away from the shape it is blurred and
        // inside the shape the sharp picture shows through.
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // The 200 px picture scaled to 320 px is 1.6 times as large, so 2 px stripes become 3.2
        // px. A window such as x 80..106 then spans several black and white stripes, and a range
        // over 150 means they are still sharp.
        assertTrue(rowRange(saved, 300, 250, 310) < 60);
        assertTrue(rowRange(saved, 93, 80, 106) > 150);
    }

    @Test
    public void blurMaskShapeModeShowsTheSharpPictureAndOkLeaves() throws Exception {
        BlurMask activity = Robolectric.buildActivity(BlurMask.class,
                pictureIntent("mask.png", 200, 200, 2, 0)).setup().get();
        // Before the blurimage button, the far corner region is blurred.
        assertTrue(rowRange(activity.captureLayout(), 300, 250, 310) < 60);

        activity.findViewById(R.id.blurimage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After it, the same region shows the sharp stripes.
        assertTrue(rowRange(activity.captureLayout(), 300, 250, 310) > 150);

        activity.onBackPressed();
        // Positive confirms leaving, which finishes the screen.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageEffectPaintsInvertAndSavesPngIntoFocusBlur() throws Exception {
        int red = Color.rgb(200, 40, 40);
        ImageEffect activity = Robolectric.buildActivity(ImageEffect.class,
                pictureIntent("effect.png", 100, 100, 0, red)).setup().get();
        View drawing = activity.findViewById(R.id.drawing);

        activity.findViewById(R.id.invert).performClick();
        show(activity);
        stroke(drawing, 100);

        activity.findViewById(R.id.done).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Focus Blur");
        // list() is null until the folder exists; the wait ends at exactly one saved file.
        waitFor(() -> folder.list() != null && folder.list().length == 1);
        Bitmap saved = decode(folder.listFiles()[0].getPath());
        // Invert maps each channel to 255 minus it: (200,40,40) becomes (55,215,215) on row 100,
        // where the stroke ran across x 160. Reading y 250 shows the save is at least 251 px tall,
        // at screen scale, not the 100 px source.
        assertEquals(Color.rgb(55, 215, 215), saved.getPixel(160, 100));
        // Row 250 was never touched, so it keeps the original colour.
        assertEquals(red, saved.getPixel(160, 250));
    }

    @Test
    public void imageEffectPixelateButtonAndIntensityBarSetTheBrush() throws Exception {
        ImageEffect activity = Robolectric.buildActivity(ImageEffect.class,
                pictureIntent("effect.png", 100, 100, 2, 0)).setup().get();
        View drawing = activity.findViewById(R.id.drawing);

        // The pixelate button posts its 10 px blocks from a task; the bar then sets 20 px blocks.
        activity.findViewById(R.id.grunge2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 60 x 50 ms, 3 s, while the looper has nothing queued, for the task to post
        // its blocks; the idle after the loop runs them.
        for (int i = 0; i < 60 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) activity.findViewById(R.id.blurbar)).setProgress(20);
        show(activity);
        stroke(drawing, 100);

        // Called directly, this save runs at once, so the file is there on the next line.
        activity.saveCurrentBitmap();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Focus Blur").listFiles();
        // Only the first file is read; the folder starts empty in this test and gains one picture.
        Bitmap picture = decode(saved[0].getPath());
        // A range of 0 across x 160..180 means one solid block; row 250 was not painted and keeps
        // its 3.2 px stripes, over 150.
        assertEquals(0, rowRange(picture, 100, 160, 180));
        assertTrue(rowRange(picture, 250, 160, 180) > 150);
    }

    @Test
    public void reverseBlurPaintsUnblurAndReturnsTheSavedPicture() throws Exception {
        // 240x360 is kept at its size; the brush base is blurred, the unblur brush nearly sharp.
        ReverseBlur activity = Robolectric.buildActivity(ReverseBlur.class,
                pictureIntent("reverse.png", 240, 360, 8, 0)).setup().get();
        ViewGroup parent = activity.findViewById(R.id.parenrlayout1);
        // The brush view is the last child added to the layout.
        View brush = parent.getChildAt(parent.getChildCount() - 1);

        // Switches the brush to unblur before painting.
        activity.findViewById(R.id.removeblur1).performClick();
        show(activity);
        // Paint lands 100 px above the finger.
        touch(brush, MotionEvent.ACTION_DOWN, 40, 250);
        touch(brush, MotionEvent.ACTION_MOVE, 120, 250);
        touch(brush, MotionEvent.ACTION_MOVE, 200, 250);
        // A stroke on finger row 250 paints row 150 from x 40 to 200.
        touch(brush, MotionEvent.ACTION_UP, 200, 250);

        activity.findViewById(R.id.save1).performClick();
        waitFor(activity::isFinishing);
        // Result code 2, with the saved file's uri string under "image-uriB".
        assertEquals(2, shadowOf(activity).getResultCode());
        Bitmap saved = decode(Uri.parse(
                shadowOf(activity).getResultIntent().getStringExtra("image-uriB")).getPath());
        assertEquals(240, saved.getWidth());
        // Row 150 was painted with the unblur brush, so its 8 px stripes still show; row 300 was
        // left on the blurred base.
        assertTrue(rowRange(saved, 150, 80, 160) > 90);
        assertTrue(rowRange(saved, 300, 80, 160) < 50);
    }

    @Test
    public void screensCloseWhenThePictureCannotBeOpened() {
        Context context = RuntimeEnvironment.getApplication();
        Intent missing = new Intent().putExtra("image_Uri",
                Uri.fromFile(new File(context.getFilesDir(), "gone.png")).toString());
        // A screen that finishes in onCreate is never shown.
        assertTrue(Robolectric.buildActivity(BlurMask.class, missing).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ReverseBlur.class, missing).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ImageEffect.class, missing).create().get().isFinishing());
    }

    @Test
    public void failedSavesShowAToastAndKeepTheScreen() throws Exception {
        // Plain files hold the names of the save folders, so no folder can be made there.
        File storage = Environment.getExternalStorageDirectory();
        // createNewFile returns false if the name already exists, so the assert confirms these
        // plain files are in place.
        assertTrue(new File(storage, "pictureditor").createNewFile());
        assertTrue(new File(storage, "Focus Blur").createNewFile());

        BlurMask mask = Robolectric.buildActivity(BlurMask.class,
                pictureIntent("mask.png", 200, 200, 2, 0)).setup().get();
        // Called directly, skipping the 5 s background wait.
        mask.finishWithResult();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(mask.isFinishing());

        // Reset so the latest toast can only come from the next screen.
        ShadowToast.reset();
        ReverseBlur reverse = Robolectric.buildActivity(ReverseBlur.class,
                pictureIntent("reverse.png", 240, 360, 8, 0)).setup().get();
        reverse.returnImageResult();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(reverse.isFinishing());

        ShadowToast.reset();
        ImageEffect effect = Robolectric.buildActivity(ImageEffect.class,
                pictureIntent("effect.png", 100, 100, 2, 0)).setup().get();
        effect.saveCurrentBitmap();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageEffectSavesBesideEveryEarlierPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Focus Blur");
        assertTrue(folder.mkdirs());
        // 1000 one-byte files, "Focus Blur_0.png" to "Focus Blur_999.png", placed before the
        // screen saves.
        for (int i = 0; i < 1000; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Focus Blur_" + i + ".png"))) {
                out.write(1);
            }
        }
        ImageEffect activity = Robolectric.buildActivity(ImageEffect.class,
                pictureIntent("effect.png", 100, 100, 2, 0)).setup().get();
        activity.saveCurrentBitmap();

        int kept = 0;
        for (File file : folder.listFiles()) {
            // Every one-byte file is one of those made above; a saved picture is larger than one
            // byte.
            kept += file.length() == 1 ? 1 : 0;
        }
        assertEquals(1000, kept);
        // All 1000 are kept and exactly one file is added.
        assertEquals(1001, folder.list().length);
    }

    @Test
    public void reverseBlurTintsBeforeTheCaptureAndAfterAnEarlierScreen() throws Exception {
        ActivityController<ReverseBlur> first = Robolectric.buildActivity(ReverseBlur.class,
                pictureIntent("reverse.png", 240, 360, 8, 0)).setup();
        // A tint before the display button's capture starts from the photo.
        first.get().findViewById(R.id.b1).performClick();
        first.get().findViewById(R.id.displaybtn).performClick();
        first.get().findViewById(R.id.b10).performClick();
        // The first screen is taken through its whole lifecycle before the second one opens.
        first.pause().stop().destroy();

        ReverseBlur activity = Robolectric.buildActivity(ReverseBlur.class,
                pictureIntent("reverse.png", 240, 360, 8, 0)).setup().get();
        ViewGroup parent = activity.findViewById(R.id.parenrlayout1);
        DrawingView2 brush = (DrawingView2) parent.getChildAt(parent.getChildCount() - 1);
        // The same tint on the second screen, chosen before anything is drawn.
        activity.findViewById(R.id.b1).performClick();
        show(activity);
        touch(brush, MotionEvent.ACTION_DOWN, 40, 250);
        touch(brush, MotionEvent.ACTION_MOVE, 200, 250);
        touch(brush, MotionEvent.ACTION_UP, 200, 250);
        // The salmon tint keeps red and cuts green and blue.
        int painted = brush.exportImage().getPixel(120, 150);
        assertTrue(Color.red(painted) > Color.green(painted) + 30);
    }
}
