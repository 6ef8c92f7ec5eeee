/*
 * Wraps a Retrofit callback so its outcome can be dropped after cancel(), and keeps each live
 * wrapper in a shared static map from construction until success or failure runs. cancel() must
 * come before the response arrives to have any effect.
 */
package com.evretix.data.util;

import java.util.HashMap;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CancelableCallback<T> implements Callback
{
    private final Callback callback;
    private boolean mCanceled;
    private String mCallingObject;
    private String mKey;

    public static HashMap<String, CancelableCallback> CancelableCallbacks = new HashMap<>();

    public CancelableCallback(Callback callback, Object obj)
    {
        super();

        this.callback = callback;      
        mCanceled = false;
        mCallingObject = obj.getClass().getName();
        // The caller's class name is followed by a random UUID, so several wrappers from one
        // caller class get distinct map keys.
        mKey = mCallingObject + UUID.randomUUID().toString();
        CancelableCallbacks.put(mKey, this);
    }
    
    public String getCallingObject()
    {
    	return mCallingObject;
    }
     
    public void cancel()
    {         
        mCanceled = true;
    }

    public void success(Object o, Response r)
    {
        if (!mCanceled)
        {
            callback.success(o, r);
        }

        // The entry is removed whether or not the wrapper was cancelled, so each completed request
        // leaves the map.
        CancelableCallbacks.remove(mKey);
    }

    public void failure(RetrofitError r)
    {
        if (!mCanceled)
        {
           callback.failure(r);  
        }

        CancelableCallbacks.remove(mKey);
    }
}
