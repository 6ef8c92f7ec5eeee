/*
 * Holds one row of trend data read from JSON, mapped by Gson through @SerializedName. Apart from a
 * Group string and two team strings, it carries seven numbered triples of string fields, each
 * triple read from the keys D, T and B followed by the same digit, from 1 to 7. Every value is
 * stored as a string exactly as received, and the class neither parses nor relates the fields, so
 * the meaning of a triple rests entirely on the payload.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Trend {

    /**
     * Group is a plain string; nothing in this class links rows that share the same value.
     */
    @SerializedName("Group")
    private String mGroup;

    @SerializedName("Team1")
    private String mTeam1;

    @SerializedName("Team2")
    private String mTeam2;

    /**
     * D1, T1 and B1 form the first triple and belong together only through their shared digit; the
     * class holds no array or list, so code that walks all seven triples must call each getter by
     * name, from getD1 to getD7.
     */
    @SerializedName("D1")
    private String mD1;

    @SerializedName("T1")
    private String mT1;

    @SerializedName("B1")
    private String mB1;

    @SerializedName("D2")
    private String mD2;

    @SerializedName("T2")
    private String mT2;

    @SerializedName("B2")
    private String mB2;

    @SerializedName("D3")
    private String mD3;

    @SerializedName("T3")
    private String mT3;

    @SerializedName("B3")
    private String mB3;

    @SerializedName("D4")
    private String mD4;

    @SerializedName("T4")
    private String mT4;

    @SerializedName("B4")
    private String mB4;

    /**
     * Adding an eighth triple means a new annotated field plus a getter and setter, because Gson
     * ignores JSON keys that match no field, so a key such as D8 is dropped without any error.
     */
    @SerializedName("D5")
    private String mD5;

    @SerializedName("T5")
    private String mT5;

    @SerializedName("B5")
    private String mB5;

    @SerializedName("D6")
    private String mD6;

    @SerializedName("T6")
    private String mT6;

    @SerializedName("B6")
    private String mB6;

    @SerializedName("D7")
    private String mD7;

    @SerializedName("T7")
    private String mT7;

    @SerializedName("B7")
    private String mB7;


    /**
     * Each of these strings is null when its key is missing, so a payload that sends fewer triples
     * leaves the remaining fields null.
     */
    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public String getTeam1() {
        return mTeam1;
    }

    public void setTeam1(String team1) {
        mTeam1 = team1;
    }

    public String getTeam2() {
        return mTeam2;
    }

    public void setTeam2(String team2) {
        mTeam2 = team2;
    }

    public String getD1() {
        return mD1;
    }

    public void setD1(String d1) {
        mD1 = d1;
    }

    public String getT1() {
        return mT1;
    }

    public void setT1(String t1) {
        mT1 = t1;
    }

    public String getB1() {
        return mB1;
    }

    public void setB1(String b1) {
        mB1 = b1;
    }

    public String getD2() {
        return mD2;
    }

    public void setD2(String d2) {
        mD2 = d2;
    }

    public String getT2() {
        return mT2;
    }

    public void setT2(String t2) {
        mT2 = t2;
    }

    public String getB2() {
        return mB2;
    }

    public void setB2(String b2) {
        mB2 = b2;
    }

    public String getD3() {
        return mD3;
    }

    public void setD3(String d3) {
        mD3 = d3;
    }

    public String getT3() {
        return mT3;
    }

    public void setT3(String t3) {
        mT3 = t3;
    }

    public String getB3() {
        return mB3;
    }

    public void setB3(String b3) {
        mB3 = b3;
    }

    public String getD4() {
        return mD4;
    }

    public void setD4(String d4) {
        mD4 = d4;
    }

    public String getT4() {
        return mT4;
    }

    public void setT4(String t4) {
        mT4 = t4;
    }

    public String getB4() {
        return mB4;
    }

    public void setB4(String b4) {
        mB4 = b4;
    }

    public String getD5() {
        return mD5;
    }

    public void setD5(String d5) {
        mD5 = d5;
    }

    public String getT5() {
        return mT5;
    }

    public void setT5(String t5) {
        mT5 = t5;
    }

    public String getB5() {
        return mB5;
    }

    public void setB5(String b5) {
        mB5 = b5;
    }

    public String getD6() {
        return mD6;
    }

    public void setD6(String d6) {
        mD6 = d6;
    }

    public String getT6() {
        return mT6;
    }

    public void setT6(String t6) {
        mT6 = t6;
    }

    public String getB6() {
        return mB6;
    }

    public void setB6(String b6) {
        mB6 = b6;
    }

    public String getD7() {
        return mD7;
    }

    public void setD7(String d7) {
        mD7 = d7;
    }

    public String getT7() {
        return mT7;
    }

    public void setT7(String t7) {
        mT7 = t7;
    }

    public String getB7() {
        return mB7;
    }

    public void setB7(String b7) {
        mB7 = b7;
    }
}
