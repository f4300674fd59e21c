/*
 * blur copies the bitmap to a mutable ARGB_8888 one, reads its pixels into an int array and runs
 * blurRows six times, alternating between that array and a buffer. Because blurRows writes its
 * output transposed, each pair of calls blurs the rows and then the columns, and leaves the pixels
 * back in their original layout.
 */
package com.almebex.picture.effect;

import android.graphics.Bitmap;

/**
 * Blurs a picture on the CPU with three passes of a box blur in each direction, which comes close
 * to a Gaussian blur. The source is left unchanged.
 */
public class ImageBlur {

    /**
     * Returns a new blurred ARGB_8888 bitmap. A pixel takes colour from neighbours up to about
     * radius pixels away; radius 0 or less gives a plain copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass reaches a third of the radius; the rows pass writes its output transposed, so
        // running it twice blurs the rows and then the columns.
        int boxRadius = Math.max(1, (radius + 2) / 3);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, buffer, width, height, boxRadius);
            // The buffer's rows are the original columns, so width and height swap places here.
            blurRows(buffer, pixels, height, width, boxRadius);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel of in (width x height) with the boxRadius pixels on each side of it in
     * its row, edge pixels repeated, and writes the result transposed into out (height x width).
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int boxRadius) {
        int size = 2 * boxRadius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            // Sums for the window centred on x = 0, with the first pixel repeated for the
            // positions left of the edge.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -boxRadius; i <= boxRadius; i++) {
                int p = in[row + Math.max(0, Math.min(i, width - 1))];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Adding size / 2 before dividing rounds to the nearest value: a sum of 10 + 20 +
                // 31 = 61 over size 3 gives (61 + 1) / 3 = 20.
                out[x * height + y] = ((a + size / 2) / size) << 24 | ((r + size / 2) / size) << 16
                        | ((g + size / 2) / size) << 8 | ((b + size / 2) / size);
                // Slides the window one pixel right: the pixel past its right end comes in and its
                // leftmost one goes out, with clamping repeating the edge pixels.
                int added = in[row + Math.min(x + boxRadius + 1, width - 1)];
                int dropped = in[row + Math.max(x - boxRadius, 0)];
                a += (added >>> 24) - (dropped >>> 24);
                r += ((added >> 16) & 0xff) - ((dropped >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((dropped >> 8) & 0xff);
                b += (added & 0xff) - (dropped & 0xff);
            }
        }
    }
}
