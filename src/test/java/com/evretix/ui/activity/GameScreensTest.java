/*
 * Follows one game from the odds board into its details, signals, trends and line history screens,
 * and checks each list against what the DataService returns for the same event. The board helpers
 * come from OddsFragmentTest; each screen is built from the intent the board started, and open
 * waits until that screen's list has rows.
 */
package com.evretix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.data.Injury;
import com.evretix.data.Odd;
import com.evretix.data.Signal;
import com.evretix.data.Trend;
import com.evretix.data.util.DataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.evretix.TestSupport.await;
import static com.evretix.TestSupport.awaitAnswers;
import static com.evretix.TestSupport.fetch;
import static com.evretix.ui.fragment.OddsFragmentTest.*;
import static org.junit.Assert.*;

/** Job 7: the game screens the board opens show the server's data for their event. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        awaitAnswers();
    }

    /**
     * The screen must fill the list: if no row appears, await fails after its 30 seconds.
     */
    private static ListView open(Class<? extends Activity> screen, Intent intent, int list) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        ListView view = (ListView) a.findViewById(list);
        await(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        return view;
    }

    @Test
    public void gameScreensShowTheServersDataForTheEvent() {
        MainActivity board = board(true);
        DataService s = service(board);
        View details = details(board);
        details.findViewById(R.id.btnGameDetails).performClick();
        // Each click is read back as the started intent, so the screens below get the extras the
        // app itself set.
        Intent toDetails = started(board, GameDetailsActivity.class);
        details.findViewById(R.id.btnSignals).performClick();
        Intent toSignals = started(board, GameSignalsActivity.class);
        details.findViewById(R.id.btnTrends).performClick();
        Intent toTrends = started(board, GameTrendsActivity.class);
        ((ViewGroup) firstGame(board).getChildAt(0).findViewById(R.id.pgrOddsList)).getChildAt(0).performClick();
        Intent toHistory = started(board, LineHistoryActivity.class);
        // Every server call below uses this one event id; a missing extra would give 0.
        int event = toDetails.getIntExtra("eventid", 0);

        ArrayList<Injury> injuries = fetch(cb -> s.listInjuriesByGame(event, cb));
        String shown = texts(open(GameDetailsActivity.class, toDetails, R.id.listInjuries));
        assertFalse(injuries.isEmpty());
        // Requiring the text followed by "\n" makes a name match a whole field, not the start of a
        // longer one.
        for (Injury i : injuries) assertTrue(shown.contains(i.getTeamName() + "\n") && shown.contains(i.getPlayerName()));

        ArrayList<Signal> signals = fetch(cb -> s.listSignalsByGame(event, cb));
        shown = texts(open(GameSignalsActivity.class, toSignals, R.id.list));
        assertFalse(signals.isEmpty());
        for (Signal x : signals) assertTrue(shown.contains(x.getSystemNameShort() + "\n") && shown.contains(x.getPlayShort()));

        ArrayList<Trend> trends = fetch(cb -> s.listTrendsByEventId(event, cb));
        ListView trendList = open(GameTrendsActivity.class, toTrends, R.id.listGameTrends);
        // Equal counts, after open waited for at least one row, also ensure get(0) below exists.
        assertEquals(trends.size(), trendList.getAdapter().getCount());
        assertTrue(texts(trendList).contains(trends.get(0).getT1()));

        // The sportsbook id extra selects whose history is fetched; the sportsbook name extra must
        // become the recreated screen's action bar title.
        ArrayList<Odd> history = fetch(cb -> s.listOddsByHistory(event, toHistory.getIntExtra("sportsbookid", 0), cb));
        ActivityController<LineHistoryActivity> lines = Robolectric.buildActivity(LineHistoryActivity.class, toHistory).setup();
        ListView firstList = (ListView) lines.get().findViewById(R.id.listLineHistory);
        // The first screen has its list before the recreate, so the rotation follows a finished
        // load.
        await(() -> firstList.getAdapter() != null);
        lines.recreate(); // a rotation: the new screen shows the history and its book again
        ListView historyList = (ListView) lines.get().findViewById(R.id.listLineHistory);
        await(() -> historyList.getAdapter() != null && historyList.getAdapter().getCount() > 0);
        shown = texts(historyList);
        for (Odd o : history) assertTrue(shown.contains(o.getLineOptionText() + "\n") && shown.contains(o.getLine() + "\n"));
        assertEquals(toHistory.getStringExtra("sportsbook"), lines.get().getSupportActionBar().getTitle());
    }
}
