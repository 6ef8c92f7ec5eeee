/*
 * Declares the REST calls the app makes as Retrofit interface methods, which DataHelper turns into
 * clients. Each call is asynchronous and reports through its Callback, whose type parameter tells
 * the Gson converter what to parse. On the authenticated client, the interceptor appends signing
 * parameters to every call here. Calls named set, save or delete, such as setMyTeam, saveSettings
 * and deleteLineWatcher, use GET with query parameters. A null Integer or Double query argument
 * leaves that parameter out of the URL, while a null path argument makes the call fail before
 * anything is sent.
 */
package com.evretix.data.util;

import com.evretix.data.ColumnDetail;
import com.evretix.data.Future;
import com.evretix.data.FutureOdd;
import com.evretix.data.Game;
import com.evretix.data.GameDetail;
import com.evretix.data.Injury;
import com.evretix.data.Message;
import com.evretix.data.Odd;
import com.evretix.data.Pick;
import com.evretix.data.Result;
import com.evretix.data.Setting;
import com.evretix.data.Signal;
import com.evretix.data.Sport;
import com.evretix.data.Sportsbook;
import com.evretix.data.Subscription;
import com.evretix.data.Team;
import com.evretix.data.Trend;
import com.evretix.data.User;
import com.evretix.data.Weather;
import com.evretix.data.Week;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DataService
{
    //region Users
    @GET("/api/users/login")
    void loginUser(
            @Query("email") String email,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature,
            @Query("device") String device,
            @Query("version") String version,
            Callback<User> cb);

    /**
     * Like loginUser, this takes its own timestamp and signature, which the caller computes; on
     * the unauthenticated getService client these are the only signing values sent.
     */
    @GET("/api/users/forgot")
    void forgotUser(
            @Query("email") String email,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature,
            Callback<User> cb);

    @FormUrlEncoded
    @POST("/api/users/register")
    void registerUser(
            @Query("email") String email,
            @Field("password") String password,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature,
            @Query("device") String device,
            @Query("version") String version,
            Callback<User> cb);

    /**
     * Callback<Response> hands back the raw HTTP response without converting the body.
     */
    @GET("/api/users/push")
    void setPushId(
            @Query("pushId") String pushId,
            Callback<Response> cb);

    /**
     * Takes the same explicit signing parameters as loginUser and forgotUser.
     */
    @GET("/api/users/refresh")
    void refreshUser(
            @Query("email") String email,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature,
            Callback<User> cb);
    //endregion

    //region Settings
    @GET("/api/settings")
    void getSettings(Callback<Setting> cb);

    /**
     * Booleans go out as "true" or "false". A Java parameter cannot be named final, so the query
     * key is set in the annotation.
     */
    @GET("/api/settings/save")
    void saveSettings(
            @Query("timezone") String timezone,
            @Query("format") String format,
            @Query("sort") String sort,
            @Query("juice") boolean juice,
            @Query("final") boolean finalResult,
            @Query("half") boolean half,
            @Query("injuries") boolean injuries,
            @Query("prediction") boolean prediction,
            @Query("lineups") boolean lineups,
            @Query("weather") boolean weather,
            Callback<Response> cb);
    //endregion

    //region Sports
    @GET("/api/sports/")
    void listSports(Callback<ArrayList<Sport>> cb);

    /**
     * The comment text is URL-encoded into the query string rather than sent as a body;
     * Callback<Boolean> expects a JSON boolean back.
     */
    @GET("/api/general/contact")
    void contactGeneral(
            @Query("comment") String comment,
            @Query("email") String email,
            @Query("version") String version,
            Callback<Boolean> cb);
    //endregion

    //region My Teams
    @GET("/api/teams/myteams")
    void listMyTeams(Callback<ArrayList<Team>> cb);

    /**
     * teamId fills the path segment, and isMyTeam carries the requested state as true or false.
     */
    @GET("/api/teams/myteams/{teamId}")
    void setMyTeam(
            @Path("teamId") Integer teamId,
            @Query("isMyTeam") boolean isMyTeam,
            Callback<Response> cb);

    @GET("/api/teams/sport/{sportId}")
    void listTeamsBySport(
            @Path("sportId") Integer sportId,
            Callback<ArrayList<Team>> cb);
    //endregion

    //region My Games
    @GET("/api/games/mygames")
    void listGamesByMyGame(
            @Query("optionId") Integer optionId,
            Callback<ArrayList<Game>> cb);

    /**
     * Unlike setMyTeam, this returns a game list parsed from the response.
     */
    @GET("/api/games/mygames/{eventId}")
    void setMyGame(
            @Path("eventId") Integer eventId,
            @Query("isMyGame") boolean isMyGame,
            Callback<ArrayList<Game>> cb);

    @GET("/api/games/todays")
    void listGamesByToday(
            @Query("optionId") Integer optionId,
            Callback<ArrayList<Game>> cb);

    /**
     * startDate and endDate are sent verbatim, with no date formatting done here;
     * DataHelper.FormatDateToString produces the no-offset pattern.
     */
    @GET("/api/games/")
    void listGames(
            @Query("sportId") Integer sportId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("optionId") Integer optionId,
            Callback<ArrayList<Game>> cb);

    @GET("/api/games/myteams")
    void listGamesByMyTeam(
            @Query("optionId") Integer optionId,
            Callback<ArrayList<Game>> cb);

    /**
     * Returns one GameDetail object rather than a list.
     */
    @GET("/api/gamedetails/{eventId}")
    void getGameDetails(
            @Path("eventId") Integer eventId,
            Callback<GameDetail> cb);
    //endregion

    //region Active Sportsbooks
    @GET("/api/liveoddscolumndetails/active/{sportsbookId}")
    void setActiveSportsbook(
            @Path("sportsbookId") Integer sportsbookId,
            @Query("isSelected") boolean isSelected,
            @Query("lineOption") Integer lineOption,
            @Query("lineEventOption") Integer lineEventOption,
            @Query("lineGameType") Integer lineGameType,
            Callback<Boolean> cb);

    /**
     * Uses the same path prefix as setActiveSportsbook but has no id segment and no query
     * parameters.
     */
    @GET("/api/liveoddscolumndetails/active")
    void listActiveSportsbookColumns(Callback<ArrayList<ColumnDetail>> cb);

    /**
     * The Java name showMoneyLine differs in case from the query key showMoneyline; only the
     * annotation's spelling reaches the server.
     */
    @GET("/api/liveoddscolumndetails/available")
    void listAvailableSportsbookColumns(
            @Query("showMoneyline") boolean showMoneyLine,
            @Query("showOpener") boolean showOpener,
            @Query("showHalf") boolean showHalf,
            Callback<ArrayList<ColumnDetail>> cb);

    /**
     * Only the start and end positions are sent, not the column list itself.
     */
    @GET("/api/liveoddscolumndetails/sort")
    void updateSort(
            @Query("start") Integer start,
            @Query("end") Integer end,
            Callback<Boolean> cb);

    /**
     * Answers with a column list, unlike the Boolean returned by setActiveSportsbook.
     */
    @GET("/api/liveoddscolumndetails/delete/{liveOddsColumnId}")
    void deleteActiveSportsbook(
            @Path("liveOddsColumnId") Integer liveOddsColumnId,
            Callback<ArrayList<ColumnDetail>> cb);
    //endregion

    //region Available Sportsbooks
    @GET("/api/sportsbooks/available")
    void listAvailableSportsbooks(Callback<ArrayList<Sportsbook>> cb);
    //endregion

    //region Banner
    @GET("/api/messages/banner")
    void getBanner(@Query("sportId") Integer sportId,
                   Callback<Message> cb);

    /**
     * Sends the same sportId query as getBanner, but to a different path.
     */
    @GET("/api/messages")
    void getMessage(@Query("sportId") Integer sportId,
                    Callback<Message> cb);
    //endregion

    //region Odds
    @GET("/api/odds/game/{id}")
    void listOddsByGame(
            @Path("id") Integer gameId,
            @Query("optionId") Integer optionId,
            Callback<ArrayList<Odd>> cb);

    /**
     * Callback<String> makes Gson read the body as a JSON string value, so an object body would
     * fail conversion.
     */
    @GET("/api/odds/best/game/{id}")
    void listBestLines(
            @Path("id") Integer gameId,
            @Query("optionId") Integer optionId,
            @Query("lineOption") Integer lineOption,
            Callback<String> cb);

    /**
     * A null sportsbookId leaves that parameter out of the URL.
     */
    @GET("/api/odds/history/{id}")
    void listOddsByHistory(
            @Path("id") Integer gameId,
            @Query("sportsbookId") Integer sportsbookId,
            Callback<ArrayList<Odd>> cb);
    //endregion

    //region Watcher Sportsbooks
    @GET("/api/sportsbooks/watcher")
    void listWatcherSportsbooks(Callback<ArrayList<Sportsbook>> cb);

    /**
     * isWatched is sent as a boolean query parameter.
     */
    @GET("/api/sportsbooks/watcher/{sportsbookId}")
    void setWatcherSportsbook(
            @Path("sportsbookId") Integer sportsbookId,
            @Query("isWatched") boolean watched,
            Callback<Boolean> cb);
    //endregion

    //region Line Watcher
    @GET("/api/linewatcher")
    void listLineWatcher(Callback<ArrayList<Signal>> cb);

    /**
     * Shares its path with listLineWatcher; only the query parameters and the Boolean callback
     * tell the two apart. A null lineValue or juiceValue leaves that key out.
     */
    @GET("/api/linewatcher")
    void saveLineWatcher(
            @Query("eventId") Integer eventId,
            @Query("teamPicked") Integer teamPicked,
            @Query("lineTypeId") Integer lineTypeId,
            @Query("lineValue") Double lineValue,
            @Query("juiceValue") Double juiceValue,
            @Query("gameType") Integer gameType,
            Callback<Boolean> cb);

    /**
     * The placeholder is systemEventId while the Java parameter is id; Retrofit matches by the
     * annotation value.
     */
    @GET("/api/linewatcher/remove/{systemEventId}")
    void deleteLineWatcher(
            @Path("systemEventId") Integer id,
            Callback<Response> cb);
    //endregion

    //region Injuries
    @GET("/api/injuries/sport/{id}")
    void listInjuriesBySport(
            @Path("id") Integer sportId,
            Callback<ArrayList<Injury>> cb);

    /**
     * The game-scoped counterpart of listInjuriesBySport.
     */
    @GET("/api/injuries/game/{id}")
    void listInjuriesByGame(
            @Path("id") Integer gameId,
            Callback<ArrayList<Injury>> cb);
    //endregion

    //region Weather
    @GET("/api/weather/game/{eventId}")
    void weatherByEventId(@Path("eventId") Integer eventId, Callback<Weather> cb);
    //endregion

    //region Signals
    @GET("/api/signals/game/{id}")
    void listSignalsByGame(
            @Path("id") Integer gameId,
            Callback<ArrayList<Signal>> cb);

    /**
     * A null systemId or lineTypeId is omitted, so the server then receives only the sport in the
     * path.
     */
    @GET("/api/signals/sport/{id}")
    void listSignalsBySport(
            @Path("id") Integer sportId,
            @Query("systemId") Integer systemId,
            @Query("lineTypeId") Integer lineTypeId,
            Callback<ArrayList<Signal>> cb);
    //endregion

    //region Results
    @GET("/api/results/sport/{sportId}")
    void listResultsBySport(
            @Path("sportId") Integer sportId,
            Callback<ArrayList<Result>> cb);
    //endregion

    //region Picks
    @GET("/api/picks/sport/{sportId}")
    void listPicksBySport(
            @Path("sportId") Integer sportId,
            Callback<ArrayList<Pick>> cb);
    //endregion

    //region None Scheduled
    @GET("/api/analytics/track/{analytic}")
    void trackAnalytic(
            @Path("analytic") Integer analytic,
            Callback<Void> cb);

    /**
     * Reads a Signal list even though the path sits under results.
     */
    @GET("/api/results/events/sport/{sportId}")
    void listResultEventsBySport(
            @Path("sportId") Integer sportId,
            Callback<ArrayList<Signal>> cb);
    //endregion

    //region Purchases
    @POST("/api/picks/purchase/{systemEventId}")
    void purchasePick(
            @Path("systemEventId") Integer systemEventId,
            @Query("info") String info,
            @Body String payload,
            Callback<Response> cb);

    /**
     * As with purchasePick, the String payload goes through GsonConverter, which writes it as a
     * quoted and escaped JSON string literal, not as raw text.
     */
    @POST("/api/subscriptions/purchase/{subscriptionId}")
    void purchaseSubscriptionBySport(
            @Path("subscriptionId") Integer subscriptionId,
            @Query("sportId") Integer sportId,
            @Query("info") String info,
            @Body String payload,
            Callback<Response> cb);
    //endregion

    //region Subscriptions
    @GET("/api/subscriptions/sport/{sportId}")
    void listSubscriptionBySport(
            @Path("sportId") Integer sportId,
            Callback<ArrayList<Subscription>> cb);
    //endregion

    //region Trends
    @GET("/api/trends/game/{eventId}")
    void listTrendsByEventId(@Path("eventId") Integer eventId, Callback<ArrayList<Trend>> cb);
    //endregion

    //region Futures
    @GET("/api/weeks/{id}")
    void listWeeks(
            @Path("id") Integer id,
            Callback<ArrayList<Week>> cb);

    @GET("/api/futures/sport/{sportId}")
    void listFuturesBySport(
            @Path("sportId") Integer sportId,
            Callback<ArrayList<Future>> cb);

    @GET("/api/futureodds/{futureId}")
    void listFuturesOdds(
            @Path("futureId") Integer futureId,
            Callback<ArrayList<FutureOdd>> cb);
    //endregion
}
