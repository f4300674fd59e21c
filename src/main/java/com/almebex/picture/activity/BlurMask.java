/*
 * Lets the user blur part of a picture. onCreate decodes the image named by the "image_Uri" extra,
 * scales it to fit the screen and makes a blurred copy; one of the two bitmaps goes into the
 * preview ImageView and the other becomes the base bitmap of a PhotoMaskView placed in rootLayout.
 * The blur toggle, the shape buttons and the seek bar all rebuild that pairing from the shared
 * flags imageMode, blurShapeShown and blurMode, and shape taps also write the chosen shape number
 * into the static DrawFlags.mode. Done waits behind a progress dialog, snapshots canvasLayout,
 * writes it as a PNG, registers it with MediaStore and returns its URI as the activity result.
 * Back and Return both go through a confirmation dialog, and confirming deletes the save
 * directory.
 */
package com.almebex.picture.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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
import com.almebex.picture.widget.DrawFlags;
import com.almebex.picture.widget.PhotoMaskView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BlurMask extends AppCompatActivity
{
    /**
     * Switches between the two modes; its icon alternates between blur_image and blur_shape to
     * show which one is active.
     */
    ImageButton blurImageButton;
    /**
     * Blurred copy of sourceBitmap, made at radius 60 in onCreate and remade from the seek bar
     * progress in applyBlurToPreview.
     */
    Bitmap blurredBitmap;
    /**
     * True while the preview shows the blurred bitmap and the mask view holds the sharp one; the
     * toggle always sets it to the opposite of imageMode.
     */
    public boolean blurShapeShown = false;
    ImageButton doneButton;
    RelativeLayout doneLayout;
    /**
     * Parsed from the "image_Uri" string extra of the launching Intent.
     */
    Uri inputUri = null;
    /**
     * True while the preview shows the sharp bitmap and the mask view holds the blurred one;
     * applyBlurToPreview picks its branch from this flag together with blurShapeShown.
     */
    public boolean imageMode = true;
    /**
     * Stays null until saveBitmap runs; the exit dialog deletes this directory only when it is
     * set.
     */
    File saveDir;
    /**
     * URI of the last PNG written; saveBitmap returns it again when handed an unusable bitmap, and
     * finishWithResult puts it in the result Intent.
     */
    Uri savedUri;
    /**
     * Starts as the display height and is reduced by 120 dp before it is used as the height bound
     * for scaling.
     */
    int screenHeight;
    HorizontalScrollView shapeScrollView;
    /**
     * The decoded picture after scaleBitmap; every blur is computed from this bitmap, never from
     * an earlier blurred one, so repeated blurs do not stack.
     */
    Bitmap sourceBitmap;
    /**
     * The view with id root1; onCreate sizes it to the scaled bitmap and captureLayout snapshots
     * the same view, so the saved image has the bitmap's dimensions.
     */
    RelativeLayout canvasLayout;
    SeekBar blurSeekBar;
    TextView saveText;
    int screenWidth;
    /**
     * Shape buttons: the selected one shows the sic25 marker, and resetShapeButtons clears all
     * twenty before a new one is marked.
     */
    ImageButton shape1Button;
    ImageButton shape10Button;
    ImageButton shape11Button;
    ImageButton shape12Button;
    ImageButton shape13Button;
    ImageButton shape14Button;
    ImageButton shape15Button;
    ImageButton shape16Button;
    ImageButton shape17Button;
    ImageButton shape18Button;
    ImageButton shape19Button;
    ImageButton shape2Button;
    ImageButton shape20Button;
    ImageButton shape3Button;
    ImageButton shape4Button;
    ImageButton shape5Button;
    ImageButton shape6Button;
    ImageButton shape7Button;
    ImageButton shape8Button;
    ImageButton shape9Button;
    /**
     * 0 pairs a sharp preview with a blurred mask base, 1 the reverse; customshape reads it to
     * rebuild the same pairing after a shape change.
     */
    int blurMode = 0;
    /**
     * Decides which branch the toggle takes next; false at start, matching the image mode set up
     * in onCreate.
     */
    boolean shapeMode = false;
    int shapeClickCount = 0;
    LinearLayout adLayout;
    /**
     * Loads a banner into adLayout during onCreate.
     */
    AdIds adHelper;
    /**
     * A single instance created in onCreate; every rebuild removes it from rootLayout and adds it
     * back with a new base bitmap instead of creating another view.
     */
    PhotoMaskView maskView;
    /**
     * Emptied and refilled with maskView on each mode, shape or blur change.
     */
    RelativeLayout rootLayout;
    RelativeLayout topLayer;
    /**
     * The view with id bottom; it holds whichever bitmap the mask view is not holding.
     */
    ImageView previewImage;
    ImageButton returnButton;
    RelativeLayout returnLayout;
    TextView returnText;

    /**
     * Clears the app's cache directory; any exception, including a failed deletion deep in the
     * tree, is swallowed, so callers get no signal that it failed. onDestroy calls it.
     */
    public static void clearCache(final Context context)
    {
        try
        {
            deleteAll(context.getCacheDir());
        }
        catch (final Exception ignored)
        {

        }
    }

    /**
     * Deletes depth first and stops at the first failure, returning false and leaving the
     * remaining entries in place. Example: for cache/a.png and cache/sub/b.png it deletes b.png,
     * then sub, then a.png (in the order list() gives), and only then cache itself.
     */
    public static boolean deleteAll(final File file)
    {
        if (file != null && file.isDirectory())
        {
            // list() gives bare names, so each one is joined to the parent below to form a full
            // path.
            String[] children = file.list();

            for (String child : children)
            {
                // The recursion handles both plain files and nested directories through the same
                // checks.
                boolean success = deleteAll(new File(file, child));

                if (!success)
                {
                    return false;
                }
            }

            // Reached only after every child is gone, because File.delete fails on a directory
            // that is not empty.
            return file.delete();
        }
        else if (file != null && file.isFile())
        {
            return file.delete();
        }

        // A null path, or one that is neither a file nor a directory (for example one that does
        // not exist), counts as a failure.
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur_mask);
        adHelper = new AdIds(this);
        adLayout = findViewById(R.id.rl_ads);
        adHelper.loadBanner(adLayout);
        // Resets the static drawing state before any shape is chosen; mode 1 matches shape1, which
        // is marked as selected further down.
        DrawFlags.enabled = false;
        DrawFlags.mode = 1;

        rootLayout = findViewById(R.id.root);
        previewImage = findViewById(R.id.bottom);
        blurImageButton = findViewById(R.id.blurimage);

        returnButton = findViewById(R.id.returnbutton);
        returnLayout = findViewById(R.id.returnlayout);

        blurSeekBar = findViewById(R.id.seekbar);
        saveText = findViewById(R.id.savetxt);
        returnText = findViewById(R.id.returntxt);
        canvasLayout = findViewById(R.id.root1);
        doneLayout = findViewById(R.id.donelayout);
        topLayer = findViewById(R.id.top_layer);

        doneButton = findViewById(R.id.donebutton);
        shapeScrollView = findViewById(R.id.shapeblurscrollview);
        shape1Button = findViewById(R.id.shape1);
        shape2Button = findViewById(R.id.shape2);
        shape3Button = findViewById(R.id.shape3);
        shape4Button = findViewById(R.id.shape4);
        shape5Button = findViewById(R.id.shape5);
        shape6Button = findViewById(R.id.shape6);
        shape7Button = findViewById(R.id.shape7);
        shape8Button = findViewById(R.id.shape8);
        shape9Button = findViewById(R.id.shape9);
        shape10Button = findViewById(R.id.shape10);
        shape11Button = findViewById(R.id.shape11);
        shape12Button = findViewById(R.id.shape12);
        shape13Button = findViewById(R.id.shape13);
        shape14Button = findViewById(R.id.shape14);
        shape15Button = findViewById(R.id.shape15);
        shape16Button = findViewById(R.id.shape16);
        shape17Button = findViewById(R.id.shape17);
        shape18Button = findViewById(R.id.shape18);
        shape19Button = findViewById(R.id.shape19);
        shape20Button = findViewById(R.id.shape20);


        // The screen size is the box that scaleBitmap fits the picture into.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        Intent intent = getIntent();
        // The extra holds the URI as a string, so it is parsed back into a Uri here.
        inputUri = Uri.parse(intent.getStringExtra("image_Uri"));

        if (inputUri != null)
        {
            // try-with-resources closes the stream even when decoding fails; an IOException is
            // only logged and leaves sourceBitmap null, which the check below handles.
            try (InputStream imageStream = getContentResolver().openInputStream(inputUri))
            {
                sourceBitmap = BitmapFactory.decodeStream(imageStream);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            // A picture that cannot be opened or decoded leaves nothing to edit.
            if (sourceBitmap == null)
            {
                finish();
                return;
            }
            // Keeps 120 dp free for the controls. Example: at density 3.0 that is 360 px, so a
            // 2340 px tall screen leaves 1980 px for the picture.
            this.screenHeight -= (int) (120.0f * getResources().getDisplayMetrics().density);
            // The picture is scaled before blurring, so the blur works on at most a screen-sized
            // bitmap.
            sourceBitmap = scaleBitmap(sourceBitmap, screenWidth, screenHeight);
            // Starting blur radius; once the user releases the seek bar, its progress is used
            // instead.
            blurredBitmap = ImageBlur.blur(sourceBitmap, 60);
            // Starts in image mode: the mask view gets the blurred copy and the preview gets the
            // sharp picture, matching the defaults imageMode = true and blurShapeShown = false.
            maskView = new PhotoMaskView(this);
            maskView.setBaseBitmap(blurredBitmap);
            System.out.println("canvas width and height " + sourceBitmap.getWidth() + " " + sourceBitmap.getHeight());
            previewImage.setImageBitmap(sourceBitmap);
            rootLayout.addView(maskView);
            // Sizes canvasLayout exactly to the scaled bitmap and centres it, so captureLayout
            // later snapshots the picture area and nothing around it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            canvasLayout.setLayoutParams(layoutParams);
            // Listeners are attached only after both bitmaps exist, because every handler reads
            // sourceBitmap, blurredBitmap or maskView.
            blurImageButton.setOnClickListener(new BlurToggleClickListener());
            this.blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener());
            doneLayout.setOnClickListener(new DoneLayoutClickListener());
            doneButton.setOnClickListener(new DoneButtonClickListener());
            blurImageButton.setColorFilter(Color.WHITE);
            // Marks shape1 as selected to agree with DrawFlags.mode = 1 set earlier.
            shape1Button.setImageResource(R.drawable.sic25);
            returnButton.setOnClickListener(new ReturnButtonClickListener());
            returnLayout.setOnClickListener(new ReturnLayoutClickListener());
        }

    }

    /**
     * Flips between the two modes. Each branch sets shapeMode, blurMode, imageMode and
     * blurShapeShown together, because applyBlurToPreview and customshape read different ones of
     * these flags and expect them to agree.
     */
    class BlurToggleClickListener implements View.OnClickListener
    {
        BlurToggleClickListener() {
        }

        public void onClick(View view)
        {
            if (BlurMask.this.shapeMode)
            {
                // Back to image mode: the preview shows the sharp picture and the mask view gets
                // the blurred copy.
                BlurMask.this.blurMode = 0;
                BlurMask.this.shapeMode = false;
                BlurMask.this.blurImageButton.setImageResource(R.drawable.blur_image);
                BlurMask.this.blurImageButton.setColorFilter(Color.WHITE);
                BlurMask.this.imageMode = true;
                BlurMask.this.blurShapeShown = false;
                BlurMask.this.previewImage.setImageBitmap(BlurMask.this.sourceBitmap);
                // maskView is still attached to rootLayout; removing all views first matters
                // because adding a view that already has a parent throws IllegalStateException.
                BlurMask.this.rootLayout.removeAllViews();
                maskView.setBaseBitmap(blurredBitmap);
                BlurMask.this.rootLayout.addView(BlurMask.this.maskView);

            }
            else if (!BlurMask.this.shapeMode)
            {
                // Into shape mode: the roles swap, with the blurred copy in the preview and the
                // sharp picture in the mask view.
                BlurMask.this.blurMode = 1;
                BlurMask.this.shapeMode = true;
                BlurMask.this.blurImageButton.setImageResource(R.drawable.blur_shape);
                BlurMask.this.blurImageButton.setColorFilter(Color.WHITE);
                BlurMask.this.imageMode = false;
                BlurMask.this.blurShapeShown = true;
                BlurMask.this.previewImage.setImageBitmap(BlurMask.this.blurredBitmap);
                BlurMask.this.rootLayout.removeAllViews();
                maskView.setBaseBitmap(sourceBitmap);
                BlurMask.this.rootLayout.addView(BlurMask.this.maskView);

            }

        }
    }

    /**
     * Rebuilds the blur only when the thumb is released; progress changes while dragging are
     * ignored, so a costly blur is not recomputed at every step.
     */
    class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        BlurSeekBarListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)   {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // ApplyBlurTask posts the work back to the UI thread, where applyBlurToPreview reads
            // the seek bar's final progress.
            new ApplyBlurTask().execute();
        }
    }

    /**
     * The Done button and the layout around it do the same thing: start the save sequence and tint
     * both controls; onResume sets the tint back to white.
     */
    class DoneButtonClickListener implements View.OnClickListener
    {
        DoneButtonClickListener() {
        }

        public void onClick(View view)
        {
            // The string "5" is read by ProcessImageTask as a number of seconds to wait before
            // saving.
            new ProcessImageTask().execute( String.valueOf(5));
            BlurMask.this.saveText.setTextColor(Color.parseColor("#05fceb"));
            BlurMask.this.doneButton.setColorFilter(Color.parseColor("#05fceb"));
        }
    }

    /**
     * Gives the area around the Done button the same behaviour as the button itself.
     */
    class DoneLayoutClickListener implements View.OnClickListener
    {
        DoneLayoutClickListener() {
        }

        public void onClick(View view)
        {
            new ProcessImageTask().execute( String.valueOf(5));
            BlurMask.this.saveText.setTextColor(Color.parseColor("#05fceb"));
            BlurMask.this.doneButton.setColorFilter(Color.parseColor("#05fceb"));
        }
    }

    /**
     * Opens the exit confirmation and tints the return controls; CancelExitClickListener sets them
     * back to white.
     */
    class ReturnButtonClickListener implements View.OnClickListener
    {
        ReturnButtonClickListener() {
        }


        public void onClick(View view)
        {
            BlurMask.this.showExitDialog();
            BlurMask.this.returnText.setTextColor(Color.parseColor("#05fceb"));
            BlurMask.this.returnButton.setColorFilter(Color.parseColor("#05fceb"));
        }
    }

    /**
     * Gives the area around the return button the same behaviour as the button itself.
     */
    class ReturnLayoutClickListener implements View.OnClickListener
    {
        ReturnLayoutClickListener() {
        }


        public void onClick(View view)
        {
            BlurMask.this.showExitDialog();
            BlurMask.this.returnText.setTextColor(Color.parseColor("#05fceb"));
            BlurMask.this.returnButton.setColorFilter(Color.parseColor("#05fceb"));
        }
    }

    /**
     * Fits source inside newWidth by newHeight while keeping its aspect ratio, using the smaller
     * of the two scale factors. Example: 4000x3000 into 1080x1980 gives factors 0.27 and 0.66;
     * 0.27 wins, so the result is 1080x810. Smaller pictures are scaled up the same way: 500x500
     * into the same box becomes 1080x1080.
     */
    public Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        float scaledWidth = newWidth;
        float scaledHeight = newHeight;
        // When the size already matches, the factors are skipped, but createScaledBitmap below
        // still runs with the same size.
        if (!(height == newHeight && width == newWidth))
        {
            float widthScale = scaledWidth / width;
            float scale = scaledHeight / height;
            // The smaller factor is the one that keeps both sides inside the box.
            if (widthScale < scale)
            {
                scale = widthScale;
            }
            scaledHeight = height * scale;
            scaledWidth = width * scale;
        }
        // The casts truncate, so a side can come out up to one pixel short of the exact product;
        // true turns on bilinear filtering.
        return Bitmap.createScaledBitmap(source, (int) scaledWidth, (int) scaledHeight, true);
    }

    /**
     * Remakes blurredBitmap from sourceBitmap at the current seek bar progress, then rebuilds the
     * pairing for the active mode in the same way the toggle does.
     */
    public void applyBlurToPreview()
    {
        // Blurs the sharp original rather than the current blurred copy, so moving the seek bar
        // back gives a lighter blur again.
        this.blurredBitmap = ImageBlur.blur(sourceBitmap, this.blurSeekBar.getProgress());
        // The mask view is detached first so it can be added again with its new base bitmap.
        rootLayout.removeAllViews();

        // The two branches match the two states the toggle produces.
        if (this.imageMode && !this.blurShapeShown)
        {
            this.previewImage.setImageBitmap(this.sourceBitmap);
            maskView.setBaseBitmap(blurredBitmap);
            this.rootLayout.addView(this.maskView);
        }
        else if (this.blurShapeShown && !this.imageMode)
        {
            this.previewImage.setImageBitmap(this.blurredBitmap);
            maskView.setBaseBitmap(sourceBitmap);
            this.rootLayout.addView(this.maskView);
        }
    }

    /**
     * Handles taps on the shape buttons by view id. Each case clears all markers, marks the tapped
     * button with sic25, writes that shape's number to DrawFlags.mode and rebuilds the bitmap
     * pairing for the current blurMode, so the mode does not change when only the shape does.
     */
    public void customshape(View view)
    {
        this.shapeClickCount++;
        if (this.shapeClickCount == 0)
        {
            this.shapeClickCount = 0;
        }
        // Ids that belong to no shape button fall through to the default case, which changes
        // nothing.
        switch (view.getId())
        {
            case R.id.shape1:
                resetShapeButtons();
                this.shape1Button.setImageResource(R.drawable.sic25);
                // The value written to DrawFlags.mode is the number in the button's id: shape1
                // gives 1, shape12 gives 12.
                DrawFlags.mode = 1;
                // blurMode 0 rebuilds image mode: sharp preview, blurred base bitmap on the mask
                // view.
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                // Asks the runtime to collect garbage after the views and bitmaps have been
                // swapped.
                collectGarbage();
                return;
            case R.id.shape10:
                resetShapeButtons();
                this.shape10Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 10;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape11:
                resetShapeButtons();
                this.shape11Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 11;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape12:
                resetShapeButtons();
                this.shape12Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 12;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape13:
                resetShapeButtons();
                this.shape13Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 13;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape14:
                resetShapeButtons();
                this.shape14Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 14;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape15:
                resetShapeButtons();
                this.shape15Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 15;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape16:
                resetShapeButtons();
                this.shape16Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 16;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape17:
                resetShapeButtons();
                this.shape17Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 17;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape18:
                resetShapeButtons();
                this.shape18Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 18;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape19:
                resetShapeButtons();
                this.shape19Button.setImageResource(R.drawable.sic25);
                this.shape19Button.setColorFilter(Color.parseColor("#6DE2D4"));
                DrawFlags.mode = 19;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape2:
                resetShapeButtons();
                this.shape2Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 2;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape20:
                resetShapeButtons();
                this.shape20Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 20;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                return;
            case R.id.shape3:
                resetShapeButtons();
                this.shape3Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 3;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape4:
                resetShapeButtons();
                this.shape4Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 4;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape5:
                resetShapeButtons();
                this.shape5Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 5;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape6:
                resetShapeButtons();
                this.shape6Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 6;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape7:
                resetShapeButtons();
                this.shape7Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 7;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape8:
                resetShapeButtons();
                this.shape8Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 8;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            case R.id.shape9:
                resetShapeButtons();
                this.shape9Button.setImageResource(R.drawable.sic25);
                DrawFlags.mode = 9;
                if (this.blurMode == 0)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_image);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.rootLayout.removeAllViews();
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    maskView.setBaseBitmap(blurredBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                else if (this.blurMode == 1)
                {
                    this.blurImageButton.setImageResource(R.drawable.blur_shape);
                    this.blurImageButton.setColorFilter(Color.parseColor("#ffffff"));
                    this.previewImage.setImageBitmap(this.blurredBitmap);
                    this.rootLayout.removeAllViews();
                    maskView.setBaseBitmap(sourceBitmap);
                    this.rootLayout.addView(this.maskView);
                }
                collectGarbage();
                return;
            default:
                return;
        }
    }

    /**
     * Resource id 0 clears each button's image, so after the caller marks one button, only that
     * one shows the sic25 marker.
     */
    public void resetShapeButtons()
    {
        this.shape1Button.setImageResource(0);
        this.shape2Button.setImageResource(0);
        this.shape3Button.setImageResource(0);
        this.shape4Button.setImageResource(0);
        this.shape5Button.setImageResource(0);
        this.shape6Button.setImageResource(0);
        this.shape7Button.setImageResource(0);
        this.shape8Button.setImageResource(0);
        this.shape9Button.setImageResource(0);
        this.shape10Button.setImageResource(0);
        this.shape11Button.setImageResource(0);
        this.shape12Button.setImageResource(0);
        this.shape13Button.setImageResource(0);
        this.shape14Button.setImageResource(0);
        this.shape15Button.setImageResource(0);
        this.shape16Button.setImageResource(0);
        this.shape17Button.setImageResource(0);
        this.shape18Button.setImageResource(0);
        this.shape19Button.setImageResource(0);
        this.shape20Button.setImageResource(0);
    }

    /**
     * Renders canvasLayout (id root1) into a new ARGB_8888 bitmap of the same size. Removing the
     * background first keeps it out of the output, and that change remains on the view after this
     * call.
     */
    public Bitmap captureLayout()
    {
        View rootView = findViewById(R.id.root1);
        rootView.setBackground(null);
        // Throws away any old cached drawing so the copy below reflects the current mask and
        // preview.
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);
        // The copy of the drawing cache is used here only for its width and height; the output
        // pixels come from draw() below.
        Bitmap originalBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        Bitmap captureBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // draw() paints the view and all its children, so the output holds both the preview image
        // and the mask view as shown on screen.
        rootView.draw(new Canvas(captureBitmap));
        return captureBitmap;
    }

    /**
     * Returns the previous savedUri when the bitmap is null or recycled, which is null if nothing
     * has been saved yet, and null when the file could not be written.
     */
    public Uri saveBitmap(Bitmap bitmap)
    {
        if (!(null == bitmap || bitmap.isRecycled()))
        {
            String fileName = "pictureditor";
            String extension = ".png";

            // The folder sits at the root of external storage; mkdirs does nothing if it already
            // exists, and its result is not checked.
            this.saveDir = new File(Environment.getExternalStorageDirectory() + "/" + "pictureditor");
            this.saveDir.mkdirs();
            new Random().nextInt(1000);

            File file;
            // The format gives pictureditor_100.png every time, so each save replaces the previous
            // file in this folder.
            file = new File(this.saveDir, String.format("%s_%d" + extension, fileName, 100));

            // try-with-resources closes the stream on every path; PNG is lossless, so the quality
            // value 100 has no effect on the output.
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                // A false result from compress is turned into an IOException so that it takes the
                // same failure path as a stream error.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
                {
                    throw new IOException("PNG not written");
                }
            }
            catch (Exception ex)
            {
                // A file that was not written is neither registered nor returned.
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return null;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            // Registers the PNG with MediaStore so that gallery apps can list it; the columns are
            // title, mime_type and the absolute file path under _data.
            ContentValues values = new ContentValues(3);
            values.put("title", fileName);
            values.put("mime_type", "image/png");
            values.put("_data", file.getAbsolutePath());

            savedUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return savedUri;
    }

    /**
     * Order matters: the layout is captured while the activity is still showing, then saved, and
     * only then does finish() run. The caller receives result code 8 with the saved URI string
     * under the "Bitmap" extra. When nothing could be saved the screen stays open.
     */
    public void finishWithResult()
    {
        Bitmap finalBitmap = captureLayout();
        if (saveBitmap(finalBitmap) == null)
        {
            return;
        }
        // The result Intent names the FacebookDp class and carries only the saved URI as a string
        // under "Bitmap".
        Intent intent = new Intent(BlurMask.this, FacebookDp.class);
        intent.putExtra("Bitmap", savedUri.toString());
        // Result code 8 is what the caller receives together with this Intent.
        setResult(8, intent);
        finish();
    }

    // Waits the given number of seconds behind a progress dialog, then saves and returns the result.
    private class ProcessImageTask extends AsyncTask<String, String, String>
    {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, so it covers the whole wait.
         */
        ProgressDialog progressDialog;
        /**
         * Holds a description of how the wait ended, or an exception message; it becomes the
         * task's result.
         */
        private String resultMessage;

        /**
         * Posts finishWithResult to the UI thread, because capturing views, showing a Toast and
         * calling finish all have to run there.
         */
        private  class FinishRunnable implements Runnable
        {
            public void run()
            {
                finishWithResult();
            }
        }

        protected String doInBackground(String... params)
        {
            // onProgressUpdate is empty, so this message is never shown anywhere.
            publishProgress("Sleeping...");

            try
            {
                // params[0] is a number of seconds: "5" becomes a 5000 ms sleep. A value that does
                // not parse throws NumberFormatException, which the general catch below handles,
                // so saving then starts at once.
                Thread.sleep(Integer.parseInt(params[0]) * 1000);
                this.resultMessage = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                this.resultMessage = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                this.resultMessage = e.getMessage();
            }

            // Runs whether the sleep completed or failed, so the save always follows the wait.
            runOnUiThread(new FinishRunnable());
            return this.resultMessage;
        }

        protected void onProgressUpdate(String... values) {
        }

        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up before the wait
            // begins.
            this.progressDialog = ProgressDialog.show(BlurMask.this, "Please wait", "Image is getting processed");
        }

        protected void onPostExecute(String result) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * doInBackground only posts applyBlurToPreview to the UI thread, so the blur and the view
     * changes both run on the main thread.
     */
    private class ApplyBlurTask extends AsyncTask<Void, Void, Void>
    {
        private class ApplyBlurRunnable implements Runnable
        {
            public void run()
            {
                applyBlurToPreview();
            }
        }

        protected Void doInBackground(Void... params)
        {
            runOnUiThread(new ApplyBlurRunnable());
            return null;
        }
    }

    /**
     * Back goes through the same confirmation as the Return controls instead of closing the screen
     * straight away.
     */
    public void onBackPressed()
    {
        showExitDialog();
    }

    /**
     * Ok leads to ConfirmExitClickListener, which closes the screen; Cancel leads to
     * CancelExitClickListener, which only restores the return controls' colours.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setMessage("You will lose the current Process.\nClick ok to go back else click Cancel");
        builder.setNegativeButton("Cancel", new CancelExitClickListener());
        builder.setPositiveButton("Ok", new ConfirmExitClickListener());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    class ConfirmExitClickListener implements DialogInterface.OnClickListener
    {
        ConfirmExitClickListener() {
        }


        /**
         * finish() only schedules the close, so the lines after it still run in this call.
         */
        public void onClick(DialogInterface dialogInterface, int which)
        {
            BlurMask.this.finish();
            BlurMask.this.collectGarbage();
            // saveDir is set only once saveBitmap has run, and deleteRecursively removes the whole
            // folder, including any PNGs it already held.
            if (BlurMask.this.saveDir != null)
            {
                BlurMask.this.deleteRecursively( BlurMask.this.saveDir);
            }
        }
    }

    class CancelExitClickListener implements DialogInterface.OnClickListener
    {
        CancelExitClickListener() {
        }


        /**
         * Sets back the colours the return listeners changed, so the controls look idle again
         * while the screen stays open.
         */
        public void onClick(DialogInterface dialogInterface, int which)
        {
            BlurMask.this.returnButton.setColorFilter(Color.WHITE);
            BlurMask.this.returnLayout.setBackgroundColor(Color.TRANSPARENT);
            BlurMask.this.returnText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; these calls are requests,
     * and the runtime decides when to act on them.
     */
    public void collectGarbage()
    {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Deletes children before their parent, because a directory can only be removed once it is
     * empty; the result of each delete is ignored.
     */
    public void deleteRecursively(File directory)
    {
        if (directory.isDirectory())
        {
            for (File file : directory.listFiles())
            {
                deleteRecursively(file);
            }
        }
        directory.delete();
    }

    /**
     * The Done listeners tint these controls when tapped; resetting them on every resume shows
     * them white again whenever the screen comes back into view.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        doneLayout.setBackgroundColor(Color.TRANSPARENT);
        doneButton.setColorFilter(Color.WHITE);
        saveText.setTextColor(Color.WHITE);
    }

    /**
     * Empties the cache directory through clearCache and requests a garbage collection before the
     * activity is torn down.
     */
    protected void onDestroy()
    {
        System.runFinalization();
        clearCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
}
