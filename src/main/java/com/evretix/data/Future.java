package com.evretix.data;

import com.google.gson.annotations.SerializedName;

/**
 * One futures market of a sport, e.g. a championship winner. Its odds are fetched by its id.
 */
public class Future {

    @SerializedName("FutureId")
    private int mFutureId;

    @SerializedName("FutureName")
    private String mFutureName;

    public int getFutureId() {
        return mFutureId;
    }

    /**
     * The futures list shows this text, the future's name alone.
     */
    @Override
    public String toString() {
        return mFutureName;
    }
}
