/*
 * Checks that the main screen's more button starts LoginActivity, and that the manifest's
 * package-added receiver records alternate installs in AppConfig's static state. Each install is
 * delivered straight to every receiver the package manager resolves for its intent, and
 * AppConfig's added package is read after each delivery.
 */
package com.almebex.picture.recharge;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.almebex.picture.R;
import com.almebex.picture.activity.MainActivity1;
import com.almebex.picture.recharge.activity.LoginActivity;
import com.almebex.picture.recharge.helper.AppConfig;
import com.almebex.picture.recharge.helper.ReciverClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2 (the main screen's "more"), job 7 (the package-added receiver) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdIdsTest {

    @Test
    public void moreOpensLogin() {
        // setup() runs the activity through creation so that the more view exists before it is
        // clicked.
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.more).performClick();
        // The shadow application only records the started activity and does not launch it, so its
        // class is read from the intent's component.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void everyOtherPackageAddedIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both flags are static and last beyond a single test, so they are reset to a known start:
        // handling on and AppConfig not loaded.
        ReciverClass.setHandling(true);
        AppConfig.Companion.setLoaded(false);
        String[] added = {"com.first.app", "com.second.app", "com.third.app"};
        String[] recorded = new String[added.length];
        for (int i = 0; i < added.length; i++) {
            // Delivered as the system does to the manifest's receiver for it (Robolectric's own
            // delivery drops the filter's data scheme).
            Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + added[i]));
            // Each resolved receiver class is built with its public no-argument constructor and
            // given the intent directly; if no receiver matched, nothing would be recorded and the
            // assert below would fail.
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(app, intent);
            }
            // Read after each delivery, so the array holds what AppConfig kept after the first,
            // second and third install.
            recorded[i] = AppConfig.Companion.getAddedPackage();
        }
        // The second install leaves the first package in place and the third is recorded, so only
        // every other added package is taken.
        assertEquals("com.first.app com.first.app com.third.app", String.join(" ", recorded));
        // Handling a package is also expected to mark AppConfig as loaded, undoing the reset
        // above.
        assertTrue(AppConfig.Companion.getLoaded());
    }
}
