// Stand-in for androidx.appcompat's AppCompatImageView (named "o" by its callers): the framework
// ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

public class o extends ImageView {

    public o(Context context) {
        super(context);
    }
}
