/*
 * Describes one signal entry as delivered in JSON and mapped by Gson through @SerializedName keys.
 * Most values arrive preformatted as strings, including the scores and several dates, next to a
 * few typed fields: an int id, a Date and a boxed Double. The class only stores and returns these
 * values and derives nothing from them, so the raw and formatted forms of the same figure
 * (UnitsWon and UnitsWonFormatted) are kept independently and can disagree if they are set
 * separately.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Signal {

    /**
     * A primitive int, so an absent "SystemEventId" key gives 0, which cannot be told apart from a
     * real id of 0.
     */
    @SerializedName("SystemEventId")
    private int mSystemEventId;

    @SerializedName("PlayShort")
    private String mPlayShort;

    /**
     * Gson can turn "CreatedDate" into a Date only if the date handling configured on the Gson
     * instance matches the payload's format; nothing in this class parses it.
     */
    @SerializedName("CreatedDate")
    private Date mCreatedDate;

    @SerializedName("CreatedDateFormattedAbbr")
    private String mCreatedDateFormattedAbbr;

    @SerializedName("SportName")
    private String mSportName;

    @SerializedName("SystemNameShort")
    private String mSystemNameShort;

    @SerializedName("SystemResultText")
    private String mSystemResultText;

    @SerializedName("CreatedDateGroup")
    private String mCreatedDateGroup;

    @SerializedName("Watch")
    private String mWatch;

    @SerializedName("UnitsWonFormatted")
    private String mUnitsWonFormatted;

    /**
     * A boxed Double rather than a double, so a missing or null "UnitsWon" stays null, and
     * unboxing it into a double, for example in a sum, throws NullPointerException.
     */
    @SerializedName("UnitsWon")
    private Double mUnitsWon;

    @SerializedName("ResultTextLong")
    private String mResultTextLong;

    /**
     * Scores are kept as strings, so comparing or adding them requires parsing first, and any
     * text, including an empty string, can arrive here.
     */
    @SerializedName("HomeScore")
    private String mHomeScore;

    @SerializedName("VisitorScore")
    private String mVisitorScore;

    @SerializedName("EventDateShorter")
    private String mEventDateShorter;

    @SerializedName("ResultText")
    private String mResultText;

    public int getSystemEventId() {
        return mSystemEventId;
    }

    public void setSystemEventId(int systemEventId) {
        mSystemEventId = systemEventId;
    }

    public String getPlayShort() {
        return mPlayShort;
    }

    public void setPlayShort(String playShort) {
        mPlayShort = playShort;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        mCreatedDate = createdDate;
    }

    public String getCreatedDateFormattedAbbr() {
        return mCreatedDateFormattedAbbr;
    }

    public void setCreatedDateFormattedAbbr(String createdDateFormattedAbbr) {
        mCreatedDateFormattedAbbr = createdDateFormattedAbbr;
    }

    public String getSportName() {
        return mSportName;
    }

    public void setSportName(String sportName) {
        mSportName = sportName;
    }

    public String getSystemNameShort() {
        return mSystemNameShort;
    }

    public void setSystemNameShort(String systemNameShort) {
        mSystemNameShort = systemNameShort;
    }

    public String getSystemResultText() {
        return mSystemResultText;
    }

    public void setSystemResultText(String systemResultText) {
        mSystemResultText = systemResultText;
    }

    public String getCreatedDateGroup() {
        return mCreatedDateGroup;
    }

    public void setCreatedDateGroup(String createdDateGroup) {
        mCreatedDateGroup = createdDateGroup;
    }

    public String getWatch() {
        return mWatch;
    }

    public void setWatch(String watch) {
        mWatch = watch;
    }

    public String getUnitsWonFormatted() {
        return mUnitsWonFormatted;
    }

    public void setUnitsWonFormatted(String unitsWonFormatted) {
        mUnitsWonFormatted = unitsWonFormatted;
    }

    public String getResultTextLong() {
        return mResultTextLong;
    }

    public void setResultTextLong(String resultTextLong) {
        mResultTextLong = resultTextLong;
    }

    public String getHomeScore() {
        return mHomeScore;
    }

    public void setHomeScore(String homeScore) {
        mHomeScore = homeScore;
    }

    public String getVisitorScore() {
        return mVisitorScore;
    }

    public void setVisitorScore(String visitorScore) {
        mVisitorScore = visitorScore;
    }

    public String getEventDateShorter() {
        return mEventDateShorter;
    }

    public void setEventDateShorter(String eventDateShorter) {
        mEventDateShorter = eventDateShorter;
    }

    public Double getUnitsWon() {
        return mUnitsWon;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field instead of the parameter.
     */
    public void setUnitsWon(Double mUnitsWon) {
        this.mUnitsWon = mUnitsWon;
    }

    public String getResultText() {
        return mResultText;
    }

    public void setResultText(String mResultText) {
        this.mResultText = mResultText;
    }
}
