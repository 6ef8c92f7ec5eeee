/*
 * Carries a user's settings as read from or written to JSON with Gson: three string options and
 * seven boolean switches, each tied to a JSON key by @SerializedName. No getter or setter checks
 * or transforms a value.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Setting {

    /**
     * Format, Timezone and Sort stay null when their keys are absent, so callers reading them must
     * expect null.
     */
    @SerializedName("Format")
    private String mFormat;

    @SerializedName("Timezone")
    private String mTimezone;

    @SerializedName("Sort")
    private String mSort;

    /**
     * The boolean fields are primitives, so a key missing from the JSON leaves the flag false
     * rather than null; for example, a payload without "Juice" reads as switched off.
     */
    @SerializedName("Juice")
    private boolean mJuice;

    @SerializedName("Final")
    private boolean mFinal;

    @SerializedName("Half")
    private boolean mHalf;

    @SerializedName("Injuries")
    private boolean mInjuries;

    @SerializedName("Prediction")
    private boolean mPrediction;

    @SerializedName("Lineups")
    private boolean mLineups;

    @SerializedName("Weather")
    private boolean mWeather;

    public String getTimezone() {
        return mTimezone;
    }

    public void setTimezone(String timezone) {
        mTimezone = timezone;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public String getSort() {
        return mSort;
    }

    public void setSort(String sort) {
        mSort = sort;
    }

    public boolean isJuice() {
        return mJuice;
    }

    public void setJuice(boolean juice) {
        mJuice = juice;
    }

    public boolean isFinal() {
        return mFinal;
    }

    /**
     * The parameter is named aFinal because final is a Java keyword and cannot be used as an
     * identifier.
     */
    public void setFinal(boolean aFinal) {
        mFinal = aFinal;
    }

    public boolean isHalf() {
        return mHalf;
    }

    public void setHalf(boolean half) {
        mHalf = half;
    }

    public boolean isInjuries() {
        return mInjuries;
    }

    public void setInjuries(boolean injuries) {
        mInjuries = injuries;
    }

    public boolean isPrediction() {
        return mPrediction;
    }

    public void setPrediction(boolean prediction) {
        mPrediction = prediction;
    }

    public boolean isLineups() {
        return mLineups;
    }

    public void setLineups(boolean lineups) {
        mLineups = lineups;
    }

    public boolean isWeather() {
        return mWeather;
    }

    public void setWeather(boolean weather) {
        mWeather = weather;
    }
}
