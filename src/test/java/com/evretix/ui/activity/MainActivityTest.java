/*
 * Drives MainActivity's two navigation drawers under Robolectric. The left drawer's list is
 * clicked position by position to check which fragment replaces the screen, which links and
 * activities start, and that each link click raises the stub server's analytics count. The right
 * drawer's lock mode is checked against the screen chosen, back presses must close open drawers
 * before finishing, and choosing a sport group there stores its id and reloads the shown screen's
 * data. The helpers click list items and then idle the main looper, and slide draws frames so
 * drawer animations can finish.
 */
package com.evretix.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.Injury;
import com.evretix.data.util.DataHelper;
import com.evretix.data.util.DataService;
import com.evretix.stub.ApiServer;
import com.evretix.ui.fragment.FuturesListFragment;
import com.evretix.ui.fragment.InjuriesFragment;
import com.evretix.ui.fragment.LineWatcherFragment;
import com.evretix.ui.fragment.MobileAdvantageFragment;
import com.evretix.ui.fragment.OddsFragment;
import com.evretix.ui.fragment.PicksFragment;
import com.evretix.ui.fragment.SignalsFragment;
import com.evretix.ui.fragment.TeamsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.evretix.TestSupport.await;
import static com.evretix.ui.fragment.OddsFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 (left drawer) and 17 (right drawer) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        TestSupport.awaitAnswers();
    }

    private static void choose(MainActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.listNavigation);
        // performItemClick with a freshly built row view goes through the list's item listener, as
        // a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper runs the fragment transaction and other work the click posted
        // before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    private static void chooseGroup(ExpandableListView list, int group) {
        // The flat position counts expanded children too, and getChildAt spans only rows on
        // screen, hence the offset by the first visible position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the drawers' slide: it advances as frames are drawn. */
    private static void slide(MainActivity a) {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 steps of 20 ms advance the clock by 800 ms in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    @Test
    public void leftDrawerOpensEachScreenLinkAndActivity() {
        MainActivity a = board(true);
        // The index is the drawer position; null marks positions 4 and 5, which open external
        // links instead of a screen and are checked after the loop.
        Class<?>[] screens = {OddsFragment.class, PicksFragment.class, SignalsFragment.class, LineWatcherFragment.class, null, null,
                InjuriesFragment.class, FuturesListFragment.class, TeamsFragment.class, MobileAdvantageFragment.class};
        for (int p = 0; p < screens.length; p++) {
            if (screens[p] == null) continue;
            choose(a, p);
            assertEquals(screens[p], screen(a).getClass());
            // The chosen position is also stored in DataHelper.
            assertEquals(p, DataHelper.getSelectedFragment(a));
        }
        // Counts for the two link ids are read before the clicks; the wait below needs each to
        // rise by exactly one.
        int blogs = ApiServer.analyticsOf(302), tweets = ApiServer.analyticsOf(303);
        choose(a, 4);
        Intent blog = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals("http://www.oddsblog.example/blog/", blog.getDataString());
        choose(a, 5);
        assertEquals("https://twitter.com/examplehandle", shadowOf(a).getNextStartedActivity().getDataString());
        await(() -> ApiServer.analyticsOf(302) == blogs + 1 && ApiServer.analyticsOf(303) == tweets + 1);

        a.findViewById(R.id.btnNavSettings).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings is started for a result with request code 99, unlike FAQ and contact.
        assertEquals(99, settings.requestCode);
        a.findViewById(R.id.btnNavFaq).performClick();
        started(a, FaqActivity.class);
        a.findViewById(R.id.btnNavContact).performClick();
        started(a, ContactActivity.class);
    }

    @Test
    public void rightDrawerLocksOnScreensWithoutASportChoiceAndBackClosesDrawersFirst() {
        MainActivity a = board(false);
        DrawerLayout drawers = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        List<Integer> locked = List.of(3, 4, 5, 8, 9);
        // Negative positions are not items, so the expected mode is the one before the call: e.g.
        // 3 locks, -1 keeps it locked, 0 unlocks and -2 keeps it unlocked. Positions 3, 4, 5, 8
        // and 9 lock the right drawer closed; the others unlock it.
        for (int p : new int[]{3, -1, 0, -2, 1, 2, 6, 7, 8, -3, 9, 5, 4}) {
            int before = drawers.getDrawerLockMode(GravityCompat.END);
            a.onLeftNavigationDrawerItemSelected(p);
            int expected = p < 0 ? before : locked.contains(p) ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED;
            assertEquals("position " + p, expected, drawers.getDrawerLockMode(GravityCompat.END));
        }

        // the toolbar's home button opens the left drawer; a swipe opens the right one
        a.onLeftNavigationDrawerItemSelected(0);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.main_toolbar);
        // The toolbar's home button is its ImageButton child, so clicking each such child opens
        // the left drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        slide(a);
        assertTrue(drawers.isDrawerOpen(GravityCompat.START));
        // The left drawer is already open from the toolbar click and the right one is opened
        // without animation; each back press must close the open side and leave the activity
        // running.
        for (int side : new int[]{GravityCompat.START, GravityCompat.END}) {
            if (side == GravityCompat.END) drawers.openDrawer(side, false);
            a.onBackPressed();
            slide(a);
            assertFalse(drawers.isDrawerOpen(side));
            assertFalse(a.isFinishing());
        }
        // With both drawers closed, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rightDrawerChoosesTheSportOfTheScreenShown() {
        MainActivity a = board(false);
        DataService s = service(a);
        ExpandableListView right = (ExpandableListView) a.findViewById(R.id.navigation_drawer_right);
        // On the odds board group 6 is NBA, stored as sport id 2.
        assertEquals("NBA", right.getExpandableListAdapter().getGroup(6));
        // The expected headers are read from the service before choosing, and the wait then
        // compares them with the groups the screen shows.
        List<String> nba = headers(games(s, 2, currentWeek(s, 2), 0));
        chooseGroup(right, 6);
        assertEquals(2, DataHelper.getSelectedSportId(a));
        await(() -> groups(a).equals(nba));

        // the NBA message's "url|twitter" target
        AlertDialog message = dialog("Get line moves as they happen on our feed.");
        // The message dialog appears after NBA is chosen; its positive button starts a view intent
        // for the twitter address.
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("https://twitter.com/examplehandle", shadowOf(a).getNextStartedActivity().getDataString());

        // off the odds board the sports list starts at MLB
        a.onLeftNavigationDrawerItemSelected(6);
        TestSupport.awaitAnswers(); // NBA's injuries, before another sport is chosen
        // On the injuries screen group 0 is MLB, sport id 3, so the same group index means a
        // different sport on each screen.
        assertEquals("MLB", right.getExpandableListAdapter().getGroup(0));
        chooseGroup(right, 0);
        assertEquals(3, DataHelper.getSelectedSportId(a));
        // The first injured player the service returns for sport 3 must appear in the injuries
        // list.
        String injured = TestSupport.<ArrayList<Injury>>fetch(cb -> s.listInjuriesBySport(3, cb)).get(0).getPlayerName();
        ListView list = (ListView) a.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && texts(list).contains(injured));

        // MMA is not on the picks screen's list: no sport is marked there
        chooseGroup(right, 6);
        // On this list group 6 is MMA, sport id 10.
        assertEquals(10, DataHelper.getSelectedSportId(a));
        a.onLeftNavigationDrawerItemSelected(1);
        // On picks, with MMA still selected, no group is checked.
        assertEquals(ListView.INVALID_POSITION, right.getCheckedItemPosition());
    }
}
