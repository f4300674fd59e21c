/*
 * Shared base for the recharge screen tests: it builds the JSON data that a local RechargeServer
 * serves, points AppConfig's base URL at that server, and writes the logged-in state into
 * LoginPreferences. Tests call start first, then serverFails or offline if they need them, and
 * only then build an activity, because both calls change what the next request meets. The @After
 * method stops the server after each test. start also stops any earlier server, so one test may
 * restart with new data.
 */
package com.almebex.picture.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.almebex.picture.recharge.activity.LoginActivity;
import com.almebex.picture.recharge.helper.AppConfig;
import com.almebex.picture.recharge.helper.LoginPreferences;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.RechargeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in with the test's data, the login the login screen stores, and waiting for replies. */
abstract class ServerTestBase {

    /**
     * Null until start runs, and replaced by each later start.
     */
    private RechargeServer server;

    /** A user of the data file; requests and team are JSON array bodies. */
    static String user(String uid, int balance, String requests, String team) {
        // For example, user("7", 10, "", "") gives uid 7, mobile 987657, name Name7, balance 10
        // and empty requests and team arrays; the mobile is always 98765 followed by the uid.
        return "{\"uid\":\"" + uid + "\",\"mobile\":\"98765" + uid + "\",\"name\":\"Name" + uid + "\",\"balance\":"
                + balance + ",\"instruction\":\"Recharge up to your balance.\",\"requests\":[" + requests
                + "],\"team\":[" + team + "]}";
    }

    static String request(String date, boolean given, String amount) {
        // given is written as the string "true" or "false", and amount as a string rather than a
        // number.
        return "{\"requestDate\":\"" + date + "\",\"isWithdraw\":\"" + given + "\",\"mobileNumber\":\"9000\",\"withDrawAmt\":\"" + amount + "\"}";
    }

    /** Starts the server with these notes and users, points the app at it and logs in as uid. */
    void start(String notes, String users, String uid) {
        stopServer();
        // ads is an empty object, so no package has ad ids in this data.
        server = RechargeServer.start(0, "{\"notes\":[" + notes + "],\"users\":[" + users + "],\"ads\":{}}");
        AppConfig.Companion.setBaseUrl(server.url());
        LoginPreferences login = new LoginPreferences(RuntimeEnvironment.getApplication());
        // The mobile follows the same 98765-plus-uid form as user; the uid need not name a user,
        // which WalletTest uses to test an ended session.
        login.setLoggedIn(true);
        login.setUid(uid);
        login.setMobile("98765" + uid);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Points the app under a path the server does not know, so each call gets 404 and no body. */
    static void serverFails() {
        // Appends to the current base URL, so it must follow start; each further call appends the
        // segment again.
        AppConfig.Companion.setBaseUrl(AppConfig.Companion.getBaseUrl() + "none/");
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity check sees as no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Sleeps 20 ms between checks so that replies still on their way have time to reach the
        // looper; idle() runs only what is already queued.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached once 10 s pass without the condition holding; the condition is first checked
        // after an idle, never before it.
        throw new AssertionError("timed out");
    }

    /** Ex "01": the login is cleared and LoginActivity opened. */
    static void assertLoggedOut(Activity screen) throws InterruptedException {
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", new LoginPreferences(screen).getUid());
        // The screen must also finish itself, not just start the login screen.
        assertTrue(screen.isFinishing());
    }
}
