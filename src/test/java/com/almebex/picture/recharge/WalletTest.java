/*
 * Drives the wallet screen against the local server. The screen shows the balance and instruction
 * for the logged-in uid, sends a recharge of the typed amount, and shows the lower balance once
 * the result dialog is confirmed; the history screen then lists the request as a pending row. The
 * error test runs several cases in one method and calls start again between them so that each gets
 * fresh data and login, while serverFails and offline stay in effect for the cases after them. The
 * last test checks that a reply reaching a destroyed screen opens no new dialog.
 */
package com.almebex.picture.recharge;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.picture.R;
import com.almebex.picture.recharge.activity.HistoryActivity;
import com.almebex.picture.recharge.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Job 4: the wallet shows the balance, sends a recharge and shows the balance after it. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ServerTestBase {

    /**
     * Returns once txt_bal can be found; callers wait for its text separately.
     */
    private WalletActivity open() throws InterruptedException {
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.txt_bal) != null);
        return screen;
    }

    /**
     * Works for any TextView, including EditText fields such as edt_amount.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the amount, taps recharge and returns the server's message from the dialog. */
    private static Dialog recharge(WalletActivity screen, String amount) throws InterruptedException {
        // Clears the dialog record so the wait below cannot match a dialog left from an earlier
        // recharge.
        ShadowDialog.reset();
        ((EditText) screen.findViewById(R.id.edt_amount)).setText(amount);
        screen.findViewById(R.id.btn_recahrge).performClick();
        // Waits for a dialog that holds responcetext, so any other dialog shown while the request
        // runs does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.responcetext) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rechargeTakesTheAmountOffTheBalanceAndAddsAPendingRow() throws Exception {
        // User 5 with balance 120, logged in as uid 5.
        start("", user("5", 120, "", ""), "5");
        WalletActivity screen = open();
        waitFor(() -> text(screen, R.id.txt_bal).equals("120"));
        assertEquals("Recharge up to your balance.", text(screen, R.id.edt_instruction));

        // 30 is within the balance of 120, so the recharge is accepted and the message names the
        // amount.
        Dialog dialog = recharge(screen, "30");
        assertEquals("Recharge of 30 Rs requested", ((TextView) dialog.findViewById(R.id.responcetext)).getText().toString());
        // The amount field is already empty before the dialog is confirmed.
        assertEquals("", text(screen, R.id.edt_amount));
        dialog.findViewById(R.id.btnconfirm).performClick();
        // 120 - 30 = 90, shown only after confirming.
        waitFor(() -> text(screen, R.id.txt_bal).equals("90"));

        // A new history screen fetches the same user, so the row comes from the request the server
        // recorded.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> history.findViewById(R.id.list_his) != null
                && ((ListView) history.findViewById(R.id.list_his)).getAdapter() != null);
        ListView list = history.findViewById(R.id.list_his);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("30 Rs", ((TextView) row.findViewById(R.id.txt_amount)).getText().toString());
        // The user's mobile: 98765 followed by uid 5.
        assertEquals("987655", ((TextView) row.findViewById(R.id.txt_number)).getText().toString());
        // The request date must be today, formatted dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
    }

    @Test
    public void amountRulesAndErrorPaths() throws Exception {
        // Balance 40, so 41 is the smallest whole amount over it.
        start("", user("5", 40, "", ""), "5");
        WalletActivity screen = open();
        waitFor(() -> text(screen, R.id.txt_bal).equals("40"));

        // empty: a toast, nothing sent
        ShadowDialog.reset();
        // With the field empty, the check happens before any request, so there is no dialog to
        // wait for.
        screen.findViewById(R.id.btn_recahrge).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // more than the balance: the server's reason, balance kept
        Dialog over = recharge(screen, "41");
        // 41 > 40, so the server refuses and the dialog shows its reason word for word.
        assertEquals("Amount is more than your balance of 40 Rs",
                ((TextView) over.findViewById(R.id.responcetext)).getText().toString());
        over.findViewById(R.id.btnconfirm).performClick();
        // The dialog must close before the balance is read, and the balance stays 40 because
        // nothing was taken.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("40", text(screen, R.id.txt_bal));

        // an unknown uid ends the session
        start("", user("5", 40, "", ""), "6");
        // Logged in as uid 6 while only user 5 exists, so the screen ends the session.
        assertLoggedOut(open());

        // an error reply: the balance stays empty
        start("", user("5", 40, "", ""), "5");
        serverFails();
        WalletActivity failed = open();
        // The dialog closes on the error reply, and txt_bal is left empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(failed, R.id.txt_bal));

        // offline: a toast, no balance
        offline();
        // Offline now applies on top of serverFails; the toast is read right after setup, so no
        // reply plays a part.
        WalletActivity offline = open();
        assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(offline, R.id.txt_bal));
    }

    @Test
    public void aRechargeReplyAfterTheScreenClosedOpensNoDialog() throws Exception {
        start("", user("5", 40, "", ""), "5");
        // Kept as a controller so the test can drive the lifecycle by hand.
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity screen = controller.get();
        waitFor(() -> text(screen, R.id.txt_bal).equals("40"));
        ((EditText) screen.findViewById(R.id.edt_amount)).setText("30");
        screen.findViewById(R.id.btn_recahrge).performClick();
        // The dialog shown while the recharge request is out.
        Dialog hud = ShadowDialog.getLatestDialog();
        // The screen is destroyed before the test first idles the looper for the reply.
        controller.pause().stop().destroy();
        // hud must still close even though its screen is gone.
        waitFor(() -> !hud.isShowing());
        // Still the latest dialog, so no result dialog was opened for the destroyed screen.
        assertSame(hud, ShadowDialog.getLatestDialog());
    }
}
