/*
 * Tests the settings screen's three tabs, opening it as a user does from MainActivity's drawer and
 * building SettingsActivity from the intent that starts. Each change made on screen (spinner and
 * check boxes, drag reorder, long-press delete, toggles in the picker activities) is checked
 * against what an authenticated DataService returns through fetch, and await polls until the
 * server and the screen agree. The kept controller pauses, resumes or destroys the activity, which
 * is when the tested code saves or reloads. Helpers read row names from the adapter, press and
 * move through a DynamicListView's rows, and delete through the context menu.
 */
package com.evretix.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.ColumnDetail;
import com.evretix.data.Setting;
import com.evretix.data.Sportsbook;
import com.evretix.data.util.DataHelper;
import com.evretix.data.util.DataService;
import com.evretix.ui.fragment.LoginFragment;
import com.evretix.ui.widget.DynamicListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.evretix.TestSupport.await;
import static com.evretix.TestSupport.fetch;
import static com.evretix.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the settings screen's three tabs against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(), which every test calls first, and used to drive the activity's lifecycle.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        TestSupport.awaitAnswers();
    }

    private DataService service() {
        return DataHelper.getAuthenticatedService(app);
    }

    /** Logs a fresh user in, opens settings from MainActivity's left drawer and shows the given tab. */
    private void open(int tab) {
        signIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitAnswers(); // the odds board behind settings has loaded
        main.findViewById(R.id.btnNavSettings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent MainActivity started, so it carries whatever that intent holds.
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        activity = controller.get();
        // Robolectric's TabHost shadow has no clickable tab strip and selects no first tab: choose it here.
        ((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(tab);
        // The tab's fragment and its view appear after setup, so tests wait for both.
        await(() -> fragment() != null && fragment().getView() != null);
    }

    private Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> shown(ListView list) {
        // Rows are built from the adapter rather than read off the screen, so every item counts,
        // including any scrolled out of view.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private List<String> serverColumns() {
        List<String> names = new ArrayList<>();
        // The list keeps the server's order, so comparing it with shown(list) checks order as well
        // as membership.
        ArrayList<ColumnDetail> columns = fetch(cb -> service().listActiveSportsbookColumns(cb));
        for (ColumnDetail c : columns) names.add(c.getFullName());
        return names;
    }

    private List<String> serverWatched() {
        List<String> names = new ArrayList<>();
        ArrayList<Sportsbook> books = fetch(cb -> service().listWatcherSportsbooks(cb));
        for (Sportsbook b : books) names.add(b.getSportsbookNameDisplay());
        return names;
    }

    private static float rowCenter(ListView list, int position) {
        // getChildAt spans only visible rows, so the adapter position is offset by the first
        // visible one; the result is in the list's own coordinates.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row.getTop() + row.getHeight() / 2f;
    }

    /** Presses the handle of the first row, moves the finger over the other rows in turn, lets go. */
    private static void drag(DynamicListView list, int... rows) {
        // The press lands on the handle's horizontal centre at the first row's vertical centre.
        View handle = list.getChildAt(rows[0]).findViewById(R.id.handler);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share down time t, each move is stamped one millisecond later, and the wait
        // after each move lets the list lay out its swapped rows before the next centre is
        // measured.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, rowCenter(list, rows[0]), 0));
        for (int i = 1; i < rows.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, rowCenter(list, rows[i]), 0));
            await(() -> !list.isLayoutRequested());
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + rows.length, MotionEvent.ACTION_UP, x, rowCenter(list, rows[rows.length - 1]), 0));
    }

    /** Long-presses a row and chooses Delete in the context menu that opens. */
    private static void deleteRow(ListView list, int position) {
        // The context menu opens as the latest alert dialog, and its item 0 is clicked.
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void generalSettingsAreLoadedSavedAndLogoutReturnsToLogin() {
        open(0);
        Spinner format = (Spinner) activity.findViewById(R.id.spnFormat);
        CheckBox juice = (CheckBox) activity.findViewById(R.id.chkJuice), half = (CheckBox) activity.findViewById(R.id.chkHalf);
        // the settings have arrived and been shown: the progress overlay is gone and the controls show
        await(() -> !activity.findViewById(R.id.progress_container).isShown() && juice.isShown());
        // A fresh account starts with juice on, half off and the American format.
        assertTrue(juice.isChecked());
        assertFalse(half.isChecked());
        assertEquals("American", format.getSelectedItem().toString());

        // Position 2 of the format spinner is Fractional, as the server check below expects.
        format.setSelection(2);
        half.performClick();
        juice.performClick();
        await(() -> !format.isLayoutRequested());
        // Pausing is the step after which the server must hold the three new values.
        controller.pause();
        await(() -> {
            Setting s = fetch(cb -> service().getSettings(cb));
            return "Fractional".equals(s.getFormat()) && s.isHalf() && !s.isJuice();
        });

        controller.resume();
        activity.findViewById(R.id.logoutButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("", DataHelper.getUserKey(app));
        // The started intent builds a LoginActivity, which must open on the login form now that no
        // key is stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void activeSportsbooksAreReorderedDeletedAddedAndExplained() {
        open(1);
        DynamicListView list = (DynamicListView) activity.findViewById(R.id.dropdownList);
        // A fresh account shows five active sportsbook rows.
        await(() -> list.getAdapter() != null && list.getChildCount() == 5);
        List<String> names = serverColumns();
        assertEquals(names, shown(list));

        // A drag from row 0 over row 1 to row 2 moves the first book to index 2: [A,B,C,D,E]
        // becomes [B,C,A,D,E], the same move the next line makes on the expected list.
        drag(list, 0, 1, 2);
        names.add(2, names.remove(0));
        await(() -> names.equals(serverColumns()));
        assertEquals(names, shown(list));

        // Removing row 1 from [B,C,A,D,E] leaves [B,A,D,E] on both the server and the screen.
        deleteRow(list, 1);
        names.remove(1);
        await(() -> names.equals(serverColumns()) && names.equals(shown(list)));

        shadowOf(activity).clickMenuItem(R.id.action_new);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvailableActiveSportsbooksActivity.class.getName(), next.getComponent().getClassName());
        AvailableActiveSportsbooksActivity picker = Robolectric.buildActivity(AvailableActiveSportsbooksActivity.class, next).setup().get();
        ListView available = (ListView) picker.findViewById(R.id.list);
        await(() -> available.getAdapter() != null && available.getChildCount() > 0);
        View row = available.getChildAt(0);
        // The first available book's name is appended, as an added book is expected at the end.
        names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
        row.findViewById(R.id.tglToggle).performClick();
        await(() -> names.equals(serverColumns()));
        // The active list shows the new book only once a pause and resume have reloaded it.
        controller.pause().resume();
        await(() -> names.equals(shown(list)));

        shadowOf(activity).clickMenuItem(R.id.action_help);
        AlertDialog help = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The help menu item shows the sportsbook_info text as the dialog's message.
        assertEquals(activity.getString(R.string.sportsbook_info), shadowOf(help).getMessage().toString());
    }

    @Test
    public void watcherSportsbooksAreRemovedAndAdded() {
        open(2);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // A fresh account watches two books.
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        List<String> names = serverWatched();
        assertEquals(names, shown(list));

        deleteRow(list, 0);
        names.remove(0);
        await(() -> names.equals(serverWatched()) && names.equals(shown(list)));

        shadowOf(activity).clickMenuItem(R.id.action_new);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvailableWatcherSportsbooksActivity.class.getName(), next.getComponent().getClassName());
        AvailableWatcherSportsbooksActivity picker = Robolectric.buildActivity(AvailableWatcherSportsbooksActivity.class, next).setup().get();
        ListView available = (ListView) picker.findViewById(R.id.list);
        await(() -> available.getAdapter() != null && available.getChildCount() > 0);
        View row = available.getChildAt(0);
        // The first available row must start unwatched, so the click adds it rather than removing
        // it.
        assertFalse(((Checkable) row.findViewById(R.id.tglToggle)).isChecked());
        String added = ((TextView) row.findViewById(R.id.txtName)).getText().toString();
        row.findViewById(R.id.tglToggle).performClick();
        await(() -> serverWatched().contains(added));

        // a change the server refuses (signed with a stale password) shows the stored state again
        int free = 0;
        while (((Sportsbook) available.getAdapter().getItem(free)).isWatched()) free++;
        // The first book not yet watched, copied to a variable the lambda below can capture.
        int refused = free;
        // With a wrong stored password the toggle's signed request is refused; the right password
        // is restored straight after the click so the wait and later calls work, and the row must
        // return to unwatched.
        DataHelper.setPassword(app, "stale-password");
        available.getChildAt(refused).findViewById(R.id.tglToggle).performClick();
        DataHelper.setPassword(app, TestSupport.PASSWORD);
        await(() -> !((Sportsbook) available.getAdapter().getItem(refused)).isWatched());

        controller.pause().resume();
        // After reloading, the list holds the remaining original book plus the added one, 2 rows.
        await(() -> shown(list).contains(added) && list.getAdapter().getCount() == 2);

        // a delete that answers after the screen has closed is dropped
        deleteRow(list, 0);
        // The activity is destroyed before the delete's answer comes; the delete still reaches the
        // server, taking it from 2 books to 1.
        controller.pause().stop().destroy();
        TestSupport.awaitAnswers();
        assertEquals(1, serverWatched().size());
    }

    /** The 10-book limit: the add button opens the picker below it or with half lines, else the limit dialog. */
    @Test
    public void tenBookLimit() {
        open(1);
        // Four more books are activated through the service, taking the fresh five to nine.
        ArrayList<ColumnDetail> more = fetch(cb -> service().listAvailableSportsbookColumns(false, false, false, cb));
        for (ColumnDetail c : more.subList(0, 4))
            TestSupport.<Boolean>fetch(cb -> service().setActiveSportsbook(c.getSportsbookId(), true, c.getLineOption(), c.getEventOption(), c.getLineGameType(), cb));
        controller.pause().resume();
        DynamicListView list = (DynamicListView) activity.findViewById(R.id.dropdownList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);

        // at 9 books the picker opens; an 11th book, which the server refuses, shows inactive again
        shadowOf(activity).clickMenuItem(R.id.action_new);
        ListView available = (ListView) Robolectric.buildActivity(AvailableActiveSportsbooksActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.list);
        await(() -> available.getAdapter() != null && available.getChildCount() > 1);
        available.getChildAt(0).findViewById(R.id.tglToggle).performClick();
        // The first toggle in the picker takes the count to ten.
        await(() -> serverColumns().size() == 10);
        // The adapter is kept to detect the picker reloading after the eleventh toggle; every row
        // must then report column id 0 and the server must still hold ten.
        ListAdapter before = available.getAdapter();
        available.getChildAt(1).findViewById(R.id.tglToggle).performClick();
        await(() -> available.getAdapter() != before);
        for (int i = 0; i < available.getAdapter().getCount(); i++)
            assertEquals(0, ((ColumnDetail) available.getAdapter().getItem(i)).getLiveOddsColumnId());
        assertEquals(10, serverColumns().size());
        controller.pause().resume();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        shadowOf(activity).clickMenuItem(R.id.action_new);
        // At ten books no picker starts and a "Feature Unavailable" dialog shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Feature Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        DataHelper.setHasHalf(app, true);
        shadowOf(activity).clickMenuItem(R.id.action_new);
        assertEquals(AvailableActiveSportsbooksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A drag reports where the row started and ended, upwards too; one that ends where it began reports nothing. */
    @Test
    public void reorderPositions() {
        open(1);
        DynamicListView list = (DynamicListView) activity.findViewById(R.id.dropdownList);
        await(() -> list.getAdapter() != null && list.getChildCount() == 5);
        List<String> names = serverColumns();

        // An upward drag from row 4 to row 1: [A,B,C,D,E] becomes [A,E,B,C,D].
        drag(list, 4, 3, 2, 1);
        names.add(1, names.remove(4));
        await(() -> names.equals(serverColumns()));
        assertEquals(names, shown(list));

        // Down one row and back up: the row ends where it began, so the screen and the server
        // order stay unchanged.
        drag(list, 2, 3, 2);
        assertEquals(View.VISIBLE, list.getVisibility()); // updateSort would hide the list until the server answers
        assertEquals(names, shown(list));
        assertEquals(names, serverColumns());
    }
}
