// Stand-in for androidx.appcompat's AppCompatActivity: the framework Activity with the
// support action bar that the app's screens hide.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Never null, and a new wrapper each call, unlike AppCompat, which returns null when the theme
     * has no action bar.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
