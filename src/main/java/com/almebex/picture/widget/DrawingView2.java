/*
 * Shows a base picture that can be pinch-zoomed and panned, and lets the user paint strokes with a
 * cursor held a fixed screen distance above the finger. Each touch maps the finger into picture
 * coordinates using the static zoom and the clip bounds saved by the last onDraw. In draw mode the
 * stroke grows as a path that onDraw shows with a translucent highlight; on release it is
 * rasterised with brushPaint through bitmapCanvas. exportImage prepares a bitmap and zoom value,
 * then saveSignature renders the view into it and writes it as a PNG.
 */
package com.almebex.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almebex.picture.activity.ReverseBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The ring drawn by onDraw previews the brush, and the red dot marks the finger; while zoom mode
 * is on, both are made transparent.
 */
public class DrawingView2 extends View {

    /**
     * Static, so every instance shares it; initPaints and applyBrushTexture each replace it with a
     * new list holding only the fresh currentPath.
     */
    public static ArrayList<Path> allPaths;
    /**
     * Static zoom shared by all instances. ScaleListener keeps it within 1 to 5, but
     * updateScaleFactor overwrites it with an unclamped reciprocal; touch mapping divides by it
     * and onDraw scales by it.
     */
    static float scaleFactor = 1;
    public int screenWidth, screenHeight;
    /**
     * Allocated at the base bitmap's size by exportImage; saveSignature draws into it, so it must
     * run after exportImage.
     */
    Bitmap signatureBitmap;
    TextPaint textPaint = new TextPaint();
    private BlurMaskFilter blurFilter;
    int canvasHeight, canvasWidth;
    /**
     * Visible region in picture coordinates, captured by onDraw after its transforms; onTouchEvent
     * reads it, so a touch needs at least one draw first.
     */
    Rect clipBounds;
    /**
     * -1 means no finger is being tracked for panning.
     */
    private int activePointerId = -1;
    private int brushColor = 0xFFFFFFFF;
    private int alpha = 255;
    /**
     * 1 while an export is rendering, which makes onDraw clear and redraw the base picture.
     */
    int exportMode = 0;
    /**
     * Point where the stroke is drawn: same x as the finger, scaledOffset above it, in picture
     * coordinates.
     */
    float cursorX;
    float cursorY;
    Path currentPath;
    /**
     * offsetDistance divided by the zoom, so the gap looks the same on screen at any zoom.
     */
    int scaledOffset;
    /**
     * Radius of the finger dot, 10 divided by the zoom.
     */
    float circleRadius;
    /**
     * Stroke width in picture units, brushSize divided by the zoom; brushSize holds the on-screen
     * size.
     */
    float brushWidth;
    float brushSize;
    int offsetDistance;
    /**
     * Finger position in picture coordinates; the initial 100,250 places the dot before any touch.
     */
    float centerX;
    float centerY;
    public Bitmap baseBitmap;
    int bitmapHeight;
    int bitmapWidth;
    /**
     * Target for finished strokes: the scaled mark bitmap at first, the base bitmap once
     * onSizeChanged has run.
     */
    private Canvas bitmapCanvas;
    private Canvas cursorCanvas;
    private Paint dotPaint;
    private Paint ringPaint;
    private Paint bitmapPaint;
    private Paint highlightPaint;
    private Paint brushPaint;
    /**
     * Pivot onDraw scales around when no pinch is in progress; updated during pinches.
     */
    private float lastFocusX;
    private float lastFocusY;
    // store the last touch co-ordinates of the finger
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Pan offset in picture units, applied after the zoom in onDraw.
     */
    private float offsetX;
    private float offsetY;
    private ScaleGestureDetector scaleDetector;

    public DrawingView2(Context context, Bitmap b, Bitmap markBitmap) {
        super(context);
        cursorX = -100;
        cursorY = -100;
        currentPath = new Path();
        scaledOffset = 100;
        circleRadius = 10;
        brushWidth = 30;
        brushSize = 30;
        offsetDistance = 100;
        centerX = 100;
        centerY = 250;
        // The detector is created before anything can touch the view, because onDraw and
        // onTouchEvent query it unconditionally.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        initPaints();
        baseBitmap = b;
        bitmapHeight = baseBitmap.getHeight();
        bitmapWidth = baseBitmap.getWidth();
        // The mark bitmap is resized to the base picture's size, so strokes drawn on it line up
        // pixel for pixel with the base.
        markBitmap = Bitmap.createScaledBitmap(markBitmap, bitmapWidth, bitmapHeight, false);
        // A mutable ARGB_8888 copy is needed because a Canvas later draws straight into the base
        // picture.
        baseBitmap = Bitmap.createScaledBitmap(baseBitmap, bitmapWidth, bitmapHeight, true).copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(markBitmap);
        bitmapCanvas.drawBitmap(markBitmap, 0, 0, null);
        cursorCanvas = new Canvas();
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ringPaint = new Paint();
        ringPaint.setColor(Color.BLUE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Runs with brushWidth already at 30, so both stroke paints start 30 units wide with round
     * joins and caps. The in-progress path uses highlightPaint and finished strokes use
     * brushPaint. Typeface.createFromAsset throws if the font asset is missing, so construction
     * depends on it.
     */
    private void initPaints() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // Replaces the Path the constructor made; allPaths then starts with this one.
        currentPath = new Path();
        brushPaint = new Paint();
        highlightPaint = new Paint();
        brushPaint.setColor(brushColor);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(brushWidth);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);


        highlightPaint.setColor(Color.parseColor("#81ffb6c1"));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(brushWidth);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint();
        textPaint.setColor(Color.parseColor("#218c97"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Always In My Heart.ttf");
        textPaint.setTypeface(font);
        allPaths = new ArrayList<Path>();
        allPaths.add(currentPath);
    }

    /**
     * Sleeps the calling thread for one second, then renders the whole view with draw(), which
     * runs onDraw with the current exportMode into signatureBitmap. A write error is printed and
     * swallowed, and the bitmap is still returned. exportMode goes back to 0 afterwards.
     */
    public Bitmap saveSignature() {

        SystemClock.sleep(1000);
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        setDrawingCacheEnabled(false);
        this.draw(new Canvas(signatureBitmap));
        // Each export overwrites the same sign.png in the external storage root;
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        exportMode = 0;
        return signatureBitmap;
    }

    /**
     * Starts a fresh stroke state and gives the brush a soft edge and a texture instead of a solid
     * colour. highlightPaint is reused and only recoloured, while brushPaint and the path list are
     * rebuilt from scratch.
     */
    public void applyBrushTexture(Bitmap textureBitmap) {

        currentPath = new Path();
        brushPaint = new Paint();


        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(brushWidth);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);


        highlightPaint.setColor(Color.parseColor("#8140FF4A"));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(brushWidth);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint();
        allPaths = new ArrayList<Path>();
        allPaths.add(currentPath);


        int radius = 20;
        // A normal blur of radius 20 softens every committed stroke edge.
        blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        brushPaint.setMaskFilter(blurFilter);
        brushPaint.setColor(brushColor);
        // CLAMP extends the texture's edge pixels beyond its bounds instead of repeating it.
        BitmapShader bitmapShader = new BitmapShader(textureBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The colour set just before is overwritten; white keeps the shader's pixels unchanged,
        // and the shader then supplies the stroke's colour.
        brushPaint.setColor(Color.WHITE);
        brushPaint.setAntiAlias(true);
        brushPaint.setShader(bitmapShader);

    }

    /**
     * With offsetDistance 100 at zoom 2, scaledOffset becomes 50, so the cursor sits 50 picture
     * units (100 screen pixels) above centerY, and the dot radius is 5. cursorX is left as it was.
     */
    public void updateOffset() {


        circleRadius = (float) 10 / scaleFactor;

        scaledOffset = (int) ((float) offsetDistance / scaleFactor);
        cursorY = centerY - scaledOffset;
        System.out.println("########## x" + cursorX + "  Y  " + cursorY + " offsetDistance " + offsetDistance);

        cursorCanvas.drawCircle(cursorX, cursorY, scaledOffset, ringPaint);
        cursorCanvas.drawCircle(centerX, centerY, circleRadius, dotPaint);
        invalidate();
    }

    /**
     * The order matters: the export flag is set and the zoom recomputed before the target bitmap
     * is made and saveSignature renders into it.
     */
    public Bitmap exportImage() {
        exportMode = 1;
        updateScaleFactor();

        signatureBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);


        System.out.println("canvasWidth" + canvasWidth + "canvasHeight" + canvasHeight);
        return saveSignature();
    }

    public void updateScaleFactor() {
        // The detector's factor is the span ratio of its most recent event; for example 0.8
        // becomes 1.25 after the reciprocal. Unlike onScale, no clamping is applied.
        scaleFactor = scaleDetector.getScaleFactor();
        System.out.println("##################### mScaleFactor " + scaleFactor);
        scaleFactor = (float) 1 / scaleFactor;


        System.out.println("##################### 1f/mScaleFactor " + scaleFactor);
        invalidate();
    }

    /**
     * The ring and stroke keep their screen size under zoom: brushSize 30 at zoom 3 gives
     * brushWidth 10, which onDraw scales back to 30 pixels; the dot radius becomes 10/3.
     */
    public void updateBrushSize() {


        circleRadius = (float) 10 / scaleFactor;

        brushWidth = brushSize;
        brushWidth = brushSize / scaleFactor;

        // Both paints get the content-space width, so the stroke in progress and the committed
        // stroke are as wide as the ring.
        brushPaint.setStrokeWidth(brushWidth);
        highlightPaint.setStrokeWidth(brushWidth);
        System.out.println("########## x" + cursorX + "  Y  " + cursorY + "  brushsize  " + brushSize);
        cursorCanvas.drawCircle(centerX, centerY, circleRadius, dotPaint);
        cursorCanvas.drawCircle(cursorX, cursorY, brushWidth, ringPaint);
        invalidate();
    }

    public void drawTextOverlay() {
        // Hides the dot and ring so they don't show in an export; they stay transparent until the
        // next touch restores their colours.
        dotPaint.setColor(Color.TRANSPARENT);
        ringPaint.setColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        Canvas canvas = new Canvas();
        canvas.drawPaint(paint);

        paint.setColor(Color.RED);

        paint.setTypeface(Typeface.create("Always In My Heart.ttf", Typeface.NORMAL));
        paint.setTextSize(16);
        canvas.drawText("My Text", 100, 100, paint);
    }

    public int getPaintAlpha() {
        // Maps 0 to 255 onto 0 to 40, rounded: 255 gives 40, 128 gives 20.
        return Math.round((float) alpha / 255 * 40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The save and restore pair keeps the zoom and pan from building up across frames.
        canvas.save();


        float scale = scaleFactor;
        float pivotX, pivotY;
        // While pinching, the zoom pivots on the fingers' focus; afterwards it stays on the last
        // focus so the picture doesn't jump.
        if (scaleDetector.isInProgress()) {
            pivotX = scaleDetector.getFocusX();
            pivotY = scaleDetector.getFocusY();
        } else {
            pivotX = lastFocusX;
            pivotY = lastFocusY;
        }
        canvas.scale(scale, scale, pivotX, pivotY);
        canvas.translate(offsetX, offsetY);


        int canvasLeft = (canvas.getWidth() - baseBitmap.getWidth()) / 2;
        int canvasTop = (canvas.getHeight() - baseBitmap.getHeight()) / 2;
        // The base picture sits at the picture origin; the pan and zoom place it on screen.
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        // Read after the transforms, so these bounds are in picture coordinates, as onTouchEvent
        // expects.
        clipBounds = canvas.getClipBounds();
        // During export everything drawn so far is cleared, and the base picture is redrawn
        // shifted by the clip origin.
        if (exportMode == 1) {
            drawTextOverlay();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.translate(clipBounds.left, clipBounds.top);
            canvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);
            baseBitmap.getWidth();
            baseBitmap.getHeight();
        }


        canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, dotPaint);
        // The ring's radius is half the stroke width, so its outline matches the stroke the brush
        // will lay down.
        canvas.drawCircle(this.centerX, this.centerY - scaledOffset, (this.brushWidth / 2), ringPaint);
        // Only the unfinished stroke is drawn here, with the translucent highlight.
        canvas.drawPath(this.currentPath, highlightPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("hiyt wid-----------", screenWidth + "Drawing class loaded" + screenHeight);
        // bitmapCanvas is pointed at the base picture, so strokes committed after this point paint
        // onto it instead of the mark bitmap.
        baseBitmap = Bitmap.createScaledBitmap(baseBitmap, bitmapWidth, bitmapHeight, true);
        bitmapCanvas = new Canvas(baseBitmap);
    }

    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 5f;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply: 4.5 times 1.2 gives 5.4, clamped to 5; 1.0 times 0.9 is clamped to
            // 1.
            scaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));
            System.out.println("############# ScaleListener " + scaleFactor);

            // Brush and offset are recomputed so the ring and gap keep their on-screen size at the
            // new zoom.
            updateBrushSize();
            updateOffset();
            invalidate();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (scaleFactor == 1) {
            cursorX = (int) motionEvent.getX();
            cursorY = (int) motionEvent.getY();

            System.out.println("Path -------------- " + cursorX + "  " + cursorY);
        } else {
            cursorX = (int) (motionEvent.getX() / scaleFactor);
            cursorY = (int) (motionEvent.getY() / scaleFactor);
        }

        // Maps the screen point to picture coordinates: x 300 at zoom 2 with clip left 40 gives
        // centerX 190. Values are truncated to whole units.
        centerX = (int) (motionEvent.getX() / scaleFactor + clipBounds.left);
        centerY = (int) (motionEvent.getY() / scaleFactor + clipBounds.top);

        cursorX = centerX;
        cursorY = centerY - scaledOffset;

        brushPaint.setStrokeWidth(brushWidth);

        // Restores the colours that drawTextOverlay or zoom mode made transparent.
        dotPaint.setColor(Color.RED);
        ringPaint.setColor(Color.BLUE);
        int action = motionEvent.getAction();
        if (ReverseBlur.zoomEnabled) {
            dotPaint.setColor(Color.TRANSPARENT);
            ringPaint.setColor(Color.TRANSPARENT);
            // Let the ScaleGestureDetector inspect all events.
            scaleDetector.onTouchEvent(motionEvent);

            final int action1 = motionEvent.getAction();
            switch (action1 & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    if (!scaleDetector.isInProgress()) {

                        final float x = motionEvent.getX();
                        final float y = motionEvent.getY();

                        // Records the starting point and finger id so the first move produces a
                        // correct delta.
                        lastTouchX = x;
                        lastTouchY = y;
                        activePointerId = motionEvent.getPointerId(0);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // During a pinch the focus is stored as the pivot onDraw uses once the pinch
                    // ends; no panning happens.
                    if (scaleDetector.isInProgress() && scaleDetector.isInProgress()) {
                        final float focusX = scaleDetector.getFocusX();
                        final float focusY = scaleDetector.getFocusY();
                        invalidate();
                        lastFocusX = focusX;
                        lastFocusY = focusY;

                        System.out.println("move1:" + focusX + "move2:" + focusY);

                    } else {


                        // Only move if the ScaleGestureDetector isn't processing a gesture.
                        final int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                        final float x = motionEvent.getX(pointerIndex);
                        final float y = motionEvent.getY(pointerIndex);
                        // Calculate the distance moved
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;
                        // onDraw multiplies the pan offset by the zoom, so the screen delta is
                        // divided by it and the picture follows the finger.
                        offsetX += dx / scaleFactor;
                        offsetY += dy / scaleFactor;
                        invalidate();

                        lastTouchX = x;
                        lastTouchY = y;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (scaleDetector.isInProgress()) {
                        final float focusX = scaleDetector.getFocusX();
                        final float focusY = scaleDetector.getFocusY();
                        lastFocusX = focusX;
                        lastFocusY = focusY;
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The pointer index is taken from the action's index bits.
                    final int pointerIndex = (motionEvent.getAction() &
                            MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = motionEvent.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchX = motionEvent.getX(newPointerIndex);
                        lastTouchY = motionEvent.getY(newPointerIndex);
                        activePointerId = motionEvent.getPointerId(newPointerIndex);
                    } else {
                        // Pointer indices can shift when another finger lifts, so the last point
                        // is reread by the active pointer's id.
                        final int tempPointerIndex = motionEvent.findPointerIndex(activePointerId);
                        lastTouchX = motionEvent.getX(tempPointerIndex);
                        lastTouchY = motionEvent.getY(tempPointerIndex);
                    }

                    break;
                }
            }


            System.out.println("############## mScaleDetector OnTouch " + scaleDetector + " mScaleFactor " + scaleFactor);


        }

        if (ReverseBlur.zoomEnabled == false) {
            dotPaint.setColor(Color.RED);
            ringPaint.setColor(Color.BLUE);
            // Masking action with its own masked value gives the masked action, so
            // secondary-finger events fall to default.
            switch (action & motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press starts a new subpath at the cursor instead of joining the
                    // previous stroke.
                    currentPath.moveTo(cursorX, cursorY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentPath.lineTo(cursorX, cursorY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    currentPath.lineTo(cursorX, cursorY);
                    // The finished stroke is drawn onto bitmapCanvas's bitmap, and the path is
                    // reset so the highlight disappears.
                    bitmapCanvas.drawPath(currentPath, brushPaint);
                    currentPath.reset();
                    invalidate();

                    break;
                default:
                    break;
            }
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setBrushSize(int brush_size) {
        this.brushSize = brush_size;
        updateBrushSize();
    }

    /**
     * A "#"-prefixed value is parsed as a colour and clears any shader; Color.parseColor throws on
     * a string it can't parse. Any other value tiles the base picture as the brush, shown
     * unchanged through a white paint.
     */
    public void setColor(String newColor) {
        invalidate();
        if (newColor.startsWith("#")) {
            brushColor = Color.parseColor(newColor);
            brushPaint.setColor(brushColor);
            brushPaint.setShader(null);
        } else {
            int pattern_image = getResources().getIdentifier(newColor, "drawable", "com.example.drawingfun");
            BitmapShader bitmapShader = new BitmapShader(baseBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            brushPaint.setColor(Color.WHITE);
            brushPaint.setShader(bitmapShader);
        }
    }

    /**
     * The value is a screen distance; updateOffset divides it by the zoom.
     */
    public void setOffsetDistanceSize(int offset_size) {
        this.offsetDistance = offset_size;
        updateOffset();
    }

    public void setZoomEnabled(boolean z) {


    }

    public void setScreenWidth(int scr_w) {

        this.screenWidth = scr_w;
    }

    public void setScreenHeight(int scr_h) {

        this.screenHeight = scr_h;
    }

}
