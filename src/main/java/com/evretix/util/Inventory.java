/*
 * Keeps one inventory query's owned purchases by sku, in the order they were added; IabHelper adds
 * one-time items before subscriptions.
 */
package com.evretix.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases found by IabHelper.queryInventoryAsync, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new LinkedHashMap<>();

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(mPurchases.keySet());
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    /**
     * A later purchase with the same sku replaces the earlier one but keeps its place in the
     * order.
     */
    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
