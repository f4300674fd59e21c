/*
 * Drives HistoryActivity against the seeded server. Each request is expected as one row: Success
 * for a true flag or Pending for a false one, the amount followed by " Rs", and the date. The
 * tests wait for the asynchronous load with waitFor. They then check the rows, the empty layout
 * that replaces the list when there are no requests, logout for an unknown uid, and that a failed
 * reply leaves the screen as it was.
 */
package com.almebex.picture.recharge;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.picture.R;
import com.almebex.picture.recharge.activity.HistoryActivity;
import com.almebex.picture.recharge.activity.NotificationAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the history screen lists the user's recharge requests. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends ServerTestBase {

    /**
     * Returns the text of one TextView inside a built row, found by view id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRequestsWithTheirState() throws Exception {
        // User 3 is signed in and has two requests: the first flagged true with amount 50, the
        // second false with amount 20.
        start("", user("3", 0, request("01-12-2026", true, "50") + "," + request("03-12-2026", false, "20"), ""), "3");
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The title is expected to be set already at creation, before the load finishes.
        assertEquals("History", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // The null checks keep the poll from throwing while the list is not yet in the layout.
        waitFor(() -> screen.findViewById(R.id.list_his) != null
                && ((ListView) screen.findViewById(R.id.list_his)).getAdapter() != null);
        ListView list = screen.findViewById(R.id.list_his);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // Rows keep the order in which the requests were given, and the amount is shown with " Rs"
        // after it.
        assertEquals("Success 50 Rs 9000 01-12-2026", text(first, R.id.txt_status) + " " + text(first, R.id.txt_amount)
                + " " + text(first, R.id.txt_number) + " " + text(first, R.id.txt_date));
        // The second row's number is not compared.
        assertEquals("Pending 20 Rs 03-12-2026", text(second, R.id.txt_status) + " " + text(second, R.id.txt_amount)
                + " " + text(second, R.id.txt_date));
        // While rows are present, the empty layout stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.li_empty).getVisibility());

        screen.findViewById(R.id.img_back).performClick();
        assertEquals(NotificationAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRequestsShowTheEmptyLayoutAndAnUnknownUidLogsOut() throws Exception {
        // With no requests at all, the empty layout is expected to become visible and the list to
        // be hidden.
        start("", user("3", 0, "", ""), "3");
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.li_empty) != null
                && screen.findViewById(R.id.li_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.list_his).getVisibility());

        // Seeding again with uid 4, which has no record, sends the next screen to logout.
        start("", user("3", 0, "", ""), "4");
        assertLoggedOut(Robolectric.buildActivity(HistoryActivity.class).setup().get());
    }

    @Test
    public void anErrorReplyLeavesTheScreenAsItWas() throws Exception {
        start("", user("3", 0, request("01-12-2026", true, "50"), ""), "3");
        // With the server set to fail, the screen is expected only to dismiss its dialog and
        // change nothing else.
        serverFails();
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Polls until the latest dialog is no longer showing, which is the sign used here that the
        // reply was handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No adapter is set and the activity stays open, so the error neither fills the list nor
        // closes the screen.
        assertNull(((ListView) screen.findViewById(R.id.list_his)).getAdapter());
        assertFalse(screen.isFinishing());
    }
}
