/*
 * Robolectric tests that run the notices screen against the local RechargeServer that
 * ServerTestBase.start fills, and check three outcomes: a reply with notes, no network, and an
 * error reply. Each test seeds the server data and the login before it builds the activity. The
 * request goes out while setup() runs, as the offline toast is already there right after it. A
 * reply is only handled once the main looper runs, so the tests poll with waitFor rather than
 * asserting right after setup. Started screens are taken one at a time from the shadow's queue of
 * started intents.
 */
package com.almebex.picture.recharge;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.picture.R;
import com.almebex.picture.activity.MainActivity1;
import com.almebex.picture.recharge.activity.BonusTask;
import com.almebex.picture.recharge.activity.GroupActivity;
import com.almebex.picture.recharge.activity.HistoryActivity;
import com.almebex.picture.recharge.activity.LoginActivity;
import com.almebex.picture.recharge.activity.NotificationAct;
import com.almebex.picture.recharge.activity.WalletActivity;
import com.almebex.picture.recharge.helper.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the notices screen lists the server's notes and opens the recharge screens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActTest extends ServerTestBase {

    @Test
    public void listsTheNotesAndOpensEachScreen() throws Exception {
        // Two notes in the server data, and user 7 with balance 10 and empty requests and team,
        // logged in as uid 7.
        start("{\"note\":\"First note\"},{\"note\":\"Second note\"}", user("7", 10, "", ""), "7");
        NotificationAct screen = Robolectric.buildActivity(NotificationAct.class).setup().get();
        ListView list = screen.findViewById(R.id.list_news);
        // Waits until the adapter holds exactly both notes, not just until an adapter exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // the list being laid out.
        assertEquals("First note", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_news)).getText());
        assertEquals("Second note", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_news)).getText());

        // Parallel arrays: the button at index i must open the screen at index i, so keep both in
        // the same order.
        int[] buttons = {R.id.wallet, R.id.task, R.id.group, R.id.history};
        Class<?>[] opened = {WalletActivity.class, BonusTask.class, GroupActivity.class, HistoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against the screen it started and not an earlier one.
            assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Back starts MainActivity1, which then shows as the next queued intent.
        screen.onBackPressed();
        assertEquals(MainActivity1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.img_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answering no only closes the dialog, and the stored uid stays 7.
        ask.findViewById(R.id.btnno).performClick();
        assertFalse(ask.isShowing());
        assertEquals("7", new LoginPreferences(screen).getUid());
        // The second click opens a new dialog, so the latest dialog is read again rather than
        // reusing ask.
        screen.findViewById(R.id.img_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Answering yes clears the stored uid to an empty string, besides starting LoginActivity.
        assertEquals("", new LoginPreferences(screen).getUid());
    }

    @Test
    public void offlineShowsAToastAndNoList() {
        start("{\"note\":\"First note\"}", user("7", 10, "", ""), "7");
        // Clears the active network before the screen is built, so the screen's connectivity check
        // finds none.
        offline();
        NotificationAct screen = Robolectric.buildActivity(NotificationAct.class).setup().get();
        // Read without waitFor, so the toast comes from a check made while the screen is created,
        // not from any reply.
        assertEquals("no internet conncetion", ShadowToast.getTextOfLatestToast());
        // No request was sent, so no adapter was ever set.
        assertNull(((ListView) screen.findViewById(R.id.list_news)).getAdapter());
        // the buttons still open their screens
        screen.findViewById(R.id.wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorReplyLeavesTheListEmpty() throws Exception {
        start("{\"note\":\"First note\"}", user("7", 10, "", ""), "7");
        // Called after start, so it extends the base URL that start has just set.
        serverFails();
        NotificationAct screen = Robolectric.buildActivity(NotificationAct.class).setup().get();
        // Waits for the screen's latest dialog to close, which shows that the error reply has been
        // handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The error reply sets no adapter at all, rather than an empty one.
        assertNull(((ListView) screen.findViewById(R.id.list_news)).getAdapter());
    }
}
