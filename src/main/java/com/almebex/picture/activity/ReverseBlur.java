/*
 * Lets the user brush blur onto or off a photo. onCreate decodes the image named by the
 * "image_Uri" extra, shrinks wide or short pictures, and places a DrawingView2 holding a radius-15
 * blur of the photo over the layout. The mode buttons, colour swatches and intensity bar all feed
 * one path: they make a new blurred, and sometimes tinted, copy of photoBitmap or sourceBitmap and
 * hand it to brushView.applyBrushTexture, while the size and distance bars send their values to
 * the same view. Saving runs SleepTask, which waits five seconds and then, on the UI thread,
 * exports brushView's image, writes it as a PNG, registers it with MediaStore and returns its URI
 * to the caller. brushView, photoBitmap and sourceBitmap are the shared state, and onCreate
 * finishes before attaching any handler when the photo cannot be decoded.
 */
package com.almebex.picture.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.almebex.picture.R;
import com.almebex.picture.ads.AdIds;
import com.almebex.picture.effect.ImageBlur;
import com.almebex.picture.widget.DrawingView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ReverseBlur extends AppCompatActivity {

    /**
     * Returns a mutable copy of bitmap in which each pixel's red, green and blue are multiplied by
     * the matching channel of filterColor divided by 255, and 1 is then added to blue; the alpha
     * byte of filterColor has no effect. For #23FFA07A, red stays, green is scaled by 160/255 and
     * blue by 122/255, so a pixel of (200,200,200) becomes about (200,125,96). The input bitmap is
     * left unchanged.
     */
    public static Bitmap applyColorFilter(Bitmap bitmap, int filterColor) {
        Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);

        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(filterColor, 1));

        Canvas canvas = new Canvas(mutableBitmap);
        // The copy is drawn onto its own canvas, so the filtered pixels overwrite it in place and
        // no second bitmap is allocated.
        canvas.drawBitmap(mutableBitmap, 0, 0, paint);

        return mutableBitmap;
    }

    int screenHeight;
    /**
     * Static, so one value is shared by every instance of this activity. It is true after either
     * zoom control is tapped, and false after the blur, unblur or remove-blur button and at each
     * onCreate.
     */
    public static boolean zoomEnabled;

    /**
     * Filled once in onCreate from the display metrics. displayWidth holds the same value as
     * screenWidth and is the width target for scaling the photo.
     */
    float density;
    int displayWidth;
    int screenWidth;
    /**
     * Last values sent to brushView by the size and distance bars; offsetDistance is the bar's
     * progress plus 50.
     */
    int brushSize, offsetDistance;
    AdIds adsManager;
    LinearLayout adsLayout;
    /**
     * Capture of submainlayout taken by the display button. The colour swatches tint this bitmap,
     * and CanvasReverseclick falls back to photoBitmap while it is null.
     */
    Bitmap sourceBitmap;
    Bitmap blurredBitmap;
    /**
     * Tinted copies made by the colour swatches, one field per swatch. Each tap reassigns that
     * swatch's field, and onDestroy recycles whichever fields are set. plainBitmap holds no copy,
     * only the source itself.
     */
    Bitmap plainBitmap,tintSalmon,tintAmber,tintPaleGreen,tintSkyBlue,
            tintViolet,tintPink,tintPinkRed,tintYellow,tintAqua,tintPurple,tintMauve,tintCoral,tintGold,tintTeal;
    SeekBar mainSeekBar, intensitySeekBar, distanceSeekBar;
    static File storageDir;
    Context context;
    RelativeLayout parentLayout;
    RelativeLayout mainLayout;
    RelativeLayout subMainLayout;
    RelativeLayout zoomLayout;
    RelativeLayout seekBarLayout;
    RelativeLayout intensityLayout;
    HorizontalScrollView colorScroll;
    ImageView backImageView;
    ImageButton blurButton;
    ImageButton zoomButton;
    ImageButton displayButton;
    DrawingView2 brushView;
    TextView blurLabel, removeBlurLabel, unblurLabel, zoomLabel;

    TextView backLabel;
    TextView doneLabel;
    ImageButton backButton;
    ImageButton unblurButton;
    ImageButton removeBlurButton;
    ImageButton saveButton;
    /**
     * The decoded and possibly scaled photo. Every blur and every tint starts from it or from the
     * capture.
     */
    Bitmap photoBitmap;
    Bitmap cacheBitmap1,cacheBitmap2,cacheBitmap3,cacheBitmap4,cacheBitmap5,cacheBitmap6,cacheBitmap7,
            cacheBitmap8,cacheBitmap9,cacheBitmap10;
    Uri savedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Jelly Bean the full-screen flag is set here; the addFlags call below adds it
        // again on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        System.gc();
        this.getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reverese);

        adsManager = new AdIds(this);
        adsLayout = findViewById(R.id.rl_ads);
        adsManager.loadBanner(adsLayout);

        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        density = this.getResources().getDisplayMetrics().density;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;

        context = this;
        blurLabel = findViewById(R.id.rt1);
        removeBlurLabel = findViewById(R.id.rt2);
        unblurLabel = findViewById(R.id.rt3);
        zoomLabel = findViewById(R.id.rt4);

        parentLayout = findViewById(R.id.parenrlayout1);
        mainLayout = findViewById(R.id.mainlayout);
        subMainLayout = findViewById(R.id.submainlayout);
        zoomLayout = findViewById(R.id.zoomlayout);
        backImageView = findViewById(R.id.backImage);
        backLabel = findViewById(R.id.backtxt);
        doneLabel = findViewById(R.id.donetxt);

        blurButton = findViewById(R.id.actblur1);
        zoomButton = findViewById(R.id.zoom1);
        displayButton = findViewById(R.id.displaybtn);
        colorScroll = findViewById(R.id.colorblur1);
        mainSeekBar = findViewById(R.id.seek);
        intensitySeekBar = findViewById(R.id.intensity_seek);
        distanceSeekBar = findViewById(R.id.seek_distance);
        seekBarLayout = findViewById(R.id.seekbar_layout);
        intensityLayout = findViewById(R.id.intensity_lay);

        seekBarLayout.setVisibility(View.INVISIBLE);
        intensityLayout.setVisibility(View.INVISIBLE);

        unblurButton = findViewById(R.id.unblur1);
        backButton = findViewById(R.id.back1);
        saveButton = findViewById(R.id.save1);
        removeBlurButton = findViewById(R.id.removeblur1);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");

        // The caller passes the picture as a URI string under "image_Uri". Try-with-resources
        // closes the stream, and an IOException is only logged, which leaves photoBitmap null.
        try (InputStream is = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image_Uri")))) {
            photoBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A picture that cannot be opened or decoded leaves nothing to edit.
        if (photoBitmap == null) {
            finish();
            return;
        }
        System.out.println("width---------------- " + photoBitmap.getWidth() + " " + photoBitmap.getHeight());

        // Landscape or short pictures are fitted into a box as wide as the screen and 100 px
        // taller than the picture, keeping the aspect ratio. A 1200x800 photo on a 1080 px screen
        // gives factors 0.9 and 1.125; the smaller one, 0.9, wins and the result is 1080x720. A
        // portrait 150x200 photo gives 7.2 and 1.5 and becomes 225x300.
        if (photoBitmap.getWidth() > photoBitmap.getHeight() || photoBitmap.getHeight() < 300) {
            photoBitmap = scaleBitmap(photoBitmap, displayWidth, photoBitmap.getHeight() + 100);
        }

        System.out.println("width---------------- " + photoBitmap.getWidth() + " " + photoBitmap.getHeight());


        // Decoded from resources and handed to DrawingView2 together with the blurred base.
        Bitmap mark = BitmapFactory.decodeResource(getResources(), R.drawable.transparent2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        backImageView.setImageBitmap(photoBitmap);

        // The remove-blur control starts highlighted because the first brush texture set below
        // uses the same radius, 4, as that control's handler.
        removeBlurButton.setColorFilter(Color.parseColor("#6DE2D4"));
        removeBlurLabel.setTextColor(Color.parseColor("#6DE2D4"));
        intensityLayout.setVisibility(View.INVISIBLE);

        // parentLayout gets the photo's exact pixel size and is centred, so the brush view added
        // to it matches the photo. The zoom handlers later replace this size with WRAP_CONTENT.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(photoBitmap.getWidth(), photoBitmap.getHeight());
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentLayout.setLayoutParams(rp);
        // The base bitmap inside brushView is the photo blurred with radius 15. The brush texture
        // is a separate, lighter radius-4 blur that later handlers replace.
        blurredBitmap = ImageBlur.blur(photoBitmap, 15);
        brushView = new DrawingView2(this, blurredBitmap, mark);
        parentLayout.addView(brushView);

        // The plain ImageView is emptied once brushView is in place, so only the brush view shows
        // the photo.
        backImageView.setImageBitmap(null);
        brushView.applyBrushTexture(ImageBlur.blur(photoBitmap, 4));


        displayButton.setOnClickListener(new ScreenshotClickListener());

        // sourceBitmap has not been assigned at this point, so this prints null.
        System.out.println("Bitmap ------------ " + sourceBitmap);
        System.out.println("imagebitmap width" + photoBitmap.getWidth() + "imagebitmap height" + photoBitmap.getHeight());


        zoomEnabled = false;

        // The listeners are attached after setProgress, so the starting values 30, 100 and 40 fire
        // no callback. brushView does not receive them until the user moves a bar.
        mainSeekBar.setMax(100);
        mainSeekBar.setProgress(30);
        mainSeekBar.setVisibility(View.VISIBLE);
        mainSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());

        // Distance progress runs from 0 to 200, which the listener maps to offsets from 50 to 250.
        distanceSeekBar.setMax(200);
        distanceSeekBar.setProgress(100);
        distanceSeekBar.setVisibility(View.VISIBLE);
        distanceSeekBar.setOnSeekBarChangeListener(new OffsetDistanceListener());

        intensitySeekBar.setProgress(40);
        intensitySeekBar.setOnSeekBarChangeListener(new IntensityListener());

        removeBlurButton.setOnClickListener(new RemoveBlurClickListener());

        unblurButton.setOnClickListener(new UnblurClickListener());

        blurButton.setOnClickListener(new ActBlurClickListener());

        zoomButton.setOnClickListener(new ZoomButtonListener());

        zoomLayout.setOnClickListener(new ZoomLayoutListener());

        // The back button stays tinted while its confirmation dialog is open. Cancel restores the
        // colours and Ok closes the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.setColorFilter(Color.parseColor("#05fceb"));
                backLabel.setTextColor(Color.parseColor("#05fceb"));
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setMessage("You will lose the current Process.\nClick ok to go back else click Cancel");
                dialogBuilder.setNegativeButton("Cancel", new CancelListener());
                dialogBuilder.setPositiveButton("Ok", new OkListener());
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }

            class CancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    backButton.setColorFilter(0);
                    backLabel.setTextColor(Color.WHITE);
                }
            }

            class OkListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // finish only schedules the close, so releaseMemory still runs right after it
                    // inside this callback.
                    finish();
                    releaseMemory();
                }
            }
        });
        // Tints the save control, then starts SleepTask with "5", which means a five-second wait
        // before the export. onPostExecute clears the tint.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButton.setColorFilter(Color.parseColor("#05fceb"));
                doneLabel.setTextColor(Color.parseColor("#05fceb"));
                new SleepTask().execute(String.valueOf(5));
            }
        });
    }


    /**
     * Enters zoom mode. zoomEnabled becomes true, parentLayout drops its fixed photo size for
     * WRAP_CONTENT, and the panels and the other mode highlights are cleared. ZoomButtonListener
     * performs the same steps.
     */
    class ZoomLayoutListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!zoomEnabled) {
                zoomEnabled = true;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            parentLayout.setLayoutParams(layoutParams);

            colorScroll.setVisibility(View.INVISIBLE);
            zoomButton.setColorFilter(Color.parseColor("#6DE2D4"));
            resetLabelColors();
            zoomLabel.setTextColor(Color.parseColor("#6DE2D4"));
            removeBlurButton.setColorFilter(0);
            blurButton.setColorFilter(0);
            unblurButton.setColorFilter(0);
            seekBarLayout.setVisibility(View.INVISIBLE);
            intensityLayout.setVisibility(View.INVISIBLE);
            releaseMemory();
        }
    }


    /**
     * Same steps as ZoomLayoutListener, attached to the zoom button instead of its layout.
     */
    class ZoomButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!zoomEnabled) {
                zoomEnabled = true;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            parentLayout.setLayoutParams(layoutParams);

            colorScroll.setVisibility(View.INVISIBLE);
            zoomButton.setColorFilter(Color.parseColor("#6DE2D4"));
            resetLabelColors();
            zoomLabel.setTextColor(Color.parseColor("#6DE2D4"));
            removeBlurButton.setColorFilter(0);
            blurButton.setColorFilter(0);
            unblurButton.setColorFilter(0);
            seekBarLayout.setVisibility(View.INVISIBLE);
            intensityLayout.setVisibility(View.INVISIBLE);
            releaseMemory();
        }
    }


    /**
     * Blur mode rebuilds the brush texture from the untinted photo at the intensity bar's current
     * radius, so a colour chosen earlier is dropped. Each tap flips the intensity panel between
     * shown and hidden, and seekBarLayout is hidden.
     */
    class ActBlurClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            zoomEnabled = false;
            colorScroll.setVisibility(View.INVISIBLE);
            blurButton.setColorFilter(Color.parseColor("#6DE2D4"));
            resetLabelColors();
            blurLabel.setTextColor(Color.parseColor("#6DE2D4"));
            brushView.applyBrushTexture(ImageBlur.blur(photoBitmap, intensitySeekBar.getProgress()));

            removeBlurButton.setColorFilter(0);
            unblurButton.setColorFilter(0);
            zoomButton.setColorFilter(0);
            seekBarLayout.setVisibility(View.INVISIBLE);
            seekBarLayout.setVisibility(View.INVISIBLE);
            if (intensityLayout.getVisibility() == View.INVISIBLE) {
                intensityLayout.setVisibility(View.VISIBLE);
            } else {
                intensityLayout.setVisibility(View.INVISIBLE);
            }
            releaseMemory();
        }
    }


    /**
     * Unblur mode leaves the brush texture as it is and only changes highlights. Each tap flips
     * seekBarLayout between shown and hidden, and the intensity panel is hidden.
     */
    class UnblurClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            zoomEnabled = false;
            colorScroll.setVisibility(View.INVISIBLE);
            unblurButton.setColorFilter(Color.parseColor("#6DE2D4"));
            resetLabelColors();
            unblurLabel.setTextColor(Color.parseColor("#6DE2D4"));
            removeBlurButton.setColorFilter(0);
            blurButton.setColorFilter(0);
            zoomButton.setColorFilter(0);
            intensityLayout.setVisibility(View.INVISIBLE);
            if (seekBarLayout.getVisibility() == View.INVISIBLE) {
                seekBarLayout.setVisibility(View.VISIBLE);
            } else {
                seekBarLayout.setVisibility(View.INVISIBLE);
            }
            releaseMemory();
        }
    }


    /**
     * Restores the starting texture, a radius-4 blur of the untinted photo. Unlike the blur and
     * unblur modes, it leaves seekBarLayout's visibility unchanged.
     */
    class RemoveBlurClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            zoomEnabled = false;
            colorScroll.setVisibility(View.INVISIBLE);
            removeBlurButton.setColorFilter(Color.parseColor("#6DE2D4"));
            resetLabelColors();
            removeBlurLabel.setTextColor(Color.parseColor("#6DE2D4"));
            unblurButton.setColorFilter(0);
            blurButton.setColorFilter(0);
            zoomButton.setColorFilter(0);
            intensityLayout.setVisibility(View.INVISIBLE);
            brushView.applyBrushTexture(ImageBlur.blur(photoBitmap, 4));
            releaseMemory();
        }
    }


    /**
     * Each change of the bar, including every step of a drag, blurs the whole photo again on the
     * UI thread with the progress as radius. Any colour tint is dropped.
     */
    class IntensityListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brushView.applyBrushTexture(ImageBlur.blur(photoBitmap, intensitySeekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    class OffsetDistanceListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress from 0 to 200 becomes an offset from 50 to 250; the midpoint, 100, gives
            // 150.
            offsetDistance = progress + 50;
            brushView.setOffsetDistanceSize(offsetDistance);
            System.out.println(".....333......." + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The raw progress, from 0 to 100, is used as the brush size with no minimum, so 0 is
            // passed through.
            brushSize = progress;
            brushView.setBrushSize(brushSize);
            System.out.println(".....333......." + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Captures the screen into sourceBitmap, then builds a fresh DrawingView2 on a new radius-15
     * base and adds it to parentLayout. The view created in onCreate stays in the layout, and
     * brushView now refers to the new one. The display button hides itself afterward, and nothing
     * shown makes it visible again.
     */
    class ScreenshotClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            sourceBitmap = captureScreen();
            blurredBitmap = ImageBlur.blur(photoBitmap, 15);
            Bitmap mark = BitmapFactory.decodeResource(getResources(), R.drawable.transparent2);

            brushView = new DrawingView2(ReverseBlur.this, blurredBitmap, mark);
            parentLayout.addView(brushView);
            backImageView.setImageBitmap(null);

            // The radius-4 texture is applied only when the capture returned a bitmap.
            if (sourceBitmap != null) {
                brushView.applyBrushTexture(ImageBlur.blur(photoBitmap, 4));
            }
            displayButton.setVisibility(View.INVISIBLE);
            releaseMemory();
        }
    }

    /**
     * Tints start from sourceBitmap, which the display button's capture assigns; before that
     * capture, or after one that failed, they start from the photo. Buttons b1 to b10 blur with the
     * intensity bar's radius; b11 to b15 use a fixed radius of 40.
     */
    public void CanvasReverseclick(View v) {
        if (sourceBitmap == null) {
            sourceBitmap = photoBitmap;
        }

        // Any view id other than b1 to b15 returns before releaseMemory and leaves the texture
        // unchanged.
        switch (v.getId()) {
            case R.id.b1:

                tintSalmon = applyColorFilter(sourceBitmap,Color.parseColor("#23FFA07A"));
                // Each swatch tints the source first and then blurs the tinted copy, so the colour
                // and the blur end up in the same texture.
                brushView.applyBrushTexture(ImageBlur.blur(tintSalmon, intensitySeekBar.getProgress()));
                break;
            case R.id.b2:

                tintAmber = applyColorFilter(sourceBitmap,Color.parseColor("#23F5B041"));
                brushView.applyBrushTexture(ImageBlur.blur(tintAmber, intensitySeekBar.getProgress()));
                break;
            case R.id.b3:

                tintPaleGreen = applyColorFilter(sourceBitmap,Color.parseColor("#2398FB98"));
                brushView.applyBrushTexture(ImageBlur.blur(tintPaleGreen, intensitySeekBar.getProgress()));
                break;
            case R.id.b4:

                tintSkyBlue = applyColorFilter(sourceBitmap,Color.parseColor("#2387CEFA"));
                brushView.applyBrushTexture(ImageBlur.blur(tintSkyBlue, intensitySeekBar.getProgress()));
                break;
            case R.id.b5:

                tintViolet = applyColorFilter(sourceBitmap,Color.parseColor("#23EE82EE"));
                brushView.applyBrushTexture(ImageBlur.blur(tintViolet, intensitySeekBar.getProgress()));
                break;
            case R.id.b6:

                tintPink = applyColorFilter(sourceBitmap,Color.parseColor("#23FFC0CB"));
                brushView.applyBrushTexture(ImageBlur.blur(tintPink, intensitySeekBar.getProgress()));
                break;
            case R.id.b7:

                tintPinkRed = applyColorFilter(sourceBitmap,Color.parseColor("#23DB7093"));
                brushView.applyBrushTexture(ImageBlur.blur(tintPinkRed, intensitySeekBar.getProgress()));
                break;
            case R.id.b8:

                tintYellow = applyColorFilter(sourceBitmap,Color.parseColor("#23FFFF33"));
                brushView.applyBrushTexture(ImageBlur.blur(tintYellow, intensitySeekBar.getProgress()));
                break;
            case R.id.b9:

                tintAqua = applyColorFilter(sourceBitmap,Color.parseColor("#23AEF4F4"));
                brushView.applyBrushTexture(ImageBlur.blur(tintAqua, intensitySeekBar.getProgress()));
                break;
            case R.id.b10:

                // No tint here. plainBitmap is the same object as sourceBitmap, so recycling it in
                // onDestroy recycles the capture too.
                plainBitmap = sourceBitmap;
                brushView.applyBrushTexture(ImageBlur.blur(plainBitmap, intensitySeekBar.getProgress()));
                break;
            case R.id.b11:

                tintPurple = applyColorFilter(sourceBitmap,Color.parseColor("#23B041FF"));
                brushView.applyBrushTexture(ImageBlur.blur(tintPurple, 40));
                break;
            case R.id.b12:

                tintMauve = applyColorFilter(sourceBitmap,Color.parseColor("#23B38481"));
                brushView.applyBrushTexture(ImageBlur.blur(tintMauve, 40));
                break;
            case R.id.b13:

                tintCoral = applyColorFilter(sourceBitmap,Color.parseColor("#23F75D59"));
                brushView.applyBrushTexture(ImageBlur.blur(tintCoral, 40));
                break;
            case R.id.b14:

                tintGold = applyColorFilter(sourceBitmap,Color.parseColor("#23C68E17"));
                brushView.applyBrushTexture(ImageBlur.blur(tintGold, 40));
                break;
            case R.id.b15:

                tintTeal = applyColorFilter(sourceBitmap,Color.parseColor("#233EA99F"));
                brushView.applyBrushTexture(ImageBlur.blur(tintTeal, 40));
                break;
            default:
                return;
        }

        releaseMemory();
    }


    /**
     * Fits the bitmap inside wantedWidth by wantedHeight while keeping its aspect ratio. The
     * smaller of the two scale factors is applied to both sides, and the int casts truncate the
     * results. When the size already matches, the bitmap still goes through createScaledBitmap at
     * that same size.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int bitmapOldWidth = bitmap.getWidth();
        int bitmapOldHeight = bitmap.getHeight();
        int newWidth = wantedWidth;
        int newHeight = wantedHeight;

        if (bitmapOldHeight != wantedHeight || bitmapOldWidth != wantedWidth) {
            float multFactor;

            float multFactorW = (float) wantedWidth / bitmapOldWidth;
            float multFactorH = (float) wantedHeight / bitmapOldHeight;

            if (multFactorW < multFactorH) {
                multFactor = multFactorW;
            } else {
                multFactor = multFactorH;
            }
            newWidth = (int) (bitmapOldWidth * multFactor);
            newHeight = (int) (bitmapOldHeight * multFactor);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return bitmap;
    }


    /**
     * A null or recycled bitmap does nothing, and savedImageUri keeps its earlier value.
     */
    public void saveToGallery(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The folder is pictureditor at the root of external storage; mkdirs is called only
            // when the folder is missing.
            storageDir = new File(Environment.getExternalStorageDirectory() + "/pictureditor");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            int n = new Random().nextInt(1000);
            // The name is formatted with the constant 100, so every save targets
            // pictureditor_100.png and replaces the previous file.
            String fileName = String.format("%s_%d.png", "pictureditor", 100);
            File imgFile = new File(storageDir, fileName);

            // An existing file is deleted and recreated empty before the write.
            if (imgFile.exists()) {
                if (imgFile.delete()) {
                    try {
                        imgFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                // A false return from compress is turned into an IOException, so it takes the same
                // path as a failed write.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("PNG not written");
                }
            } catch (Exception e) {
                // A file that was not written is neither registered nor returned.
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Runs after a write that did not fail with an exception. It registers the path
            // through the raw MediaStore column names title, mime_type and _data.
            ContentValues contentValues = new ContentValues(3);
            contentValues.put("title", "pictureditor");
            contentValues.put("mime_type", "image/png");
            contentValues.put("_data", imgFile.getAbsolutePath());
            savedImageUri = Uri.fromFile(imgFile.getAbsoluteFile());
            ContentResolver contentResolver = getContentResolver();
            Uri insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }


    }

    /**
     * Only asks the runtime to run pending finalizers and to collect garbage; nothing is freed
     * directly.
     */
    public void releaseMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // Shows a progress dialog, waits the given number of seconds, then exports the edited image
    private class SleepTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI
         * thread.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            String resp = "";
            // The value goes to onProgressUpdate, which does nothing with it.
            publishProgress("Sleeping...");
            try {
                // The argument is in seconds, so "5" gives a 5000 ms sleep. A non-numeric string
                // is caught below, and the sleep is skipped.
                int time = Integer.parseInt(strings[0]) * 1000;

                Thread.sleep(time);
                resp = "Slept for " + strings[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resp = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            // The export touches views, shows a Toast and may finish the activity, so it is posted
            // to the UI thread rather than run on this worker thread. It is posted even when the
            // sleep was interrupted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnImageResult();
                }
            });
            return resp;
        }

        @Override
        protected void onPostExecute(String s) {
            // Clears the save highlight and closes the progress dialog whatever the export did.
            saveButton.setColorFilter(0);
            doneLabel.setTextColor(Color.WHITE);
            progressDialog.dismiss();

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ReverseBlur.this, "Please wait", "Image is getting processed");
        }
    }


    /**
     * Renders submainlayout into a new ARGB_8888 bitmap of the view's size. The drawing-cache copy
     * is used only for that size, and the view is drawn again onto a fresh canvas. The view's
     * background is cleared first and never restored, so both the capture and the screen afterward
     * lack it. Any exception is logged, and the result is null when the failure comes before the
     * result bitmap exists.
     */
    @SuppressLint("NewApi")
    public Bitmap captureScreen() {
        View v = null;
        Bitmap b = null;
        try {
            v = findViewById(R.id.submainlayout);
            v.setBackground(null);
            v.setDrawingCacheEnabled(true);
            Bitmap b2 = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            b = Bitmap.createBitmap(b2.getWidth(),
                    b2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);
            return b;
        } catch (Exception e) {
            Log.d("ScreenShotActivity",
                    "Failed to capture screenshot because:" + e.getMessage());
        }
        return b;
    }

    /**
     * savedImageUri is assigned only inside saveToGallery, and only when the exported bitmap is
     * non-null and not recycled and its file was written. The caller receives result code 2 with
     * the saved file's URI under the key "image-uriB"; when nothing was saved the screen stays open.
     */
    public void returnImageResult() {

        // exportImage is called on whichever DrawingView2 brushView refers to, so after a capture
        // it is the view added by the display button.
        Bitmap bmp = brushView.exportImage();
        saveToGallery(bmp);
        if (savedImageUri == null) {
            return;
        }
        // The intent only carries the result back to the caller through setResult; it is never
        // started.
        Intent returnIntent = new Intent(this, FacebookDp.class);

        returnIntent.putExtra("image-uriB", savedImageUri.toString());
        setResult(2, returnIntent);
        finish();
        releaseMemory();
    }

    public void resetLabelColors() {
        // Every mode handler calls this before highlighting its own label; the back and done
        // labels are not touched.
        blurLabel.setTextColor(Color.WHITE);
        removeBlurLabel.setTextColor(Color.WHITE);
        unblurLabel.setTextColor(Color.WHITE);
        zoomLabel.setTextColor(Color.WHITE);
    }

    /**
     * Replaces the default back behaviour with the same confirmation that the back button shows.
     * super is never called, so only Ok closes the activity, and Cancel, which has a null
     * listener, just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("You will lose the current Process.\nClick ok to go back else click Cancel");
        dialogBuilder.setNegativeButton("Cancel", null);
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                releaseMemory();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Recycles each tinted copy that was made. When onCreate finished early because the photo
     * could not be decoded, every field is still null and nothing is recycled. Before any capture,
     * plainBitmap is the same object as photoBitmap, so recycling it also recycles the photo.
     */
    @Override
    protected void onDestroy() {
        if(cacheBitmap1 != null){
            cacheBitmap1.recycle();
        }
        if(cacheBitmap3 != null){
            cacheBitmap3.recycle();
        }
        if(cacheBitmap4 != null){
            cacheBitmap4.recycle();
        }
        if(cacheBitmap5 != null){
            cacheBitmap5.recycle();
        }
        if(cacheBitmap6 != null){
            cacheBitmap6.recycle();
        }
        if(cacheBitmap7 != null){
            cacheBitmap7.recycle();
        }
        if(cacheBitmap8 != null){
            cacheBitmap8.recycle();
        }
        if(cacheBitmap9 != null){
            cacheBitmap9.recycle();
        }
        if(cacheBitmap10 != null){
            cacheBitmap10.recycle();
        }
        if(cacheBitmap2 != null){
            cacheBitmap2.recycle();
        }
        if(tintSalmon != null){
            tintSalmon.recycle();
        }
        if(tintAmber != null){
            tintAmber.recycle();
        }
        if(tintPaleGreen != null){
            tintPaleGreen.recycle();
        }
        if(tintSkyBlue != null){
            tintSkyBlue.recycle();
        }
        if(tintViolet != null){
            tintViolet.recycle();
        }
        if(tintPink != null){
            tintPink.recycle();
        }
        if(tintPinkRed != null){
            tintPinkRed.recycle();
        }
        if(tintYellow != null){
            tintYellow.recycle();
        }
        if(tintAqua != null){
            tintAqua.recycle();
        }
        if(plainBitmap != null){
            plainBitmap.recycle();
        }
        if(tintPurple != null){
            tintPurple.recycle();
        }
        if(tintMauve != null){
            tintMauve.recycle();
        }
        if(tintCoral != null){
            tintCoral.recycle();
        }
        if(tintGold != null){
            tintGold.recycle();
        }
        if(tintTeal != null){
            tintTeal.recycle();
        }
        // Requests a garbage collection before handing over to the superclass.
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

}
