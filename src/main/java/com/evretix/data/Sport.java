/*
 * Holds one sport read from JSON, mapped by Gson through @SerializedName, with an int id and two
 * names.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Sport {

    @SerializedName("SportId")
    private int mSportId;

    @SerializedName("SportName")
    private String mSportName;

    @SerializedName("ShortName")
    private String mShortName;

    public int getSportId() {
        return mSportId;
    }

    public void setSportId(int sportId) {
        mSportId = sportId;
    }

    public String getSportName() {
        return mSportName;
    }

    public void setSportName(String sportName) {
        mSportName = sportName;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    /**
     * Returns the full sport name as stored, so text built from toString shows that name; the
     * result is null when "SportName" was absent.
     */
    @Override
    public String toString() {
        return mSportName;
    }
}
