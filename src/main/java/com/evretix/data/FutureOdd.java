/*
 * Pairs an option name with its odds text, both parsed by Gson from the OptionName and Odd1 keys.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class FutureOdd {

    @SerializedName("OptionName")
    private String mOptionName;

    @SerializedName("Odd1")
    private String mOdd1;


    public String getOptionName() {
        return mOptionName;
    }

    public void setOptionName(String optionName) {
        this.mOptionName = optionName;
    }

    public String getOdd1() {
        return mOdd1;
    }

    public void setOdd1(String odd1) {
        this.mOdd1 = odd1;
    }

    /**
     * Anything that displays this object through toString shows only the option name.
     */
    @Override
    public String toString() {
        return mOptionName;
    }
}
