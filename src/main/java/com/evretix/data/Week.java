/*
 * Describes one week of a season read from JSON and mapped by Gson: a season id, short and long
 * label pairs, a start and end Date, and an IsCurrent flag. The class stores these values as given
 * and does not check that the start precedes the end or that only one week is current.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Week {

    @SerializedName("SeasonId")
    private int mSeasonId;

    @SerializedName("Line1")
    private String mLine1;

    @SerializedName("Line2")
    private String mLine2;

    /**
     * Both dates rely on the date handling configured on the Gson instance matching the payload
     * format; this class does no parsing of its own.
     */
    @SerializedName("StartDate")
    private Date mStartDate;

    @SerializedName("EndDate")
    private Date mEndDate;

    /**
     * A primitive boolean, so a missing key marks the week as not current.
     */
    @SerializedName("IsCurrent")
    private boolean mIsCurrent;

    @SerializedName("Line1Long")
    private String mLine1Long;

    @SerializedName("Line2Long")
    private String mLine2Long;

    public int getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(int seasonId) {
        mSeasonId = seasonId;
    }

    public String getLine1() {
        return mLine1;
    }

    public void setLine1(String line1) {
        mLine1 = line1;
    }

    public String getLine2() {
        return mLine2;
    }

    public void setLine2(String line2) {
        mLine2 = line2;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public void setCurrent(boolean current) {
        mIsCurrent = current;
    }

    public String getLine1Long() {
        return mLine1Long;
    }

    public void setLine1Long(String line1Long) {
        mLine1Long = line1Long;
    }

    public String getLine2Long() {
        return mLine2Long;
    }

    public void setLine2Long(String line2Long) {
        mLine2Long = line2Long;
    }
}
