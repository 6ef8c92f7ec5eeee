/*
 * Holds one odds entry parsed by Gson: the event and sportsbook ids, the sportsbook name, and
 * several line texts. The created value and all line values stay strings as received; nothing here
 * parses, compares or formats them.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Odd {

    /**
     * Kept as text, so any ordering or date logic on it must parse it first; OddListItem shows it
     * unchanged.
     */
    @SerializedName("Created")
    private String mCreated;

    /**
     * Ids are left at 0 when their key is absent, so after parsing a 0 may mean the key was
     * missing.
     */
    @SerializedName("EventId")
    private int mEventId;

    /**
     * Line, Line1 and Line2 are three separate keys, each copied into its own field with no link
     * between them.
     */
    @SerializedName("Line")
    private String mLine;

    @SerializedName("Line1")
    private String mLine1;

    @SerializedName("Line2")
    private String mLine2;

    @SerializedName("LineOptionText")
    private String mLineOptionText;

    @SerializedName("SportsbookId")
    private int mSportsbookId;

    @SerializedName("SportsbookName")
    private String mSportsbookName;

    public String getSportsbookName() {
        return mSportsbookName;
    }

    public void setSportsbookName(String sportsbookName) {
        this.mSportsbookName = sportsbookName;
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

    public String getLineOptionText() {
        return mLineOptionText;
    }

    public void setLineOptionText(String lineOptionText) {
        this.mLineOptionText = lineOptionText;
    }

    public String getLine() {
        return mLine;
    }

    public void setLine(String line) {
        this.mLine = line;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String created) {
        this.mCreated = created;
    }

    public int getSportsbookId() {
        return mSportsbookId;
    }

    public void setSportsbookId(int sportsbookId) {
        this.mSportsbookId = sportsbookId;
    }

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        this.mEventId = eventId;
    }
}
