// Stand-in for androidx.appcompat's AppCompatImageView: the framework ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    /**
     * Only this constructor, unlike AppCompat, whose view also takes XML attributes.
     */
    public AppCompatImageView(Context context) {
        super(context);
    }
}
