package com.evretix;

import android.content.Context;

import com.evretix.data.User;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.stub.ApiServer;

import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one API server replacement for the whole test run, the app pointed at it,
 * and waiting for Retrofit's callbacks on the main looper.
 */
public final class TestSupport {

    public static final String PASSWORD = "secret1";

    /** Starts the server once (DataHelper reads the URL once) and points the app at it. */
    public static synchronized void server() {
        if (System.getProperty("evretix.api.url") == null) {
            System.setProperty("evretix.api.url", ApiServer.start(0).url());
        }
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until every answer that the app's screens asked for has arrived: CancelableCallback holds each call till then. */
    public static void awaitAnswers() {
        await(CancelableCallback.CancelableCallbacks::isEmpty);
    }

    /** Makes one call of the app's DataService and waits for its answer; a failure is thrown. */
    @SuppressWarnings("unchecked")
    public static <T> T fetch(Consumer<Callback<T>> call) {
        final Object[] box = new Object[2];
        call.accept(new Callback<T>() {
            public void success(T t, Response response) {
                box[0] = t;
                box[1] = Boolean.TRUE;
            }

            public void failure(RetrofitError error) {
                box[0] = error;
                box[1] = Boolean.TRUE;
            }
        });
        await(() -> box[1] != null);
        if (box[0] instanceof RetrofitError) throw (RetrofitError) box[0];
        return (T) box[0];
    }

    /** Registers a new user on the server and stores it as the app's logged-in user. */
    public static String signIn(Context context) {
        server();
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        String time = DataHelper.getTimeStamp();
        String hash = DataHelper.ComputeHash(PASSWORD, email + time);
        User user = fetch(cb -> DataHelper.getService().registerUser(email, PASSWORD, time, hash, "android", "1.0", cb));
        DataHelper.setEmail(context, email);
        DataHelper.setPassword(context, PASSWORD);
        DataHelper.setUserKey(context, user.getUserKey());
        return email;
    }
}
