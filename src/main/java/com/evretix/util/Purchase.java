/*
 * Holds one purchase read from a billing Bundle: its five string fields are copied once here and
 * afterwards only read.
 */
package com.evretix.util;

import android.os.Bundle;

/**
 * One purchase as the billing service reports it. The item type is "inapp" for one-time items
 * and "subs" for subscriptions.
 */
public class Purchase {
    private final String mItemType;
    private final String mSku;
    private final String mOrderId;
    private final String mToken;
    private final String mDeveloperPayload;

    /**
     * Package-private, so only classes in com.evretix.util create purchases; a key absent from the
     * bundle leaves its field null, and a null bundle throws here.
     */
    Purchase(Bundle data) {
        mItemType = data.getString("itemType");
        mSku = data.getString("productId");
        mOrderId = data.getString("orderId");
        // This token is what IabHelper.consumeAsync passes to BillingService.consume.
        mToken = data.getString("purchaseToken");
        mDeveloperPayload = data.getString("developerPayload");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + mItemType + ", sku:" + mSku + ", orderId:" + mOrderId
                + ", token:" + mToken + ", payload:" + mDeveloperPayload + ")";
    }
}
