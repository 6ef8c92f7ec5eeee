/*
 * Drives the odds board under Robolectric by comparing what the screen shows with answers fetched
 * from the same DataService. Each test starts through board(), which signs in, stores the
 * membership flags, builds MainActivity and waits until a game row is laid out. Data reaches the
 * screen through callbacks, so every check after a click, refresh or selection polls with
 * TestSupport.await instead of asserting at once. The public static helpers are reused by other
 * tests, so changing their waits or return values affects those tests too.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.adapters.util.GamesChildListView;
import com.evretix.data.ColumnDetail;
import com.evretix.data.Game;
import com.evretix.data.Odd;
import com.evretix.data.Week;
import com.evretix.data.util.DataHelper;
import com.evretix.data.util.DataService;
import com.evretix.stub.ApiServer;
import com.evretix.ui.activity.GameDetailsActivity;
import com.evretix.ui.activity.GameSignalsActivity;
import com.evretix.ui.activity.GameTrendsActivity;
import com.evretix.ui.activity.LineHistoryActivity;
import com.evretix.ui.activity.LineWatcherEditActivity;
import com.evretix.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.evretix.TestSupport.await;
import static com.evretix.TestSupport.fetch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (the odds board) and 6 (one game on the board), reached as a logged-in user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OddsFragmentTest {
    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        // This runs after a failing test as well, so callbacks still pending from the board's
        // loads cannot reach the next test's fresh application.
        TestSupport.awaitAnswers();
    }

    // ---- shared with the other main-screen tests

    /** A fresh user logged in (member: half lines and signals), MainActivity up with the odds board loaded and its games shown. */
    public static MainActivity board(boolean member) {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app);
        // Both flags are stored before MainActivity is built, so the board's first load already
        // runs with this membership.
        DataHelper.setHasHalf(app, member);
        DataHelper.setHasSignals(app, member);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A game row appearing in the list means the games answer has arrived and been laid out.
        // Checking the adapter before that would see an empty board.
        await(() -> firstGame(a) != null);
        // The same call is in answersArrive; here it also keeps a late book or banner answer from
        // changing the screen during the caller's checks.
        TestSupport.awaitAnswers(); // the books, banner and message too
        return a;
    }

    public static DataService service(Context c) {
        return DataHelper.getAuthenticatedService(c);
    }

    public static Fragment screen(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Group header views are skipped and the first GamesChildListView child is returned. It is
     * null until a game is laid out, which is what board() and several waits poll for.
     */
    public static GamesChildListView firstGame(MainActivity a) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.gamesListView);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof GamesChildListView) return (GamesChildListView) list.getChildAt(i);
        return null;
    }

    /** Opens the first game's details row (a tap on its row) and returns it once its odds have loaded. */
    public static View details(MainActivity a) {
        GamesChildListView game = firstGame(a);
        // A click at position 0 of the game's own list opens the details row as child 1, which
        // first shows a progress container while that game's odds load.
        game.performItemClick(game.getChildAt(0), 0, 0);
        // All three conditions are needed: the second child must exist, layout must have settled,
        // and the progress container must be hidden. Otherwise the returned view could still hold
        // the spinner.
        await(() -> game.getChildCount() > 1 && !game.isLayoutRequested()
                && !game.getChildAt(1).findViewById(R.id.progress_container).isShown());
        return game.getChildAt(1);
    }

    public static Week currentWeek(DataService s, int sport) {
        ArrayList<Week> weeks = fetch(cb -> s.listWeeks(sport, cb));
        // get() throws NoSuchElementException when no week is marked current, so a test fails here
        // rather than on a null week later.
        return weeks.stream().filter(Week::isCurrent).findFirst().get();
    }

    public static List<Game> games(DataService s, int sport, Week w, int option) {
        // The dates are formatted with DataHelper's own formatter so the request matches the
        // board's. In these tests option 0 is the default line and 2 the second-half line.
        return TestSupport.<ArrayList<Game>>fetch(cb -> s.listGames(sport, DataHelper.FormatDateToString(w.getStartDate()),
                DataHelper.FormatDateToString(w.getEndDate()), option, cb));
    }

    public static List<String> headers(List<Game> games) {
        // distinct keeps the first-seen order, so headers A, A, B, A give [A, B]. This equals
        // groups() only while the board keeps the server's order.
        return games.stream().map(Game::getGroupHeader).distinct().collect(Collectors.toList());
    }

    public static List<String> groups(MainActivity a) {
        ExpandableListAdapter ad = ((ExpandableListView) a.findViewById(R.id.gamesListView)).getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        // Each group object is cast to String because the adapter's groups are the header texts
        // themselves.
        for (int i = 0; i < ad.getGroupCount(); i++) out.add((String) ad.getGroup(i));
        return out;
    }

    /** Every text a list's rows show. */
    public static String texts(ListView list) {
        StringBuilder out = new StringBuilder();
        // Each row is built through getView with no view to reuse, so rows that are off screen are
        // included too. Every TextView's text is appended depth first, one per line.
        for (int i = 0; i < list.getAdapter().getCount(); i++) collect(list.getAdapter().getView(i, null, list), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public static AlertDialog dialog(String message) {
        // String.valueOf keeps a null message from throwing inside the wait. Dialogs with other
        // messages do not end the wait, so a test can wait for a second dialog after a first one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static Intent started(Activity a, Class<?> activity) {
        // Robolectric removes the intent from its queue here, so two calls in a row check two
        // separate launches.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(activity.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ViewPager pager(View parent, int id) {
        return (ViewPager) parent.findViewById(id);
    }

    // ---- job 5

    @Test
    public void boardShowsTheCurrentWeekItsGamesByHeaderAndTheActiveBooks() {
        MainActivity a = board(false);
        DataService s = service(a);
        assertEquals(1, DataHelper.getSelectedSportId(a)); // a new install starts on NFL
        ArrayList<Week> weeks = fetch(cb -> s.listWeeks(1, cb));
        Week current = weeks.stream().filter(Week::isCurrent).findFirst().get();
        ViewPager weekPager = pager(a.getWindow().getDecorView(), R.id.pgrWeeks);
        // The week pager has one page for each week the server lists.
        assertEquals(weeks.size(), weekPager.getAdapter().getCount());
        assertEquals(current.getStartDate(), DataHelper.getStartDate(a));
        List<Game> shown = games(s, 1, current, 0);
        assertEquals(headers(shown), groups(a));

        ArrayList<ColumnDetail> columns = fetch(s::listActiveSportsbookColumns);
        ViewPager books = pager(a.getWindow().getDecorView(), R.id.pgrSportsbooks);
        assertEquals(columns.size(), books.getAdapter().getCount());
        // The first page of the book pager is itself the TextView holding the book's full name.
        assertEquals(columns.get(0).getFullName(), ((TextView) books.getChildAt(0)).getText().toString());

        // pull to refresh shows what changed on the server
        TestSupport.<ArrayList<Game>>fetch(cb -> s.setMyGame(shown.get(0).getEventId(), true, cb));
        ((OddsFragment) screen(a)).onRefresh();
        // setMyGame changed the game on the server behind the board, so only the refresh can check
        // the first row's toggle. The wait proves that onRefresh reloaded the games.
        await(() -> ((ToggleButton) firstGame(a).getChildAt(0).findViewById(R.id.tglMyGame)).isChecked());

        // another week's page loads that week's games
        int next = weeks.indexOf(current) + 1;
        // The next page's index is one past the current week, so this needs the current week not
        // to be the last one. Its page view is found by that integer tag.
        List<String> nextHeaders = headers(games(s, 1, weeks.get(next), 0));
        weekPager.findViewWithTag(next).performClick();
        await(() -> groups(a).equals(nextHeaders));

        // the server's message, shown once, leads to its "nav|picks" target
        AlertDialog message = dialog("Week 7 picks are in. Open the picks screen to see them.");
        assertEquals("NFL Week 7", shadowOf(message).getTitle().toString());
        // The positive button follows the message's target, and the wait below confirms it
        // replaced the board with PicksFragment.
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> screen(a) instanceof PicksFragment);
    }

    @Test
    public void gamesGroupUnderTheirHeaderWithABannerRowInLargeGroups() {
        MainActivity a = board(false);
        DataService s = service(a);
        List<Game> shown = games(s, 1, currentWeek(s, 1), 0);
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.gamesListView);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        // Ends as the index of the last group holding three or more games, or -1 when no group
        // does.
        int large = -1;
        for (int g = 0; g < ad.getGroupCount(); g++) {
            String header = (String) ad.getGroup(g);
            List<Integer> ids = shown.stream().filter(x -> x.getGroupHeader().equals(header)).map(Game::getEventId).collect(Collectors.toList());
            // A group of three or more games gets one extra child, the banner. For example 4 games
            // give 5 children, and 2 games give 2.
            assertEquals(ids.size() + (ids.size() >= 3 ? 1 : 0), ad.getChildrenCount(g));
            // Only the first three children are matched against event ids in order, because the
            // banner at child 3 pushes every later game down by one.
            for (int c = 0; c < Math.min(3, ids.size()); c++) assertEquals(ids.get(c), (Integer) ((Game) ad.getChild(g, c)).getEventId());
            if (ids.size() >= 3) large = g;
        }
        assertTrue("no group of three games", large >= 0);

        // row 3 of a large group is the sport's banner; a tap opens its "nav|..." target
        int g = large;
        // The banner's content arrives later, so each poll builds the child view from the adapter
        // again until the WebView shadow records loaded data containing the sport's text.
        await(() -> {
            WebView web = (WebView) ad.getChildView(g, 3, false, null, list);
            return shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("NFL picks");
        });
        WebView banner = (WebView) ad.getChildView(g, 3, false, null, list);
        // The count is read before the tap, so the checks below are relative and ignore taps
        // counted earlier on the same server.
        int taps = ApiServer.analyticsOf(301);
        tap(banner);
        await(() -> screen(a) instanceof PicksFragment && ApiServer.analyticsOf(301) == taps + 1);

        // MLB's banner has a "url|..." target: with no app to open it, a tap only counts
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true), set just above, makes Robolectric fail any start whose intent no
        // activity resolves. So the url target opens nothing, and only the analytics count shows
        // the tap. Left drawer item 0 returns to the board, and right drawer item 2 then changes
        // the sport.
        a.onLeftNavigationDrawerItemSelected(0);
        await(() -> screen(a) instanceof OddsFragment);
        a.onRightNavigationDrawerItemSelected(2, 0);
        // A one-element array lets the lambda hand out the WebView it finds.
        WebView[] mlb = new WebView[1];
        await(() -> {
            ExpandableListView games = (ExpandableListView) a.findViewById(R.id.gamesListView);
            for (int group = 0; group < games.getExpandableListAdapter().getGroupCount(); group++) {
                // Only a group with at least four children has a banner at child 3.
                if (games.getExpandableListAdapter().getChildrenCount(group) < 4) continue;
                mlb[0] = (WebView) games.getExpandableListAdapter().getChildView(group, 3, false, null, games);
                // The wait stops at the first group with a banner whether or not it has loaded,
                // and keeps retrying until that banner's data mentions MLB lines.
                return shadowOf(mlb[0]).getLastLoadDataWithBaseURL() != null
                        && shadowOf(mlb[0]).getLastLoadDataWithBaseURL().data.contains("MLB lines");
            }
            return false;
        });
        tap(mlb[0]);
        await(() -> ApiServer.analyticsOf(301) == taps + 2);
    }

    private static void tap(View view) {
        // The banner is tapped with raw touch events: an ACTION_DOWN and then an ACTION_UP at the
        // same point (1, 1).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void halfLinesNeedHasHalf() {
        MainActivity a = board(false);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.main_toolbar);
        Spinner option = (Spinner) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_spinner));
        // Without the half flag, option 1 raises the upgrade dialog, and the stored option must
        // still be 0 afterwards.
        option.setSelection(1);
        dialog("Upgrade to Mobile Advantage to access Half Lines");
        assertEquals(0, DataHelper.getSelectedOptionTypeId(a));

        // The flag is changed on the running activity. The next selection reads it and is
        // accepted, with no restart needed.
        DataHelper.setHasHalf(a, true);
        DataService s = service(a);
        String secondHalf = games(s, 1, currentWeek(s, 1), 2).get(0).getLine1();
        option.setSelection(2);
        // The first row's R1C5 cell is polled until it shows line1 of the server's first game for
        // option 2. This proves the board reloaded with that option.
        await(() -> firstGame(a) != null
                && ((TextView) firstGame(a).getChildAt(0).findViewById(R.id.txtR1C5)).getText().toString().equals(secondHalf));
        assertEquals(2, DataHelper.getSelectedOptionTypeId(a));
    }

    @Test
    public void arrowsPageTheBookColumnsAndStopAtBothEnds() {
        MainActivity a = board(false);
        ViewPager books = pager(a.getWindow().getDecorView(), R.id.pgrSportsbooks);
        // Index of the last book page; for example 5 books give 4.
        int last = books.getAdapter().getCount() - 1;
        // A left click on page 0 must stay on page 0, so only the right click counts and the pager
        // ends on page 1.
        a.findViewById(R.id.btnBookLeft).performClick();
        a.findViewById(R.id.btnBookRight).performClick();
        assertEquals(1, books.getCurrentItem());
        // This makes last + 1 right clicks from page 1, more than are needed to reach the end, so
        // the pager must stop at last rather than fail or wrap.
        for (int i = 0; i < last + 1; i++) a.findViewById(R.id.btnBookRight).performClick();
        await(() -> firstGame(a) != null);
        assertEquals(last, books.getCurrentItem());
        // Each game row's odds pager follows the book pager. That is why each check first waits
        // for the rows to be laid out again.
        assertEquals(last, pager(firstGame(a).getChildAt(0), R.id.pgrOddsList).getCurrentItem());
        a.findViewById(R.id.btnBookLeft).performClick();
        await(() -> firstGame(a) != null);
        assertEquals(last - 1, pager(firstGame(a).getChildAt(0), R.id.pgrOddsList).getCurrentItem());
    }

    // ---- job 6

    @Test
    public void gameRowShowsEachBooksOddsAndOpensItsScreens() {
        MainActivity a = board(false);
        DataService s = service(a);
        // The first game of the current week in the default option, which is what the first row
        // shows.
        Game game = games(s, 1, currentWeek(s, 1), 0).get(0);
        View row = firstGame(a).getChildAt(0);
        assertEquals(game.getVisitorTeamShort(), ((TextView) row.findViewById(R.id.txtR1C1)).getText().toString());
        ArrayList<Odd> odds = fetch(cb -> s.listOddsByGame(game.getEventId(), 0, cb));
        ViewPager oddsPager = pager(row, R.id.pgrOddsList);
        assertEquals(odds.size(), oddsPager.getAdapter().getCount());
        View page = oddsPager.getChildAt(0);
        // Each odds page carries its Odd as its tag. It is matched against the server's list by
        // book id and line rather than by position, since the page order need not follow the list.
        Odd odd = (Odd) page.getTag();
        assertEquals(odd.getLine1(), ((TextView) page.findViewById(R.id.txtLine1)).getText().toString());
        assertTrue(odds.stream().anyMatch(o -> o.getSportsbookId() == odd.getSportsbookId() && o.getLine1().equals(odd.getLine1())));

        // "my game" reaches the server
        row.findViewById(R.id.tglMyGame).performClick();
        // The fetch runs inside the wait, so the server is asked again on every poll until the
        // event appears among the user's games.
        await(() -> TestSupport.<ArrayList<Game>>fetch(cb -> s.listGamesByMyGame(0, cb)).stream()
                .anyMatch(x -> x.getEventId() == game.getEventId()));

        // a book's odds open its line history
        page.performClick();
        // The line history launch must carry the game's event id and the book id of the page that
        // was clicked.
        Intent history = started(a, LineHistoryActivity.class);
        assertEquals(game.getEventId(), history.getIntExtra("eventid", 0));
        assertEquals(odd.getSportsbookId(), history.getIntExtra("sportsbookid", 0));

        View details = details(a);
        ViewPager detailOdds = pager(details, R.id.pgrOdds);
        // The details pager's adapter is set only after its odds arrive, so the check waits until
        // it is set and its count equals the row's odds count.
        await(() -> detailOdds.getAdapter() != null && detailOdds.getAdapter().getCount() == odds.size());
        details.findViewById(R.id.btnGameDetails).performClick();
        assertEquals(game.getEventId(), started(a, GameDetailsActivity.class).getIntExtra("eventid", 0));
        details.findViewById(R.id.btnLineWatcher).performClick();
        Intent watcher = started(a, LineWatcherEditActivity.class);
        assertEquals(game.getEventId(), watcher.getIntExtra("eventid", 0));
        assertEquals(game.getVisitorTeamShort(), watcher.getStringExtra("team1"));
        assertEquals(game.getHomeTeamShort(), watcher.getStringExtra("team2"));

        // a game with picks links to the picks screen
        assertTrue(game.isHasPicks());
        // This relies on the server's first game having picks. Tapping its picks label replaces
        // the board with PicksFragment.
        row.findViewById(R.id.txtPicksAvailable).performClick();
        await(() -> screen(a) instanceof PicksFragment);
    }

    @Test
    public void signalsNeedHasSignalsAndTrendsNeedHasHalf() {
        MainActivity a = board(false);
        View details = details(a);
        // Without membership, trends and signals each raise their own upgrade dialog and start
        // nothing. The signals dialog is kept so its button can be pressed later.
        details.findViewById(R.id.btnTrends).performClick();
        dialog("Upgrade to Mobile Advantage for access to Betting Trends.");
        details.findViewById(R.id.btnSignals).performClick();
        AlertDialog upgrade = dialog("Upgrade to Mobile Advantage for access to Signals.");
        assertNull(shadowOf(a).getNextStartedActivity());

        // Both flags are read when a button is clicked, so the same details row now starts both
        // screens with the same event id.
        DataHelper.setHasSignals(a, true);
        DataHelper.setHasHalf(a, true);
        details.findViewById(R.id.btnSignals).performClick();
        int event = started(a, GameSignalsActivity.class).getIntExtra("eventid", 0);
        details.findViewById(R.id.btnTrends).performClick();
        assertEquals(event, started(a, GameTrendsActivity.class).getIntExtra("eventid", 0));

        // The earlier dialog's positive button still works after both launches and shows the
        // Mobile Advantage screen.
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> screen(a) instanceof MobileAdvantageFragment);
    }
}
