/*
 * Holds one team read from JSON and mapped by Gson: its id and name, the sport name as a plain
 * string rather than a Sport object, and an IsMyTeam flag.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Team {

    @SerializedName("TeamId")
    private int mTeamId;

    @SerializedName("TeamName")
    private String mTeamName;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("IsMyTeam")
    private boolean mIsMyTeam;

    @SerializedName("SportName")
    private String mSportName;

    public int getTeamId() {
        return mTeamId;
    }

    public void setTeamId(int teamId) {
        mTeamId = teamId;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public void setTeamName(String teamName) {
        mTeamName = teamName;
    }

    public boolean isMyTeam() {
        return mIsMyTeam;
    }

    public void setMyTeam(boolean myTeam) {
        mIsMyTeam = myTeam;
    }

    public String getSportName() {
        return mSportName;
    }

    public void setSportName(String sportName) {
        mSportName = sportName;
    }

}
