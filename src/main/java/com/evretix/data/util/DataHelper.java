/*
 * Builds Retrofit DataService clients whose Gson converter reads dates in three patterns, and
 * wraps one SharedPreferences file that holds credentials, feature flags and screen selections.
 * The authenticated client's CustomRequestInterceptor reads the email, password and user key
 * through the getters here on each request, so the setters change the signing of later requests,
 * even through a client built earlier. Each getter falls back to a default when its key was never
 * written. Logout removes only the credential keys and two of the three flags.
 */
package com.evretix.data.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class DataHelper
{
    /**
     * Read once when the class loads; setting the system property later does not change the
     * endpoint of existing or new clients.
     */
    public static final String ROOT_URL = System.getProperty("evretix.api.url", "https://api.oddsfeed.example");
    public static final String PREFS_NAME = "PrefFile";

    /**
     * Order matters: the deserializer returns the first pattern that parses. Index 0 is also the
     * pattern written on serialization, and index 1 is the pattern FormatDateToString writes.
     */
    private static final String[] DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

    /**
     * Builds a fresh Gson, interceptor and adapter on every call, and nothing is cached, so
     * callers that keep the returned service reuse one adapter.
     */
    public static DataService getAuthenticatedService(Context context)
    {
        CustomRequestInterceptor requestInterceptor = new CustomRequestInterceptor(context);

        // The registered DateDeserializer takes precedence over setDateFormat for java.util.Date
        // fields, so input in any of the three patterns is accepted.
        Gson gson = new GsonBuilder().setDateFormat(DATE_FORMATS[0])
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ROOT_URL)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(new RetrofitErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson)).build();

        return  restAdapter.create(DataService.class);
    }

    /**
     * Same construction as getAuthenticatedService, but the endpoint is fixed in code instead of
     * taken from ROOT_URL, and the date pattern is a literal equal to DATE_FORMATS[0].
     */
    public static DataService testAuthenticatedService(Context context)
    {
        String url = "https://requestb.in";
        CustomRequestInterceptor requestInterceptor = new CustomRequestInterceptor(context);

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(new RetrofitErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson)).build();

        return  restAdapter.create(DataService.class);
    }

    /**
     * No interceptor is attached, so requests carry no userkey, timestamp or signature unless the
     * DataService method takes them itself, as loginUser, forgotUser, registerUser and refreshUser
     * do.
     */
    public static DataService getService()
    {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ROOT_URL)
                .setErrorHandler(new RetrofitErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson)).build();

        return  restAdapter.create(DataService.class);
    }

    /**
     * Writes pattern index 1 in the device time zone with no offset, so the text shows local
     * wall-clock time.
     */
    public static String FormatDateToString(Date date)
    {
        return new SimpleDateFormat(DATE_FORMATS[1], Locale.US).format(date);
    }

    /**
     * Returns the Base64 HMAC-SHA256 of value keyed by key. If anything throws, it prints the
     * stack trace and returns an empty string, so a failure shows up as an empty signature rather
     * than an exception.
     */
    public static String ComputeHash(String key, String value)
    {
        String result = "";
        try
        {
            // Both inputs are upper-cased first, so inputs that differ only in letter case give
            // the same hash.
            String text = value.toUpperCase();
            String secretKey = key.toUpperCase();

            Mac mac = Mac.getInstance("HmacSHA256");
            // getBytes uses the platform default charset, so non-ASCII keys and texts are hashed
            // as that encoding produces them.
            SecretKeySpec secret_key = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
            mac.init(secret_key);

            // A 32-byte MAC encodes to 44 Base64 characters; DEFAULT mode appends a line break,
            // which trim removes.
            result = Base64.encodeToString(mac.doFinal(text.getBytes()), Base64.DEFAULT).trim();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * apply writes asynchronously. The "hasmobileadvantage" flag and the sport, date, option, line
     * type and fragment selections survive logout.
     */
    public static void Logout(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("email");
        editor.remove("password");
        editor.remove("userkey");
        editor.remove("hashalf");
        editor.remove("hassignals");
        editor.apply();
    }

    public static String getTimeStamp()
    {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. The pattern yields 17 digits (4+2+2+2+2+2+3) in UTC, whatever the device
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(new Date());
    }

    public static String getEmail(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" when no email was stored, so before login the interceptor signs with an empty
        // email and password.
        return settings.getString("email", "");
    }

    public static String getPassword(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("password", "");
    }

    public static String getUserKey(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("userkey", "");
    }

    public static void setEmail(Context context, String email)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("email", email);
        editor.apply();
    }

    public static void setPassword(Context context, String password)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("password", password);
        editor.apply();
    }

    public static void setUserKey(Context context, String userKey)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userkey", userKey);
        editor.apply();
    }

    public static boolean getHasHalf(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The three feature flags default to false until set.
        return settings.getBoolean("hashalf", false);
    }

    public static void setHasHalf(Context context, boolean allow)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("hashalf", allow);
        editor.apply();
    }

    public static boolean getHasMobileAdvantage(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("hasmobileadvantage", false);
    }

    public static void setHasMobileAdvantage(Context context, boolean allow)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("hasmobileadvantage", allow);
        editor.apply();
    }

    public static boolean getHasSignals(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("hassignals", false);
    }

    public static void setHasSignals(Context context, boolean allow)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("hassignals", allow);
        editor.apply();
    }

    public static int getSelectedSportId(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to sport id 1 when nothing was saved.
        return settings.getInt("sportid", 1);
    }

    public static void setSelectedSportId(Context context, int sportId)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("sportid", sportId);
        editor.apply();
    }

    /**
     * Maps sport ids to short league labels. The ids are not contiguous (1–4 and 10–12), and any
     * other id, including 0 or a negative one, yields "".
     */
    public static String getSportName(int sportId)
    {
        String sportname;

        switch (sportId)
        {
            case 1:
                sportname = "NFL";
                break;
            case 11:
                sportname = "NCAAF";
                break;
            case 2:
                sportname = "NBA";
                break;
            case 12:
                sportname = "NCAAB";
                break;
            case 4:
                sportname = "NHL";
                break;
            case 3:
                sportname = "MLB";
                break;
            case 10:
                sportname = "MMA";
                break;
            default:
                sportname = "";
                break;
        }

        return sportname;
    }

    public static void setStartDate(Context context, Date date)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as epoch milliseconds, so only the instant is kept, not any time zone.
        editor.putLong("startdate", date.getTime());
        editor.apply();
    }

    public static void setEndDate(Context context, Date date)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("enddate", date.getTime());
        editor.apply();
    }

    public static Date getStartDate(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When never saved, each getter returns the moment of its own call, so an unset start date
        // and end date are both about now, a range of roughly zero length.
        return new Date(settings.getLong("startdate", new Date().getTime()));
    }

    public static Date getEndDate(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new Date(settings.getLong("enddate", new Date().getTime()));
    }

    public static int getSelectedOptionTypeId(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 1, while the line type and fragment selections below default to 0.
        return settings.getInt("optiontypeid", 1);
    }

    public static void setSelectedOptionTypeId(Context context, int optionTypeId)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("optiontypeid", optionTypeId);
        editor.apply();
    }

    public static int getSelectedLineTypeId(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt("linetypeid", 0);
    }

    public static void setSelectedLineTypeId(Context context, int linetypeid)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("linetypeid", linetypeid);
        editor.apply();
    }

    public static void setSelectedFragment(Context context, int id)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentfragment", id);
        editor.apply();
    }

    public static int getSelectedFragment(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt("currentfragment", 0);
    }

    /**
     * Handles Date in both directions for the converter. It is registered above only for
     * Date.class, so the Timestamp and java.sql.Date branches serve only if it is also registered
     * for those types.
     */
    private static class DateDeserializer implements
            JsonSerializer<Date>,
            JsonDeserializer<Date>
    {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            // A JSON number is a JsonPrimitive too, so it passes this check and is then tried as
            // text against the patterns.
            if (!(json instanceof JsonPrimitive))
            {
                throw new JsonParseException("The date should be a string value");
            }

            Date date = deserializeToDate(json);
            // Compares the Class object by identity to choose the return type; a Date subclass
            // other than these two reaches the exception.
            if (typeOfT == Date.class)
            {
                return date;
            }
            else if (typeOfT == Timestamp.class)
            {
                return new Timestamp(date.getTime());
            }
            else if (typeOfT == java.sql.Date.class)
            {
                return new java.sql.Date(date.getTime());
            }
            else
            {
                throw new IllegalArgumentException(getClass() + " cannot deserialize to " + typeOfT);
            }
        }

        private Date deserializeToDate(JsonElement json)
        {
            // Tries the patterns in order. A value with a "+0000" offset matches the first; one
            // without an offset falls to the second and is read in device time; a bare date falls
            // to the third and gives local midnight. parse(String) ignores trailing text after a
            // match, so "…T10:20:30.500" under the second pattern drops ".500".
            for (String format : DATE_FORMATS)
            {
                try
                {
                    return new SimpleDateFormat(format, Locale.US).parse(json.getAsString());
                }
                catch (ParseException ex)
                {
                    // Each failed attempt is logged at error level, so a bare date logs two errors
                    // before the third pattern succeeds.
                    Log.e("SI", ex.getMessage());
                }
            }

            // Reached only when every pattern fails; the exception aborts conversion of the whole
            // response, not just this field.
            throw new JsonParseException("Invalid date: \"" + json.getAsString() +
                    "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
        {
            // Always writes the offset pattern in the device time zone, so the output parses again
            // through the first pattern.
            String dateFormatAsString = new SimpleDateFormat(DATE_FORMATS[0], Locale.US).format(src);
            return new JsonPrimitive(dateFormatAsString);
        }
    }
}
