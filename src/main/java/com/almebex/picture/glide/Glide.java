package com.almebex.picture.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Loads the picture at a URI into an ImageView: Glide.with(ctx).load(uri).into(view).
 */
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

    public void into(ImageView view) {
        try (InputStream imageStream = context.getContentResolver().openInputStream(uri)) {
            view.setImageBitmap(BitmapFactory.decodeStream(imageStream));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
