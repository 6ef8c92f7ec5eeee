/*
 * Holds formatted result figures read from JSON by Gson, each field filled from the key named in
 * its @SerializedName annotation. Every value is a string as delivered, so the class does no
 * arithmetic or formatting of its own, and a key missing from the payload leaves its field null.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Result {
    /**
     * Gson fills this field by reflection using the key "UnitsWonFormatted", so renaming the Java
     * field does not affect parsing, but changing the annotation breaks the mapping.
     */
    @SerializedName("UnitsWonFormatted")
    private String mUnitsWonFormatted;

    @SerializedName("MoneyWonFormatted")
    private String mMoneyWonFormatted;

    @SerializedName("ROIFormatted")
    private String mROIFormatted;

    @SerializedName("ResultShortTextFormatted")
    private String mResultShortTextFormatted;

    @SerializedName("PercentFormatted")
    private String mPercentFormatted;

    public String getUnitsWonFormatted() {
        return mUnitsWonFormatted;
    }

    public void setUnitsWonFormatted(String unitsWonFormatted) {
        mUnitsWonFormatted = unitsWonFormatted;
    }

    public String getMoneyWonFormatted() {
        return mMoneyWonFormatted;
    }

    public void setMoneyWonFormatted(String mMoneyWonFormatted) {
        this.mMoneyWonFormatted = mMoneyWonFormatted;
    }

    public String getROIFormatted() {
        return mROIFormatted;
    }

    public void setROIFormatted(String ROIFormatted) {
        mROIFormatted = ROIFormatted;
    }

    public String getResultShortTextFormatted() {
        return mResultShortTextFormatted;
    }

    public void setResultShortTextFormatted(String resultShortTextFormatted) {
        mResultShortTextFormatted = resultShortTextFormatted;
    }

    public String getPercentFormatted() {
        return mPercentFormatted;
    }

    public void setPercentFormatted(String percentFormatted) {
        mPercentFormatted = percentFormatted;
    }
}
