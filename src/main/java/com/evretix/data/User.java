/*
 * Holds the user data returned as JSON and mapped by Gson: a UserKey string and three boolean
 * flags, each tied to a key by @SerializedName.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("UserKey")
    private String mUserKey;

    /**
     * Primitive booleans, so a flag whose key is missing reads as false; for example, a payload
     * holding only "UserKey" makes all three has methods return false.
     */
    @SerializedName("HasHalf")
    private boolean mHasHalf;

    @SerializedName("HasSignals")
    private boolean mHasSignals;

    @SerializedName("HasMobileAdvantage")
    private boolean mHasMobileAdvantage;

    public String getUserKey() {
        return mUserKey;
    }

    public void setUserKey(String userKey) {
        mUserKey = userKey;
    }

    public boolean hasHalf() {
        return mHasHalf;
    }

    public void setHasHalf(boolean hasHalf) {
        mHasHalf = hasHalf;
    }

    public boolean hasSignals() {
        return mHasSignals;
    }

    public void setHasSignals(boolean hasSignals) {
        mHasSignals = hasSignals;
    }

    public boolean hasMobileAdvantage() {
        return mHasMobileAdvantage;
    }

    /**
     * The parameter has the field's name, so the this. prefix is required to assign the field.
     */
    public void setHasMobileAdvantage(boolean mHasMobileAdvantage) {
        this.mHasMobileAdvantage = mHasMobileAdvantage;
    }
}
