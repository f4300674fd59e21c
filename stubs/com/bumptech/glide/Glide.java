// Stand-in for Glide (com.bumptech.glide.Glide), whose runtime needs AndroidX libraries that are not
// served here: loads the picture at a URI into an ImageView, at once, with the calls the app makes.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class Glide {
    private final Context context;
    private Uri uri;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Decodes at once on the calling thread, unlike Glide, which loads in the background.
     */
    public void into(ImageView view) {
        try (InputStream imageStream = context.getContentResolver().openInputStream(uri)) {
            view.setImageBitmap(BitmapFactory.decodeStream(imageStream));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
