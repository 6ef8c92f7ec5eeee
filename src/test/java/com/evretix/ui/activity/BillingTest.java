/*
 * Drives MainActivity's billing through BillingService and the API server, then checks both the
 * items BillingService still holds and what the server recorded. Each test signs in a new account,
 * and tearDown empties BillingService's static state. Purchases are either bought through the
 * app's buttons with BillingService.paid on, or planted before the activity starts with own, using
 * payloads of a billing type ordinal, an id and a hash made with the password. The helpers at the
 * end ask the server directly, each through a blocking fetch.
 */
package com.evretix.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.Pick;
import com.evretix.data.Subscription;
import com.evretix.data.User;
import com.evretix.data.util.DataHelper;
import com.evretix.stub.ApiServer;
import com.evretix.ui.fragment.OddsFragment;
import com.evretix.util.Common.BILLING_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14, 15 and 20: Mobile Advantage, MainActivity's billing with the server report, push registration. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private Context app;
    private String email;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        email = TestSupport.signIn(app);
    }

    /**
     * Waits for answers in flight first, so no late callback lands after the reset; then turns
     * payment off and consumes what either item type still holds, since that state is static and
     * outlives this test instance.
     */
    @After
    public void tearDown() {
        TestSupport.awaitAnswers();
        BillingService.paid = false;
        for (String type : new String[]{"inapp", "subs"})
            for (Bundle owned : BillingService.getPurchases(type)) BillingService.consume(owned.getString("purchaseToken"));
    }

    @Test
    public void mobileAdvantageSubscribeUnpaidEndsQuietly() {
        MainActivity main = open(9);
        Button buy = (Button) main.findViewById(R.id.btnPurchaseMobile);
        assertEquals("Subscribe", buy.getText().toString());
        assertTrue(buy.performClick());
        // An always-true condition idles the main looper once, which runs callbacks already posted
        // to it.
        TestSupport.await(() -> true);

        // With paid off, the flow must leave no subscription, no toast, no server flag, and the
        // button as it was.
        assertTrue(BillingService.getPurchases("subs").isEmpty());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(user().hasSignals());
        assertEquals("Subscribe", buy.getText().toString());
        assertTrue(buy.isEnabled());
    }

    @Test
    public void paidMobileAdvantageIsReportedAndUnlocks() {
        BillingService.paid = true;
        MainActivity main = open(9);
        Button buy = (Button) main.findViewById(R.id.btnPurchaseMobile);
        buy.performClick();
        TestSupport.await(() -> DataHelper.getHasSignals(app));
        TestSupport.await(() -> "Purchased".contentEquals(buy.getText()));
        assertFalse(buy.isEnabled());
        assertTrue(DataHelper.getHasHalf(app) && DataHelper.getHasMobileAdvantage(app));
        User user = user();
        assertTrue(user.hasSignals() && user.hasHalf() && user.hasMobileAdvantage());
        assertEquals("siapp_mobile_advantage_sub", BillingService.getPurchases("subs").get(0).getString("productId"));
    }

    @Test
    public void paidPickIsConsumedReportedAndPicksRefresh() {
        BillingService.paid = true;
        MainActivity main = open(1);
        ListView list = (ListView) main.findViewById(R.id.listPicks);
        TestSupport.await(() -> list.getAdapter() != null);
        // populateItems lays out the rows, so getChildAt(0) has a view to click.
        shadowOf(list).populateItems();
        int pickId = ((Pick) list.getAdapter().getItem(0)).getSystemEventId();
        list.getChildAt(0).findViewById(R.id.btnPurchasePick).performClick();

        // Polls the server until the first pick is granted; an empty one-time list then shows its
        // purchase was consumed, and the second pick must stay locked.
        TestSupport.await(() -> pick(1, pickId).isHasPick());
        assertTrue(BillingService.getPurchases("inapp").isEmpty());
        assertFalse(pick(1, ((Pick) list.getAdapter().getItem(1)).getSystemEventId()).isHasPick());
        // The adapter's copy of the pick lags the server, so the list must refresh before its rows
        // are laid out again and checked.
        TestSupport.await(() -> ((Pick) list.getAdapter().getItem(0)).isHasPick());
        shadowOf(list).populateItems();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnPurchasePick).getVisibility());
        assertEquals(pick(1, pickId).getPlayShort(), ((TextView) list.getChildAt(0).findViewById(R.id.txtLine1)).getText().toString());
    }

    @Test
    public void ownedPurchasesCountOnlyWithTheirOwnPayload() {
        // Only this payload is well-formed; the next ones have a wrong hash, no hash, or a hash
        // made with another password, and none may grant anything.
        own("inapp", "siapp_pick_single", payload(BILLING_TYPE.SINGLE, 7001));
        own("inapp", "siapp_nfl_month", "1,1,not-the-hash");
        own("inapp", "siapp_nfl_day", "3,1");
        own("subs", "siapp_mobile_advantage_sub", "5,0," + DataHelper.ComputeHash("another-password", "5,0"));
        Robolectric.buildActivity(MainActivity.class).setup();

        TestSupport.await(() -> pick(1, 7001).isHasPick());
        // The two rejected one-time items stay held, sport 1 records no package, and the user gets
        // no signals.
        assertEquals(Arrays.asList("siapp_nfl_month", "siapp_nfl_day"), owned("inapp"));
        assertEquals(Arrays.asList(), purchased(1));
        assertFalse(user().hasSignals());
    }

    @Test
    public void eachBillingTypeReachesItsServerCall() {
        // Each billing type is planted with a valid payload; the await covers all five server
        // effects, so the exact checks below run after every report has arrived.
        own("inapp", "siapp_pick_single", payload(BILLING_TYPE.SINGLE, 7003));
        own("inapp", "siapp_nfl_month", payload(BILLING_TYPE.MONTH, 1));
        own("inapp", "siapp_mlb_season", payload(BILLING_TYPE.SEASON, 3));
        own("inapp", "siapp_nhl_day", payload(BILLING_TYPE.DAY, 4));
        own("inapp", "siapp_mobile_advantage", payload(BILLING_TYPE.MOBILE_ADVANTAGE, 0));
        own("subs", "siapp_nba_month", payload(BILLING_TYPE.MONTH, 2)); // a subscription of another type
        Robolectric.buildActivity(MainActivity.class).setup();

        TestSupport.await(() -> user().hasMobileAdvantage() && pick(2, 7003).isHasPick() && !purchased(1).isEmpty()
                && !purchased(3).isEmpty() && !purchased(4).isEmpty());
        assertEquals(Arrays.asList(33), purchased(1));
        assertEquals(Arrays.asList(32), purchased(3));
        assertEquals(Arrays.asList(29), purchased(4));
        // Sport 2 stays empty and the subscription stays held, while every one-time item is
        // consumed.
        assertEquals(Arrays.asList(), purchased(2));
        assertEquals(Arrays.asList(), owned("inapp"));
        assertEquals(Arrays.asList("siapp_nba_month"), owned("subs"));
    }

    @Test
    public void pushRegistrationReachesServerAndIsStored() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences gcm = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // Waits for the id stored under PROPERTY_REG_ID, then for the server to hold the same id
        // for this account's email.
        TestSupport.await(() -> !gcm.getString(MainActivity.PROPERTY_REG_ID, "").isEmpty());
        String id = gcm.getString(MainActivity.PROPERTY_REG_ID, "");
        assertEquals(1, gcm.getInt("appVersion", 0));
        TestSupport.await(() -> id.equals(ApiServer.pushIdOf(email)));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity open(int position) {
        // Selects a left drawer position, then waits until the container holds a fragment other
        // than OddsFragment, taken as the chosen screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onLeftNavigationDrawerItemSelected(position);
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && !(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OddsFragment));
        return main;
    }

    /** A purchase the Play Store holds for this app install, as a purchase flow leaves it. */
    private static void own(String type, String sku, String payload) {
        // paid is on only around the buy, so the planted purchase succeeds but later flows stay
        // unpaid unless a test turns paid on.
        BillingService.paid = true;
        BillingService.buy(sku, type, payload);
        BillingService.paid = false;
    }

    private static String payload(BILLING_TYPE type, int id) {
        // For example SINGLE with id 7001 gives "<SINGLE's ordinal>,7001", then "," and
        // ComputeHash(PASSWORD, that prefix).
        String payload = type.ordinal() + "," + id;
        return payload + "," + DataHelper.ComputeHash(TestSupport.PASSWORD, payload);
    }

    private static List<String> owned(String type) {
        List<String> skus = new ArrayList<>();
        for (Bundle owned : BillingService.getPurchases(type)) skus.add(owned.getString("productId"));
        return skus;
    }

    /** The packages of a sport the server has recorded as bought. */
    private List<Integer> purchased(int sportId) {
        // Keeps only packages marked purchased, so an empty list means nothing was bought for that
        // sport.
        List<Integer> ids = new ArrayList<>();
        for (Subscription s : TestSupport.<ArrayList<Subscription>>fetch(cb -> DataHelper.getAuthenticatedService(app)
                .listSubscriptionBySport(sportId, cb)))
            if (s.isPurchased()) ids.add(s.getSubscriptionId());
        return ids;
    }

    private User user() {
        // A fresh timestamp, hashed with the password over email plus that timestamp as signIn
        // does, reads the server's current view of the user.
        String time = DataHelper.getTimeStamp();
        return TestSupport.fetch(cb -> DataHelper.getService().refreshUser(email, time,
                DataHelper.ComputeHash(TestSupport.PASSWORD, email + time), cb));
    }

    private Pick pick(int sportId, int id) {
        ArrayList<Pick> picks = TestSupport.fetch(cb -> DataHelper.getAuthenticatedService(app).listPicksBySport(sportId, cb));
        // Fails the test instead of returning null when no pick has that id.
        for (Pick p : picks) if (p.getSystemEventId() == id) return p;
        throw new AssertionError("no pick " + id);
    }
}
