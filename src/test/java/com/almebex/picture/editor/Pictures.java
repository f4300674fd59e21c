/*
 * Makes and reads test pictures. png paints a two-colour bitmap, writes it as a lossless PNG into
 * the app's files directory and returns a file uri that the tests hand to the screens. decode
 * reads a picture back from whatever uri the screens return, going through the content resolver.
 */
package com.almebex.picture.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test pictures: a PNG in the app's files dir, left half one colour, right half another. */
final class Pictures {

    static Uri png(Context context, String name, int width, int height, int left, int right) throws IOException {
        // ARGB_8888 keeps full 8-bit channels, so exact colours can be compared later.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // The right colour covers x from width / 2 to the right edge; for width 200 that is
        // 100..200, and the left colour stays on 0..100.
        canvas.drawRect(width / 2f, 0, width, height, paint);
        // A second call with the same name overwrites the earlier file.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and its quality value is ignored, so getPixel on the decoded copy
            // gives back the painted colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Takes an Object so either a Uri or a uri string can be passed; both go through toString and
     * Uri.parse. decodeStream returns null when the bytes are not a picture.
     */
    static Bitmap decode(Context context, Object uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri.toString()))) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
