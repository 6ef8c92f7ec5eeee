/*
 * Carries one game's data as parsed by Gson: each field is filled from the JSON key in its
 * annotation, and nested Odds entries become Odd objects in a list. The class only stores values.
 * Getters and setters read and write the fields with no checks or conversion, and lines, percents
 * and info texts stay strings as received.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Game {

    /**
     * Any key absent from the JSON leaves its field at the Java default: 0 for ints, false for
     * booleans, null for strings and for the odds list.
     */
    @SerializedName("EventId")
    private int mEventId;

    @SerializedName("HomeTeamShort")
    private String mHomeTeamShort;

    @SerializedName("VisitorTeamShort")
    private String mVisitorTeamShort;

    @SerializedName("HomePitcher")
    private String mHomePitcher;

    @SerializedName("VisitorPitcher")
    private String mVisitorPitcher;

    @SerializedName("GroupHeader")
    private String mGroupHeader;

    @SerializedName("IsMyGame")
    private boolean mIsMyGame;

    @SerializedName("Line1")
    private String mLine1;

    @SerializedName("Line2")
    private String mLine2;

    @SerializedName("Percent1")
    private String mPercent1;

    @SerializedName("Percent2")
    private String mPercent2;

    @SerializedName("HasPicks")
    private boolean mHasPicks;

    @SerializedName("SportId")
    private int mSportId;

    @SerializedName("Info1")
    private String mInfo1;

    @SerializedName("Info2")
    private String mInfo2;

    @SerializedName("Info3")
    private String mInfo3;

    @SerializedName("Info4")
    private String mInfo4;
    
    /**
     * Each array element is parsed into an Odd; a missing key leaves this null rather than an
     * empty list, so callers must check before iterating.
     */
    @SerializedName("Odds")
    private ArrayList<Odd> mOdds;

    @SerializedName("NeutralSite")
    private boolean mNeutralSite;

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        this.mEventId = eventId;
    }

    public String getHomeTeamShort() {
        return mHomeTeamShort;
    }

    public void setHomeTeamShort(String homeTeamShort) {
        this.mHomeTeamShort = homeTeamShort;
    }

    public String getVisitorTeamShort() {
        return mVisitorTeamShort;
    }

    public void setVisitorTeamShort(String visitorTeamShort) {
        this.mVisitorTeamShort = visitorTeamShort;
    }

    public String getHomePitcher() {
        return mHomePitcher;
    }

    public void setHomePitcher(String homePitcher) {
        this.mHomePitcher = homePitcher;
    }

    public String getVisitorPitcher() {
        return mVisitorPitcher;
    }

    public void setVisitorPitcher(String visitorPitcher) {
        this.mVisitorPitcher = visitorPitcher;
    }

    public String getGroupHeader() {
        return mGroupHeader;
    }

    public void setGroupHeader(String groupHeader) {
        this.mGroupHeader = groupHeader;
    }

    public boolean isMyGame() {
        return mIsMyGame;
    }

    public void setMyGame(boolean isMyGame) {
        this.mIsMyGame = isMyGame;
    }

    public String getLine1() {
        return mLine1;
    }

    public void setLine1(String line1) {
        this.mLine1 = line1;
    }

    public String getLine2() {
        return mLine2;
    }

    public void setLine2(String line2) {
        this.mLine2 = line2;
    }

    public String getPercent1() {
        return mPercent1;
    }

    public void setPercent1(String percent1) {
        this.mPercent1 = percent1;
    }

    public String getPercent2() {
        return mPercent2;
    }

    public void setPercent2(String percent2) {
        this.mPercent2 = percent2;
    }

    public boolean isHasPicks() {
        return mHasPicks;
    }

    public void setHasPicks(boolean hasPicks) {
        this.mHasPicks = hasPicks;
    }

    public int getSportId() {
        return mSportId;
    }

    public void setSportId(int sportId) {
        this.mSportId = sportId;
    }

    public String getInfo1() {
        return mInfo1;
    }

    public void setInfo1(String info1) {
        this.mInfo1 = info1;
    }

    public String getInfo2() {
        return mInfo2;
    }

    public void setInfo2(String info2) {
        this.mInfo2 = info2;
    }

    public String getInfo3() {
        return mInfo3;
    }

    /**
     * The parameter has the field's name, so this. is what makes the write reach the field;
     * without it the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setInfo3(String mInfo3) {
        this.mInfo3 = mInfo3;
    }

    public String getInfo4() {
        return mInfo4;
    }

    public void setInfo4(String mInfo4) {
        this.mInfo4 = mInfo4;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this game's
     * odds.
     */
    public ArrayList<Odd> getOdds() {
        return mOdds;
    }

    /**
     * Same shadowing as setInfo3; the list reference is stored as given, so later changes to the
     * caller's list show through getOdds.
     */
    public void setOdds(ArrayList<Odd> mOdds) {
        this.mOdds = mOdds;
    }

    public boolean isNeutralSite() {
        return mNeutralSite;
    }

    /**
     * Like the other shadowing setters, only this. makes the value land in the field.
     */
    public void setNeutralSite(boolean mNeutralSite) {
        this.mNeutralSite = mNeutralSite;
    }
}
