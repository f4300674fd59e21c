/*
 * Tests the parts under the effect screens one at a time, without a screen: the blur on a sharp
 * black and white edge, the shape renderer on its cell grid, the mask view's reaction to the
 * in-app "custom-message" broadcast and the life of its receiver, and the two brush views' touch
 * painting and export. Views that read static switches (DrawFlags, ReverseBlur.zoomEnabled) get
 * them set by each test first, so no result depends on what an earlier test left there. All
 * pictures are built in memory with known pixels and checked by reading pixels back.
 */
package com.almebex.picture.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.almebex.picture.activity.ReverseBlur;

import com.almebex.picture.effect.ImageBlur;
import com.almebex.picture.pixel.DrawingView;
import com.almebex.picture.pixelate.ShapeRenderer;
import com.almebex.picture.pixelate.ShapeSpec;
import com.almebex.picture.pixelate.ShapeSpec.ShapeType;
import com.almebex.picture.widget.DrawFlags;
import com.almebex.picture.widget.DrawingView2;
import com.almebex.picture.widget.PhotoMaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the effect screens rest on: blur, shape rendering, in-app broadcasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectRulesTest {

    /** 40x20: left half black, right half white. */
    private static Bitmap halves() {
        // The edge lies between x 19 and x 20, and every column is a single colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * On black, white and greys all channels are equal, so red alone measures brightness.
     */
    private static int red(Bitmap bitmap, int x, int y) {
        return Color.red(bitmap.getPixel(x, y));
    }

    @Test
    public void blurRadiusZeroCopiesAndLargerRadiiSpreadTheEdgeOnly() {
        Bitmap source = halves();
        Bitmap copy = ImageBlur.blur(source, 0);
        // Radius 0 still gives a new bitmap, equal pixel for pixel.
        assertNotSame(source, copy);
        assertTrue(copy.sameAs(source));

        Bitmap soft = ImageBlur.blur(source, 6);
        Bitmap softer = ImageBlur.blur(source, 12);
        // The source is still black beside the edge, so blur writes only into its result.
        assertEquals(Color.BLACK, source.getPixel(18, 10));
        // Next to the edge both sides move toward grey, more with the larger radius; the far ends
        // of a wide enough picture keep their colour, so the blur neither darkens nor lightens.
        assertTrue(red(soft, 18, 10) > 40 && red(soft, 21, 10) < 215);
        assertTrue(red(softer, 16, 10) > red(soft, 16, 10));
        assertEquals(0, red(soft, 0, 10));
        assertEquals(255, red(soft, 39, 10));
        // Every column is uniform, so a blur that treats the top and bottom rows alike leaves them
        // equal.
        assertEquals(red(soft, 18, 0), red(soft, 18, 19));
        // x 18 is 1.5 px left of the edge at 19.5 and x 21 is 1.5 px right of it, so the values
        // mirror: e.g. 70 at x 18 means about 185 at x 21, within 2 for rounding.
        assertEquals(255 - red(soft, 18, 10), red(soft, 21, 10), 2);
    }

    @Test
    public void shapesAreFilledWithTheirCellsColourOnTheirGrid() {
        Bitmap source = halves();
        // Cells 0..10, 10..20, 20..30 and 30..40 each hold one colour, so square cells give the
        // source back unchanged.
        Bitmap squares = ShapeRenderer.render(source, new ShapeSpec[] {
                new ShapeSpec.Builder(ShapeType.Square).setResolution(10f).build() });
        assertTrue(squares.sameAs(source));

        // Offset 5 moves the cells to start at x 15: the cell 15..25 takes the white at 20.
        Bitmap shifted = ShapeRenderer.render(source, new ShapeSpec[] {
                new ShapeSpec.Builder(ShapeType.Square).setResolution(10f).setOffset(5f).build() });
        assertEquals(Color.WHITE, shifted.getPixel(16, 10));

        // Small circles and diamonds leave the cell corners empty; alpha is a percentage.
        Bitmap circles = ShapeRenderer.render(source, new ShapeSpec[] {
                new ShapeSpec.Builder(ShapeType.Circle).setResolution(10f).setSize(6f).setAlpha(50f).build() });
        // (21,1) is a corner of the cell 20..30 by 0..10, 4 px from its centre (25,5) on both
        // axes, and the circle does not reach it.
        assertEquals(0, Color.alpha(circles.getPixel(21, 1)));
        // Alpha 50 is half of 255, 127.5, hence 128 with a tolerance of 2.
        assertEquals(128, Color.alpha(circles.getPixel(25, 5)), 2);
        assertEquals(255, red(circles, 25, 5));
        Bitmap diamonds = ShapeRenderer.render(source, new ShapeSpec[] {
                new ShapeSpec.Builder(ShapeType.Diamond).setResolution(10f).build() });
        // The diamond at default size also leaves that corner transparent while its centre takes
        // the cell's white.
        assertEquals(0, Color.alpha(diamonds.getPixel(21, 1)));
        assertEquals(Color.WHITE, diamonds.getPixel(25, 5));
    }

    @Test
    public void maskOverlayFollowsTheInAppBroadcast() {
        // Static switches the view reads, set before it is built.
        DrawFlags.enabled = false;
        DrawFlags.mode = 1;
        PhotoMaskView view = new PhotoMaskView(RuntimeEnvironment.getApplication());
        Bitmap base = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.BLUE);
        view.setBaseBitmap(base);
        Bitmap shown = draw(view);

        // pos false hides the overlay, so this drawing differs from the first.
        send(new Intent("custom-message").putExtra("pos", false));
        Bitmap hidden = draw(view);
        assertFalse(hidden.sameAs(shown));
        // No "pos" counts as shown.
        send(new Intent("custom-message"));
        assertTrue(draw(view).sameAs(shown));
    }

    /**
     * layout gives the view its 200x200 size before drawing; a fresh bitmap for each call keeps
     * frames from mixing.
     */
    private static Bitmap draw(PhotoMaskView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void send(Intent intent) {
        // setPackage keeps delivery inside this app; idle then runs the receiver on the main
        // looper.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void maskViewHoldsItsReceiverOnlyWhileOnAWindow() {
        // A real window is needed: the view is attached through the activity's content frame.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        DrawFlags.enabled = false;
        DrawFlags.mode = 1;
        PhotoMaskView view = new PhotoMaskView(activity);
        view.setBaseBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        Intent message = new Intent("custom-message");
        frame.addView(view);
        // Attaching registers the receiver, removing unregisters it, and attaching again registers
        // it once more.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));
        frame.removeView(view);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));
        frame.addView(view);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));
    }

    private static void finger(View view, int action, float x, float y) {
        // Down and event times are 0 and meta state is 0; only the action and position matter to
        // the views.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void reverseBlurBrushPaintsBeforeATextureIsChosen() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        DrawingView2 view = new DrawingView2(RuntimeEnvironment.getApplication(), picture,
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);
        // One draw before any touch, as on a device, so the view has drawn state when the finger
        // arrives.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // A static that the screens also set, switched off here before touching.
        ReverseBlur.zoomEnabled = false;
        // Paint lands 100 px above the finger.
        finger(view, MotionEvent.ACTION_DOWN, 10, 150);
        finger(view, MotionEvent.ACTION_MOVE, 90, 150);
        finger(view, MotionEvent.ACTION_UP, 90, 150);

        Bitmap export = view.exportImage();
        assertEquals(Color.WHITE, export.getPixel(50, 50));
        // (99,99) is far from the stroke and keeps the picture's black.
        assertEquals(Color.BLACK, export.getPixel(99, 99));
    }

    @Test
    public void effectBrushExportKeepsThePictureSizeAndSaysSavedOnlyOnceWritten() {
        Bitmap picture = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        DrawingView view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        // As wide as the layout and less high: the height stays 60.
        view.setBitmap(picture, 60, 100, 100, 100);
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        // A folder in the file's place makes the write fail.
        File sign = new File(Environment.getExternalStorageDirectory(), "sign.png");
        // A directory now sits at the file's path, so writing the file fails.
        assertTrue(sign.mkdirs());
        Bitmap export = view.exportTranslated();
        assertEquals(100, export.getWidth());
        assertEquals(60, export.getHeight());
        // The export is still returned at full size, but without the toast.
        assertFalse(ShadowToast.showedToast("Saved"));
        // delete succeeds because the directory was just made and is empty; the next export can
        // write.
        assertTrue(sign.delete());
        view.exportTranslated();
        assertTrue(ShadowToast.showedToast("Saved"));
    }
}
