// Stand-in for net.alhazmy13.imagefilter.ImageFilter (an image filter library): the two filters the
// app applies, PIXELATE and MOTION_BLUR, computed on the CPU.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {

    public enum Filter {
        PIXELATE, MOTION_BLUR
    }

    /**
     * Returns a new bitmap; the source is left unchanged. PIXELATE takes the block size in pixels
     * (below 2 a plain copy); each block gets the average colour of its pixels. MOTION_BLUR takes
     * the streak length in pixels and its angle in degrees (0 is horizontal); each pixel becomes
     * the average of the pixels on the streak centred on it. Further options are not used here.
     */
    public static Bitmap applyFilter(Bitmap bitmap, Filter filter, int... options) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        bitmap.getPixels(in, 0, width, 0, 0, width, height);
        if (filter == Filter.PIXELATE) {
            int block = Math.max(1, options[0]);
            for (int top = 0; top < height; top += block) {
                for (int left = 0; left < width; left += block) {
                    int bottom = Math.min(top + block, height);
                    int right = Math.min(left + block, width);
                    int[] sum = new int[4];
                    for (int y = top; y < bottom; y++) {
                        for (int x = left; x < right; x++) {
                            add(sum, in[y * width + x]);
                        }
                    }
                    int color = average(sum, (bottom - top) * (right - left));
                    for (int y = top; y < bottom; y++) {
                        for (int x = left; x < right; x++) {
                            out[y * width + x] = color;
                        }
                    }
                }
            }
        } else {
            int length = Math.max(0, options[0]);
            double angle = Math.toRadians(options.length > 1 ? options[1] : 0);
            int[] dx = new int[length + 1];
            int[] dy = new int[length + 1];
            for (int i = 0; i <= length; i++) {
                dx[i] = (int) Math.round((i - length / 2.0) * Math.cos(angle));
                dy[i] = (int) Math.round((i - length / 2.0) * Math.sin(angle));
            }
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int[] sum = new int[4];
                    for (int i = 0; i <= length; i++) {
                        int sx = Math.max(0, Math.min(x + dx[i], width - 1));
                        int sy = Math.max(0, Math.min(y + dy[i], height - 1));
                        add(sum, in[sy * width + sx]);
                    }
                    out[y * width + x] = average(sum, length + 1);
                }
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static void add(int[] sum, int color) {
        sum[0] += color >>> 24;
        sum[1] += (color >> 16) & 0xff;
        sum[2] += (color >> 8) & 0xff;
        sum[3] += color & 0xff;
    }

    private static int average(int[] sum, int count) {
        return (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | (sum[3] / count);
    }
}
