package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Plain stand-in for the Play Store's in-app billing service, so the app's code runs on this
 * machine. It keeps this process's owned purchases. A purchase flow ends unpaid (the user did not
 * pay) unless a test sets {@link #paid}; nothing in the app sets it.
 * <p/>
 * A purchase is a Bundle with the keys of the Play Store's purchase data: productId, orderId,
 * purchaseToken, developerPayload, and itemType ("inapp" or "subs").
 */
public class BillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /**
     * Whether the user pays in a purchase flow. Only tests set it.
     */
    public static boolean paid = false;

    private static final ArrayList<Bundle> sOwned = new ArrayList<>();
    private static int sOrderCount = 0;

    public static synchronized int isBillingSupported(String type) {
        return RESULT_OK;
    }

    /**
     * The owned purchases of the given type.
     */
    public static synchronized ArrayList<Bundle> getPurchases(String type) {
        ArrayList<Bundle> result = new ArrayList<>();
        for (Bundle purchase : sOwned) {
            if (type.equals(purchase.getString("itemType"))) result.add(new Bundle(purchase));
        }
        return result;
    }

    /**
     * Runs the purchase screen and returns the result intent it hands back: RESPONSE_CODE, and
     * INAPP_PURCHASE_DATA when the user paid.
     */
    public static synchronized Intent buy(String sku, String type, String developerPayload) {
        Intent result = new Intent();
        if (!paid) {
            return result.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
        }
        for (Bundle purchase : sOwned) {
            if (sku.equals(purchase.getString("productId"))) {
                return result.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
            }
        }
        Bundle purchase = new Bundle();
        purchase.putString("itemType", type);
        purchase.putString("productId", sku);
        purchase.putString("orderId", "GPA.STANDIN-" + (++sOrderCount));
        purchase.putString("purchaseToken", UUID.randomUUID().toString());
        purchase.putString("developerPayload", developerPayload);
        sOwned.add(purchase);
        return result.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, new Bundle(purchase));
    }

    public static synchronized int consume(String purchaseToken) {
        for (Bundle purchase : sOwned) {
            if (purchaseToken.equals(purchase.getString("purchaseToken"))) {
                sOwned.remove(purchase);
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
