/*
 * Holds weather readings from JSON, mapped by Gson through @SerializedName, with every reading
 * kept as a string, including the temperature, humidity, dew point and pressure figures. The class
 * does no unit conversion or parsing, so each value is passed on exactly as the payload sent it,
 * and is null when its key is absent.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Weather {

    /**
     * Wind and WindText come from separate keys and are stored independently; the class does not
     * derive one from the other.
     */
    @SerializedName("Wind")
    private String mWind;

    @SerializedName("DewPoint")
    private String mDewPoint;

    @SerializedName("Temp")
    private String mTemp;

    @SerializedName("Humidity")
    private String mHumidity;

    @SerializedName("WindText")
    private String mWindText;

    @SerializedName("Pressure")
    private String mPressure;

    public String getTemp() {
        return mTemp;
    }

    public void setTemp(String temp) {
        mTemp = temp;
    }

    public String getWind() {
        return mWind;
    }

    public void setWind(String wind) {
        mWind = wind;
    }

    public String getDewPoint() {
        return mDewPoint;
    }

    public void setDewPoint(String dewPoint) {
        mDewPoint = dewPoint;
    }

    public String getHumidity() {
        return mHumidity;
    }

    public void setHumidity(String humidity) {
        mHumidity = humidity;
    }

    public String getWindText() {
        return mWindText;
    }

    public void setWindText(String windText) {
        mWindText = windText;
    }

    public String getPressure() {
        return mPressure;
    }

    public void setPressure(String pressure) {
        mPressure = pressure;
    }
}
