/*
 * Signs every request sent by the authenticated client by appending four query parameters: the
 * stored user key, a UTC timestamp, an HMAC of the email plus that timestamp keyed by the stored
 * password, and a tablet flag read from resources.
 */
package com.evretix.data.util;

import android.content.Context;

import com.evretix.R;

import retrofit.RequestInterceptor;

public class CustomRequestInterceptor implements RequestInterceptor
{
    private Context mContext;

    public CustomRequestInterceptor(Context context)
    {
        mContext = context;
    }

    public void intercept(RequestFacade request)
    {
        String timestamp = DataHelper.getTimeStamp();
        // Hashes the exact timestamp string that is sent below; computing the timestamp twice
        // could let the two values differ.
        String signature = DataHelper.ComputeHash(DataHelper.getPassword(mContext), DataHelper.getEmail(mContext) + timestamp);
        String isTablet = mContext.getResources().getBoolean(R.bool.isTablet) ? "true" : "false";
        request.addQueryParam("userkey", DataHelper.getUserKey(mContext));
        request.addQueryParam("timestamp", timestamp);
        request.addQueryParam("signature", signature);
        request.addQueryParam("tablet", isTablet);
    }
}
