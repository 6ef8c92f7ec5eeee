/*
 * Main screen of the app: it holds one content fragment in a container between a left drawer that
 * picks the screen and a right drawer that picks the sport, and it keeps both choices in
 * DataHelper. It also runs in-app billing through IabHelper. Purchases carry a signed
 * "type,id,hash" payload, and a finished purchase triggers an inventory query. That query consumes
 * in-app items or passes subscriptions on, and each verified purchase is reported to the backend,
 * after which the user's entitlement flags are refreshed and the visible fragment reloaded. On
 * creation it also checks Play Services and registers for GCM in the background, caching the
 * registration ID with the app version code in private preferences. Each billing listener first
 * checks mHelper for null, because onDestroy disposes and clears it while callbacks may still be
 * pending.
 */
package com.evretix.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evretix.R;
import com.evretix.data.User;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.fragment.FuturesListFragment;
import com.evretix.ui.fragment.HistoricalPicksFragment;
import com.evretix.ui.fragment.InjuriesFragment;
import com.evretix.ui.fragment.LeftNavigationFragment;
import com.evretix.ui.fragment.LineWatcherFragment;
import com.evretix.ui.fragment.MobileAdvantageFragment;
import com.evretix.ui.fragment.OddsFragment;
import com.evretix.ui.fragment.PicksFragment;
import com.evretix.ui.fragment.RightNavigationFragment;
import com.evretix.ui.fragment.SignalsFragment;
import com.evretix.ui.fragment.TeamsFragment;
import com.evretix.util.Common;
import com.evretix.util.IabHelper;
import com.evretix.util.IabResult;
import com.evretix.util.Inventory;
import com.evretix.util.Purchase;

import java.io.IOException;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Both drawer fragments call back into this activity with integer positions, so the position
 * numbers in the two selection handlers must match the entry order those drawers show.
 */
public class MainActivity extends ActionBarActivity
        implements LeftNavigationFragment.LeftNavigationCallbacks, RightNavigationFragment.RightNavigationCallbacks {

    // Sender ID
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Tag used on log messages.
     */
    static final String SENDERTAG = "SIGCM";
    // Tag used for PreferenceManager
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Preference key for the versionCode saved next to the registration ID; getRegistrationId
     * compares it so that a cached ID is discarded after the app's versionCode changes.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Kept as a field so each left-drawer selection can reload the right drawer for the newly
     * chosen screen.
     */
    RightNavigationFragment rightNavigationFragment;
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Created in onCreate when Play Services are available; the background registration task
     * creates it from mContext if it is still null.
     */
    GoogleCloudMessaging gcm;
    /**
     * Seeded from the cached preference in onCreate, then overwritten on the background thread by
     * gcm.register and read by sendRegistrationIdToBackend, so it must be assigned before that
     * call.
     */
    String regid;
    /**
     * Application context set in onCreate; the GCM task and trackAnalytic use it, so neither may
     * run before onCreate has assigned it.
     */
    private Context mContext;
    /**
     * Looked up in onCreate; onBackPressed and SetRightLockMode depend on it being set.
     */
    private DrawerLayout mDrawerLayout;

    /* Billing Members */
    IabHelper mHelper;
    /**
     * Runs after consumeAsync, which the inventory listener calls for in-app items. It verifies
     * the payload again, reads the purchase type and target id from it, and reports the order ID
     * and token to the backend call chosen by that type.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            Log.d("BILLING", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Verify Payload
            if (!verifyDeveloperPayload(purchase)) {
                Log.d("BILLING", "Error in consuming. Authenticity verification failed.");
                return;
            }

            // Only a successful consumption is reported. A failed one leaves the item owned, so
            // the next inventory query finds it and tries again.
            if (result.isSuccess()) {
                // Payload layout is "type,id,hash", as built by PurchaseItem; for example
                // "1,42,<hash>" gives ztype 1 and zid 42. The verification above has already shown
                // that at least three fields exist.
                String[] payloadItems = purchase.getDeveloperPayload().split(",");

                int ztype = Integer.parseInt(payloadItems[0]);
                int zid = Integer.parseInt(payloadItems[1]);

                // Backend reply handler: on success it refreshes entitlements and reloads
                // whichever screen is shown; a failure is dropped silently.
                retrofit.Callback zcb = new retrofit.Callback() {

                    @Override
                    public void success(Object o, Response response) {
                        // The entitlement flags refresh asynchronously; updateSettings refreshes
                        // the Mobile Advantage screen again once they arrive.
                        updateSettings();

                        // The cast throws ClassCastException when the container holds another
                        // fragment type, and the empty catch lets control fall through to the next
                        // check. A null fragment passes the cast but fails the null test.
                        try {
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                            PicksFragment picksFragment = (PicksFragment) fragment;
                            if (picksFragment != null) {
                                int sportId = DataHelper.getSelectedSportId(getApplicationContext());
                                picksFragment.LoadData(sportId);
                                // Returning here stops the Mobile Advantage refresh below once the
                                // picks list has been reloaded.
                                return;
                            }
                        } catch (Exception e) {
                        }

                        try {
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                            MobileAdvantageFragment mobileAdvantageFragment = (MobileAdvantageFragment) fragment;
                            if (mobileAdvantageFragment != null) {
                                mobileAdvantageFragment.Refresh();
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                };

                // Types are compared with enum ordinals, so the type number in the payload must be
                // a BILLING_TYPE ordinal. Reordering that enum would change how any pending
                // purchase is read. The first argument differs per type. Both Mobile Advantage
                // types send 0 instead of zid. A type matching no branch sends nothing, even
                // though the item has already been consumed.
                if (ztype == Common.BILLING_TYPE.SINGLE.ordinal()) {
                    DataHelper.getAuthenticatedService(getApplicationContext()).purchasePick(zid,
                            purchase.getOrderId(), purchase.getToken(), zcb);
                } else if (ztype == Common.BILLING_TYPE.MONTH.ordinal()) {
                    DataHelper.getAuthenticatedService(getApplicationContext())
                            .purchaseSubscriptionBySport(33, zid, purchase.getOrderId(),
                                    purchase.getToken(), zcb);
                } else if (ztype == Common.BILLING_TYPE.SEASON.ordinal()) {
                    DataHelper.getAuthenticatedService(getApplicationContext())
                            .purchaseSubscriptionBySport(32, zid, purchase.getOrderId(),
                                    purchase.getToken(), zcb);
                } else if (ztype == Common.BILLING_TYPE.DAY.ordinal()) {
                    DataHelper.getAuthenticatedService(getApplicationContext())
                            .purchaseSubscriptionBySport(29, zid, purchase.getOrderId(),
                                    purchase.getToken(), zcb);
                } else if (ztype == Common.BILLING_TYPE.MOBILE_ADVANTAGE.ordinal()) {
                    DataHelper.getAuthenticatedService(getApplicationContext())
                            .purchaseSubscriptionBySport(34, 0, purchase.getOrderId(),
                                    purchase.getToken(), zcb);
                } else if (ztype == Common.BILLING_TYPE.MOBILE_ADVANTAGE_SUB.ordinal()) {
                    DataHelper.getAuthenticatedService(getApplicationContext())
                            .purchaseSubscriptionBySport(35, 0, purchase.getOrderId(),
                                    purchase.getToken(), zcb);
                }
            }
            Log.d("BILLING", "End consumption flow.");
        }
    };
    // Callback for when the users purchased items are received
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        // Handles the owned-items list from each inventory query: after billing setup and after
        // every successful purchase. A failed query is ignored without retry.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                return;
            }

            List<String> allOwnedSkus = inventory.getAllOwnedSkus();
            for (String ownedSku : allOwnedSkus) {
                // Purchases without a record, or with a payload that fails verification, are
                // skipped and stay owned.
                Purchase Item = inventory.getPurchase(ownedSku);
                if (Item == null) continue;

                // VERIFY PAYLOAD
                if (!verifyDeveloperPayload(Item)) continue;

                // Item types containing "inapp" go through consumption and then
                // mConsumeFinishedListener. Anything else goes straight to subscriptionFinished
                // without consuming, so an owned subscription is reported again on every inventory
                // query.
                if (Item.getItemType().contains("inapp")) {
                    // Single Game And Subs
                    mHelper.consumeAsync(Item, mConsumeFinishedListener);
                } else {
                    // Subscription
                    subscriptionFinished(Item);
                }
            }
        }
    };

    /**
     * Reads this package's versionCode; the lookup of the app's own package name is not expected
     * to fail, so a failure is rethrown as an unchecked exception.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Fetches the current user from the backend and caches the half, signals and Mobile Advantage
     * flags that the screens read, then refreshes a visible MobileAdvantageFragment. It
     * authenticates with a hash keyed by the stored password over email plus timestamp, not with
     * the authenticated service. A failure shows the error message in a toast.
     */
    private void updateSettings() {

        retrofit.Callback cb = new retrofit.Callback() {
            @Override
            public void success(Object o, Response response) {
                User user = (User) o;

                DataHelper.setHasHalf(getApplicationContext(), user.hasHalf());
                DataHelper.setHasSignals(getApplicationContext(), user.hasSignals());
                DataHelper.setHasMobileAdvantage(getApplicationContext(), user.hasMobileAdvantage());
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                // Uses instanceof, so any other fragment type in the container is simply left
                // alone.
                if (fragment instanceof MobileAdvantageFragment) ((MobileAdvantageFragment) fragment).Refresh();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(getApplicationContext(), retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        // The same trimmed timestamp is both hashed and sent, so the server can recompute the hash
        // from what it receives.
        String timestamp = DataHelper.getTimeStamp().trim();
        final String hash = DataHelper.ComputeHash(
                DataHelper.getPassword(MainActivity.this), DataHelper.getEmail(MainActivity.this)
                        + timestamp
        );
        DataHelper.setPassword(MainActivity.this, DataHelper.getPassword(MainActivity.this));
        DataHelper.getService().refreshUser(DataHelper.getEmail(MainActivity.this), timestamp, hash, cb);
    }

    /**
     * Reports subscription purchases from the inventory listener. Only the MOBILE_ADVANTAGE_SUB
     * type leads to a backend call, with 0 as its id. Every other type is parsed and then dropped.
     */
    private void subscriptionFinished(Purchase purchase) {

        if (mHelper == null) return;

        // Verify Payload
        if (!verifyDeveloperPayload(purchase)) {
            Log.d("BILLING", "Error in consuming. Authenticity verification failed.");
            return;
        }

        String[] payloadItems = purchase.getDeveloperPayload().split(",");

        int ztype = Integer.parseInt(payloadItems[0]);
        int zid = Integer.parseInt(payloadItems[1]);

        // Same success path as after consumption: refresh entitlements, then reload the picks list
        // or, failing that, the Mobile Advantage screen.
        retrofit.Callback zcb = new retrofit.Callback() {

            @Override
            public void success(Object o, Response response) {
                updateSettings();

                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    PicksFragment picksFragment = (PicksFragment) fragment;
                    if (picksFragment != null) {
                        int sportId = DataHelper.getSelectedSportId(getApplicationContext());
                        picksFragment.LoadData(sportId);
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    MobileAdvantageFragment mobileAdvantageFragment = (MobileAdvantageFragment) fragment;
                    if (mobileAdvantageFragment != null) {
                        mobileAdvantageFragment.Refresh();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        };
        if (ztype == Common.BILLING_TYPE.MOBILE_ADVANTAGE_SUB.ordinal()) {
            DataHelper.getAuthenticatedService(getApplicationContext())
                    .purchaseSubscriptionBySport(35, 0, purchase.getOrderId(),
                            purchase.getToken(), zcb);
        }

    }

    /**
     * Back closes an open drawer first, left before right. Only when both are closed does it leave
     * the activity.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Billing setup starts before the layout is set. It finishes asynchronously, and its listeners
     * look up the container later. The drawer fragments come from the layout, so setUp can only
     * run after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitBilling();

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        mContext = getApplicationContext();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        getSupportActionBar().setIcon(android.R.color.transparent);

        LeftNavigationFragment leftNavigationFragment =
                (LeftNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

        // Tell the Navigation drawer this fragment is here
        leftNavigationFragment.setUp(R.id.navigation_drawer_left, (DrawerLayout) findViewById(R.id.drawer_layout));

        rightNavigationFragment =
                (RightNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_right);

        // Tell the Navigation drawer this fragment is here
        rightNavigationFragment.setUp(R.id.navigation_drawer_right, (DrawerLayout) findViewById(R.id.drawer_layout));

        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            // The cached ID is used only to seed regid. Registration below runs on each creation
            // that finds Play Services, whatever the cache holds, and it refreshes both the
            // backend and the cache.
            regid = getRegistrationId(mContext);

            registerInBackground();
        } else {
            Log.i(SENDERTAG, "No valid Google Play Services APK found.");
        }

        // Start with Odds Fragment
        if (findViewById(R.id.container) != null) {

            // On recreation the fragment manager restores the previous content fragment. Adding a
            // new OddsFragment here would stack a second one in the container.
            if (savedInstanceState != null) {
                return;
            }

            OddsFragment oddsFragment = new OddsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, oddsFragment).commit();
        }

    }

    /**
     * The Ok button reuses the left-drawer handler with position -1, which opens ContactActivity.
     */
    private void ShowDialogMessage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Test Contact")
                .setTitle("Test Contact");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onLeftNavigationDrawerItemSelected(-1);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends an analytics event id to the backend, with the callback wrapped in CancelableCallback
     * together with this activity. Both outcomes are ignored.
     */
    private void trackAnalytic(int id) {

        retrofit.Callback cb = new retrofit.Callback() {

            @Override
            public void success(Object o, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };

        CancelableCallback callback = new CancelableCallback(cb, this);

        DataHelper.getAuthenticatedService(mContext).trackAnalytic(id,
                callback);
    }

    /**
     * Left drawer positions 0 to 9 select screens or outside links. The negative positions -3, -2
     * and -1 open settings, FAQ and contact. Any other value only updates the stored state and the
     * drawers. The position is stored first, because onRightNavigationDrawerItemSelected reads it
     * later to shift right-drawer positions.
     */
    @Override
    public void onLeftNavigationDrawerItemSelected(int position) {
        int selectedSport = DataHelper.getSelectedSportId(getApplicationContext());

        // Set the last selected Fragment
        DataHelper.setSelectedFragment(getApplicationContext(), position);

        // Outside the Odds screen, fall back to sport id 3 when no single sport is selected
        if (position != 0 && selectedSport < 0) {
            DataHelper.setSelectedSportId(getApplicationContext(), 3);
        }

        // Make sure the correct navigation fragment is rendered in the right nav drawer
        rightNavigationFragment.reload();

        // Sets the right drawer's lock mode for the chosen screen before the screen itself
        // changes.
        SetRightLockMode(position);

        switch (position) {
            case 0:
                OddsFragment oddsFragment = new OddsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, oddsFragment).commit();
                break;
            case 1:
                PicksFragment picksFragment = new PicksFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, picksFragment).commit();
                break;
            case 2:
                // Access depends on the signals flag cached by updateSettings. Without it, a
                // dialog is shown instead, and "Learn More" routes back through this method to
                // position 9, the Mobile Advantage screen.
                if (DataHelper.getHasSignals(getApplicationContext())) {
                    SignalsFragment signalsFragment = new SignalsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, signalsFragment).commit();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Upgrade to Mobile Advantage to access Signals")
                            .setTitle("Feature Unavailable");

                    builder.setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            onLeftNavigationDrawerItemSelected(9);
                        }
                    });

                    builder.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case 3:
                LineWatcherFragment lineWatcherFragment = new LineWatcherFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, lineWatcherFragment).commit();
                break;
            case 4:
                // The analytics event is sent before the external page opens.
                trackAnalytic(302);
                Intent blogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.oddsblog.example/blog/"));
                startActivity(blogIntent);
                break;
            case 5:
                trackAnalytic(303);
                Intent intent;
                try {
                    // getPackageInfo throws when that app is not installed. The catch then falls
                    // back to opening the web profile in a browser.
                    getPackageManager().getPackageInfo("com.twitter.android", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=examplehandle"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplehandle"));
                }
                startActivity(intent);
                break;
            case 6:
                InjuriesFragment injuriesFragment = new InjuriesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, injuriesFragment).commit();
                break;
            case 7:
                FuturesListFragment futuresFragment = new FuturesListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, futuresFragment).commit();
                break;
            case 8:
                TeamsFragment teamsFragment = new TeamsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, teamsFragment).commit();
                break;
            case 9:
                MobileAdvantageFragment mobileAdvantageFragment = new MobileAdvantageFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, mobileAdvantageFragment).commit();
                break;
            case -3:
                Intent csettingsintent = new Intent(MainActivity.this, SettingsActivity.class);
                // Started for a result with request code 99, so onActivityResult reloads the
                // current screen with the sport chosen in settings. A new task would get its
                // result at once, before settings change, so it opens in this task.
                startActivityForResult(csettingsintent, 99);
                break;
            case -2:
                // These activities are started with FLAG_ACTIVITY_NEW_TASK and return no result.
                Intent faqintent = new Intent(this, FaqActivity.class);
                faqintent.setFlags(faqintent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(faqintent);
                break;
            case -1:
                Intent contactintent = new Intent(this, ContactActivity.class);
                contactintent.setFlags(contactintent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(contactintent);
                break;
            default:
                break;
        }
    }

    /**
     * Unlocks the right (end) sport drawer only on screens that respond to a sport change: 0, 1,
     * 2, 6 and 7. Screens 3, 4, 5, 8 and 9 lock it closed. Negative and other positions leave the
     * current lock mode unchanged.
     */
    private void SetRightLockMode(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                break;
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                break;
        }
    }

    /**
     * Turns a right-drawer entry into a sport id and applies it. Worked example: with Picks stored
     * as the screen (1), tapping entry 0 shifts to position 2 and selects sport 3. So ids -1 and
     * -2 are reachable only from the Odds screen.
     */
    @Override
    public void onRightNavigationDrawerItemSelected(int position, int child) {
        int selectedFragment = DataHelper.getSelectedFragment(getApplicationContext());

        // Outside the Odds screen the first two entries are absent, so shift the position
        if (selectedFragment != 0) {
            position += 2;
        }

        switch (position) {
            case 0:
                DataHelper.setSelectedSportId(getApplicationContext(), -1);
                updateFragment(-1);
                break;
            case 1:
                DataHelper.setSelectedSportId(getApplicationContext(), -2);
                updateFragment(-2);
                break;
            case 2:
                DataHelper.setSelectedSportId(getApplicationContext(), 3);
                updateFragment(3);
                break;
            case 3:
                DataHelper.setSelectedSportId(getApplicationContext(), 1);
                updateFragment(1);
                break;
            case 4:
                DataHelper.setSelectedSportId(getApplicationContext(), 11);
                updateFragment(11);
                break;
            case 5:
                DataHelper.setSelectedSportId(getApplicationContext(), 4);
                updateFragment(4);
                break;
            case 6:
                DataHelper.setSelectedSportId(getApplicationContext(), 2);
                updateFragment(2);
                break;
            case 7:
                DataHelper.setSelectedSportId(getApplicationContext(), 12);
                updateFragment(12);
                break;
            case 8:
                DataHelper.setSelectedSportId(getApplicationContext(), 10);
                updateFragment(10);
                break;
            case 9:
                DataHelper.setSelectedSportId(getApplicationContext(), 8);
                updateFragment(8);
                break;
            case 10:
                DataHelper.setSelectedSportId(getApplicationContext(), 9);
                updateFragment(9);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the sport, then updates whichever fragment is in the container by trying casts in
     * turn; each wrong type throws and is skipped. Odds is tried first and is the only screen that
     * takes negative ids. For other screens a negative id only shows a toast. Example: sport 11
     * with InjuriesFragment shown fails the Odds and Signals casts and calls updateView(11). When
     * the container is empty, each check sees null and nothing happens.
     */
    private void updateFragment(int sportId) {
        DataHelper.setSelectedSportId(this, sportId);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        try {
            OddsFragment oddsFragment = (OddsFragment) fragment;
            if (oddsFragment != null) {
                oddsFragment.updateView();
                return;
            }
        } catch (Exception ex) {
        }

        if (sportId < 0) {
            Toast.makeText(this, "Please Change SportId before switching fragments", Toast.LENGTH_SHORT).show();
        } else {
            try {
                SignalsFragment signalsFragment = (SignalsFragment) fragment;
                if (signalsFragment != null) {
                    // SignalsFragment.updateView takes no argument; the new id has already been
                    // stored at the top of this method.
                    signalsFragment.updateView();
                    return;
                }
            } catch (Exception ex) {
            }

            try {
                InjuriesFragment injuriesFragment = (InjuriesFragment) fragment;
                if (injuriesFragment != null) {
                    injuriesFragment.updateView(sportId);
                    return;
                }
            } catch (Exception ex) {
            }

            try {
                FuturesListFragment futuresFragment = (FuturesListFragment) fragment;
                if (futuresFragment != null) {
                    futuresFragment.LoadFutures(sportId);
                    return;
                }
            } catch (Exception ex) {
            }

            try {
                PicksFragment picksFragment = (PicksFragment) fragment;
                if (picksFragment != null) {
                    picksFragment.LoadData(sportId);
                    return;
                }
            } catch (Exception ex) {
            }

            try {
                HistoricalPicksFragment historicalPicksFragment = (HistoricalPicksFragment) fragment;
                if (historicalPicksFragment != null) {
                    historicalPicksFragment.LoadData(sportId);
                }
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Creates the billing helper with the app's base64 public key and starts setup asynchronously.
     * When setup succeeds it queries inventory, so purchases left unreported from earlier sessions
     * are processed at startup. If startSetup throws, mHelper is cleared, and the listeners and
     * onActivityResult then skip billing.
     */
    private void InitBilling() {
        String base64EncodedKey =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn3y52UzOLjb7L8mAljYH14eE8svSLP7BruRQCqqlKxCG8xt5ag9z7p55yw25o/OSJy4SIYJ7xB3RVZdv/xes1inbOiIycStuyFEOq//XGay7D5cZszz01S4tNVWayMK5Z5ayp9lKif+hPkK2k/4bstba3bc0twTq0iRGjvf0jwi/06BXTYJIX6yZMnmxlT5PNLUracdJOq7EIPcCuyB49tHoirNhOoy1Yr79gcPLNFwU0NSDvdVZ4kKui6BRSPyJcR5Mauv6HyeMVdL8nSDu5y25OFTQ5HojmJ3Okn5lMxhihIHSzJ316d5AbqV/Aue/pS9cidfuAcCr+oaAr9B0eQIDAQAB";

        mHelper = new IabHelper(this, base64EncodedKey);

        mHelper.enableDebugLogging(false);

        try {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        return;
                    }

                    // onDestroy may have disposed the helper before setup reported back.
                    if (mHelper == null) return;

                    mHelper.queryInventoryAsync(mReceivedInventoryListener);
                }
            });
        } catch (Exception e) {
            mHelper = null;
        }
    }

    /**
     * Clearing mHelper after dispose is what makes pending billing listeners return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Builds the payload "type,id,hash", where the hash is ComputeHash over "type,id" keyed by the
     * stored password. Example: type 0, id 42 gives "0,42,<hash>". The type must be a BILLING_TYPE
     * ordinal so the consume listener can route it. Request code 10001 returns through
     * onActivityResult to mHelper.handleActivityResult.
     */
    public void PurchaseItem(String sku, int type, int id) {

        String payload = type + "," + id;
        String hash = DataHelper.ComputeHash(DataHelper.getPassword(MainActivity.this), payload);
        payload += "," + hash;

        Log.d("BILLING", "PurchaseItem sku: " + sku + ", payload: " + payload);
        mHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener, payload);
    }

    /**
     * Same payload scheme as PurchaseItem, through the subscription flow. Its result arrives in
     * the same listener.
     */
    public void PurchaseSubscription(String sku, int type, int id) {

        String payload = type + "," + id;
        String hash = DataHelper.ComputeHash(DataHelper.getPassword(MainActivity.this), payload);
        payload += "," + hash;

        Log.d("BILLING", "PurchaseSubscription sku: " + sku + ", payload: " + payload);
        mHelper.launchSubscriptionPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener, payload);
    }

    // Callback for when purchase of a SKU is complete from Google
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Nothing is reported to the backend here. After a verified purchase the inventory is
        // queried again, so new purchases follow the same consume-or-subscribe path as purchases
        // found at startup.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            Log.d("BILLING", "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                Log.d("BILLING", "Error purchasing: " + result);
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                Log.d("BILLING", "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("BILLING", "Purchase successful.");

            // Refresh inventory so that fragments don't have to wait
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Code 99 is the settings result: the shown screen is reloaded with whatever sport is
        // stored now, whatever the result code. All other codes go to the billing helper first,
        // and super sees only those it does not handle.
        if (requestCode == 99) {
            Log.i("SI", "SETTINGS UPDATE");
            updateFragment(DataHelper.getSelectedSportId(this));
        } else {
            if (mHelper != null) {
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        // Recomputes the hash from the first two payload fields with the current stored password
        // and compares it with the third field. A null payload or fewer than three fields throws
        // and yields false. For example, "1,42" fails on the missing third field. Fields after the
        // third are ignored.
        try {
            String[] payloadItems = p.getDeveloperPayload().split(",");

            String payload = payloadItems[0] + "," + payloadItems[1];
            String hash = DataHelper.ComputeHash(DataHelper.getPassword(MainActivity.this), payload);

            if (hash.equals(payloadItems[2]))
                return true;
        } catch (Exception ex) {
            return false;
        }

        return false;
    }

    @Override
    protected void onResume() {
        // The availability check runs again on each resume, so the error dialog or finish can
        // happen here too. The return value is not used.
        super.onResume();

        // Check device for Play Services APK.
        checkPlayServices();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Returns false both when a recoverable dialog is shown and when the activity is finished
        // as unsupported. onCreate then skips GCM setup.
        int resultCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(SENDERTAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {
        // An empty cached ID means no registration. A missing version reads as Integer.MIN_VALUE,
        // which fails to match the current versionCode, so an ID stored without a version is
        // treated as absent.
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId == null || registrationId == "") {
            Log.i(SENDERTAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(SENDERTAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * One private preferences file named after this class holds both the registration ID and its
     * version. Reads and writes must use the same file.
     */
    private SharedPreferences getGCMPreferences() {
        return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * gcm.register blocks, so it runs on a background thread. An IOException skips both the
     * backend update and the cache write, leaving the stored ID unchanged. The returned message is
     * only a string result of the task.
     */
    private void registerInBackground() {
        new AsyncTask() {
            @Override
            protected String doInBackground(Object[] params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(mContext);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    // Runs after regid is assigned, because sendRegistrationIdToBackend reads the
                    // field rather than taking a parameter.
                    sendRegistrationIdToBackend();
                    storeRegistrationId(mContext, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
        }.execute(null, null, null);
    }

    /**
     * Store the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // The current versionCode is stored with the ID, so getRegistrationId accepts this ID
        // until the app's versionCode changes.
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion(context);
        Log.i(SENDERTAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Sends the current regid field to the backend with the authenticated service. The outcome is
     * ignored, so a failed upload is not retried until the next registration.
     */
    private void sendRegistrationIdToBackend() {
        retrofit.Callback cb = new retrofit.Callback() {

            @Override
            public void success(Object O, Response response) {

            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };

        DataHelper.getAuthenticatedService(this).setPushId(regid, cb);
    }

}
