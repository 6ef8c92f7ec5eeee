/*
 * Holds one sportsbook read from JSON with Gson: its int id, display name and watched flag, each
 * tied to a key by @SerializedName.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Sportsbook {

    @SerializedName("SportsbookId")
    private int mSportsbookId;

    @SerializedName("SportsbookNameDisplay")
    private String mSportsbookNameDisplay;

    @SerializedName("IsWatched")
    private boolean mIsWatched;

    public int getSportsbookId() {
        return mSportsbookId;
    }

    public void setSportsbookId(int sportsbookId) {
        mSportsbookId = sportsbookId;
    }

    public String getSportsbookNameDisplay() {
        return mSportsbookNameDisplay;
    }

    public void setSportsbookNameDisplay(String sportsbookNameDisplay) {
        mSportsbookNameDisplay = sportsbookNameDisplay;
    }

    /**
     * Gson maps the "IsWatched" key through the annotation, so these accessor names do not affect
     * parsing; a missing key reads as false.
     */
    public boolean isWatched() {
        return mIsWatched;
    }

    public void setWatched(boolean isWatched) {
        mIsWatched = isWatched;
    }
}
