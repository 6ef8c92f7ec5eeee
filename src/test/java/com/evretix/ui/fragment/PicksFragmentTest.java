/*
 * Checks the picks screen against the server's own answers. openPicks starts MainActivity,
 * switches to left drawer item 1 and waits until the record, the pick count and the package
 * spinner are filled. Purchases go through the BillingService class, whose static paid flag
 * decides what billing answers. tearDown resets that flag and consumes every owned in-app
 * purchase, so the next test starts with nothing bought. Server state is read back through the
 * DataService built in setUp after sign-in.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.Pick;
import com.evretix.data.Result;
import com.evretix.data.Signal;
import com.evretix.data.Subscription;
import com.evretix.data.util.DataHelper;
import com.evretix.data.util.DataService;
import com.evretix.ui.activity.HistoricalPicksActivity;
import com.evretix.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the picks screen (left drawer 1) and the historical picks it opens. */
@RunWith(RobolectricTestRunner.class)
public class PicksFragmentTest {
    private Context app;
    private DataService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app);
        // Built after signIn, so every fetch in these tests uses the signed-in user's credentials.
        service = DataHelper.getAuthenticatedService(app);
    }

    @After
    public void tearDown() {
        TestSupport.awaitAnswers();
        // Both billing states are static and outlive the test, so they must be reset here or the
        // next test starts paid or with purchases.
        BillingService.paid = false;
        for (Bundle owned : BillingService.getPurchases("inapp")) BillingService.consume(owned.getString("purchaseToken"));
    }

    @Test
    public void picksShowResultsPackagesAndPicksAndOpenHistory() {
        MainActivity main = openPicks();
        ArrayList<Result> results = TestSupport.fetch(cb -> service.listResultsBySport(1, cb));
        ArrayList<Pick> picks = TestSupport.fetch(cb -> service.listPicksBySport(1, cb));
        assertEquals("NFL", text(main, R.id.txtSportName));
        // Record and ROI both come from the last result in the server's list.
        assertEquals(results.get(results.size() - 1).getResultShortTextFormatted(), text(main, R.id.txtRecord));
        assertEquals(results.get(results.size() - 1).getROIFormatted(), text(main, R.id.txtROI));
        // The text is the count followed by the fixed words; for example, 3 picks give "3 Picks
        // Available".
        assertEquals(picks.size() + " Picks Available", text(main, R.id.txtPicksAvailable));
        Spinner packages = (Spinner) main.findViewById(R.id.spnPackages);
        assertEquals(Arrays.asList("NFL Day Pass", "NFL Monthly Package", "NFL Season Package"),
                Arrays.asList(packages.getItemAtPosition(0).toString(), packages.getItemAtPosition(1).toString(),
                        packages.getItemAtPosition(2).toString()));

        ListView list = (ListView) main.findViewById(R.id.listPicks);
        assertTrue(list.isShown());
        // populateItems creates the rows without a real layout pass, so getChildAt(0) returns a
        // row.
        shadowOf(list).populateItems();
        assertEquals(picks.get(0).getPlayShort(), ((TextView) list.getChildAt(0).findViewById(R.id.txtLine1)).getText().toString());
        View buy = list.getChildAt(0).findViewById(R.id.btnPurchasePick);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick(); // billing answers unpaid: nothing is reported, no error
        TestSupport.await(() -> true);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(BillingService.getPurchases("inapp").isEmpty());
        // The server must still show the first pick as not bought.
        assertFalse(TestSupport.<ArrayList<Pick>>fetch(cb -> service.listPicksBySport(1, cb)).get(0).isHasPick());

        main.findViewById(R.id.btnHistoricalPicks).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoricalPicksActivity.class.getName(), next.getComponent().getClassName());
        // The intent is passed in so the history screen gets the extras that the click put on it.
        Activity history = Robolectric.buildActivity(HistoricalPicksActivity.class, next).setup().get();
        ArrayList<Signal> past = TestSupport.fetch(cb -> service.listResultEventsBySport(1, cb));
        ListView pastList = (ListView) history.findViewById(R.id.list);
        // txtRecordSpread is checked too because the results and the past plays arrive separately,
        // and both must be in before the asserts.
        TestSupport.await(() -> pastList.getAdapter() != null && pastList.getAdapter().getCount() == past.size() + 1
                && !text(history, R.id.txtRecordSpread).isEmpty()); // + the results header
        // Results are read by position: the first gives the spread record, the second the
        // over/under win percent, and the third the overall units.
        assertEquals(results.get(0).getResultShortTextFormatted(), text(history, R.id.txtRecordSpread));
        assertEquals(results.get(1).getPercentFormatted(), text(history, R.id.txtWinOU));
        assertEquals(results.get(2).getUnitsWonFormatted(), text(history, R.id.txtUnitsOverall));

        // the graph is an outside page: once it has loaded, the screen shows
        WebView graph = (WebView) history.findViewById(R.id.webView);
        String url = shadowOf(graph).getLastLoadedUrl();
        assertTrue(url, url.endsWith("SportId=1"));
        // Robolectric's WebView loads no page, so onPageFinished is called by hand. The main
        // looper then moves on 500 ms so work the screen delayed after loading can run.
        shadowOf(graph).getWebViewClient().onPageFinished(graph, url);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(pastList.isShown() && graph.isShown());
        shadowOf(pastList).populateItems();
        // The row at child 1 is checked because child 0 is the results header.
        assertEquals(past.get(0).getPlayShort(), ((TextView) pastList.getChildAt(1).findViewById(R.id.txtPick)).getText().toString());
    }

    @Test
    public void eachPackageIsBoughtAsItsOwnPackageOnce() {
        // With paid set, billing reports every purchase as paid, so each click reaches the server.
        BillingService.paid = true;
        MainActivity main = openPicks();
        Spinner packages = (Spinner) main.findViewById(R.id.spnPackages);
        Button buy = (Button) main.findViewById(R.id.btnPurchasePackage);
        List<Integer> bought = new ArrayList<>();
        for (int position = 0; position < 3; position++) {
            // A final copy of position so the lambda can use it.
            int selected = position;
            packages.setSelection(selected);
            TestSupport.await(() -> true);
            assertTrue(buy.isEnabled());
            // The id is recorded before the click, so bought always lists the expected purchases
            // in the order they were made.
            bought.add(((Subscription) packages.getSelectedItem()).getSubscriptionId());
            buy.performClick();
            // The server list must equal exactly the ids bought so far, in order, and the
            // spinner's own item must show purchased. Selecting that package again must then
            // disable the button, so no package can be bought twice.
            TestSupport.await(() -> purchased().equals(bought)
                    && ((Subscription) packages.getItemAtPosition(selected)).isPurchased()); // the screen has reloaded
            packages.setSelection(selected);
            TestSupport.await(() -> true);
            assertFalse(buy.isEnabled());
        }
        // The ids follow the spinner's order, not numeric order.
        assertEquals(Arrays.asList(29, 33, 32), bought);

        // packages that failed to load (signed with a stale password) leave nothing to buy
        int toasts = ShadowToast.shownToastCount();
        // With a wrong password stored, reopening the screen makes its loads fail; the wait
        // expects three new toasts. The password is restored only afterwards, so the button acts
        // on a screen with no packages loaded.
        DataHelper.setPassword(app, "stale-password");
        main.onLeftNavigationDrawerItemSelected(1);
        TestSupport.await(() -> ShadowToast.shownToastCount() == toasts + 3);
        DataHelper.setPassword(app, TestSupport.PASSWORD);
        main.findViewById(R.id.btnPurchasePackage).performClick();
        TestSupport.await(() -> true);
        // Nothing new may be recorded, and the earlier purchases keep their order.
        assertEquals(bought, purchased());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity openPicks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onLeftNavigationDrawerItemSelected(1);
        // All four parts load separately, so the screen counts as ready only once the record, the
        // pick count and at least one package are in.
        TestSupport.await(() -> main.findViewById(R.id.txtPicksAvailable) != null && !text(main, R.id.txtRecord).isEmpty()
                && !text(main, R.id.txtPicksAvailable).isEmpty() && ((Spinner) main.findViewById(R.id.spnPackages)).getCount() > 0);
        return main;
    }

    /** The NFL packages the server has recorded as bought. */
    private List<Integer> purchased() {
        List<Integer> ids = new ArrayList<>();
        // Ids come back in the server's order, and that order is compared with bought.
        for (Subscription s : TestSupport.<ArrayList<Subscription>>fetch(cb -> service.listSubscriptionBySport(1, cb)))
            if (s.isPurchased()) ids.add(s.getSubscriptionId());
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
