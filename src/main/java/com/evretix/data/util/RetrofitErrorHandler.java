/*
 * Turns Retrofit failures into exceptions that carry user-facing messages, returned from
 * handleError for Retrofit to raise. Network errors are split by message text and by underlying
 * cause, and every non-network error maps to one generic message.
 */
package com.evretix.data.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RetrofitErrorHandler implements ErrorHandler {
	@Override public Throwable handleError(RetrofitError cause) {
		if (cause.isNetworkError()) {
			// Checked before the timeout test, so an authentication message wins even when the
			// cause is a timeout.
			if (cause.getMessage() != null && cause.getMessage().contains("authentication")) {
				return new Exception("Invalid credentials. Please verify login info.");
			}
			if (cause.getCause() instanceof SocketTimeoutException) {
				return new SocketTimeoutException("Connection Timeout. Please verify your internet connection.");
			}
			return new ConnectException("No Connection. Please verify your internet connection.");
		} else {
			return new Exception("Unexpected Request Error. Please try again, if it continues to be an issue, please contact help@support.example.");
		}
	}
}
