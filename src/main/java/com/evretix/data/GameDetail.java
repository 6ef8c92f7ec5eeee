/*
 * Groups the trends, injuries and signals for one game, each list filled by Gson from its JSON
 * array with elements parsed into the matching class.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GameDetail {

    /**
     * A key absent from the JSON leaves its list null, not empty.
     */
    @SerializedName("Trends")
    private ArrayList<Trend> mTrends;

    @SerializedName("Injuries")
    private ArrayList<Injury> mInjuries;

    @SerializedName("Signals")
    private ArrayList<Signal> mSignals;

    public ArrayList<Trend> getTrends() {
        return mTrends;
    }

    public void setTrends(ArrayList<Trend> trends) {
        this.mTrends = trends;
    }

    public ArrayList<Injury> getInjuries() {
        return mInjuries;
    }

    public void setInjuries(ArrayList<Injury> injuries) {
        this.mInjuries = injuries;
    }

    public ArrayList<Signal> getSignals() {
        return mSignals;
    }

    public void setSignals(ArrayList<Signal> signals) {
        this.mSignals = signals;
    }

}
