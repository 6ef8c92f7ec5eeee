/*
 * Walks through the signals, injuries, futures and my-teams screens, each opened from MainActivity
 * by a left drawer index after the sign-in in setUp. Lists are read by making Robolectric create
 * their rows and joining each row's TextViews into one string. Injuries, futures and teams are
 * compared with literal rows of the server's test data. Signals are compared with sorted plays
 * fetched from the server for the same sport, system and line type, so row order does not matter.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.Signal;
import com.evretix.data.Team;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.FuturesActivity;
import com.evretix.ui.activity.MainActivity;
import com.evretix.ui.activity.TeamListActivity;
import com.evretix.ui.activity.TeamSportsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-13: the signals, injuries, futures and my-teams screens of the left drawer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app);
    }

    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        TestSupport.awaitAnswers();
    }

    @Test
    public void signalsAreOfferedAsMobileAdvantageUntilTheUserHasThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the signals flag, drawer item 2 raises the upgrade dialog at once, so it is read
        // without a wait.
        main.onLeftNavigationDrawerItemSelected(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade to Mobile Advantage to access Signals", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> shown(main) instanceof MobileAdvantageFragment);

        DataHelper.setHasSignals(app, true); // as the log-in stores it for a member with signals
        main.onLeftNavigationDrawerItemSelected(2);
        // The flag is read when the drawer item is chosen, so the same activity now shows
        // SignalsFragment.
        TestSupport.await(() -> shown(main) instanceof SignalsFragment);
        // NFL (the default sport), CONT tab, spread line type
        assertShows(main, plays(1, 1, 1));
    }

    @Test
    public void signalTabsAndLineTypeChooseTheSignals() {
        DataHelper.setHasSignals(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onLeftNavigationDrawerItemSelected(2);
        TestSupport.await(() -> shown(main) instanceof SignalsFragment);
        assertShows(main, plays(1, 1, 1));
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
        assertShows(main, plays(1, 7, 1));

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.main_toolbar);
        Spinner lineType = (Spinner) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_spinner));
        // Spinner position 1 asks for line type 3, as the plays(1, 7, 3) check below shows.
        lineType.setSelection(1);
        List<String> totals = plays(1, 7, 3);
        // The totals must be non-empty and differ from the spread plays, or the next check could
        // pass without the spinner changing anything.
        assertTrue(!totals.isEmpty() && !totals.equals(plays(1, 7, 1)));
        assertShows(main, totals);

        // a recycled row looks as a new one does for its own signal: background and W/L marker
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(0);
        lineType.setSelection(0);
        TestSupport.awaitAnswers(); // NFL's signals, before another sport is chosen
        main.onRightNavigationDrawerItemSelected(3, 0); // NHL
        assertShows(main, plays(4, 1, 1));
        ListView list = (ListView) main.findViewById(R.id.listSignals);
        ListAdapter rows = list.getAdapter();
        Set<String> looks = new HashSet<>();
        // Every ordered pair of rows with the same view type is tried. Row j drawn into row i's
        // old view must look the same as row j drawn fresh. Rows without the R1C3 marker are
        // skipped.
        for (int i = 0; i < rows.getCount(); i++)
            for (int j = 0; j < rows.getCount(); j++) {
                View fresh = rows.getView(j, null, list);
                if (fresh.findViewById(R.id.txtR1C3) == null || rows.getItemViewType(i) != rows.getItemViewType(j)) continue;
                assertEquals(look(fresh), look(rows.getView(j, rows.getView(i, null, list), list)));
                looks.add(look(fresh));
            }
        assertEquals(new HashSet<>(Arrays.asList("ff388e3c W ff388e3c", "null hidden")), looks); // a win of 1.5 units, a pending play
    }

    /**
     * Joins the background colour in hex with the marker's text and hex text colour, or with
     * "hidden" when the marker is not visible. A background that is not a ColorDrawable appears as
     * its string, "null" when there is none.
     */
    private static String look(View row) {
        TextView marker = (TextView) row.findViewById(R.id.txtR1C3);
        Drawable back = row.getBackground();
        return (back instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) back).getColor()) : String.valueOf(back))
                + (marker.getVisibility() == View.VISIBLE ? " " + marker.getText() + " " + Integer.toHexString(marker.getCurrentTextColor()) : " hidden");
    }

    @Test
    public void injuriesListTheSportsInjuriesUnderTheirTeams() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onLeftNavigationDrawerItemSelected(6);
        // Team names sit at the even positions, each followed by one row for that team's injury.
        List<String> rows = awaitRows(main, R.id.list);
        assertEquals(Arrays.asList("Dallas Cowboys", "Kansas City Chiefs", "Miami Dolphins", "New York Giants"),
                Arrays.asList(rows.get(0), rows.get(2), rows.get(4), rows.get(6)));
        // Four teams and eight rows mean exactly one injury under each team. The last row must
        // hold the listed player and end with the injury and status.
        assertEquals(8, rows.size());
        assertTrue(rows.get(7), rows.get(7).contains("Daniel Jones QB") && rows.get(7).endsWith("Ankle Questionable"));
    }

    @Test
    public void futuresListOpensTheFuturesOdds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onLeftNavigationDrawerItemSelected(7);
        assertEquals(Arrays.asList("Super Bowl Winner", "NFC East Winner"), awaitRows(main, R.id.list));
        // The click on the second future must start FuturesActivity, and the intent from that
        // click is used to build it.
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(1);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FuturesActivity.class.getName(), next.getComponent().getClassName());
        Activity futures = Robolectric.buildActivity(FuturesActivity.class, next).setup().get();
        assertEquals(Arrays.asList("Philadelphia Eagles -150", "Dallas Cowboys +250", "Washington Commanders +400",
                "New York Giants +2500"), awaitRows(futures, R.id.listFutures));

        // a list that answers after the screen has closed is dropped
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().onLeftNavigationDrawerItemSelected(7);
        // Running the fragment transaction now attaches the futures fragment, so its request is
        // sent before the activity is destroyed.
        closed.get().getSupportFragmentManager().executePendingTransactions();
        closed.pause().stop().destroy();
        TestSupport.awaitAnswers();
    }

    @Test
    public void myTeamsAreChosenBySportAndRemovedFromTheContextMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onLeftNavigationDrawerItemSelected(8);
        TestSupport.await(() -> shown(main) instanceof TeamsFragment);
        // The add action starts TeamSportsActivity, taken from the started-activity queue below.
        shadowOf(main).clickMenuItem(R.id.action_new);

        Intent next = shadowOf(main).getNextStartedActivity();
        Activity sports = Robolectric.buildActivity(TeamSportsActivity.class, next).setup().get();
        assertEquals("NFL", awaitRows(sports, R.id.list).get(1));
        shadowOf((ListView) sports.findViewById(R.id.list)).performItemClick(1);

        Activity teams = Robolectric.buildActivity(TeamListActivity.class, shadowOf(sports).getNextStartedActivity()).setup().get();
        assertEquals("Buffalo Bills Add", awaitRows(teams, R.id.list).get(1));
        ListView list = (ListView) teams.findViewById(R.id.list);
        // The toggle sits in the second row, which shows the team and the word Add; it adds that
        // team on the server.
        list.getChildAt(1).findViewById(R.id.tglMyTeam).performClick();
        TestSupport.await(() -> myTeams().equals(Arrays.asList("Buffalo Bills")));

        // Pausing and resuming the main activity makes My Teams load again, now showing the sport
        // and the added team.
        controller.pause().resume(); // back on My Teams
        assertEquals(Arrays.asList("NFL", "Buffalo Bills"), awaitRows(main, R.id.list));
        ListView mine = (ListView) main.findViewById(R.id.list);
        // The context menu appears as an AlertDialog whose first item removes the team. The wait
        // checks both the server and the emptied list.
        assertTrue(mine.showContextMenuForChild(mine.getChildAt(1)));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(0); // Delete
        TestSupport.await(() -> myTeams().isEmpty() && mine.getAdapter().getCount() == 0);
    }

    // ------------------------------------------------------------------ helpers

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<String> myTeams() {
        ArrayList<Team> teams = TestSupport.fetch(cb -> DataHelper.getAuthenticatedService(app).listMyTeams(cb));
        List<String> names = new ArrayList<>();
        for (Team t : teams) names.add(t.getTeamName());
        return names;
    }

    /** The plays of the server's signals of a sport, system and line type. */
    private List<String> plays(int sportId, int systemId, int lineTypeId) {
        // The server's plays are sorted so they can be compared with the screen's plays, which
        // shownPlays also sorts.
        ArrayList<Signal> signals = TestSupport.fetch(cb -> DataHelper.getAuthenticatedService(app)
                .listSignalsBySport(sportId, systemId, lineTypeId, cb));
        List<String> plays = new ArrayList<>();
        for (Signal s : signals) plays.add(s.getPlayShort());
        plays.sort(null);
        return plays;
    }

    /** Waits until the signals screen shows these plays. */
    private static void assertShows(MainActivity main, List<String> plays) {
        // When the wait ends in an AssertionError, assertEquals runs again so the failure shows
        // both the expected and the shown lists.
        try {
            TestSupport.await(() -> plays.equals(shownPlays(main)));
        } catch (AssertionError timedOut) {
            assertEquals(plays, shownPlays(main));
        }
    }

    private static List<String> shownPlays(MainActivity main) {
        List<String> plays = new ArrayList<>();
        for (View row : rowViews(main, R.id.listSignals)) {
            View play = row.findViewById(R.id.txtR1C2);
            // Rows without a txtR1C2 view have no play and are skipped.
            if (play != null) plays.add(((TextView) play).getText().toString());
        }
        plays.sort(null);
        return plays;
    }

    /** Waits until the list has rows and gives each row's texts. */
    static List<String> awaitRows(Activity activity, int listId) {
        // Polls until the list exists and its adapter has at least one row, so an empty list is
        // never read as the answer.
        TestSupport.await(() -> {
            ListView l = (ListView) activity.findViewById(listId);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity, listId)) rows.add(text(row));
        return rows;
    }

    private static List<View> rowViews(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Returns no rows while the list or its adapter is missing, which lets shownPlays be
        // polled before the screen is ready.
        if (list == null || list.getAdapter() == null) return rows;
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder s = new StringBuilder();
        // Non-empty texts are joined depth first with single spaces, so a row holding "Buffalo
        // Bills" and "Add" gives "Buffalo Bills Add".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) s.append(s.length() > 0 ? " " : "").append(t);
        }
        return s.toString();
    }
}
