/*
 * Checks the line watcher form against the server's best lines and its saved result, and the line
 * watcher screen's list and delete. Both tests start from the board helpers of OddsFragmentTest
 * and read saved watchers through watchers, which makes a new request on each call, so the await
 * loops poll the server until it matches.
 */
package com.evretix.ui.activity;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.Signal;
import com.evretix.data.util.DataService;
import com.evretix.ui.fragment.LineWatcherFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.evretix.TestSupport.await;
import static com.evretix.TestSupport.fetch;
import static com.evretix.ui.fragment.OddsFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the line watcher form (from a game on the board) and the line watcher screen (left drawer 3). */
@RunWith(RobolectricTestRunner.class)
public class LineWatcherTest {
    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        TestSupport.awaitAnswers();
    }

    private static ArrayList<Signal> watchers(DataService s) {
        return fetch(s::listLineWatcher);
    }

    @Test
    public void formShowsBestLinesAndSavesTheWatcher() {
        MainActivity board = board(false);
        DataService s = service(board);
        details(board).findViewById(R.id.btnLineWatcher).performClick();
        Intent intent = started(board, LineWatcherEditActivity.class);
        int event = intent.getIntExtra("eventid", 0);
        ActivityController<LineWatcherEditActivity> controller = Robolectric.buildActivity(LineWatcherEditActivity.class, intent).setup();
        LineWatcherEditActivity form = controller.get();
        TextView best1 = (TextView) form.findViewById(R.id.txtBestLine1), best2 = (TextView) form.findViewById(R.id.txtBestLine2);

        // Each fetch asks the server for the best lines the form should show after the preceding
        // choice; the answer's two comma-separated parts must appear in the two best-line fields,
        // and await waits for the form's own request to land.
        String[] spread = TestSupport.<String>fetch(cb -> s.listBestLines(event, 0, 1, cb)).split(",");
        await(() -> best1.getText().toString().equals(spread[0]) && best2.getText().toString().equals(spread[1]));
        form.findViewById(R.id.rdoOU).performClick();
        String[] gameTotal = TestSupport.<String>fetch(cb -> s.listBestLines(event, 0, 3, cb)).split(",");
        await(() -> best1.getText().toString().equals(gameTotal[0]) && best2.getText().toString().equals(gameTotal[1]));
        form.findViewById(R.id.rdoHalf1).performClick();
        String[] total = TestSupport.<String>fetch(cb -> s.listBestLines(event, 1, 3, cb)).split(",");
        await(() -> best1.getText().toString().equals(total[0]) && best2.getText().toString().equals(total[1]));

        ((EditText) form.findViewById(R.id.txtLineValue)).setText("20.5");
        ((EditText) form.findViewById(R.id.txtJuice)).setText("-110");
        // The entries are typed before recreate, so the saved watch text below shows they and the
        // half choice carried into the new form.
        form = controller.recreate().get(); // a rotation: the new form keeps the entries and saves them
        TextView recreated = (TextView) form.findViewById(R.id.txtBestLine1);
        await(() -> recreated.length() > 0); // its best lines have arrived
        form.findViewById(R.id.btnSave).performClick();
        // Polling for a size of one keeps going until the save has reached the server.
        await(() -> watchers(s).size() == 1);
        assertTrue(watchers(s).get(0).getWatch().startsWith("Over 20.5 (-110) (1st Half)"));
        // saved with books to watch: back up to the main screen
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(form));
    }

    @Test
    public void screenListsWatchersAndDeletesOneFromTheContextMenu() {
        MainActivity a = board(false);
        DataService s = service(a);
        // Saves a watcher through the service for the first game found, so the screen has exactly
        // one entry to show.
        int event = games(s, 1, currentWeek(s, 1), 0).get(0).getEventId();
        TestSupport.<Boolean>fetch(cb -> s.saveLineWatcher(event, 2, 1, 3.5, -110.0, 0, cb));
        Signal saved = watchers(s).get(0);

        ListView left = (ListView) a.findViewById(R.id.listNavigation);
        left.performItemClick(null, 3, 3);
        await(() -> screen(a) instanceof LineWatcherFragment);
        ListView list = (ListView) a.findViewById(R.id.list);
        // One watcher is expected as two rows; waiting for two child views means getChildAt(1)
        // below returns a laid-out row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        // The row texts, joined, must be exactly the sport name, the created date group and the
        // watch text, each ending in "\n".
        assertEquals(saved.getSportName() + "\n" + saved.getCreatedDateGroup() + "\n" + saved.getWatch() + "\n", texts(list));

        // Long-pressing the second row opens the context menu; after its first item is clicked,
        // the test waits for both the server and the adapter to be empty.
        list.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> watchers(s).isEmpty());
        await(() -> list.getAdapter().getCount() == 0);
    }
}
