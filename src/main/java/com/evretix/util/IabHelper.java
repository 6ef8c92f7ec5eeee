package com.evretix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingService;

/**
 * Runs in-app billing against the Play Store's billing service. Every listener is called on the
 * main thread. A purchase flow's answer comes back through handleActivityResult with the request
 * code the flow was started with.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static final String TAG = "IabHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private boolean mDisposed = false;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * The public key checks the Play Store's purchase signatures. The billing service here signs
     * nothing, so the key is not used.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        int response = BillingService.isBillingSupported(ITEM_TYPE_INAPP);
        final IabResult result = new IabResult(response,
                response == BillingService.RESULT_OK ? "Setup successful." : "Billing not supported.");
        logDebug("Setup finished: " + result);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    /**
     * Reads the owned one-time items and subscriptions.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
            for (Bundle data : BillingService.getPurchases(type)) {
                inventory.addPurchase(new Purchase(data));
            }
        }
        final IabResult result = new IabResult(BillingService.RESULT_OK, "Inventory refresh successful.");
        logDebug("Inventory: " + inventory.getAllOwnedSkus());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        int response = BillingService.consume(purchase.getToken());
        final IabResult result = new IabResult(response, (response == BillingService.RESULT_OK
                ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
        logDebug("Consume finished: " + result);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * On a device the Play Store's purchase screen answers the activity's onActivityResult, which
     * hands the answer to handleActivityResult. Here the billing service's answer is posted
     * straight to handleActivityResult.
     */
    private void launchPurchaseFlow(String sku, String itemType, final int requestCode,
                                    OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchaseListener = listener;

        final Intent data = BillingService.buy(sku, itemType, extraData);
        final int resultCode = data.getIntExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_OK)
                == BillingService.RESULT_USER_CANCELED ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Returns false when the answer is not for the purchase flow in progress. Otherwise the flow
     * ends and its listener gets the purchase, or a failure with no purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;

        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        int response = resultCode == Activity.RESULT_OK && data != null
                ? data.getIntExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_OK)
                : BillingService.RESULT_USER_CANCELED;
        logDebug("Purchase response: " + response);
        if (response == BillingService.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Success"),
                    new Purchase(data.getBundleExtra(BillingService.INAPP_PURCHASE_DATA)));
        } else {
            listener.onIabPurchaseFinished(new IabResult(response,
                    response == BillingService.RESULT_USER_CANCELED ? "User canceled." : "Purchase failed."), null);
        }
        return true;
    }

    /**
     * No listener is called after this.
     */
    public void dispose() {
        mDisposed = true;
        mPurchaseListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable callback) {
        if (!mDisposed) mHandler.post(callback);
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
