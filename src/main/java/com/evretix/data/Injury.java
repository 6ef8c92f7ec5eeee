/*
 * Holds one injury report parsed by Gson, with the modification time kept as a Date and two
 * helpers that turn it into separate date and time texts. Its level and starter flag are plain
 * values; InjuryListItem uses them to choose the row's background and bold text.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Injury {

    @SerializedName("SportId")
    private int mSportId;

    @SerializedName("ModifiedDate")
    private Date mModifiedDate;

    @SerializedName("PlayerName")
    private String mPlayerName;

    @SerializedName("Position")
    private String mPosition;

    @SerializedName("Status")
    private String mStatus;

    @SerializedName("TeamName")
    private String mTeamName;

    @SerializedName("Type")
    private String mType;

    @SerializedName("PlayerLevel")
    private int mPlayerLevel;

    @SerializedName("Starter")
    private boolean mStarter;

    public int getSportId() {
        return mSportId;
    }

    public void setSportId(int sportId) {
        this.mSportId = sportId;
    }

    public Date getModifiedDate() {
        return mModifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.mModifiedDate = modifiedDate;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public void setPlayerName(String playerName) {
        this.mPlayerName = playerName;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        this.mPosition = position;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public void setTeamName(String teamName) {
        this.mTeamName = teamName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * A new formatter on each call means no SimpleDateFormat instance is shared between callers.
     * The default time zone and locale apply, and a null date makes the call fail. For 5 March at
     * 14:07 this gives 03/05.
     */
    public String getFormattedDate() {
        return new SimpleDateFormat("MM/dd").format(mModifiedDate);
    }

    /**
     * The same instant gives 2:07 PM in an English locale: h is the 1 to 12 hour without a leading
     * zero, and a adds the AM/PM marker.
     */
    public String getFormattedTime() {
        return new SimpleDateFormat("h:mm a").format(mModifiedDate);
    }

    public int getPlayerLevel() {
        return mPlayerLevel;
    }

    public void setPlayerLevel(int playerLevel) {
        this.mPlayerLevel = playerLevel;
    }

    public boolean isStarter() {
        return mStarter;
    }

    public void setStarter(boolean starter) {
        this.mStarter = starter;
    }
}
