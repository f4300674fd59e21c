/*
 * Draws a mosaic of circles, squares or diamonds into a new transparent bitmap, taking each
 * shape's colour from the source pixel at the centre of its grid cell. render walks the ShapeSpec
 * layers in array order and steps a square grid across the picture for each one. It reads cell
 * size, shape size, grid shift and opacity straight from the spec's package-private fields. One
 * Canvas and one Paint serve every layer and shape; only the paint's colour and alpha change per
 * shape.
 */
package com.almebex.picture.pixelate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Renders a picture as grids of shapes, one grid per ShapeSpec layer, each shape filled with the
 * colour of the picture at its cell's centre.
 */
public class ShapeRenderer {

    /**
     * Returns a new bitmap of the source's size, transparent where no shape falls. Layers are
     * drawn in order, later ones over earlier ones.
     */
    public static Bitmap render(Bitmap source, ShapeSpec[] specs) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (ShapeSpec spec : specs) {
            // A cell below 1 px, zero or negative included, is raised to 1 so both loops always
            // advance.
            float cell = Math.max(1f, spec.resolution);
            // Half the shape's width, used as circle radius and as the distance from centre to
            // square edge or diamond corner.
            float half = spec.size / 2f;
            // Percent becomes a 0 to 1 factor, clamped: 40 gives 0.4, 150 gives 1 and -20 gives 0.
            float opacity = Math.max(0f, Math.min(spec.alpha, 100f)) / 100f;
            // The grid starts at offset, moved back by whole cells so it also covers the top and
            // left edges.
            float start = spec.offset % cell;
            // E.g. cell 16 and offset 5: 5 % 16 = 5, so start becomes -11 and rows and columns
            // begin at -11, 5, 21. A negative offset keeps Java's negative remainder (-5 stays -5)
            // and needs no shift.
            if (start > 0) {
                start -= cell;
            }
            for (float top = start; top < height; top += cell) {
                for (float left = start; left < width; left += cell) {
                    float cx = left + cell / 2f;
                    float cy = top + cell / 2f;
                    // Cells that hang off an edge sample the nearest edge pixel; with start -11
                    // and cell 16 the first centre is -3, which is read at column 0.
                    int color = source.getPixel(Math.max(0, Math.min((int) cx, width - 1)),
                            Math.max(0, Math.min((int) cy, height - 1)));
                    paint.setColor(color);
                    // This must come after setColor, which replaces the alpha. The pixel's own
                    // alpha is scaled by the layer opacity, e.g. 255 at 0.4 gives 102.
                    paint.setAlpha(Math.round(Color.alpha(color) * opacity));
                    if (spec.type == ShapeSpec.ShapeType.Circle) {
                        canvas.drawCircle(cx, cy, half, paint);
                    } else if (spec.type == ShapeSpec.ShapeType.Square) {
                        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
                    } else {
                        // A new Path is built for each cell, with corners half away from the
                        // centre, so the diamond's diagonals equal size.
                        Path diamond = new Path();
                        diamond.moveTo(cx, cy - half);
                        diamond.lineTo(cx + half, cy);
                        diamond.lineTo(cx, cy + half);
                        diamond.lineTo(cx - half, cy);
                        diamond.close();
                        canvas.drawPath(diamond, paint);
                    }
                }
            }
        }
        return result;
    }
}
