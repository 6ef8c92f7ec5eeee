/*
 * Pairs a billing response code with a message; success means the code equals
 * BillingService.RESULT_OK, so any other code, even an unknown one, counts as failure.
 */
package com.evretix.util;

import com.android.vending.billing.BillingService;

/**
 * The outcome of a billing call: the billing service's response code and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == BillingService.RESULT_OK;
    }

    /**
     * Always the exact opposite of isSuccess, so the two never agree.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
