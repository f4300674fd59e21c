// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper): shows a
// bitmap with a crop window over it; setAspectRatio sets the window's aspect ratio, rotateImage turns
// the picture, getCroppedImage() hands back the window's pixels of the turned bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Bitmap sourceBitmap;
    private Bitmap rotatedBitmap;
    private int degrees;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    // The crop window in pixels of rotatedBitmap
    private final RectF window = new RectF();
    private final Paint windowPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private float scale = 1f, offsetX, offsetY, lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(3f);
        windowPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        degrees = 0;
        rotatedBitmap = bitmap;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    // Aspect ratio x:y of the window while it is fixed
    public void setAspectRatio(int x, int y) {
        // Only stores the ratio, which takes effect once setFixedAspectRatio(true) is called,
        // whereas the library's setAspectRatio also turns the fixed ratio on.
        aspectX = x;
        aspectY = y;
        resetWindow();
    }

    // Turns the picture clockwise by the given degrees, on top of the turns before
    public void rotateImage(int rotateDegrees) {
        if (sourceBitmap == null) {
            return;
        }
        degrees = (degrees + rotateDegrees) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        resetWindow();
    }

    public Bitmap getCroppedImage() {
        if (rotatedBitmap == null) {
            return null;
        }
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        int width = Math.max(1, Math.min(Math.round(window.width()), rotatedBitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(window.height()), rotatedBitmap.getHeight() - top));
        return Bitmap.createBitmap(rotatedBitmap, left, top, width, height);
    }

    // Free: the whole picture. Fixed: the largest window of the ratio, centred.
    private void resetWindow() {
        if (rotatedBitmap == null) {
            return;
        }
        float w = rotatedBitmap.getWidth();
        float h = rotatedBitmap.getHeight();
        float ww = w, wh = h;
        if (fixedAspectRatio) {
            wh = w * aspectY / aspectX;
            if (wh > h) {
                wh = h;
                ww = h * aspectX / aspectY;
            }
        }
        window.set((w - ww) / 2, (h - wh) / 2, (w + ww) / 2, (h + wh) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotatedBitmap == null) {
            return;
        }
        scale = Math.min(getWidth() / (float) rotatedBitmap.getWidth(), getHeight() / (float) rotatedBitmap.getHeight());
        offsetX = (getWidth() - rotatedBitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - rotatedBitmap.getHeight() * scale) / 2;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(rotatedBitmap, 0, 0, null);
        float w = rotatedBitmap.getWidth(), h = rotatedBitmap.getHeight();
        canvas.drawRect(0, 0, w, window.top, shadePaint);
        canvas.drawRect(0, window.bottom, w, h, shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, w, window.bottom, shadePaint);
        canvas.drawRect(window, windowPaint);
        canvas.restore();
    }

    // A drag moves the window; in free mode a drag from near its bottom-right corner resizes it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotatedBitmap == null) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Here only the bottom-right corner resizes, and never with a fixed ratio; the
            // library's crop window resizes from every edge and corner, keeping the ratio when it
            // is fixed.
            resizing = !fixedAspectRatio && Math.hypot(x - window.right, y - window.bottom) < 40 / scale;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float w = rotatedBitmap.getWidth(), h = rotatedBitmap.getHeight();
            if (resizing) {
                window.right = Math.max(window.left + 1, Math.min(w, window.right + x - lastX));
                window.bottom = Math.max(window.top + 1, Math.min(h, window.bottom + y - lastY));
            } else {
                float dx = Math.max(-window.left, Math.min(w - window.right, x - lastX));
                float dy = Math.max(-window.top, Math.min(h - window.bottom, y - lastY));
                window.offset(dx, dy);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
