/*
 * Hosts the picture editor: it loads the picture named by the incoming "image_Uri" extra, sizes
 * the picture area to it, sends that URI to the other editor screens and swaps in the picture they
 * return. Text bubbles are added as children of the same picture area. They are kept in a list
 * with one selected bubble and counted in ItemCounter's static count, which also holds this
 * activity so the count can call back when it drops to zero. Sharing draws the whole area, bubbles
 * included, into a bitmap, writes it to storage and hands its URI to the share screen through
 * SessionTracker.
 */
package com.almebex.picture.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.almebex.picture.R;
import com.almebex.picture.textinput.BubbleTextView;
import com.almebex.picture.textinput.InputDialog;
import com.almebex.picture.textinput.TextInputDialog;
import com.almebex.picture.util.SessionTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The editor the cropped picture opens in. It hands the picture to BlurMask, ReverseBlur and
 * ImageEffect, lays text bubbles over it and shares the picture with its bubbles.
 */
public class FacebookDp extends AppCompatActivity {

    private RelativeLayout pictureArea;
    private ImageView pictureView;
    // URI string of the picture being edited; the other editors get it under "image_Uri".
    private String imageUri;
    private final ArrayList<BubbleTextView> bubbles = new ArrayList<>();
    private BubbleTextView currentBubble;
    private InputDialog inputDialog;
    private TextInputDialog textInputDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_dp);
        getSupportActionBar().hide();
        // Registered as the static editor so ItemCounter can reach onNoBubbleLeft; onDestroy
        // clears it again.
        ItemCounter.editor = this;

        pictureArea = findViewById(R.id.picture_area);
        pictureView = findViewById(R.id.picture);
        inputDialog = new InputDialog(this);
        inputDialog.setOnTextSubmitListener(new BubbleTextSubmitListener());
        textInputDialog = new TextInputDialog(this);

        // The second argument is the request code; a negative one makes EditorClickListener start
        // the screen without waiting for a result.
        findViewById(R.id.btn_blur_mask).setOnClickListener(new EditorClickListener(BlurMask.class, 8));
        findViewById(R.id.btn_reverse_blur).setOnClickListener(new EditorClickListener(ReverseBlur.class, 2));
        findViewById(R.id.btn_effect).setOnClickListener(new EditorClickListener(ImageEffect.class, -1));
        findViewById(R.id.btn_text).setOnClickListener(new AddTextClickListener());
        findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener());

        // The first picture comes from the starting intent, and later ones come from
        // onActivityResult.
        showPicture(getIntent().getStringExtra("image_Uri"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so a newer editor that has already registered
        // itself is not unhooked.
        if (ItemCounter.editor == this) {
            ItemCounter.editor = null;
        }
    }

    /**
     * BlurMask answers with result code 8 and its picture under "Bitmap", ReverseBlur with 2 under
     * "image-uriB"; the returned picture is shown and edited from then on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The result code, not the request code, decides which extra holds the URI; any other code
        // leaves the picture as it is.
        if (resultCode == 8) {
            showPicture(data.getStringExtra("Bitmap"));
        } else if (resultCode == 2) {
            showPicture(data.getStringExtra("image-uriB"));
        }
    }

    // The picture area takes the picture's size, so the saved picture keeps its pixels.
    private void showPicture(String uriString) {
        imageUri = uriString;
        Bitmap bitmap = null;
        try {
            InputStream imageStream = getContentResolver().openInputStream(Uri.parse(uriString));
            bitmap = BitmapFactory.decodeStream(imageStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file or a stream that does not decode leaves the previous bitmap and layout in
        // place.
        if (bitmap == null) {
            return;
        }
        pictureView.setImageBitmap(bitmap);
        // Example: a 1080 x 720 picture makes the area 1080 x 720 pixels, which capturePicture
        // then copies one to one.
        ViewGroup.LayoutParams params = pictureArea.getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        pictureArea.setLayoutParams(params);
    }

    // Called through ItemCounter once the last bubble is removed.
    void onNoBubbleLeft() {
        currentBubble = null;
    }

    private void selectBubble(BubbleTextView bubble) {
        // Only the given bubble ends up showing its edit frame; passing a bubble not in the list
        // would turn every frame off.
        for (BubbleTextView item : bubbles) {
            item.setInEdit(item == bubble);
        }
        currentBubble = bubble;
    }

    public Bitmap capturePicture() {
        // Frames are turned off first so the edit handles are not drawn into the shared picture;
        // no bubble is selected again afterwards, and the next touch does that.
        for (BubbleTextView item : bubbles) {
            item.setInEdit(false);
        }
        // The bitmap takes the area's laid-out size, so this must run after layout; a zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(pictureArea.getWidth(), pictureArea.getHeight(), Bitmap.Config.ARGB_8888);
        pictureArea.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the PNG to the "pictureditor" folder like the other editors, registers it with the
     * media store and returns its file URI.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/pictureditor");
        saveDir.mkdirs();
        // A fixed name, so every share overwrites the previous file.
        File file = new File(saveDir, "pictureditor_share.png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keys are MediaStore column names; "_data" points the new media entry at the file
        // just written.
        ContentValues values = new ContentValues(3);
        values.put("title", "pictureditor");
        values.put("mime_type", "image/png");
        values.put("_data", file.getAbsolutePath());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return Uri.fromFile(file.getAbsoluteFile());
    }

    class EditorClickListener implements View.OnClickListener {
        private final Class<?> editor;
        private final int requestCode;

        EditorClickListener(Class<?> editor, int requestCode) {
            this.editor = editor;
            this.requestCode = requestCode;
        }

        // ImageEffect saves its own result, so it is started without asking for one.
        public void onClick(View view) {
            Intent intent = new Intent(FacebookDp.this, editor);
            intent.putExtra("image_Uri", imageUri);
            // The request code is not used for anything else here, since onActivityResult tells
            // the answers apart by result code.
            if (requestCode < 0) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    class AddTextClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // MATCH_PARENT below makes the bubble view cover the whole picture area.
            BubbleTextView bubble = new BubbleTextView(FacebookDp.this, Color.WHITE, 0);
            bubble.setImageResource(R.drawable.transparent2);
            bubble.setOperationListener(new BubbleListener(bubble));
            pictureArea.addView(bubble, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bubbles.add(bubble);
            // Paired with the decrement BubbleTextView makes on removal; the count is static, so
            // it is shared by every editor instance.
            ItemCounter.count++;
            // The new bubble becomes the only one in edit.
            selectBubble(bubble);
        }
    }

    class BubbleListener implements BubbleTextView.OperationListener {
        private final BubbleTextView bubble;

        BubbleListener(BubbleTextView bubble) {
            this.bubble = bubble;
        }

        public void onRemove() {
            // Taking it out of the list here lets the onTouched call that follows see that the
            // bubble is gone.
            bubbles.remove(bubble);
            pictureArea.removeView(bubble);
        }

        // Also called right after onRemove, when the bubble is no longer on the picture.
        public void onTouched(BubbleTextView bubbleTextView) {
            // Without this check the removed bubble would become currentBubble again.
            if (bubbles.contains(bubbleTextView)) {
                selectBubble(bubbleTextView);
            }
        }

        public void onDoubleTap(BubbleTextView bubbleTextView) {
            // A double tap opens textInputDialog on the bubble, while an edit request goes to
            // inputDialog, whose submit listener sets the text.
            textInputDialog.targetView = bubbleTextView;
            textInputDialog.show();
        }

        public void onEditRequested(BubbleTextView bubbleTextView) {
            inputDialog.setItem(bubbleTextView);
            inputDialog.show();
        }
    }

    class BubbleTextSubmitListener implements InputDialog.TextSubmitListener {
        /**
         * The view is cast, so inputDialog must only be given BubbleTextViews; onEditRequested
         * always passes one.
         */
        public void onTextSubmitted(View view, String str) {
            ((BubbleTextView) view).setText(str);
        }
    }

    class ShareClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // The capture runs before the save, both on the UI thread, and the URI goes through
            // SessionTracker rather than as an intent extra.
            SessionTracker.imageUri = saveBitmap(capturePicture());
            startActivity(new Intent(FacebookDp.this, ShareImageActivity.class));
        }
    }
}
