/*
 * Drives GroupActivity against the server seeded by ServerTestBase. start fills it with users and
 * sets the signed-in uid. The screen is expected to list the users named in that uid's record,
 * each with a count of the users in that member's own list. Loading is asynchronous, so the tests
 * poll with waitFor before reading the list. The tests also check the back button, logout for an
 * unknown uid, the offline toast, and how Gson reads GroupResponce1's task list.
 */
package com.almebex.picture.recharge;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.picture.R;
import com.almebex.picture.recharge.activity.GroupActivity;
import com.almebex.picture.recharge.activity.NotificationAct;
import com.almebex.picture.recharge.model.GroupResponce1;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the team screen lists the members the user brought in. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest extends ServerTestBase {

    /**
     * Returns the text of one TextView inside a built row, found by view id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTeamAndGoesBack() throws Exception {
        // User 1 lists users 2 and 3, user 2 lists user 3, and user 3 lists nobody; the last
        // argument makes user 1 the one signed in.
        start("", user("1", 0, "", "\"2\",\"3\"") + "," + user("2", 0, "", "\"3\"") + "," + user("3", 0, "", ""), "1");
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_group);
        waitFor(() -> list.getAdapter() != null);
        // Only user 1's two members become rows; user 1 itself is not listed.
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for each position.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // Each count is the length of that member's own list: user 2 names one user and user 3
        // none.
        assertEquals("Name2 987652 1", text(first, R.id.txt_name) + " " + text(first, R.id.txt_number) + " " + text(first, R.id.txt_count));
        assertEquals("Name3 987653 0", text(second, R.id.txt_name) + " " + text(second, R.id.txt_number) + " " + text(second, R.id.txt_count));

        // Back starts NotificationAct and also finishes this screen.
        screen.findViewById(R.id.img_back).performClick();
        assertEquals(NotificationAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownUidLogsOutAndOfflineShowsAToast() throws Exception {
        // Uid 9 has no record on a server that holds only user 1, so the screen is expected to log
        // out.
        start("", user("1", 0, "", ""), "9");
        assertLoggedOut(Robolectric.buildActivity(GroupActivity.class).setup().get());

        // With the network off, the screen shows a toast and never sets an adapter.
        offline();
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) screen.findViewById(R.id.list_group)).getAdapter());
    }

    @Test
    public void taskListReadsItsTextFields() {
        // Gson maps the JSON names taskList, taskName, seconds and url onto the model's getters.
        GroupResponce1.TaskList task = new Gson().fromJson("{\"taskList\":[{\"taskName\":\"Watch\",\"seconds\":\"30\","
                + "\"url\":\"http://a\"}]}", GroupResponce1.class).getChilds().get(0);
        assertEquals("Watch 30 http://a", task.getTaskName() + " " + task.getSeconds() + " " + task.getUrl());
    }
}
