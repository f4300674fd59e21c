/*
 * An ImageView that paints finger strokes straight into a mutable copy of its source bitmap and
 * supports pinch zoom and panning. setBitmap has to run before the view is first sized, because
 * onSizeChanged scales that bitmap to the clamped size and wraps it in drawCanvas, which
 * startStroke, continueStroke and endStroke draw into. onTouchEvent uses scaleFactor and the clip
 * bounds saved by the last onDraw to map each touch into bitmap coordinates. It then sends the
 * event either to stroke drawing or, while ImageEffect.zoomMode is set, to the scale detector and
 * panning. exportTranslated renders the view into a bitmap of the clamped size, and saveBitmap
 * writes it as a PNG to external storage.
 */
package com.almebex.picture.pixel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.Toast;

import com.almebex.picture.R;
import com.almebex.picture.activity.ImageEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DrawingView extends ImageView {
	private Canvas drawCanvas;

	/**
	 * Last touch position in bitmap coordinates, which is what the stroke methods receive; -100
	 * until the first touch.
	 */
	int touchX = -100, touchY = -100;
	public int screenWidth, screenHeight;
	private float pointerX;
	private float pointerY;
	private Paint bitmapPaint = new Paint();
	Path currentPath = new Path();
	private Paint strokePaint = new Paint();
	/**
	 * Id of the finger that drives panning in zoom mode; -1 means no finger yet.
	 */
	private int activePointerId = -1;
	/**
	 * Opaque white, the colour strokes take until setColor or setBrushTexture changes the paint.
	 */
	private int strokeColor =0xffffffff;
	private int paintAlpha = 255;
	int strokeWidth = 20;
	/**
	 * Pan offset, applied in onDraw after the scale, so it is held in bitmap units rather than
	 * screen pixels.
	 */
	private float translateX;
	private float translateY;
	private float lastX;
	private float lastY;
	/**
	 * Zoom pivot used by onDraw when no pinch is in progress; set from the detector's focus during
	 * a pinch.
	 */
	private float zoomFocusX;
	private float zoomFocusY;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Set to 1 by exportTranslated so that onDraw draws the source bitmap a second time at the
	 * clip origin; saveBitmap sets it back to 0.
	 */
	int exportMode=0;



	/**
	 * Static, so it is shared by every instance; initialize and setBrushTexture each replace it,
	 * and endStroke appends the fresh path it starts.
	 */
	public static  ArrayList<Path> savedPaths;
	/**
	 * ScaleListener keeps this in [1, 10], but updateScale overwrites it with a reciprocal that
	 * may fall outside that range.
	 */
	private float scaleFactor = 1.f;
	int canvasWidth;
	int canvasHeight;
	/**
	 * Clamped bitmap size chosen by setBitmap; onSizeChanged adds one to each side when it scales
	 * the bitmap.
	 */
	int bitmapHeight;
	int bitmapWidth;

	/**
	 * Visible area in bitmap coordinates, captured in onDraw after the scale and translate;
	 * onTouchEvent needs it set before the first touch arrives.
	 */
	Rect clipRect;



	private Bitmap sourceBitmap;


	public DrawingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		initialize();
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		initialize();
	}


	/**
	 * Moves under 2 pixels on both axes are dropped and do not advance the pointer. Otherwise the
	 * path curves through the previous point to the midpoint, then runs straight to the new point;
	 * for example, from (10,10) to (20,14) the curve ends at (15,12). The whole path so far is
	 * redrawn onto the bitmap each time.
	 */
	private void continueStroke(float x, float y) {
		final float dx = Math.abs(x - pointerX);
		final float dy = Math.abs(y - pointerY);

		if (dx >= 2 || dy >= 2) {
			currentPath.quadTo(pointerX, pointerY, (x + pointerX) / 2, (y + pointerY) / 2);
			pointerX = x;
			pointerY = y;
			currentPath.lineTo(x, y);

			drawCanvas.drawPath(currentPath, strokePaint);
		}
	}

	/**
	 * Starts a new path at the touch point and records that point as the base that continueStroke
	 * measures from.
	 */
	private void startStroke(float x, float y) {
		currentPath = new Path();
		currentPath.reset();
		currentPath.moveTo(x, y);
		pointerX = x;
		pointerY = y;
		drawCanvas.drawPath(currentPath, strokePaint);
	}



	/**
	 * Builds a white, anti-aliased stroke paint with round joins and caps at strokeWidth, and a
	 * new savedPaths list holding the current path.
	 */
	private void initialize() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		currentPath = new Path();
		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint = new Paint();
		savedPaths=new ArrayList<Path>();
		savedPaths.add(currentPath);

	}

	/**
	 * The closing line goes to the last accepted point, so trailing moves that continueStroke
	 * dropped are not drawn.
	 */
	private void endStroke() {
		currentPath.lineTo(pointerX, pointerY);
		drawCanvas.drawPath(currentPath, strokePaint);
		currentPath = new Path();
		savedPaths.add(currentPath);
		currentPath.reset();
	}






	Bitmap exportBitmap;
	/**
	 * exportBitmap must already exist, which exportTranslated ensures. draw renders the whole view
	 * into it at that bitmap's size, so a bitmap smaller than the view keeps only its top-left
	 * part. The sleep blocks the calling thread for one second.
	 */
	public Bitmap saveBitmap() {
		SystemClock.sleep(1000);
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		setDrawingCacheEnabled(false);
		draw(new Canvas(exportBitmap));

		// Writes sign.png directly under the external storage root, replacing any earlier file of
		// that name.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {

			// "Saved" shows only once the PNG is written. Write failures are only printed; the
			// bitmap is still returned for the caller to save. PNG is lossless, so the quality
			// argument has no effect.
			if (exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		exportMode=0;

		return  exportBitmap;

	}






	/**
	 * The new width reaches the paint on the next touch, since onTouchEvent applies strokeWidth to
	 * strokePaint on every event.
	 */
	public void setStrokeWidth(int newSizeWidth) {
		strokeWidth = newSizeWidth;
	}

	/**
	 * Resets the path, paint and savedPaths the way initialize does, then paints with the texture.
	 * CLAMP stretches the texture's edge pixels past its bounds, and the strokeColor set first is
	 * replaced by white.
	 */
	public void setBrushTexture(Bitmap texture) {
		currentPath = new Path();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint = new Paint();
		savedPaths=new ArrayList<Path>();
		savedPaths.add(currentPath);

		strokePaint.setColor(strokeColor);
		BitmapShader textureShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setShader(textureShader);
	}

	/**
	 * Each side is clamped separately, so the aspect ratio is not kept, and the argument order
	 * differs between the two size pairs. Only strictly larger sides are clamped, to container
	 * minus one. For example, an 800x600 bitmap in a 720x1000 container takes the last branch and
	 * becomes 719x600.
	 */
	public void setBitmap(Bitmap origBitmap, int layoutBitmapHeight, int layoutBitmapWidth, int bigLayoutWidth, int bigLayoutHeight) {
		sourceBitmap = origBitmap;
		if (layoutBitmapHeight < bigLayoutHeight && layoutBitmapWidth < bigLayoutWidth) {
			bitmapHeight = layoutBitmapHeight;
			bitmapWidth = layoutBitmapWidth;
		}
		else if (layoutBitmapHeight > bigLayoutHeight && layoutBitmapWidth > bigLayoutWidth) {
			bitmapHeight = bigLayoutHeight - 1;
			bitmapWidth = bigLayoutWidth - 1;
		}
		else {
			if (layoutBitmapWidth > bigLayoutWidth) {
				bitmapWidth = bigLayoutWidth - 1;
				bitmapHeight = layoutBitmapHeight;
			}
			else {
				bitmapWidth = layoutBitmapWidth;
				bitmapHeight = layoutBitmapHeight < bigLayoutHeight ? layoutBitmapHeight : bigLayoutHeight - 1;
			}
		}
	}


	public void setZoomEnabled(boolean enabled) {
	}


	/**
	 * Replaces scaleFactor through updateScale, sizes exportBitmap to the clamped bitmap size,
	 * then saves synchronously through saveBitmap.
	 */
	public Bitmap exportTranslated(){
		exportMode=1;

		updateScale();
		exportBitmap=Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
		System.out.println("canvasWidth" + canvasWidth+"canvasHeight"+ canvasHeight);
		Toast.makeText(getContext(), "Translation", Toast.LENGTH_SHORT).show();
		return saveBitmap();
	}

	/**
	 * Uses only the factor from the detector's latest event and drops the value that ScaleListener
	 * built up; a factor of 1.25 gives 0.8.
	 */
	public void updateScale() {

		scaleFactor = scaleDetector.getScaleFactor();
		scaleFactor = 1 / scaleFactor;
		invalidate();
	}

	/**
	 * Maps 0–255 onto 0–40; 255 gives 40 and 128 gives round(20.08) = 20.
	 */
	public int getPaintAlpha() {
		return Math.round((float) paintAlpha / 255 * 40);
	}



	/**
	 * Both branches use scaleFactor, and only the pivot differs. Since translate follows scale,
	 * the offset is scaled too. The clip bounds read after both transforms are the visible area in
	 * bitmap coordinates: at scale 2 with pivot (0,0) and no pan, a 1000x1000 view gives
	 * (0,0,500,500). save and restore stop these transforms from affecting later drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		float scale, pivotX, pivotY;
		if (scaleDetector.isInProgress()) {
			scale = scaleFactor;
			pivotX = scaleDetector.getFocusX();
			pivotY = scaleDetector.getFocusY();
		} else {
			scale = scaleFactor;
			pivotX = zoomFocusX;
			pivotY = zoomFocusY;
		}

		canvas.scale(scale, scale, pivotX, pivotY);
		canvas.translate(translateX, translateY);

		canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
		clipRect = canvas.getClipBounds();
		if(exportMode==1){
			canvas.drawBitmap(sourceBitmap, clipRect.left, clipRect.top, null);

		}
		canvas.drawPath(currentPath, strokePaint);



		canvas.restore();
	}



	/**
	 * Each size change rescales the current bitmap, strokes included, and rebuilds drawCanvas on
	 * the new bitmap, so later strokes go to the new copy.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		//view given size
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("hiyt wid", screenWidth + "Drawing class loaded" + screenHeight);
		sourceBitmap= Bitmap.createScaledBitmap(sourceBitmap,bitmapWidth+1,bitmapHeight+1,true);



		drawCanvas = new Canvas(sourceBitmap);
	}


	public boolean onTouchEvent(MotionEvent event) {
		if(scaleFactor==1){
			touchX = (int) event.getX();
			touchY = (int) event.getY();}
		else{
			touchX= (int) (event.getX()/scaleFactor);
			touchY = (int) (event.getY()/scaleFactor);}
		// This mapping replaces the one chosen just above. At scaleFactor 2 with clip left 100, a
		// touch at x = 300 maps to 300 / 2 + 100 = 250.
		touchX=(int)(event.getX()/scaleFactor+clipRect.left);
		touchY = (int) (event.getY()/scaleFactor+clipRect.top);

		strokePaint.setStrokeWidth(strokeWidth);

		int eventAction = event.getAction();
		if (!ImageEffect.zoomMode) {
			// ANDing with the masked action leaves only the action code, so pointer-index bits do
			// not change which case is chosen.
			switch (event.getAction() & event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startStroke(touchX, touchY);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					continueStroke(touchX, touchY);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					endStroke();
					invalidate();

					break;


				default:
					// nothing to do
			}
		}

		if (ImageEffect.zoomMode) {

			// The detector sees the event first, so isInProgress already reflects this event in
			// the checks below.
			scaleDetector.onTouchEvent(event);
			switch (event.getAction() & event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (scaleDetector.isInProgress()) {
						return true;
					}
					final float x = event.getX();
					final float y = event.getY();
					lastX = x;
					lastY = y;
					activePointerId = event.getPointerId(0);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					if (scaleDetector.isInProgress()) {
						zoomFocusX = scaleDetector.getFocusX();
						zoomFocusY = scaleDetector.getFocusY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (scaleDetector.isInProgress()) {
						float focusX = scaleDetector.getFocusX();
						float focusY = scaleDetector.getFocusY();
						invalidate();
						zoomFocusX = focusX;
						zoomFocusY = focusY;
						System.out.println("move1:" + focusX + "move2:" + focusY);
						return true;
					}

					final int pointerIndex = event.findPointerIndex(activePointerId);
					final float x1 = event.getX(pointerIndex);
					final float y1 = event.getY(pointerIndex);

					// Deltas are divided by scaleFactor because onDraw scales the offset again. A
					// 40-pixel drag at scale 2 adds 20, which shows as 40 on screen.
					final float dx = x1 - lastX;
					final float dy = y1 - lastY;
					translateX += dx / scaleFactor;
					translateY += dy / scaleFactor;
					invalidate();
					lastX = x1;
					lastY = y1;
					break;
				case MotionEvent.ACTION_UP:
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					break;
				// When the panning finger lifts, panning moves to the other of the first two
				// pointers. lastX and lastY are reloaded from the finger that keeps panning so the
				// next move does not jump.
				case MotionEvent.ACTION_POINTER_UP: {
					final int pointerIndex1 = (event.getAction() &
							MotionEvent.ACTION_POINTER_INDEX_MASK) >>
							MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex1);
					if (pointerId == activePointerId) {
						final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
						lastX = event.getX(newPointerIndex);
						lastY = event.getY(newPointerIndex);
						activePointerId = event.getPointerId(newPointerIndex);
					} else {
						final int tempPointerIndex = event.findPointerIndex(activePointerId);
						lastX = event.getX(tempPointerIndex);
						lastY = event.getY(tempPointerIndex);
					}
					break;

				}
				case MotionEvent.ACTION_CANCEL:
					activePointerId = 1;
			}
		}

		return true;

	}

	/**
	 * A string starting with "#" is parsed by Color.parseColor, which throws on a malformed
	 * colour, and it removes any shader. Any other string paints with the romance drawable tiled
	 * in both directions, with white as the paint colour.
	 */
	public void setColor(String newColor) {
		invalidate();
		if (newColor.startsWith("#")) {
			strokeColor = Color.parseColor(newColor);
			strokePaint.setShader(null);
			strokePaint.setColor(strokeColor);
		} else {
			int drawableId=getResources().getIdentifier(newColor,"drawable", "com.example.drawingfun");

			Bitmap backgroundBitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.romance);
			Log.e("drawing view ",backgroundBitmap+"dsfsdsd"+getPaintAlpha());
			BitmapShader backgroundShader = new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			strokePaint.setColor(Color.WHITE);
			strokePaint.setShader(backgroundShader);
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scaling is cumulative and clamped to [1, 10]: 9 × 1.5 = 13.5 becomes 10, and 1 × 0.8
			// becomes 1, so the view never zooms out past its original size.
			scaleFactor *= detector.getScaleFactor();
			scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 10.0f));
			invalidate();
			return true;
		}
	}



	public void setScreenHeight(int h) {
		screenHeight = h;

	}

	public void setScreenWidth(int w) {
		screenWidth = w;

	}

}
