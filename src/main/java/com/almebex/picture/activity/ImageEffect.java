/*
 * Loads a picture named by a URI extra, stretches it to a square as wide as the screen, and shows
 * it in a DrawingView, where the user paints an effect texture over it. Each effect control builds
 * a new brush texture from baseBitmap and hands it to drawingView.setBrushTexture. The effects are
 * box blur, pixelate, motion blur, layered shape patterns, two GPUImage filters and colour
 * inversion. The tab buttons only switch which controls are visible and set the shared static
 * zoomMode flag. The Done button starts a task that waits, then exports the drawing view on the UI
 * thread and writes it as a PNG to external storage, registering it with MediaStore. baseBitmap is
 * set in onCreate, and every texture handler reads it, so none of them can run usefully before the
 * picture has been decoded.
 */
package com.almebex.picture.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.almebex.picture.R;
import com.almebex.picture.ads.AdIds;
import com.almebex.picture.effect.ImageBlur;
import com.almebex.picture.broadcast.BroadcastHelper;
import com.almebex.picture.pixel.DrawingView;
import com.almebex.picture.pixelate.ShapeRenderer;
import com.almebex.picture.pixelate.ShapeSpec;
import com.almebex.picture.pixelate.ShapeSpec.ShapeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.e;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Lint's API-level warnings are silenced for the whole activity. The activity is its own click
 * listener, and its onClick tells the grunge effect buttons apart by view id.
 */
@SuppressLint("NewApi")
public class ImageEffect extends Activity implements OnClickListener {

	/**
	 * Static, and reassigned to the same folder on every save.
	 */
	static File outputFolder;
	/**
	 * Static; holds the last texture made by BlurRunnable.
	 */
	static Bitmap blurredBitmap;
	TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5;
	ImageButton brushButton, doneButton, backButton, zoomButton, overlayButton,
			effectButton, invertButton, grunge1, grunge2, grunge3, grunge4,
			grunge5, grunge6, grunge7, grunge8;
	/**
	 * Motion-blur amount, written by BlurRadiusListener and read later by MotionBlurRunnable when
	 * its posted work runs.
	 */
	int blurRadius = 0;
	TextView brushLabel, intensityLabel;
	/**
	 * First the decoded picture, then its width×width rescaled copy, which becomes the image shown
	 * by drawingView.
	 */
	Bitmap scaledBitmap;
	LinearLayout adLayout;
	RelativeLayout brushSizeLayout, rootLayout, intensityLayout;
	SeekBar blurSeekBar1, blurSeekBar2, motionBlurSeekBar;
	AdIds adHelper;
	/**
	 * Static, so its value is shared by every instance of the activity and kept between them. It
	 * starts true, onCreate sets it false, and only the zoom tab sets it true again.
	 */
	public static boolean zoomMode = true;
	/**
	 * Used as the size of the first diamond layer when grunge5 is picked.
	 */
	int intensity;
	ImageView topImage;
	Uri imageUri = null;
	Handler customHandler = new Handler();
	Context context;
	HorizontalScrollView grungeScroll;
	/**
	 * Set when the invert tab is chosen.
	 */
	boolean inverted;
	/**
	 * Source image for every brush texture: a width×width copy of the picture, built in onCreate.
	 */
	public Bitmap baseBitmap;

	DrawingView drawingView;
	/**
	 * Rebuilds a pixelated texture from the full baseBitmap on every progress change, on the UI
	 * thread, with the bar's progress as the pixelate amount.
	 */
	SeekBar.OnSeekBarChangeListener pixelateListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			drawingView.setBrushTexture(ImageFilter.applyFilter(baseBitmap,
					ImageFilter.Filter.PIXELATE, seekBar.getProgress()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	/**
	 * Receives the "AdLoadedNotification_share" broadcast registered in onCreate. The flag it
	 * reads is a local variable, so the receiver only logs.
	 */
	private BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			boolean adLoaded = extras.getBoolean("adLoaded");
			System.out
					.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
	};

	/**
	 * Blurs baseBitmap with the bar's progress as the ImageBlur level, so a progress of 2 gives
	 * ImageBlur.blur(baseBitmap, 2).
	 */
	SeekBar.OnSeekBarChangeListener levelListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int blurLevel = seekBar.getProgress();

			drawingView.setBrushTexture(ImageBlur.blur(baseBitmap, blurLevel));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	/**
	 * Builds a three-layer pattern: a diamond of the given size, a second diamond 24 units offset
	 * and 20 larger, and a fixed small circle layer. For example, progress 2 gives diamond sizes 2
	 * and 22.
	 */
	SeekBar.OnSeekBarChangeListener diamondListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			 drawingView
			 .setBrushTexture(ShapeRenderer.render(baseBitmap,
					new ShapeSpec[] {
							new ShapeSpec.Builder(ShapeType.Diamond)
									.setResolution(48f).setSize(progress).build(),
							new ShapeSpec.Builder(ShapeType.Diamond)
									.setResolution(48f).setOffset(24f).setSize(progress + 20)
									.build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(8f).setSize(6f).build() }));

			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Both circle layers shift by the progress value; only the second has a fixed size of 9.
	 */
	SeekBar.OnSeekBarChangeListener circleListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			int progressvalue = seekBar.getProgress();

			drawingView.setBrushTexture(ShapeRenderer.render(baseBitmap,
					new ShapeSpec[] {
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(24f).setOffset((float) progressvalue).build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(24f).setSize(9f)
									.setOffset((float) progressvalue).build() }));

			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * One progress value drives four properties at once: the first circle's offset, the second
	 * square's alpha, and the small circle's size and alpha. At progress 10 the result equals the
	 * pattern grunge8 builds directly.
	 */
	SeekBar.OnSeekBarChangeListener squareCircleListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			int progressvalue = seekBar.getProgress();

			drawingView.setBrushTexture(ShapeRenderer.render(baseBitmap,
					new ShapeSpec[] {
							new ShapeSpec.Builder(ShapeType.Square)
									.setResolution(32f).build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(32f)
									.setOffset((float) progressvalue).build(),
							new ShapeSpec.Builder(ShapeType.Square)
									.setResolution(32f).setOffset(0f).setAlpha((float) progressvalue)
									.build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(16f)
									.setSize((float) progressvalue)
									.setOffset(0f)
									.setAlpha((float) progressvalue)
									.build() }));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Replaced by a new GPUImage each time a GPU filter is applied; it holds the last one used.
	 */
	GPUImage gpuImage;

	/**
	 * On every progress change it makes a fresh GPUImage, loads baseBitmap, configures a filter of
	 * class e with the progress, and takes the filtered bitmap as the texture.
	 */
	SeekBar.OnSeekBarChangeListener gpuEffectListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			 gpuImage = new GPUImage(
			 context);
			 gpuImage.setImage(baseBitmap);

			 e filter2 = new e();
			 filter2.a(progress);

			 gpuImage.setFilter(filter2);
			 drawingView.setBrushTexture(gpuImage.getBitmapWithFilterApplied());


		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	/**
	 * Same flow as gpuEffectListener, but with a filter of class b configured with the progress.
	 */
	SeekBar.OnSeekBarChangeListener gpuBlurListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			 gpuImage = new GPUImage(
			 context);
			 gpuImage.setImage(baseBitmap);

			 jp.co.cyberagent.android.gpuimage.b filter2 = new
			 jp.co.cyberagent.android.gpuimage.b();
			 filter2.a(progress);

			 gpuImage.setFilter(filter2);
			 drawingView.setBrushTexture(gpuImage.getBitmapWithFilterApplied());

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	boolean adLoaded = false;

	/**
	 * Maps each colour channel c to 255 − c and keeps alpha, drawing into a new ARGB_8888 bitmap
	 * of the same size; src is not drawn on. For example, a pixel (R 200, G 30, B 0) becomes (55,
	 * 225, 255).
	 */
	private Bitmap invertBitmap(Bitmap src) {
		ColorMatrix invertMatrix = new ColorMatrix(new float[] { -1, 0,
				0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });

		ColorFilter invertFilter = new ColorMatrixColorFilter(
				invertMatrix);

		// Every pixel of the new bitmap is drawn through the filter, so it gets the full inverted
		// image.
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColorFilter(invertFilter);
		canvas.drawBitmap(src, 0, 0, paint);

		return bitmap;
	}

	/**
	 * Exports the drawing view's current result and saves it as a PNG. It is run on the UI thread
	 * by ProcessingTask.
	 */
	public void saveCurrentBitmap() {

		saveBitmap(drawingView.exportTranslated());
	}

	/**
	 * A null or recycled bitmap returns without any message. Otherwise the method writes a PNG
	 * under the "Focus Blur" folder on external storage and adds a MediaStore row for it.
	 */
	public void saveBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		outputFolder = new File(Environment.getExternalStorageDirectory()
				+ "/Focus Blur");
		if (!outputFolder.exists()) {
			outputFolder.mkdirs();
		}

		Random random = new Random();
		// The name ends in a random number from 0 to 999; when that name is taken the number
		// counts up to the first free one, so no earlier save is overwritten.
		int number = random.nextInt(1000);

		File file = new File(outputFolder, String.format("%s_%d.png",
				"Focus Blur", number));
		// Example: if Focus Blur_412.png and Focus Blur_413.png exist and 412 was drawn, the file
		// becomes Focus Blur_414.png.
		while (file.exists()) {
			file = new File(outputFolder, String.format("%s_%d.png",
					"Focus Blur", ++number));
		}

		if (file.exists() && file.delete()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// The stream is closed by try-with-resources on every path. A compress call that returns
		// false is turned into an exception, so it takes the same failure path as an I/O error.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			if (!bitmap.compress(CompressFormat.PNG, 100, fos)) {
				throw new IOException("PNG not written");
			}
		} catch (Exception e) {

			e.printStackTrace();
			// A file that was not written is not registered.
			Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The DATA column carries the absolute path, which links the new media row to the file
		// written above.
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.ImageColumns.TITLE, "Focus Blur");
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
		Uri uri = Uri.fromFile(file.getAbsoluteFile());
		ContentResolver resolver = getContentResolver();
		// The insert adds the file to the external images collection, and the uri variable then
		// holds the new row's URI.
		uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * Uses the context field, so it needs onCreate to have run. YES finishes the activity and
	 * drops the unsaved edits; NO only closes the dialog.
	 */
	public void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Do you want to exit");
		builder
				.setMessage("You will loose the current Process.\nClick Yes to go back else click No");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	/**
	 * The back key asks for confirmation instead of closing the activity at once.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Each case highlights the chosen button, clears the other seven, installs a texture, shows a
	 * seek bar bound to the matching listener, and hides the effect strip. setProgress calls the
	 * listener only when the value actually changes, so each case builds its texture directly as
	 * well.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.grunge1:
			grunge1.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);

			// BlurTask's runnable is posted from a background thread and runs only after this
			// handler returns. Its level-15 blur therefore replaces any texture that the
			// setProgress call below builds.
			new BlurTask().execute();
			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar1.setOnSeekBarChangeListener(levelListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);
			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(2);
			zoomMode = false;
			break;
		case R.id.grunge2:
			grunge2.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge1.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);
			// Like BlurTask, the posted pixelate at amount 10 runs after this handler and sets the
			// final texture.
			new PixelateTask().execute();
			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			// The listener is attached before setProgress, so a change to 2 already rebuilds the
			// texture through pixelateListener.
			blurSeekBar1.setOnSeekBarChangeListener(pixelateListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);
			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(2);
			zoomMode = false;
			break;
		case R.id.grunge3:
			grunge3.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge1.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);

			// A motion blur of 20 is applied at once on the UI thread. blurSeekBar2 already has
			// BlurRadiusListener, so setProgress(10) below can schedule a second, radius-10
			// preview if the bar was not already at 10.
			drawingView.setBrushTexture(ImageFilter.applyFilter(baseBitmap,
					ImageFilter.Filter.MOTION_BLUR,
					20, 0, 0));
			
			// "4" is parsed as seconds: the task shows a progress dialog for four seconds and
			// changes no image.
			new MotionBlurProgressTask().execute("4");
						
			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar2.setVisibility(View.VISIBLE);
			blurSeekBar2.setProgress(10);
			intensityLabel.setVisibility(View.VISIBLE);
			grungeScroll.setVisibility(View.INVISIBLE);
			zoomMode = false;
			break;
		case R.id.grunge4:
			grunge4.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge1.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);

			// Builds the initial GPU texture with the filter configured with 20. setProgress(5)
			// then re-renders it with 5 through gpuEffectListener if the bar moves.
			gpuImage = new GPUImage(
			 context);
			 gpuImage.setImage(baseBitmap);

			 e filter = new e();
			 filter.a(20);

			 gpuImage.setFilter(filter);

			 drawingView.setBrushTexture(gpuImage.getBitmapWithFilterApplied());

			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar1.setOnSeekBarChangeListener(gpuEffectListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);
			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(5);
			zoomMode = false;
			break;
		case R.id.grunge5:
			grunge5.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge1.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);

			 // Same layers as diamondListener, except the first diamond's size comes from the
			 // intensity field and the second has no explicit size.
			 drawingView
			 .setBrushTexture(ShapeRenderer.render(baseBitmap,
					new ShapeSpec[] {
							new ShapeSpec.Builder(ShapeType.Diamond)
									.setResolution(48f).setSize(intensity).build(),
							new ShapeSpec.Builder(ShapeType.Diamond)
									.setResolution(48f).setOffset(24f).build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(8f).setSize(6f).build() }));

			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar1.setOnSeekBarChangeListener(diamondListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);

			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(2);
			zoomMode = false;
			break;
		case R.id.grunge6:
			grunge6.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge1.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);

			// Initial GPU texture for the class b filter, configured with 12.0; later bar changes
			// go through gpuBlurListener.
			gpuImage = new GPUImage(
			 context);
			 gpuImage.setImage(baseBitmap);

			 jp.co.cyberagent.android.gpuimage.b filter1 = new
			 jp.co.cyberagent.android.gpuimage.b();
			 filter1.a(12.0f);

			 gpuImage.setFilter(filter1);

			 drawingView.setBrushTexture(gpuImage.getBitmapWithFilterApplied());

			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar1.setOnSeekBarChangeListener(gpuBlurListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);

			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(2);
			zoomMode = false;
			break;
		case R.id.grunge7:
			grunge7.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge1.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);

			 // Same pattern as circleListener at progress 10.
			 drawingView
			 .setBrushTexture(ShapeRenderer.render(baseBitmap,
					new ShapeSpec[] {
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(24f).setOffset(10.0f).build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(24f).setSize(9f).setOffset(10.0f).build() }));

			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar1.setOnSeekBarChangeListener(circleListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);

			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(2);
			zoomMode = false;
			break;
		case R.id.grunge8:
			grunge8.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge1.setBackgroundColor(Color.TRANSPARENT);

			 // Same pattern as squareCircleListener at progress 10. Because the bar is then set to
			 // 10, a change to 10 rebuilds an identical texture.
			 drawingView
			 .setBrushTexture(ShapeRenderer.render(baseBitmap,
					new ShapeSpec[] {
							new ShapeSpec.Builder(ShapeType.Square)
									.setResolution(32f).build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(32f).setOffset(10.0f).build(),
							new ShapeSpec.Builder(ShapeType.Square)
									.setResolution(32f).setOffset(0f).setAlpha(10f).build(),
							new ShapeSpec.Builder(ShapeType.Circle)
									.setResolution(16f).setSize(10f).setOffset(0f)
									.setAlpha(10f).build() }));

			Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT)
					.show();
			blurSeekBar1.setOnSeekBarChangeListener(squareCircleListener);
			blurSeekBar1.setVisibility(View.VISIBLE);
			intensityLabel.setVisibility(View.VISIBLE);
			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setProgress(10);
			zoomMode = false;
			break;
		}
	}

	/**
	 * Order matters. The layout must be set before any findViewById, views are wired before the
	 * picture is decoded, and baseBitmap only exists at the end of the image branch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_effect);

		adHelper = new AdIds(this);
		adLayout = findViewById(R.id.rl_ads);
		adHelper.loadBanner(adLayout);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Paired with the unregister call in onDestroy.
		BroadcastHelper.getInstance(this).registerReceiver(adLoadedReceiver,
				new IntentFilter("AdLoadedNotification_share"));

		System.gc();
		// Needed later by showExitDialog and by the GPUImage code, which both read this field.
		context = this;
		grunge1 = findViewById(R.id.grunge1);
		grunge2 = findViewById(R.id.grunge2);
		grunge3 = findViewById(R.id.grunge3);
		grunge4 = findViewById(R.id.grunge4);
		grunge5 = findViewById(R.id.grunge5);
		grunge6 = findViewById(R.id.grunge6);
		grunge7 = findViewById(R.id.grunge7);
		grunge8 = findViewById(R.id.grunge8);

		tabLabel1 = findViewById(R.id.txt1);
		tabLabel2 = findViewById(R.id.txt2);
		tabLabel3 = findViewById(R.id.txt3);
		tabLabel4 = findViewById(R.id.txt4);
		tabLabel5 = findViewById(R.id.txt5);
		brushButton = findViewById(R.id.Brush);
		blurSeekBar1 = findViewById(R.id.blurbar);
		rootLayout = findViewById(R.id.root);
		drawingView = findViewById(R.id.drawing);
		drawingView.setOnTouchListener(null);
		motionBlurSeekBar = findViewById(R.id.motionblur);
		blurSeekBar2 = findViewById(R.id.blurbar1);
		brushSizeLayout = findViewById(R.id.brush_size);
		intensityLayout = findViewById(R.id.setintensity);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener());

		doneButton = findViewById(R.id.done);
		zoomButton = findViewById(R.id.zoom);
		overlayButton = findViewById(R.id.Overlay);
		effectButton = findViewById(R.id.Effect);
		invertButton = findViewById(R.id.invert);
		topImage = findViewById(R.id.top);
		grungeScroll = findViewById(R.id.grunge_Scroll);

		brushLabel = findViewById(R.id.setbrush);
		intensityLabel = findViewById(R.id.setIntensity);
		brushLabel.setVisibility(View.INVISIBLE);
		intensityLabel.setVisibility(View.INVISIBLE);
		grungeScroll.setVisibility(View.INVISIBLE);
		blurSeekBar1.setVisibility(View.INVISIBLE);
		motionBlurSeekBar.setVisibility(View.INVISIBLE);
		motionBlurSeekBar.refreshDrawableState();
		blurSeekBar1.refreshDrawableState();

		// The screen width sets both sides of the square canvas.
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;

		zoomButton.setOnClickListener(new ZoomClickListener());

		brushButton.setOnClickListener(new BrushClickListener());

		// Resets the static flag, which may still hold true from an earlier instance or its
		// initial value.
		zoomMode = false;

		motionBlurSeekBar.setOnSeekBarChangeListener(new MotionBlurSeekListener());

		doneButton.setOnClickListener(new ProcessClickListener());

		effectButton.setOnClickListener(new EffectClickListener());

		invertButton.setOnClickListener(new InvertClickListener());

		overlayButton.setOnClickListener(new OverlayClickListener());

		grungeScroll.setVisibility(View.INVISIBLE);
		motionBlurSeekBar.setVisibility(View.INVISIBLE);

		// The picture arrives as a string extra under the key "image_Uri".
		imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

		if (imageUri != null) {
			// The stream is closed automatically. decodeStream returns null for data it cannot
			// decode, and that case is handled just below.
			try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
				scaledBitmap = BitmapFactory.decodeStream(imageStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A picture that cannot be opened or decoded leaves nothing to edit.
			if (scaledBitmap == null) {
				finish();
				return;
			}
			int scaledWidth = scaledBitmap.getWidth();

			int scaledHeight = scaledBitmap.getHeight();
			// The drawing view is resized to a width×width square.
			RelativeLayout.LayoutParams drawingParams = (RelativeLayout.LayoutParams) drawingView
					.getLayoutParams();
			drawingParams.height = width;
			drawingParams.width = width;

			if (scaledWidth != width) {
				System.out.println("width:::" + width);
			}
			System.out.print("b.width" + scaledWidth);

			// Aspect ratio is not kept. For example, a 1000×500 picture on a 1080-pixel-wide
			// screen becomes 1080×1080: 1.08 times wider and 2.16 times taller.
			scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, width,
					width, true);

			System.out.println("width------" + scaledBitmap.getWidth()
					+ scaledBitmap.getHeight());

			drawingView.setLayoutParams(drawingParams);
			// The root layout also becomes a width×width square, centred in its parent.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					width, width);
			param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			rootLayout.setLayoutParams(param);

			// Passes the bitmap, its size, and the view's square size to the drawing view.
			drawingView.setBitmap(scaledBitmap, scaledBitmap.getWidth(),
					scaledBitmap.getHeight(), width, width);

			// Effect source at the same width×width size, so every texture lines up pixel for
			// pixel with the shown image.
			baseBitmap = Bitmap
					.createScaledBitmap(scaledBitmap, width, width, true);

			// The starting state matches grunge1: a level-15 blur texture, the effect strip shown,
			// and grunge1 highlighted.
			drawingView.setBrushTexture(ImageBlur.blur(baseBitmap, 15));
			grungeScroll.setVisibility(View.VISIBLE);
			overlayButton.setColorFilter(Color.parseColor("#6DE2D4"));
			grunge1.setBackgroundColor(Color.parseColor("#ff1060"));

			// Bound only when a picture was loaded; grunge3 relies on this bar's listener for its
			// radius.
			blurSeekBar2.setOnSeekBarChangeListener(new BlurRadiusListener());

		}

	}

	/**
	 * Same confirmation as the back key.
	 */
	class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			showExitDialog();
		}

	}

	/**
	 * Switches to zoom mode: highlights the fifth tab, sets zoomMode true, and hides every effect
	 * control.
	 */
	class ZoomClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			zoomButton.setColorFilter(Color.parseColor("#6DE2D4"));
			overlayButton.setColorFilter(Color.WHITE);
			effectButton.setColorFilter(Color.WHITE);
			brushButton.setColorFilter(Color.WHITE);
			invertButton.setColorFilter(Color.WHITE);
			tabLabel1.setTextColor(Color.WHITE);
			tabLabel2.setTextColor(Color.WHITE);
			tabLabel3.setTextColor(Color.WHITE);
			tabLabel4.setTextColor(Color.WHITE);

			tabLabel5.setTextColor(Color.parseColor("#6DE2D4"));
			zoomMode = true;
			brushLabel.setVisibility(View.INVISIBLE);
			grungeScroll.setVisibility(View.INVISIBLE);
			intensityLabel.setVisibility(View.INVISIBLE);
			blurSeekBar1.setVisibility(View.INVISIBLE);
			motionBlurSeekBar.setVisibility(View.INVISIBLE);			
			blurSeekBar2.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Toggles the stroke-width bar and its label together and hides the effect strip.
	 */
	class BrushClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			brushButton.setColorFilter(Color.parseColor("#6DE2D4"));
			overlayButton.setColorFilter(Color.WHITE);
			effectButton.setColorFilter(Color.WHITE);
			zoomButton.setColorFilter(Color.WHITE);
			invertButton.setColorFilter(Color.WHITE);
			tabLabel1.setTextColor(Color.WHITE);
			tabLabel2.setTextColor(Color.WHITE);
			tabLabel5.setTextColor(Color.WHITE);
			tabLabel4.setTextColor(Color.WHITE);
			tabLabel3.setTextColor(Color.parseColor("#6DE2D4"));

			grungeScroll.setVisibility(View.INVISIBLE);
			if (motionBlurSeekBar.getVisibility() == View.INVISIBLE) {
				motionBlurSeekBar.setVisibility(View.VISIBLE);
			} else {
				motionBlurSeekBar.setVisibility(View.INVISIBLE);
			}
			if (brushLabel.getVisibility() == View.INVISIBLE) {
				brushLabel.setVisibility(View.VISIBLE);
			} else {
				brushLabel.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Sets the drawing view's stroke width to motionBlurSeekBar's progress.
	 */
	class MotionBlurSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			drawingView.setStrokeWidth(motionBlurSeekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * "5" gives a five-second wait with a dialog before the save.
	 */
	class ProcessClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			new ProcessingTask().execute("5");

		}

	}

	/**
	 * Sets the texture to the unaltered baseBitmap and hides all effect controls. The grunge1
	 * highlight comes back even though no blur is active.
	 */
	class EffectClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			effectButton.setColorFilter(Color.parseColor("#6DE2D4"));
			overlayButton.setColorFilter(Color.WHITE);
			zoomButton.setColorFilter(Color.WHITE);
			brushButton.setColorFilter(Color.WHITE);
			invertButton.setColorFilter(Color.WHITE);
			tabLabel1.setTextColor(Color.WHITE);
			tabLabel2.setTextColor(Color.WHITE);
			tabLabel3.setTextColor(Color.WHITE);
			tabLabel5.setTextColor(Color.WHITE);
			tabLabel4.setTextColor(Color.parseColor("#6DE2D4"));
			zoomMode = false;

			 drawingView.setBrushTexture(baseBitmap);
			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setVisibility(View.INVISIBLE);
			motionBlurSeekBar.setVisibility(View.INVISIBLE);
			
			brushLabel.setVisibility(View.INVISIBLE);
			intensityLabel.setVisibility(View.INVISIBLE);
			blurSeekBar2.setVisibility(View.INVISIBLE);
			grunge1.setBackgroundColor(Color.parseColor("#ff1060"));
			grunge2.setBackgroundColor(Color.TRANSPARENT);
			grunge3.setBackgroundColor(Color.TRANSPARENT);
			grunge4.setBackgroundColor(Color.TRANSPARENT);
			grunge5.setBackgroundColor(Color.TRANSPARENT);
			grunge6.setBackgroundColor(Color.TRANSPARENT);
			grunge7.setBackgroundColor(Color.TRANSPARENT);
			grunge8.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	/**
	 * Highlights the second tab, hides the other controls, and uses the colour-inverted picture as
	 * the texture.
	 */
	class InvertClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			invertButton.setColorFilter(Color.parseColor("#6DE2D4"));
			overlayButton.setColorFilter(Color.WHITE);
			effectButton.setColorFilter(Color.WHITE);
			brushButton.setColorFilter(Color.WHITE);
			zoomButton.setColorFilter(Color.WHITE);
			tabLabel1.setTextColor(Color.WHITE);
			tabLabel5.setTextColor(Color.WHITE);
			tabLabel3.setTextColor(Color.WHITE);
			tabLabel4.setTextColor(Color.WHITE);
			tabLabel2.setTextColor(Color.parseColor("#6DE2D4"));
			zoomMode = false;
			grungeScroll.setVisibility(View.INVISIBLE);
			blurSeekBar1.setVisibility(View.INVISIBLE);
			
			motionBlurSeekBar.setVisibility(View.INVISIBLE);
			
			brushLabel.setVisibility(View.INVISIBLE);
			intensityLabel.setVisibility(View.INVISIBLE);
			blurSeekBar2.setVisibility(View.INVISIBLE);
			Toast.makeText(ImageEffect.this, "Touch and Draw invert Image",
					Toast.LENGTH_SHORT).show();
			drawingView.setBrushTexture(invertBitmap(baseBitmap));
			inverted = true;

		}

	}

	/**
	 * Toggles the effect strip and clears the grunge1 highlight, leaving no effect button marked.
	 */
	class OverlayClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			grunge1.setBackgroundColor(Color.TRANSPARENT);
			motionBlurSeekBar.setVisibility(View.INVISIBLE);
			
			brushLabel.setVisibility(View.INVISIBLE);
			overlayButton.setColorFilter(Color.parseColor("#6DE2D4"));
			zoomButton.setColorFilter(Color.WHITE);
			effectButton.setColorFilter(Color.WHITE);
			brushButton.setColorFilter(Color.WHITE);
			invertButton.setColorFilter(Color.WHITE);
			tabLabel5.setTextColor(Color.WHITE);
			tabLabel2.setTextColor(Color.WHITE);
			tabLabel3.setTextColor(Color.WHITE);
			tabLabel4.setTextColor(Color.WHITE);
			tabLabel1.setTextColor(Color.parseColor("#6DE2D4"));

			if (grungeScroll.getVisibility() == View.INVISIBLE) {
				grungeScroll.setVisibility(View.VISIBLE);
			} else {
				grungeScroll.setVisibility(View.INVISIBLE);
			}

			intensityLabel.setVisibility(View.INVISIBLE);
			blurSeekBar1.setVisibility(View.INVISIBLE);
			
			blurSeekBar2.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Each change stores the new radius and starts a MotionBlurPreviewTask, which reads blurRadius
	 * when its posted work runs.
	 */
	class BlurRadiusListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			blurRadius = progress;
			 new MotionBlurPreviewTask().execute();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	// Async Tasks
	private class ProcessingTask extends AsyncTask<String, String, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog progressDialog;
		private String resultMessage;

		/**
		 * Example: "5" makes the task sleep 5000 ms. A non-numeric argument is caught by the
		 * second catch, and the save is still posted.
		 */
		@Override
		protected String doInBackground(String... args) {
			publishProgress("Sleeping...");

			try {
				int seconds = Integer.parseInt(args[0]);

				Thread.sleep(seconds * 1000);

				resultMessage = "Slept for " + args[0] + " seconds";

			} catch (InterruptedException e) {
				e.printStackTrace();
				resultMessage = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				resultMessage = e.getMessage();
			}

			// The save touches views and may show a Toast, so it runs on the UI thread. It is
			// posted before doInBackground returns, so it is queued ahead of onPostExecute and the
			// dialog stays up during the save.
			runOnUiThread(new SaveRunnable());

			return resultMessage;

		}

		class SaveRunnable implements Runnable {

			@Override
			public void run() {
				saveCurrentBitmap();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ImageEffect.this,
					"Please wait", "Image is getting processed");
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}
	}

	/**
	 * The background thread only posts work back. The blur itself runs on the UI thread.
	 */
	private class BlurTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			runOnUiThread(new BlurRunnable());
			return null;
		}

		class BlurRunnable implements Runnable {

			@Override
			public void run() {
				// Same level as the starting texture in onCreate.
				Bitmap bitmap = ImageBlur.blur(baseBitmap, 15);
				blurredBitmap = bitmap;
				drawingView.setBrushTexture(bitmap);

			}

		}

	}

	/**
	 * As with BlurTask, only the posting happens off the UI thread; the pixelate runs on it.
	 */
	private class PixelateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			runOnUiThread(new PixelateRunnable());
			return null;
		}

		class PixelateRunnable implements Runnable {

			@Override
			public void run() {
				 drawingView.setBrushTexture(ImageFilter.applyFilter(baseBitmap,
				 ImageFilter.Filter.PIXELATE, 10));

			}

		}

	}

	/**
	 * Each instance posts one motion-blur rebuild to the UI thread. Rapid bar changes queue one
	 * rebuild per change.
	 */
	public class MotionBlurPreviewTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			runOnUiThread(new MotionBlurRunnable());
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Asks for a garbage collection before each preview.
			Runtime.getRuntime().gc();
			super.onPreExecute();
		}

		class MotionBlurRunnable implements Runnable {

			@Override
			public void run() {
				 // blurRadius is read when this runs, not when the task was started, so queued
				 // rebuilds all use the latest radius.
				 drawingView.setBrushTexture(ImageFilter.applyFilter(baseBitmap,
				 ImageFilter.Filter.MOTION_BLUR, 
				 blurRadius, 0, 0));

			}

		}

	}

	/**
	 * Only waits behind a progress dialog; it makes no change to any image.
	 */
	private class MotionBlurProgressTask extends
			AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		private String resultMessage;

		@Override
		protected String doInBackground(String... args) {
			publishProgress("Sleeping...");

			try {
				int seconds = Integer.parseInt(args[0]);

				// Example: "4" gives a 4000 ms sleep.
				Thread.sleep(seconds * 1000);

				resultMessage = "Slept for " + args[0] + " seconds";

			} catch (InterruptedException e) {
				e.printStackTrace();
				resultMessage = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				resultMessage = e.getMessage();
			}

			return resultMessage;

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(ImageEffect.this, "Motion Blur process",
							"The Motion Blur Process takes time to apply ");
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate, so the receiver does not outlive the
		// activity.
		BroadcastHelper.getInstance(this)
				.unregisterReceiver(adLoadedReceiver);

		super.onDestroy();
		Runtime.getRuntime().gc();
	}

}
