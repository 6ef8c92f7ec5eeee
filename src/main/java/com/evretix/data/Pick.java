/*
 * Holds one pick parsed by Gson: an event id, a has-pick flag and several texts, including the
 * created date, which is kept as a string rather than a Date.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Pick {

    /**
     * The date is stored as the string it arrives as; no parsing happens here, so its format is
     * whatever the JSON holds.
     */
    @SerializedName("CreatedDateFormattedAbbr")
    private String mCreatedDateFormattedAbbr;

    @SerializedName("SystemEventId")
    private int mSystemEventId;

    @SerializedName("PlayShort")
    private String mPlayShort;

    /**
     * An absent HasPick key leaves this false, the same as an explicit false.
     */
    @SerializedName("HasPick")
    private boolean mHasPick;

    @SerializedName("ProductCode")
    private String mProductCode;

    /**
     * May be null when the key is absent, so callers comparing it should guard for null.
     */
    @SerializedName("ResultText")
    private String mResultText;

    public int getSystemEventId() {
        return mSystemEventId;
    }

    public void setSystemEventId(int systemEventId) {
        this.mSystemEventId = systemEventId;
    }

    public String getCreatedDateFormattedAbbr() {
        return mCreatedDateFormattedAbbr;
    }

    public void setCreatedDateFormattedAbbr(String createdDateFormattedAbbr) {
        this.mCreatedDateFormattedAbbr = createdDateFormattedAbbr;
    }

    public String getPlayShort() {
        return mPlayShort;
    }

    public void setPlayShort(String playShort) {
        this.mPlayShort = playShort;
    }

    public boolean isHasPick() {
        return mHasPick;
    }

    public void setHasPick(boolean hasPick) {
        this.mHasPick = hasPick;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getResultText() {
        return mResultText;
    }

    public void setResultText(String resultText) {
        this.mResultText = resultText;
    }
}
