/*
 * Holds one subscription read from JSON and mapped by Gson: its id, name, purchase flag and
 * product code, each tied to a key by @SerializedName.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("SubscriptionId")
    private int mSubscriptionId;

    @SerializedName("Name")
    private String mName;

    /**
     * A primitive boolean, so a payload without "IsPurchased" leaves the subscription marked as
     * not purchased.
     */
    @SerializedName("IsPurchased")
    private boolean mIsPurchased;

    @SerializedName("ProductCode")
    private String mProductCode;

    public int getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isPurchased() {
        return mIsPurchased;
    }

    public void setPurchased(boolean purchased) {
        mIsPurchased = purchased;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    /**
     * Returns the name through the getter, so text made from this object shows the subscription
     * name, or null when "Name" was absent.
     */
    @Override
    public String toString() {
        return this.getName();
    }
}
