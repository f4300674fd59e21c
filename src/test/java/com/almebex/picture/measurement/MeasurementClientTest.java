/*
 * Drives MeasurementClient against a recording MeasurementHost binder or a failing one, and checks
 * what reaches the service. Each client call arrives as a binder transaction whose code and
 * arguments the host records in host.calls. The tests read those records after waiting on
 * BundleFuture answers. The first recorded transaction is initialize (code 1), whose second
 * argument is a MeasurementConfig built from the app id, origin, extras and a version chosen
 * between the installed host package and the app's own metadata. When the service is missing or
 * throws, every pending BundleFuture is expected to complete with null well before its timeout.
 */
package com.almebex.picture.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playservices.MeasurementHost;

@RunWith(RobolectricTestRunner.class)
public class MeasurementClientTest {

    /**
     * The Robolectric application is each client's context, and initialize is expected to pass
     * this same instance as its first argument.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A service that accepts initialize only when told to and fails every other call. */
    private static final class FailingService extends Binder {
        /**
         * When true, transaction 1 (initialize) succeeds with an empty reply and everything else
         * throws, so one instance fails either at connecting or right after it.
         */
        private final boolean acceptInitialize;

        FailingService(boolean acceptInitialize) {
            this.acceptInitialize = acceptInitialize;
        }

        /**
         * Writing no exception and returning true marks the call as handled without error; in
         * every other case the RemoteException is thrown into the calling client.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1 && acceptInitialize) {
                reply.writeNoException();
                return true;
            }
            throw new RemoteException("service down");
        }
    }

    /**
     * Builds a fresh client and host, asks for the session id only to make the client connect, and
     * returns the MeasurementConfig passed as initialize's second argument. Waiting up to 5
     * seconds gives the client time to send initialize before host.calls is read, and the assert
     * fails the test if initialize was not first.
     */
    private MeasurementConfig connect(String appId, String origin) {
        MeasurementHost host = new MeasurementHost();
        BundleFuture done = new BundleFuture();
        new MeasurementClient(app, host, appId, origin, null).getSessionId(done);
        done.awaitBundle(5000);
        assertEquals(1, host.calls.get(0).code);
        return (MeasurementConfig) host.calls.get(0).args.get(1);
    }

    /**
     * Replaces the app's whole metadata Bundle in the shadow package manager; null leaves
     * LOCAL_VERSION_KEY absent rather than stored. The change lasts past the call and carries into
     * every following connect in the same test.
     */
    private void setLocalVersion(Integer version) {
        Bundle metaData = new Bundle();
        if (version != null) {
            metaData.putInt(MeasurementClient.LOCAL_VERSION_KEY, version);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void everyCallReachesTheServiceInOrderAndCallbacksAnswer() {
        MeasurementHost host = new MeasurementHost();
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // These extras are expected to reach the service inside the config, checked below as
        // config.extras.
        MeasurementClient client = new MeasurementClient(app, host, "app", "web", extras);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        client.setCurrentScreen(activity, "Home", "HomeActivity");
        client.beginSession("unit");
        client.endAdUnitExposure("unit");
        BundleFuture screen = new BundleFuture();
        BundleFuture session = new BundleFuture();
        BundleFuture max = new BundleFuture();
        BundleFuture properties = new BundleFuture();
        client.getCurrentScreenClass(screen);
        client.getSessionId(session);
        client.getMaxUserProperties(max);
        client.getConditionalUserProperties("app", "prop", properties);

        // The answer matches the class name given to setCurrentScreen above.
        assertEquals("HomeActivity", screen.awaitString(5000));
        // castValue reads the typed "r" entry, and 25 is the maximum this recording host answers
        // with.
        assertEquals(Integer.valueOf(25), BundleFuture.castValue(max.awaitBundle(5000), Integer.class));
        assertTrue(properties.awaitBundle(5000).getParcelableArrayList("r").isEmpty());
        List<Integer> codes = new ArrayList<>();
        for (MeasurementHost.Call call : host.calls) {
            codes.add(call.code);
        }
        // Initialize (1) comes first, then one code per client call in exactly the order the calls
        // were made, so the calls with callbacks never overtake the three without.
        assertEquals(List.of(1, 15, 23, 24, 21, 16, 19, 10), codes);
        List<Object> init = host.calls.get(0).args;
        assertSame(app, init.get(0));
        MeasurementConfig config = (MeasurementConfig) init.get(1);
        // The version and tag are not constructor arguments; they are what the client puts in the
        // config when an app id is given.
        assertEquals(18102, config.protocolVersion);
        assertEquals("AM", config.tag);
        assertEquals("app", config.appId);
        assertEquals("web", config.origin);
        assertEquals("v", config.extras.getString("k"));
        assertTrue(session.awaitBundle(5000).containsKey("r"));
        // Only the first three arguments of setCurrentScreen are compared; any further ones are
        // not checked.
        assertEquals(List.of(activity, "Home", "HomeActivity"), host.calls.get(1).args.subList(0, 3));
        assertEquals("unit", host.calls.get(2).args.get(0));
        assertEquals("unit", host.calls.get(3).args.get(0));
        assertEquals(List.of("app", "prop"), host.calls.get(7).args);
    }

    @Test
    public void connectPicksTheVersionAndKeepsIdsOnlyForAnApp() {
        // The host package's long version code, 7, is the remote version that every case below
        // compares against.
        PackageInfo hostPackage = new PackageInfo();
        hostPackage.packageName = MeasurementClient.HOST_PACKAGE;
        hostPackage.setLongVersionCode(7);
        shadowOf(app.getPackageManager()).installPackage(hostPackage);

        // No local version declared and no app: no comparison, the remote version is used.
        setLocalVersion(null);
        MeasurementConfig remote = connect(null, "web");
        assertEquals(7, remote.version);
        assertFalse(remote.useLocal);
        // Tag, appId and origin are all expected to be null even though origin "web" was given,
        // because no app id was.
        assertNull(remote.tag);
        assertNull(remote.appId);
        assertNull(remote.origin);
        // A newer local version wins the comparison.
        setLocalVersion(9);
        // 9 > 7, so the local version is taken and useLocal is set.
        MeasurementConfig local = connect(null, null);
        assertEquals(9, local.version);
        assertTrue(local.useLocal);
        // An older one loses it; the app's ids go along.
        setLocalVersion(3);
        MeasurementConfig older = connect("app", "web");
        // 3 < 7, so the remote 7 is used again, and appId "app" is kept because an app id was
        // passed.
        assertEquals(7, older.version);
        assertFalse(older.useLocal);
        assertEquals("app", older.appId);
    }

    @Test
    public void failuresReleaseWaitingCallersAtOnce() {
        // A null binder, one that fails initialize, and one that fails only after initialize; each
        // must release all four waiting callers.
        IBinder[] services = {null, new FailingService(false), new FailingService(true)};
        for (IBinder service : services) {
            MeasurementClient client = new MeasurementClient(app, service, "app", "web", null);
            BundleFuture session = new BundleFuture();
            BundleFuture max = new BundleFuture();
            BundleFuture screen = new BundleFuture();
            BundleFuture properties = new BundleFuture();
            long start = System.currentTimeMillis();
            client.getSessionId(session);
            client.getMaxUserProperties(max);
            client.getCurrentScreenClass(screen);
            client.getConditionalUserProperties("app", "prop", properties);
            // A failed call reaches its callback as null rather than as a Bundle.
            assertNull(session.awaitBundle(10000));
            assertNull(max.awaitBundle(10000));
            assertNull(screen.awaitBundle(10000));
            assertNull(properties.awaitBundle(10000));
            // The four waits together allow up to 40 seconds, so finishing in under 5 shows that
            // the failures completed the futures before any timeout ran out.
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }

    @Test
    public void bundleFutureValueRules() {
        BundleFuture future = new BundleFuture();
        Bundle bundle = new Bundle();
        bundle.putLong("r", 5L);
        // The result arrives before anyone waits, so awaitBundle must find it already stored.
        future.onResult(bundle);
        // A result that came before the wait returns without waiting.
        long start = System.currentTimeMillis();
        assertSame(bundle, future.awaitBundle(10000));
        assertTrue(System.currentTimeMillis() - start < 5000);
        // castValue reads the "r" entry and casts it, so 5L comes back as a Long.
        assertEquals(Long.valueOf(5), BundleFuture.castValue(bundle, Long.class));
        try {
            // A Long under "r" requested as a String throws ClassCastException instead of
            // returning null.
            BundleFuture.castValue(bundle, String.class);
            fail();
        } catch (ClassCastException expected) {
        }
        // A null bundle and a bundle without "r" both give null.
        assertNull(BundleFuture.castValue(null, String.class));
        assertNull(BundleFuture.castValue(new Bundle(), String.class));
        // With no result ever delivered, awaitString gives up after 50 ms and returns null.
        assertNull(new BundleFuture().awaitString(50));
    }
}
