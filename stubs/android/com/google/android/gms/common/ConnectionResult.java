package com.google.android.gms.common;

/**
 * Plain stand-in for Google Play services' ConnectionResult, so the app's code runs on this
 * machine. Only the code the app compares against is here.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
