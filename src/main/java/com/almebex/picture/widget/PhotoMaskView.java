/*
 * Draws a base picture, erases a mask-shaped area through the view's own layer, and lays a tinted
 * overlay on top, with the mask and overlay layers moved by drag and pinch gestures. setBaseBitmap
 * must run before the first draw: it stores the base image, sets up the erase and tint paints,
 * and, while DrawFlags.enabled is false, loads the mask/overlay pair picked by DrawFlags.mode.
 * onDraw paints the base unscaled, then applies mScaleFactor and the mPosX/mPosY offset to
 * everything drawn after it. Drags change mPosX/mPosY, ScaleListener keeps mScaleFactor between
 * 0.3 and 0.9, and a "custom-message" broadcast toggles overlayVisible and the overlay tint, each
 * path ending in invalidate.
 */
package com.almebex.picture.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almebex.picture.R;
import com.almebex.picture.broadcast.BroadcastHelper;

public class PhotoMaskView extends View {

    /**
     * Tint for the overlay, applied with SRC_ATOP; when it is 0 both branches that read it build
     * the filter with colour 0.
     */
    int tintColor;
    Paint overlayPaint;
    Bitmap overlayBitmap;
    /**
     * Set only through loadBitmaps; onDraw sizes its buffers from this bitmap and overlayBitmap,
     * so both must be loaded before the first draw.
     */
    Bitmap maskBitmap;
    Bitmap baseBitmap;

    int viewWidth;
    int viewHeight;
    private float mcx = 0.0f;
    private float mcy = 0.0f;

    Canvas canvasBuffer = new Canvas();
    /**
     * Id of the pointer whose movement pans the layers, or -1 when none is tracked; set on
     * ACTION_DOWN, handed over on ACTION_POINTER_UP, reset on ACTION_UP and ACTION_CANCEL.
     */
    private int mActivePointerId = -1;
    /**
     * Static, so every instance shares these and they hold whatever the most recent onDraw of any
     * instance computed.
     */
    static int scaledWidth;
    static int scaledHeight;

    private Paint clearPaint = new Paint();
    public PhotoMaskView(Context context) {
        super(context);
        new Handler();
        mLastMotionX = 0.0f;
        mLastMotionY = 0.0f;
        new Matrix();
        toggleReceiver = new MaskToggleReceiver();
        mPosX = 0.0f;
        mPosY = 0.0f;
        // Starting zoom of 0.6 lies inside the 0.3 to 0.9 range that ScaleListener enforces.
        mScaleFactor = 0.6f;
        Color.parseColor("#D20E0F02");
        overlayPaint = new Paint();
        this.matrix = new Matrix();
        this.midPoint = new PointF();
        this.touchMode = 0;
        this.oldDistance = 1.0f;
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.overlayVisible = true;
        this.savedMatrix = new Matrix();
        this.startPoint = new PointF();
        new PointF(100.0f, 100.0f);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Registration happens here, before the view is attached, which is why receiverRegistered
        // starts out true.
        BroadcastHelper.getInstance(getContext()).registerReceiver(toggleReceiver, new IntentFilter("custom-message"));
    }
    private float mLastMotionX;
    private float mLastMotionY;

    public BroadcastReceiver toggleReceiver;
    // The constructor registers toggleReceiver; taking the view off its window releases it.
    private boolean receiverRegistered = true;
    private float mPosX;
    private float mPosY;
    private float mScaleFactor;


    /**
     * Euclidean distance between the first two pointers, so the event must hold at least two; for
     * example, pointers at (0,0) and (30,40) give 50.
     */
    private float spacingBetween(MotionEvent event) {
        float spacingX = event.getX(0) - event.getX(1);
        float spacingY = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + spacingX + "  spacing y :---- " + spacingY);
        return (float) Math.sqrt((double) ((spacingX * spacingX)
                + (spacingY * spacingY)));
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void centerBetween(PointF point, MotionEvent event) {
        // Averages the first two pointers, e.g. (10,20) and (30,60) give a midpoint of (20,40).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    /**
     * Gesture matrix: ACTION_MOVE rebuilds it from savedMatrix plus the drag offset, and onScale
     * overwrites it with a pure scale of mScaleFactor.
     */
    Matrix matrix;

    /**
     * Each call replaces both bitmaps; BitmapFactory.decodeResource returns null for a resource it
     * cannot decode.
     */
    public void loadBitmaps(int maskResId, int overlayResId) {
        maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
        overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayResId);

    }
    PointF midPoint;
    /**
     * 0 means idle, 1 a one-finger drag (set on ACTION_DOWN) and 2 a two-finger zoom (set on
     * pointer down once the fingers are more than 5 px apart).
     */
    int touchMode;
    /**
     * Finger spacing captured when the second finger lands; zoom mode is entered only when it
     * exceeds 5 px.
     */
    float oldDistance;

    Paint bitmapPaint;

    /**
     * Starts true and is then driven by the broadcast extra "pos", which also defaults to true
     * when absent.
     */
    boolean overlayVisible;


    public void setBaseBitmap(Bitmap bitmap) {
        setWillNotDraw(false);
        // This gives the view its own layer for the CLEAR and DST_ATOP blending in onDraw.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.baseBitmap = bitmap;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(false);
        // Sets the overlay tint filter once up front; MaskToggleReceiver later swaps it for a
        // CLEAR filter when the overlay is hidden.
        if (tintColor != 0) {
            overlayPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
        } else {
            overlayPaint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP));
        }
        // Modes 1 to 20 each load their own mask/overlay pair; any other mode, or an enabled flag,
        // leaves the bitmaps as they are, so loadBitmaps must then already have been called
        // directly.
        if (!DrawFlags.enabled) {
            switch (DrawFlags.mode) {
                case 1:
                    loadBitmaps(R.drawable.img01, R.drawable.img_1);
                    break;
                case 2:
                    loadBitmaps(R.drawable.img02, R.drawable.img_2);
                    break;
                case 3:
                    loadBitmaps(R.drawable.img03, R.drawable.img_3);

                    break;
                case 4:
                    loadBitmaps(R.drawable.img04, R.drawable.img_4);

                    break;
                case 5:
                    loadBitmaps(R.drawable.img05, R.drawable.img_5);

                    break;
                case 6:
                    loadBitmaps(R.drawable.img06, R.drawable.img_6);

                    break;
                case 7:
                    loadBitmaps(R.drawable.img07, R.drawable.img_7);

                    break;
                case 8:
                    loadBitmaps(R.drawable.img08, R.drawable.img_8);

                    break;
                case 9:
                    loadBitmaps(R.drawable.img09, R.drawable.img_9);

                    break;
                case 10:
                    loadBitmaps(R.drawable.img010, R.drawable.img_10);

                    break;
                case 11:
                    loadBitmaps(R.drawable.img011, R.drawable.img_11);

                    break;
                case 12:
                    loadBitmaps(R.drawable.img012, R.drawable.img_12);

                    break;
                case 13:
                    loadBitmaps(R.drawable.img013, R.drawable.img_13);

                    break;
                case 14:
                    loadBitmaps(R.drawable.img014, R.drawable.img_14);

                    break;
                case 15:
                    loadBitmaps(R.drawable.img015, R.drawable.img_15);

                    break;
                case 16:
                    loadBitmaps(R.drawable.img016, R.drawable.img_16);

                    break;
                case 17:
                    loadBitmaps(R.drawable.img017, R.drawable.img_17);

                    break;
                case 18:
                    loadBitmaps(R.drawable.img018, R.drawable.img_18);

                    break;
                case 19:
                    loadBitmaps(R.drawable.img019, R.drawable.img_19);

                    break;
                case 20:
                    loadBitmaps(R.drawable.img020, R.drawable.img_20);

                    break;
                default:
                    break;
            }
        }

        // viewWidth and viewHeight take the full display size in pixels, not the measured size of
        // this view.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        this.viewWidth = displayMetrics.widthPixels;
        this.viewHeight = displayMetrics.heightPixels;
        int horPadding = (this.viewWidth - this.baseBitmap.getWidth()) / 2;
        int verPadding = (this.viewHeight - this.baseBitmap.getHeight()) / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap baseBitmap = this.baseBitmap;
        // Fresh buffers are allocated on every draw, sized to the mask and overlay; ALPHA_8 keeps
        // only an alpha channel.
        Bitmap maskedImageBuffer = Bitmap.createBitmap(maskBitmap.getWidth(),
                maskBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        Bitmap overlayBuffer = Bitmap.createBitmap(
                overlayBitmap.getWidth(), overlayBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // getScaledWidth converts the bitmap's size from its own density to the canvas density;
        // half of each value becomes the pivot of the zoom below.
        scaledWidth = baseBitmap.getScaledWidth(canvas);
        scaledHeight = baseBitmap.getScaledHeight(canvas);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        int horPadding = (canvas.getWidth() - baseBitmap.getWidth()) / 2;
        int verPadding = (canvas.getHeight() - baseBitmap.getHeight()) / 2;


        // The base is drawn before the scale and translate, so gestures never move it; only the
        // mask and overlay follow them.
        canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null
        );

        // Scales about the centre of the base: with a scaled size of 1000x800 and factor 0.6, the
        // origin maps to 500 + 0.6 * (0 - 500) = 200 horizontally and 160 vertically. Because the
        // translate comes after the scale, the offset is scaled too, so a 100 px drag moves the
        // layers 60 px on screen.
        canvas.scale(mScaleFactor, mScaleFactor, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(mPosX, mPosY);


        Canvas maskedImageCanvas = new Canvas(maskedImageBuffer);
        // In DST_ATOP the result alpha equals the source alpha, so after the mask is drawn over
        // the base the ALPHA_8 buffer carries the mask's alpha across its whole area.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        maskedImageCanvas.drawBitmap(baseBitmap, 0,
                0, null);
        maskedImageCanvas.drawBitmap(maskBitmap, 0,
                0, bitmapPaint);
        // Cleared so the shared paint carries no blend mode between draws.
        bitmapPaint.setXfermode(null);
        // clearPaint uses CLEAR, so this draw erases destination pixels instead of adding colour. The
        // own layer set in setBaseBitmap keeps that erasing inside this view.
        canvas.drawBitmap(maskedImageBuffer, 0, 0, this.clearPaint);
        // The overlay passes through overlayPaint here, so either the tint or the CLEAR filter set
        // by MaskToggleReceiver shapes what is later composited.
        new Canvas(overlayBuffer).drawBitmap(overlayBitmap, 0, 0,
                this.overlayPaint);
        // When the overlay is hidden nothing is drawn over the erased area; the other branch only
        // logs.
        if (overlayVisible) {
            System.out.println("Value " + overlayVisible);
            canvas.drawBitmap(overlayBuffer, 0, 0, null);
        } else if (!overlayVisible) {
            System.out.println("Value " + overlayVisible);

        }


    }

    /**
     * Handles "custom-message" broadcasts: the boolean extra "pos" chooses between restoring the
     * tint filter and installing a CLEAR filter, then a redraw is requested from the receiver
     * callback.
     */
    class MaskToggleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            overlayVisible = intent.getBooleanExtra("pos", true);
            if (overlayVisible) {
                System.out.println("Value " + overlayVisible);
                if (tintColor != 0) {
                    overlayPaint.setColorFilter(new PorterDuffColorFilter(tintColor,
                            PorterDuff.Mode.SRC_ATOP));
                } else {
                    overlayPaint.setColorFilter(new PorterDuffColorFilter
                            (0, PorterDuff.Mode.SRC_ATOP));
                }
            } else if (!overlayVisible) {
                System.out.println("Value " + overlayVisible);
                overlayPaint.setColorFilter(new PorterDuffColorFilter(0,
                        PorterDuff.Mode.CLEAR));
            }
            // Without this the new visibility and filter would only show up at the next unrelated
            // redraw.
            invalidate();

        }
    }
    @Override
    protected void onAttachedToWindow() {
        // The check on the flag prevents a second registration when the view is attached right
        // after construction.
        super.onAttachedToWindow();
        // A view put back after removal (BlurMask re-adds it on every swap) registers again.
        if (!receiverRegistered) {
            BroadcastHelper.getInstance(getContext()).registerReceiver(toggleReceiver, new IntentFilter("custom-message"));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag lets the next onAttachedToWindow register the receiver again.
        BroadcastHelper.getInstance(getContext()).unregisterReceiver(toggleReceiver);
        receiverRegistered = false;
    }

    private ScaleGestureDetector scaleDetector;
    Matrix savedMatrix;

    PointF startPoint;
    private float focusX;
    private float focusY;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first, so the isInProgress checks below reflect this same
        // event.
        scaleDetector.onTouchEvent(event);
        this.mcx = event.getX();
        this.mcy = event.getY();
        System.out.println("######### mcx" + this.mcx);
        System.out.println("######### mcy" + this.mcy);
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // After masking, ACTION_POINTER_1_DOWN has the same value as ACTION_POINTER_DOWN, so
            // this branch runs for any extra finger going down, while the spacing is always
            // measured between pointers 0 and 1.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                if (scaleDetector.isInProgress()) {
                    float focusX = scaleDetector.getFocusX();
                    float focusY = scaleDetector.getFocusY();
                    this.focusX = focusX;
                    this.focusY = focusY;
                }
                oldDistance = spacingBetween(event);
                Log.d("TutorialView", "oldDist=" + oldDistance);
                if (oldDistance > 5f) {
                    savedMatrix.set(matrix);
                    centerBetween(midPoint, event);
                    touchMode = 2;
                    Log.d("TutorialView", "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pulls the index of the lifted pointer out of the action bits; an action of
                // 0x0106 gives index 1.
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                int i;
                // If the lifted finger was the panning one, the other of the first two takes over,
                // and its position becomes the new reference so the next move delta does not jump
                // by the distance between fingers.
                if (pointerId == this.mActivePointerId) {
                    if (pointerIndex == 0) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    this.mLastMotionX = event.getX(i);
                    this.mLastMotionY = event.getY(i);
                    this.mActivePointerId = event.getPointerId(i);
                } else {
                    // Otherwise the active pointer stays, and only its reference position is
                    // refreshed from its current index.
                    i = event.findPointerIndex(this.mActivePointerId);
                    this.mLastMotionX = event.getX(i);
                    this.mLastMotionY = event.getY(i);
                }
                touchMode = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // A new gesture records its first pointer as the panning pointer unless a scale
                // gesture is already running.
                if (!scaleDetector.isInProgress()) {
                    float x = event.getX();
                    float y = event.getY();
                    this.mLastMotionX = x;
                    this.mLastMotionY = y;
                    this.mActivePointerId = event.getPointerId(0);
                }
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                Log.d("TutorialView", "mode=DRAG");
                touchMode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning adds the finger's movement since the last event: a reference of 100 and
                // a current x of 130 add 30 to mPosX.
                if (!scaleDetector.isInProgress()) {
                    int pointerindex1 = event.findPointerIndex(mActivePointerId);
                    float x = event.getX(pointerindex1);
                    float y = event.getY(pointerindex1);
                    float dx = x - mLastMotionX;
                    float dy = y - mLastMotionY;
                    mPosX += dx;
                    mPosY += dy;
                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);

                    invalidate();
                    mLastMotionX = x;
                    mLastMotionY = y;
                } else if (scaleDetector.isInProgress()) {
                    // During a pinch only the detector's focus point is stored; the zoom itself is
                    // applied in ScaleListener.onScale.
                    float moveX = scaleDetector.getFocusX();
                    float moveY = scaleDetector.getFocusY();
                    invalidate();
                    focusX = moveX;
                    focusY = moveY;
                    System.out.println("move1:" + moveX + "move2:" + moveY);

                }
                // In drag mode the matrix is rebuilt from the copy saved at ACTION_DOWN plus the
                // total offset from startPoint, so deltas never accumulate rounding.
                if (touchMode == 1) {

                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                            - startPoint.y);
                } else if (touchMode == 2) {
                    float newDist = spacingBetween(event);
                    Log.d("TutorialView", "newDist=" + newDist);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        System.out.println("@@@@@@@@@ mid x " + midPoint.x + "@@@@@@@@@ mid y " + midPoint.y);
                    }
                }
                // Touch coordinates at or below -50 are raised to -50, and any value not above the
                // canvasBuffer size is then replaced by that size.
                if (this.mcx <= -50.0f) {
                    this.mcx = -50.0F;
                }
                if (this.mcy <= -50.0f) {
                    this.mcy = -50.0F;
                }
                if (canvasBuffer.getWidth() >= this.mcx) {
                    this.mcx = (float) canvasBuffer.getWidth();
                }
                if (canvasBuffer.getHeight() >= this.mcy) {
                    this.mcy = (float) canvasBuffer.getHeight();
                }
                break;
            case MotionEvent.ACTION_UP:
                this.mActivePointerId = -1;
                touchMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.mActivePointerId = -1;
                break;
        }
        // Every event requests a redraw, whichever branch ran.
        invalidate();
        return true;
    }



    /**
     * Multiplies the zoom by each step's factor and keeps the product between 0.3 and 0.9: 0.8
     * times 1.5 gives 1.2, stored as 0.9, and 0.4 times 0.5 gives 0.2, stored as 0.3.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 0.9f));
            matrix.setScale(mScaleFactor, mScaleFactor);
            invalidate();

            return true;
        }

    }
}
