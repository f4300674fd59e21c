// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (a GPU image renderer): nothing is
// rendered here; the filtered bitmap handed back is a copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(e filter) {
    }

    public void setFilter(b filter) {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
