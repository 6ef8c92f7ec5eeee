/*
 * Holds one column's settings as parsed from JSON by Gson, each field filled from the key named in
 * its annotation. Gson sets the fields directly, so the setters only matter to code that builds or
 * edits an instance by hand.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class ColumnDetail {

    /**
     * A key missing from the JSON leaves its int field at 0, so a real 0 cannot be told apart from
     * an absent value.
     */
    @SerializedName("LiveOddsColumnId")
    private int mLiveOddsColumnId;

    @SerializedName("LiveOddsViewId")
    private int mLiveOddsViewId;

    @SerializedName("SortOrder")
    private int mSortOrder;

    @SerializedName("SportsbookId")
    private int mSportsbookId;

    /**
     * The only reference-typed field, and so the only one that can be null after parsing.
     */
    @SerializedName("FullName")
    private String mFullName;

    @SerializedName("LineGameType")
    private int mLineGameType;

    @SerializedName("EventOption")
    private int mEventOption;

    @SerializedName("LineOption")
    private int mLineOption;

    public int getLiveOddsColumnId() {
        return mLiveOddsColumnId;
    }

    public void setLiveOddsColumnId(int liveOddsColumnId) {
        this.mLiveOddsColumnId = liveOddsColumnId;
    }

    public int getSportsbookId() {
        return mSportsbookId;
    }

    public void setSportsbookId(int sportsbookId) {
        this.mSportsbookId = sportsbookId;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        this.mFullName = fullName;
    }

    public int getLineGameType() {
        return mLineGameType;
    }

    public void setLineGameType(int lineGameType) {
        this.mLineGameType = lineGameType;
    }

    public int getEventOption() {
        return mEventOption;
    }

    public void setEventOption(int eventOption) {
        this.mEventOption = eventOption;
    }

    public int getLineOption() {
        return mLineOption;
    }

    public void setLineOption(int lineOption) {
        this.mLineOption = lineOption;
    }

}
