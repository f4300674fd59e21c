/*
 * Renders user text onto a copy of a background bitmap and shows it as a sticker that can be
 * dragged, rotated, scaled, mirrored and removed by touch. All placement lives in one Matrix,
 * transform. onDraw uses it to draw the bitmap and to map the bitmap's four corners into the view,
 * where it places the four handle rectangles that onTouchEvent later hit-tests. setBitmap must run
 * before the view can draw or take touches, because it creates the work bitmap, its canvas, the
 * scale limits and the icon sizes. Style setters change the shared TextPaint or a flag and request
 * a redraw, and every onDraw lays the text out again; user actions go out through
 * OperationListener.
 */
package com.almebex.picture.textinput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.almebex.picture.R;
import com.almebex.picture.activity.ItemCounter;
import com.almebex.picture.util.MotionActionHelper;

import java.util.Arrays;
import java.util.Random;

public class BubbleTextView extends AppCompatImageView {

    /**
     * Background that is never drawn on; onDraw copies it afresh on each frame so text from an
     * earlier frame does not build up.
     */
    private Bitmap originalBitmap;
    /**
     * Mutable ARGB_8888 copy that receives the text and is then drawn into the view through
     * transform.
     */
    private Bitmap workBitmap;
    Shader gradientShader;
    /**
     * Canvas bound to workBitmap; onDraw rebinds it to each new copy.
     */
    private Canvas drawCanvas;
    private TextPaint textPaint;
    private float lineHeight;
    private Paint.FontMetrics fontMetrics;
    private Rect zoomBounds;
    private Rect removeBounds, editBounds, flipBounds;
    private DisplayMetrics dm;
    private int screenWidth;
    private float baseWidth;  // Bitmap width captured in setBitmap
    private Bitmap editIcon;
    private Bitmap removeIcon;
    private int removeIconWidth;
    private int removeIconHeight;
    private Bitmap rotateIcon;
    private int rotateIconWidth, rotateIconHeight, editIconWidth, editIconHeight;
    private Bitmap zoomIconBitmap;
    private OperationListener operationListener;
    /**
     * While true, onDraw shows the border and handles, and the remove, zoom-handle and double tap
     * actions respond.
     */
    private boolean inEdit = true;
    int color;
    /**
     * Pivot for rotation and scaling, set when a zoom-handle drag or a pinch begins.
     */
    private PointF center = new PointF();
    /**
     * Angle in degrees and distance to center from the previous move; the next move's rotation and
     * scale are measured against them.
     */
    private float lastAngle, lastDistance;
    private boolean bodyDragging;
    /**
     * Half the bitmap's diagonal, which is the distance from its middle to a corner at scale 1.
     */
    private double diagonal;
    /**
     * Scale bounds, replaced in loadIcons from the screen and bitmap widths.
     */
    private float minScale = 0.5f, maxScale = 1.5f;
    private boolean pinching = false;
    /**
     * Finger spacing when the pinch began; every pinch move compares against it.
     */
    private float pinchStartDistance;
    private boolean touchMoving, hasMoved;
    /**
     * Maps workBitmap into view coordinates; drag, rotate, zoom and flip all post onto it, so
     * their effects build on each other.
     */
    private Matrix transform = new Matrix();
    private Paint borderPaint;
    /**
     * Time in ms of the last single tap, used for the 200 ms double tap check.
     */
    private long lastTapTime;
    private float lastX, lastY;
    Path curvePath;
    private int zoomIconHeight;
    private int zoomIconWidth;
    private String text = "";
    private float textSize = 15.0f;
    int shadowRadius;
    int shadowColor;
    boolean curved = false;
    boolean underlined = false;
    boolean bold = false;
    Typeface typeface = Typeface.DEFAULT;
    /**
     * Field initializers run after super(context), so getContext is already usable here; the text
     * starts out as this hint.
     */
    private final String hint = getContext().getString(R.string.double_click_input_text);

    public BubbleTextView(Context context, int color, long id) {
        super(context);
        // initialize reads color for the text paint, so color must be assigned before initialize
        // is called.
        this.color = color;
        initialize();
    }

    /**
     * Distance from the first pointer to center, the pivot fixed when the gesture began.
     */
    private float distanceToCenter(MotionEvent event) {
        float dx = event.getX(0) - center.x;
        float dy = event.getY(0) - center.y;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Averages the mapped top-left and bottom-right corners; under an affine matrix this is the
     * middle of the mapped bitmap whatever the rotation or flip.
     */
    private void computeTransformedCenter(PointF outputPoint) {
        float[] m = new float[9];
        transform.getValues(m);
        float x1 = m[0] * 0 + m[1] * 0 + m[2];
        float y1 = m[3] * 0 + m[4] * 0 + m[5];
        float x2 = m[0] * workBitmap.getWidth() + m[1] * workBitmap.getHeight() + m[2];
        float y2 = m[3] * workBitmap.getWidth() + m[4] * workBitmap.getHeight() + m[5];
        outputPoint.set((x1 + x2) / 2, (y1 + y2) / 2);
    }

    /**
     * All four edges count as inside, and only the first pointer is tested.
     */
    private boolean isInsideRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        return !(event.getX(0) < left) && !(event.getX(0) > right) && !(event.getY(0) < top)
                && !(event.getY(0) > bottom);
    }

    /**
     * Angle of the first pointer as seen from the mapped top-left corner (the image of bitmap
     * point 0,0), from atan2, so it lies between -180 and 180 degrees.
     */
    private float angleToEvent(MotionEvent event) {
        float[] m = new float[9];
        transform.getValues(m);
        float cx = m[0] * 0 + m[1] * 0 + m[2];
        float cy = m[3] * 0 + m[4] * 0 + m[5];
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - cy, event.getX(0) - cx));
    }

    // Zoom handle hit test with a 20px tolerance around its bounds
    private boolean isNearZoomHandle(MotionEvent event) {
        int left = this.zoomBounds.left - 20;
        int right = this.zoomBounds.right + 20;
        int top = this.zoomBounds.top - 20;
        int bottom = this.zoomBounds.bottom + 20;
        return !(event.getX(0) < left) && !(event.getX(0) > right) && !(event.getY(0) < top)
                && !(event.getY(0) > bottom);
    }

    /**
     * Pivot is the midpoint of the mapped top-left corner and the touch; from the bottom-right
     * zoom handle this lands near the bitmap's middle.
     */
    private void setCenterFromEvent(MotionEvent event) {
        float[] m = new float[9];
        transform.getValues(m);
        float cx = m[0] * 0 + m[1] * 0 + m[2];
        float cy = m[3] * 0 + m[4] * 0 + m[5];
        float avgX = (cx + event.getX(0)) / 2;
        float avgY = (cy + event.getY(0)) / 2;
        this.center.set(avgX, avgY);
    }

    /**
     * Returns 0 unless exactly two pointers are down, and callers treat 0 as no pinch.
     */
    private float pinchDistance(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * lineHeight and fontMetrics are measured here at 15 sp; onDraw measures them again at each
     * text size it sets.
     */
    private void initialize() {
        dm = getResources().getDisplayMetrics();
        removeBounds = new Rect();
        this.zoomBounds = new Rect();
        flipBounds = new Rect();
        editBounds = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.red_e73a3d));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
        this.screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        textSize = 15.0f;

        textPaint = new TextPaint();
        // The size is given in sp and converted to pixels with the display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, dm));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        this.fontMetrics = textPaint.getFontMetrics();
        curvePath = new Path();
        lineHeight = fontMetrics.descent - fontMetrics.ascent;
        text = hint;
    }

    /**
     * minScale caps shrinking at about one eighth of the screen width and maxScale caps growth at
     * the full screen width. Example: screen 1080, bitmap 300 wide gives minWidth 135, minScale
     * 0.45 and maxScale 3.6; a bitmap narrower than 135 or wider than 1080 gets a limit of 1.
     */
    private void loadIcons() {
        int minWidth = screenWidth / 8;
        if (workBitmap.getWidth() < minWidth) {
            minScale = 1.0f;
        } else {
            minScale = 1.0f * minWidth / workBitmap.getWidth();
        }
        if (workBitmap.getWidth() > screenWidth) {
            maxScale = 1.0f;
        } else {
            maxScale = 1.0f * screenWidth / workBitmap.getWidth();
        }
        this.editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit);
        this.removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.remove);
        this.rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rotate);
        this.zoomIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zoominout);
        // Icons are shown at 21% of their decoded size, so 200 px decoded gives 42 px; onDraw
        // centers them on the corners using these sizes.
        float scale = 0.21f;
        this.removeIconWidth = (int) (removeIcon.getWidth() * scale);
        this.removeIconHeight = (int) (removeIcon.getHeight() * scale);

        float scaleZoomOut = 0.21f;
        this.zoomIconWidth = (int) (zoomIconBitmap.getWidth() * scaleZoomOut);
        this.zoomIconHeight = (int) (zoomIconBitmap.getHeight() * scaleZoomOut);
        this.rotateIconWidth = (int) (this.rotateIcon.getWidth() * scale);
        this.rotateIconHeight = (int) (this.rotateIcon.getHeight() * scale);
        this.editIconWidth = (int) (this.editIcon.getWidth() * scale);
        this.editIconHeight = (int) (this.editIcon.getHeight() * scale);
    }

    /**
     * The zoom-handle drag divides the distance from center by this value to read the current
     * scale.
     */
    private void computeDiagonal() {
        double w = workBitmap.getWidth();
        double h = workBitmap.getHeight();
        this.diagonal = Math.hypot(w, h) / 2.0;
    }

    public void setPaintColor(int color) {

        // A shader overrides the paint color, so it is cleared for the solid color to show.
        if (this.textPaint.getShader() != null) {
            this.textPaint.setShader(null);
        }
        this.color = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextShadow(int textShadowColor, int textShadowRadius) {

        // If a gradient is active, it is removed and the text falls back to the last solid color.
        if (this.textPaint.getShader() != null) {
            this.textPaint.setShader(null);
            textPaint.setColor(color);
        }
        this.shadowColor = textShadowColor;
        this.shadowRadius = textShadowRadius;
        // Zero offsets give an even halo around the glyphs; per the Android docs, a radius of 0
        // removes the shadow layer.
        textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        invalidate();
    }

    public void setFontTypeface(Typeface typeface) {

        // Puts the plain typeface on the paint; the bold style is applied on top only when setBold
        // is called again.
        this.typeface = typeface;
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @SuppressLint("WrongConstant")
    public void setBold(boolean isBold) {
        this.bold = isBold;
        if (bold) {
            // Built from the stored base typeface, so turning bold off returns to the font set by
            // setFontTypeface.
            textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        } else if (!bold) {
            textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }

        invalidate();
    }

    /**
     * Adds one random opaque color stop per character, at the character's start as a fraction of
     * the total width. Example: widths 10, 20, 10 give positions 0, 0.25, 0.75. LinearGradient
     * needs at least two colors, so a shorter text takes one random solid color instead.
     */
    public void applyGradient() {
        System.out.println("value of str " + this.text);
        String str = this.text;
        int start = 0;
        int end = str.length();
        // Measured at the paint's current text size, which onDraw may change on the next draw.
        float totalWidth = textPaint.measureText(str, start, end);
        int length = end - start;
        if (length < 2) {
            setPaintColor(getRandomColor());
            return;
        }
        int colors[] = new int[length];
        float positions[] = new float[length];

        float[] hsv = new float[]{0, 1f, 1f};
        float currWidth = 0;
        for (int i = 0; i < length; i++) {
            float w = textPaint.measureText(str, start + i, start + i + 1);
            positions[i] = currWidth / totalWidth;

            currWidth += w;

            hsv[0] = i * 360f / length;

            colors[i] = getRandomColor();
            System.out.println("Colorvalue@@@@@@@@@@@@@ " + colors[i]);

        }

        Log.d("BubbleTextView", "getSize c " + Arrays.toString(colors));
        Log.d("BubbleTextView", "getSize p " + Arrays.toString(positions));
        Log.d("BubbleTextView", "getSize w " + totalWidth);
        // The gradient runs from x 0 to totalWidth in work bitmap coordinates and repeats beyond
        // that range.
        this.gradientShader = new LinearGradient(0, 0, totalWidth, 0, colors, positions, Shader.TileMode.REPEAT);
        this.textPaint.setShader(this.gradientShader);
        invalidate();
    }

    public void setCurved(boolean curved) {

        this.curved = curved;
        invalidate();
    }

    public void setUnderline(boolean isUnderline) {
        this.underlined = isUnderline;
        if (underlined) {
            textPaint.setUnderlineText(true);
        } else {
            if (!underlined) {
                textPaint.setUnderlineText(false);
            }
        }
        invalidate();
    }

    /**
     * A new Random on each call; alpha is fixed at 255, so every color is opaque.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isCurved() {
        return curved;
    }

    public String getText() {
        return text;
    }


    public boolean isUnderlined() {
        return underlined;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setBitmap has supplied a bitmap.
        if (workBitmap != null) {

            float[] m = new float[9];
            this.transform.getValues(m);
            // Mapped corners of the bitmap: top-left, top-right, bottom-left, bottom-right
            float x1 = (m[0] * 0) * 0 + ((m[1] * 0) * 0) + m[2];
            float y1 = (m[3] * 0) * 0 + ((m[4] * 0) * 0) + m[5];
            float x2 = ((m[0] * workBitmap.getWidth()) + (m[1] * 0)) + m[2];
            float y2 = ((m[3] * workBitmap.getWidth()) + (m[4] * 0)) + m[5];
            float x3 = ((m[0] * 0 + m[1] * workBitmap.getHeight())) + m[2];
            float y3 = ((m[3] * 0 + m[4] * workBitmap.getHeight())) + m[5];
            float x4 = ((m[0] * workBitmap.getWidth() + m[1] * workBitmap.getHeight())) + m[2];
            float y4 = ((m[3] * workBitmap.getWidth() + m[4] * workBitmap.getHeight())) + m[5];

            canvas.save();

            curvePath.reset();
            // Arc for curved text: x spans 0 to the bitmap width, y spans a quarter of the height
            // to the width, starting at 135 degrees and sweeping 270 clockwise, which leaves the
            // opening at the bottom.
            curvePath.addArc(new RectF(workBitmap.getWidth() - workBitmap.getWidth(), workBitmap.getHeight() / 4, workBitmap.getWidth(), workBitmap.getWidth()), 135.0f, 270.0f);
            // A fresh copy on each frame removes the previous frame's text before the canvas is
            // rebound to it.
            this.workBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

            drawCanvas.setBitmap(this.workBitmap);
            drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // 15 dp in pixels; three of these (45 dp) are taken off the bitmap width before
            // wrapping.
            float textSizePixelScreen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, this.dm);
            float mScaleX = m[0];
            float mSkewY = m[3];
            // Text size follows the current scale of the matrix, clamped to [14, 25]
            this.textSize = (float) Math.sqrt((mScaleX * mScaleX) + (mSkewY * mSkewY)) * 0.72f * 15.0f;

            // Example: a matrix scale of 1 gives 15 × 0.72 = 10.8, raised to 14; scale 2 gives
            // 21.6; scale 3 gives 32.4, lowered to 25. Using both m[0] and m[3] keeps the value
            // right when the matrix is rotated.
            if (this.textSize > 25.0f) {
                this.textSize = 25.0f;
            } else if (this.textSize < 14.0f) {
                this.textSize = 14.0f;
            }

            this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, this.dm));
            this.fontMetrics = this.textPaint.getFontMetrics();
            this.lineHeight = this.fontMetrics.descent - this.fontMetrics.ascent;
            String[] strings = wrapText(this.text, this.textPaint, drawCanvas.getWidth() - (textSizePixelScreen * 3.0f));
            // The block height includes one extra line height. y is the block's top, which centers
            // it vertically, and the first baseline sits one line height below y.
            float textHeightTotal_Pixel = (strings.length * (this.fontMetrics.leading + this.lineHeight)) + this.lineHeight;
            float y = (drawCanvas.getHeight() - textHeightTotal_Pixel) / 2.0f;
            float lineBottom = y + this.lineHeight;
            for (String line : strings) {
                // Empty lines are skipped and do not move the baseline down.
                if (!TextUtils.isEmpty(line)) {

                    if (this.curved) {
                        // Curved lines follow curvePath, with a vertical offset from the path of
                        // the baseline minus 50 px.
                        drawCanvas.drawTextOnPath(line, this.curvePath, 0, lineBottom - 50, this.textPaint);
                    } else if (!this.curved) {
                        drawCanvas.drawText(line, drawCanvas.getWidth() / 2, lineBottom, this.textPaint);
                    }

                    lineBottom += this.lineHeight + this.fontMetrics.leading;
                }
            }

            // Handles below are drawn directly on the view canvas in view coordinates, so the
            // icons stay upright and unmirrored while the bitmap turns.
            canvas.drawBitmap(this.workBitmap, this.transform, null);

            // The remove handle is centered on the mapped top-right corner, the zoom handle on the
            // bottom-right, the edit handle on the top-left and the flip handle on the
            // bottom-left. onTouchEvent hit-tests against these bounds, so they exist only
            // after the first draw.
            this.removeBounds.left = (int) (x2 - (removeIconWidth / 2));
            this.removeBounds.right = (int) (x2 + (removeIconWidth / 2));
            this.removeBounds.top = (int) (y2 - (removeIconHeight / 2));
            this.removeBounds.bottom = (int) (y2 + (removeIconHeight / 2));

            this.zoomBounds.left = (int) (x4 - (zoomIconWidth / 2));
            this.zoomBounds.right = (int) (x4 + (zoomIconWidth / 2));
            this.zoomBounds.top = (int) (y4 - (zoomIconHeight / 2));
            this.zoomBounds.bottom = (int) (y4 + (zoomIconHeight / 2));

            // Integer division halves the icon size, so a 42 px icon extends 21 px on each side of
            // the corner.
            this.editBounds.set((int) (x1 - (editIconWidth / 2)), (int) (y1 - (editIconHeight / 2)), (int) (x1 + (editIconWidth / 2)), (int) (y1 + (editIconHeight / 2)));
            this.flipBounds.set((int) (x3 - (rotateIconWidth / 2)), (int) (y3 - (rotateIconHeight / 2)), (int) (x3 + (rotateIconWidth / 2)), (int) (y3 + (rotateIconHeight / 2)));

            // The border joins the four mapped corners, so it follows rotation, scaling and
            // flipping.
            if (inEdit) {
                canvas.drawLine(x1, y1, x2, y2, this.borderPaint);
                canvas.drawLine(x2, y2, x4, y4, this.borderPaint);
                canvas.drawLine(x3, y3, x4, y4, this.borderPaint);
                canvas.drawLine(x3, y3, x1, y1, this.borderPaint);
                canvas.drawBitmap(this.removeIcon, null, this.removeBounds, null);
                canvas.drawBitmap(this.zoomIconBitmap, null, this.zoomBounds, null);
                canvas.drawBitmap(this.editIcon, null, this.editBounds, null);
                canvas.drawBitmap(this.rotateIcon, null, this.flipBounds, null);
            }

            canvas.restore();


        }
    }

    // Splits the text into lines no wider than contentWidth
    private String[] wrapText(String str, Paint paint, float contentWidth) {
        int breakIndex = 0;
        int length = str.length();
        float finalDesiredWidth = paint.measureText(str);
        if (finalDesiredWidth <= contentWidth) {
            return new String[]{str};
        }
        // The array size is estimated from the total width; for example, 250 px of text in 100 px
        // gives 3 slots.
        int lineCount = (int) Math.ceil(finalDesiredWidth / contentWidth);
        String[] lines = new String[lineCount];
        int lineIndex = 0;
        int end = 1;
        // end grows one character at a time. Whenever the span from breakIndex to end measures
        // wider than contentWidth, that span is stored as a line and the next line starts at end.
        while (breakIndex < length) {
            if (paint.measureText(str, breakIndex, end) > contentWidth) {
                lines[lineIndex] = (String) str.subSequence(breakIndex, end);
                breakIndex = end;
                lineIndex++;
            }
            // When end reaches the text length, the remainder becomes the last line; an empty
            // remainder gives an empty line, which onDraw skips.
            if (end == length) {
                lines[lineIndex] = (String) str.subSequence(breakIndex, end);
                return lines;
            }
            end++;
        }
        return lines;
    }

    /**
     * Consumes every event by returning true, so later moves and the up event reach this view.
     * ACTION_DOWN picks a single mode by hit test in the order remove, zoom, flip, edit, body, and
     * where handles overlap the first match wins. onTouched is reported after every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionActionHelper.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                if (isInsideRect(event, this.removeBounds)) {
                    if (inEdit && operationListener != null) {
                        operationListener.onRemove();
                        // ItemCounter.count is a shared static count; the removal that brings it
                        // to zero triggers onCountReachedZero.
                        ItemCounter.count--;
                        if (ItemCounter.count == 0) {
                            ItemCounter.onCountReachedZero();
                        }
                    }
                } else if (isNearZoomHandle(event) && inEdit) {
                    bodyDragging = true;
                    lastAngle = angleToEvent(event);
                    setCenterFromEvent(event);

                    lastDistance = distanceToCenter(event);
                } else if (isInsideRect(event, this.flipBounds)) {
                    PointF wCenter = new PointF();
                    computeTransformedCenter(wCenter);
                    // Mirrors horizontally about the mapped middle; a second tap mirrors it back.
                    transform.postScale(-1, 1, wCenter.x, wCenter.y);
                    invalidate();
                } else if (isInsideRect(event, this.editBounds)) {
                    // Raises this view above its siblings before the listener is asked to edit it.
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onEditRequested(this);
                    }
                } else {
                    touchMoving = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    hasMoved = false;
                    pinching = false;
                    long currentTime = System.currentTimeMillis();
                    long deltaTime = currentTime - lastTapTime;
                    Log.d("BubbleTextView", "" + (currentTime - lastTapTime));
                    // A tap within 200 ms of the stored time counts as a double tap. lastTapTime
                    // is then left unchanged, so the next tap is still timed from the earlier one.
                    if (deltaTime <= 200 && inEdit && operationListener != null) {
                        operationListener.onDoubleTap(this);
                    } else {
                        lastTapTime = currentTime;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Ends every touch mode at once.
            case MotionEvent.ACTION_CANCEL:
                bodyDragging = false;
                touchMoving = false;
                pinching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pinchDist;
                if (pinching) {
                    float scale = 1;

                    pinchDist = pinchDistance(event);
                    // If the fingers are under 20 px apart, or the pointer count is not two
                    // (distance 0), the pinch makes no change.
                    if (pinchDist == 0 || pinchDist < 20) {
                        scale = 1;
                    } else {
                        // Only 9% of the relative change is applied, always against the starting
                        // spacing. A spread held at twice the start distance therefore scales by
                        // 1.09 on each move event.
                        scale = 1 + (pinchDist / pinchStartDistance - 1) * 0.09f;
                    }
                    // The bottom edge, from the flip handle to the zoom handle, at any turn.
                    float width = (float) Math.hypot(flipBounds.left - zoomBounds.left, flipBounds.top - zoomBounds.top);
                    // The bottom edge divided by the width captured in setBitmap gives the current
                    // scale. Growth is refused at maxScale and shrinking at minScale; anything
                    // else passes.
                    float currentWidth = width * scale / baseWidth;
                    if ((currentWidth > minScale || scale >= 1) && (currentWidth < maxScale || scale <= 1)) {
                        lastDistance = distanceToCenter(event);
                    } else {
                        scale = 1;
                    }
                    transform.postScale(scale, scale, this.center.x, this.center.y);
                    invalidate();

                } else if (bodyDragging) {
                    float newAngle = angleToEvent(event);
                    // The finger's turn around the top-left corner is doubled, so 10 degrees of
                    // finger movement rotates the sticker by 20.
                    float delta = (newAngle - lastAngle) * 2;
                    transform.postRotate(delta, this.center.x, this.center.y);
                    lastAngle = angleToEvent(event);
                    float newDistance = distanceToCenter(event);
                    // Ratio to the previous move's distance; for example, 300 px then 330 px gives
                    // 1.1.
                    float scale2 = newDistance / lastDistance;
                    // Distance over the half-diagonal approximates the present scale: a 300 × 400
                    // bitmap has a half-diagonal of 250, so 375 px reads as 1.5.
                    double currentScale = distanceToCenter(event) / diagonal;
                    if ((currentScale <= minScale && scale2 < 1) || (currentScale >= maxScale && scale2 > 1)) {
                        scale2 = 1;
                        // Reaching a limit ends the drag unless the finger is still on the zoom
                        // handle.
                        if (!isNearZoomHandle(event)) {
                            bodyDragging = false;
                        }
                        transform.postScale(scale2, scale2, this.center.x, this.center.y);
                        invalidate();
                    } else {
                        lastDistance = distanceToCenter(event);
                        transform.postScale(scale2, scale2, this.center.x, this.center.y);
                        invalidate();
                    }
                } else if (touchMoving) {
                    float tx = event.getX(0);
                    float ty = event.getY(0);
                    if (hasMoved || Math.abs(tx - lastX) >= 0.5f || Math.abs(ty - lastY) >= 0.5f) {
                        hasMoved = true;
                    }
                    // The sticker moves by exactly the finger's change since the previous move.
                    transform.postTranslate(tx - lastX, ty - lastY);
                    lastX = tx;
                    lastY = ty;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only if it lands more than 20 px from the first;
                // in either case the one-finger drag and zoom modes stop.
                pinchDist = pinchDistance(event);
                if (pinchDist > 20) {
                    pinchStartDistance = pinchDistance(event);
                    pinching = true;
                    // The pivot is set between the mapped top-left corner and the first finger,
                    // not between the two fingers.
                    setCenterFromEvent(event);
                } else {
                    pinching = false;
                }
                touchMoving = false;
                bodyDragging = false;
                break;
        }
        if (this.operationListener != null) {
            this.operationListener.onTouched(this);
        }
        return true;
    }

    /**
     * Must be called before the view draws or takes touches: it makes the work bitmap and its
     * canvas and sets the diagonal, scale limits and icon sizes. It posts onto transform without
     * resetting it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.textSize = 15.0f;
        this.originalBitmap = bitmap;
        workBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawCanvas = new Canvas(workBitmap);
        computeDiagonal();
        loadIcons();
        int workBitmapWidth = workBitmap.getWidth();
        int workBitmapHeight = workBitmap.getHeight();


        // Reference width for the pinch scale check.
        baseWidth = workBitmap.getWidth();
        ScreenUtils.dpToPx(getContext(), 50.0f);

        // Puts the bitmap's middle at (screenWidth/2, screenWidth/2); for example, a 1080 screen
        // and a 300 × 200 bitmap give a translation of (390, 440).
        this.transform.postTranslate(((this.screenWidth / 2) - (workBitmapWidth / 2)), ((this.screenWidth / 2) - (workBitmapHeight / 2)));

        this.invalidate();
    }

    @Override
    public void setImageResource(int imageResource) {
        transform.reset();
        this.setBitmap(BitmapFactory.decodeResource(getResources(), imageResource));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setText(String text) {
        // Takes effect on the next draw, where the text is wrapped again at the current size; a
        // gradient from applyGradient keeps the stops computed for the old text.
        this.text = text;
        this.invalidate();
    }

    /**
     * Callbacks for user actions; onRemove is sent only in edit mode, and onTouched after every
     * touch event.
     */
    public interface OperationListener {
        void onRemove();

        void onTouched(BubbleTextView bubbleTextView);

        void onDoubleTap(BubbleTextView bubbleTextView);

        void onEditRequested(BubbleTextView bubbleTextView);
    }
}
