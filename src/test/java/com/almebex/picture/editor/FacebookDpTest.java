/*
 * Drives the FacebookDp editor under Robolectric with native graphics. Its buttons start the other
 * editors for results, their replies replace the shown picture, and share saves the composed
 * picture. Text bubbles respond to taps, drags and pinches. Each test starts a fresh activity on a
 * generated 320 × 320 picture, with ItemCounter zeroed so bubble counts start at zero. In a 320 ×
 * 320 drawing a new bubble spans 112 to 208 on both axes, with its centre at (160, 160) and
 * handles on its corners. Helpers click buttons, send one- and two-finger touch events and draw a
 * bubble into a bitmap for pixel comparison.
 */
package com.almebex.picture.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almebex.picture.R;
import com.almebex.picture.activity.BlurMask;
import com.almebex.picture.activity.FacebookDp;
import com.almebex.picture.activity.ImageEffect;
import com.almebex.picture.activity.ItemCounter;
import com.almebex.picture.activity.ReverseBlur;
import com.almebex.picture.activity.ShareImageActivity;
import com.almebex.picture.textinput.BubbleTextView;
import com.almebex.picture.textinput.InputDialog;
import com.almebex.picture.textinput.TextInputDialog;
import com.almebex.picture.util.SessionTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 6: the editor screen, its hand-offs and share, and its text bubbles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookDpTest {
    private FacebookDp activity;
    private ViewGroup pictureArea;
    private Uri picture;

    @Before
    public void setUp() throws Exception {
        // ItemCounter.count is static and outlives each test, so it is zeroed before any bubble is
        // added.
        ItemCounter.count = 0;
        MediaRows.install();
        picture = Pictures.png(RuntimeEnvironment.getApplication(), "crop.png", 320, 320, Color.RED, Color.BLUE);
        // As MainActivity1's done button starts it.
        activity = Robolectric.buildActivity(FacebookDp.class,
                new Intent().putExtra("image_Uri", picture.toString())).setup().get();
        pictureArea = activity.findViewById(R.id.picture_area);
    }

    /**
     * Reads a pixel of the bitmap the picture ImageView shows, so a replaced picture shows up as a
     * changed colour.
     */
    private int shownPixel(int x, int y) {
        ImageView view = activity.findViewById(R.id.picture);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Clicks a button and checks that it started the given editor for a result, with that request
     * code and the expected picture's Uri in image_Uri. The returned intent is the one
     * receiveResult matches the reply against.
     */
    private Intent startedFor(int buttonId, Class<?> editor, int requestCode, Uri expected) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals(expected.toString(), started.intent.getStringExtra("image_Uri"));
        return started.intent;
    }

    private BubbleTextView addBubble() {
        activity.findViewById(R.id.btn_text).performClick();
        // The last child is the bubble the click just added.
        BubbleTextView bubble = (BubbleTextView) pictureArea.getChildAt(pictureArea.getChildCount() - 1);
        // The handles get their places when the bubble is first drawn.
        drawn(bubble);
        // Runs work posted during the draw so the handles are in place before any touch.
        shadowOf(Looper.getMainLooper()).idle();
        return bubble;
    }

    /** A tap on a bubble, or on the picture area as a finger's, which its topmost bubble takes. */
    private static void touch(View target, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and spot make a tap without movement.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap drawn(BubbleTextView bubble) {
        // Each call draws into a new 320 × 320 bitmap, so two results can be compared with sameAs
        // or pixel by pixel.
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void editsGoThroughTheOtherEditorsAndShareSavesThePicture() throws Exception {
        // Before any edit, (10, 80) shows the source's red.
        assertEquals(Color.RED, shownPixel(10, 80));
        Uri green = Pictures.png(activity, "blurmask.png", 320, 160, Color.GREEN, Color.GREEN);
        // BlurMask gets request code 8 on the original picture; the reply uses 8 as its result
        // code and returns the new picture under "Bitmap".
        Intent blurMask = startedFor(R.id.btn_blur_mask, BlurMask.class, 8, picture);
        shadowOf(activity).receiveResult(blurMask, 8, new Intent().putExtra("Bitmap", green.toString()));
        assertEquals(Color.GREEN, shownPixel(10, 80));

        // Leaving ReverseBlur without saving keeps the picture; saving hands back a new one.
        Intent reverse = startedFor(R.id.btn_reverse_blur, ReverseBlur.class, 2, green);
        // RESULT_CANCELED with no data leaves the green picture from BlurMask in place.
        shadowOf(activity).receiveResult(reverse, Activity.RESULT_CANCELED, null);
        assertEquals(Color.GREEN, shownPixel(10, 80));
        Uri yellow = Pictures.png(activity, "reverse.png", 320, 160, Color.YELLOW, Color.YELLOW);
        // It is started again on green, since the cancel changed nothing. The reply under
        // "image-uriB" with result code 2 then shows yellow.
        reverse = startedFor(R.id.btn_reverse_blur, ReverseBlur.class, 2, green);
        shadowOf(activity).receiveResult(reverse, 2, new Intent().putExtra("image-uriB", yellow.toString()));
        assertEquals(Color.YELLOW, shownPixel(10, 80));

        // The effect editor is started plainly, not for a result, and gets the latest picture,
        // yellow.
        activity.findViewById(R.id.btn_effect).performClick();
        Intent effect = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEffect.class.getName(), effect.getComponent().getClassName());
        assertEquals(yellow.toString(), effect.getStringExtra("image_Uri"));

        BubbleTextView bubble = addBubble();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_share).performClick();
        // Share starts ShareImageActivity and leaves the saved file's Uri in
        // SessionTracker.imageUri, which the test decodes.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = Pictures.decode(activity, SessionTracker.imageUri);
        // The saved picture has the 320 × 160 size of the last picture, not the 320 × 320 of the
        // first.
        assertEquals(320, saved.getWidth());
        assertEquals(160, saved.getHeight());
        assertEquals(Color.YELLOW, saved.getPixel(10, 10));
        // The bubble is saved out of edit mode: no red frame along its top edge.
        assertEquals(Color.YELLOW, saved.getPixel(150, 112));
        // The bubble added before share is still counted once.
        assertEquals(1, ItemCounter.count);
    }

    @Test
    public void bubbleTextIsEditedByTapsAndTheInputDialogAndRemoved() throws Exception {
        BubbleTextView bubble = addBubble();
        assertEquals(1, ItemCounter.count);
        // The two children are the picture and the new bubble.
        assertEquals(2, pictureArea.getChildCount());

        // The edit handle sits on the bubble's top-left corner.
        touch(pictureArea, 112, 112);
        // The edit-handle tap opens an InputDialog whose field is empty although the bubble still
        // shows its default text.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof InputDialog && input.isShowing());
        EditText field = input.findViewById(R.id.et_bubble_input);
        assertEquals("", field.getText().toString());
        field.setText("Hello");
        // Done copies the field into the bubble and closes the dialog.
        input.findViewById(R.id.tv_action_done).performClick();
        assertEquals("Hello", bubble.getText());
        assertFalse(input.isShowing());

        // A double tap on the bubble opens the text dialog, whose text is trimmed.
        touch(bubble, 160, 150);
        // One tap alone opens no TextInputDialog; the second tap at the same spot makes the double
        // tap.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TextInputDialog);
        touch(bubble, 160, 150);
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text instanceof TextInputDialog && text.isShowing());
        ((EditText) text.findViewById(R.id.textEdit_update)).setText("  Hi  ");
        text.findViewById(R.id.setText_inStickerView).performClick();
        assertEquals("Hi", bubble.getText());

        // The flip handle on the bottom-left corner mirrors the bubble about its centre.
        Bitmap before = drawn(bubble);
        touch(pictureArea, 112, 208);
        Bitmap after = drawn(bubble);
        assertFalse(before.sameAs(after));
        // The check stays inside the bubble, clear of its corner handles. Pixel (x, y) must match
        // (319 − x, y) after the flip, a mirror about x = 159.5 in the 320-wide drawing, so 113
        // maps to 206.
        for (int x = 113; x < 207; x++) {
            for (int y = 123; y < 198; y++) {
                assertEquals(before.getPixel(x, y), after.getPixel(319 - x, y));
            }
        }

        // Mirrored, the remove handle has moved to the top-left corner.
        touch(pictureArea, 112, 112);
        // Removal takes the bubble out of the picture area and brings ItemCounter back to 0.
        assertEquals(1, pictureArea.getChildCount());
        assertEquals(0, ItemCounter.count);
    }

    @Test
    public void inputDialogCountsAsciiAsHalfAndRefusesOverTheLimit() throws Exception {
        BubbleTextView bubble = addBubble();
        touch(pictureArea, 112, 112);
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        EditText field = input.findViewById(R.id.et_bubble_input);
        TextView count = input.findViewById(R.id.tv_show_count);
        field.setText("abc");
        // 70 ASCII letters fit exactly and 71 do not, so at half a unit each the allowance is 35.
        // Three non-ASCII letters, one unit each, leave 35 − 3 = 32.
        assertEquals("33", count.getText().toString());
        field.setText("\u00e9\u00e9\u00e9");
        assertEquals("32", count.getText().toString());

        // 71 ASCII letters are half a unit over: the counter shows 0, a toast warns and the
        // counter turns red.
        field.setText(new String(new char[71]).replace('\0', 'a'));
        assertEquals("0", count.getText().toString());
        assertEquals("The text is too long", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getResources().getColor(R.color.red_e73a3d), count.getCurrentTextColor());
        // Done is refused while over the limit: the dialog stays open and the bubble keeps its
        // default text.
        input.findViewById(R.id.tv_action_done).performClick();
        assertTrue(input.isShowing());
        assertEquals("Double tap to enter text", bubble.getText());

        // Exactly the limit is taken.
        String limit = new String(new char[70]).replace('\0', 'a');
        field.setText(limit);
        // At the limit the counter is grey again.
        assertEquals(activity.getResources().getColor(R.color.grey_8b8b8b), count.getCurrentTextColor());
        input.findViewById(R.id.tv_action_done).performClick();
        assertEquals(limit, bubble.getText());

        // The dialog, closed by the last done, is reopened on the same bubble.
        input.setItem(bubble);
        input.show();
        field.setText("");
        // An empty field shows a toast, closes the dialog and leaves the bubble's text unchanged.
        input.findViewById(R.id.tv_action_done).performClick();
        assertEquals("None Text was Typed", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isShowing());
        assertEquals(limit, bubble.getText());
    }

    @Test
    public void aTouchPutsABubbleInEditModeAndOnlyThenItsHandleRemovesIt() throws Exception {
        BubbleTextView first = addBubble();
        BubbleTextView second = addBubble();
        // Two bubbles give two counted items, and with the picture three children.
        assertEquals(2, ItemCounter.count);
        // (208, 112) is the top-right corner, the remove handle of an unflipped bubble. This first
        // touch puts the bubble in edit mode and removes nothing.
        touch(first, 208, 112);
        assertEquals(3, pictureArea.getChildCount());
        // In edit mode the same touch removes it, leaving the second bubble at index 1.
        touch(first, 208, 112);
        assertEquals(2, pictureArea.getChildCount());
        assertEquals(second, pictureArea.getChildAt(1));
        // The second bubble also needs two touches, even though it was added last.
        touch(second, 208, 112);
        touch(second, 208, 112);
        assertEquals(1, pictureArea.getChildCount());
        assertEquals(0, ItemCounter.count);
    }

    /** Two fingers on a bubble, the first at (x0, y0), the second at (x1, y1). */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        // Pointer ids 0 and 1 keep the two fingers distinct across the down, pointer-down and move
        // events.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        long now = SystemClock.uptimeMillis();
        // The 1, 1 are the x and y precision; the zeros are meta state, buttons, device, edge
        // flags, source and flags.
        return MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void finger(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDragFromTheFlipHandleOrWithTwoCloseFingersLeavesTheBubbleAsItIs() throws Exception {
        BubbleTextView bubble = addBubble();
        // A down on the flip handle at (112, 208) flips the bubble at once, and the drawing taken
        // right after is the reference.
        finger(bubble, MotionEvent.ACTION_DOWN, 112, 208);
        Bitmap flipped = drawn(bubble);
        finger(bubble, MotionEvent.ACTION_MOVE, 150, 250);
        finger(bubble, MotionEvent.ACTION_UP, 150, 250);
        // The move and up that follow must change nothing.
        assertTrue(flipped.sameAs(drawn(bubble)));

        // A second finger 10 px from the first ends the drag and starts no pinch.
        finger(bubble, MotionEvent.ACTION_DOWN, 160, 150);
        // Pointer index 1 goes into the action's index bits: ACTION_POINTER_DOWN (5) | 1 << 8
        // gives 261.
        bubble.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 150, 170, 150));
        // Both fingers move by (30, 30) and keep their 10 px spacing; the drawing must stay as it
        // was after the flip.
        bubble.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 190, 180, 200, 180));
        assertTrue(flipped.sameAs(drawn(bubble)));
    }

    @Test
    public void aShadowAfterAGradientKeepsTheTextColourAndOneLetterTakesAGradient() throws Exception {
        BubbleTextView bubble = addBubble();
        bubble.setText("Hi");
        bubble.setTextShadow(Color.BLACK, 4);
        // The shadow drawn before any gradient is the reference; after applyGradient the same
        // shadow must give an identical drawing.
        Bitmap shadowed = drawn(bubble);
        bubble.applyGradient();
        bubble.setTextShadow(Color.BLACK, 4);
        assertTrue(shadowed.sameAs(drawn(bubble)));

        bubble.setText("A");
        bubble.applyGradient();
        // Drawn only to show that a one-letter gradient draws without throwing.
        drawn(bubble);
    }

    @Test
    public void wrappedLinesOfAnEnlargedBubbleStayApart() throws Exception {
        BubbleTextView bubble = addBubble();
        bubble.setText("HHHH");
        // The zoom handle dragged out along the diagonal scales the bubble by 2.4 about its centre.
        finger(bubble, MotionEvent.ACTION_DOWN, 208, 208);
        // Seen from the centre (160, 160), the handle goes from (48, 48) to (115, 115) away, a
        // ratio of 115 / 48 ≈ 2.4.
        finger(bubble, MotionEvent.ACTION_MOVE, 275, 275);
        finger(bubble, MotionEvent.ACTION_UP, 275, 275);
        Bitmap shown = drawn(bubble);
        // Rows holding white text come in two runs, one per line, with a gap between them.
        int runs = 0, gap = 0, widestGap = 0;
        // Rows 60 to 259 cover the enlarged bubble; a row holds text if any pixel in columns 70 to
        // 249 is pure white.
        for (int y = 60; y < 260; y++) {
            boolean text = false;
            for (int x = 70; x < 250 && !text; x++) {
                text = shown.getPixel(x, y) == Color.WHITE;
            }
            if (text) {
                // A text row after blank rows, or the very first text row, starts a new run.
                runs += gap > 0 || runs == 0 ? 1 : 0;
                // Blank rows before a later run form a gap between lines. Only the widest gap is
                // kept, and trailing blank rows never count.
                widestGap = runs > 1 ? Math.max(widestGap, gap) : widestGap;
                gap = 0;
            } else if (runs > 0) {
                gap++;
            }
        }
        assertEquals(2, runs);
        // More than 10 blank rows must separate the two lines.
        assertTrue(widestGap > 10);
    }

    @Test
    public void aPinchOnATurnedBubbleStopsAtTheScreenWidth() throws Exception {
        BubbleTextView bubble = addBubble();
        // The zoom handle swept a quarter turn about the centre, at the same distance from it.
        finger(bubble, MotionEvent.ACTION_DOWN, 208, 208);
        // (208, 208) is (48, 48) from the centre and (112, 208) is (-48, 48): the same distance,
        // turned 90°.
        finger(bubble, MotionEvent.ACTION_MOVE, 112, 208);
        finger(bubble, MotionEvent.ACTION_UP, 112, 208);
        drawn(bubble);
        finger(bubble, MotionEvent.ACTION_DOWN, 110, 160);
        // The second finger goes down 100 px from the first, at (210, 160).
        bubble.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 160, 210, 160));
        for (int i = 0; i < 30; i++) {
            // Each move puts the fingers 300 px apart, three times the starting spacing. Repeated
            // 30 times with a draw each time, the pinch keeps pressing against the width limit.
            bubble.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 160, 310, 160));
            drawn(bubble);
        }
        // On a large canvas the red frame of a bubble no wider than the screen is still in view.
        Bitmap large = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(large);
        // Shifting by 840 centres the 320 px drawing in the 2000 px bitmap, leaving 840 px of room
        // on every side for a bubble grown past 320.
        canvas.translate(840, 840);
        bubble.draw(canvas);
        boolean frame = false;
        // Every second column and every row are searched for a strongly red, weakly green pixel,
        // the frame's colour.
        for (int x = 0; x < 2000 && !frame; x += 2) {
            for (int y = 0; y < 2000 && !frame; y++) {
                int pixel = large.getPixel(x, y);
                frame = Color.red(pixel) > 200 && Color.green(pixel) < 100;
            }
        }
        assertTrue(frame);
    }
}
