/*
 * Replacement for the app's API server (DataHelper.ROOT_URL), so the app runs on this machine: the
 * real server cannot be had here. It serves every DataService call the app makes, plus the FAQ
 * page (GET /faq), on 127.0.0.1, from the seed file (system property evretix.seed, default
 * stubs/server/seed.json) and per-user state kept in memory. It checks the DataHelper.ComputeHash
 * signatures of log-in calls and of every authenticated call (userkey, timestamp, signature), and
 * works out lines, best lines, line history, results, records and trends from the seed.
 * Start: ApiServer.start(port) in-process (0 = any free port), or main with the port (default 8080).
 */
package com.evretix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO = fmt("yyyy-MM-dd'T'HH:mm:ss"), DAY = fmt("EEEE, MMMM d"),
            SHORT_DAY = fmt("EEE M/d"), TIME = fmt("h:mm a"), MD = fmt("MM/dd"), STAMP = fmt("MM/dd h:mm a"),
            ABBR = fmt("MMM d, h:mm a"), WEEKDAY = fmt("EEE"), MONTH_DAY = fmt("MMM d"), SLASH = fmt("M/d");
    private static final String[] PERIODS = {"Game", "1st Half", "2nd Half"};
    private static final String[] TREND_GROUPS = {"Straight Up", "Against the Spread", "Over/Under"};
    private static final String[] TREND_COLUMNS = {"ALL", "HOME", "AWAY", "FAV", "DOG", "L3", "L10"};
    private static final Map<String, Integer> TIMEZONES = Map.of("Eastern", 0, "Central", -1, "Mountain", -2, "Pacific", -3);

    private final Seed seed;
    private final LocalDateTime loaded = LocalDateTime.now().withNano(0);
    private final LocalDate today = loaded.toLocalDate();
    private final Map<Integer, Sport> sports = new LinkedHashMap<>();
    private final Map<Integer, Team> teams = new LinkedHashMap<>();
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final Map<Integer, Play> picks = new LinkedHashMap<>();
    private final List<Week> weeks = new ArrayList<>();
    private final Map<String, User> usersByEmail = new HashMap<>(), usersByKey = new HashMap<>();
    private final List<Map<String, Object>> contacts = new ArrayList<>();
    private final Map<Integer, Integer> analytics = new TreeMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private HttpServer http;
    private ExecutorService pool;
    private static ApiServer started;

    // ---------------------------------------------------------------- start, url, stop, main

    public static ApiServer start(int port) {
        try {
            String file = System.getProperty("evretix.seed", "stubs/server/seed.json");
            Seed seed = GSON.fromJson(Files.readString(Paths.get(file), StandardCharsets.UTF_8), Seed.class);
            ApiServer server = new ApiServer(seed);
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            });
            server.http.setExecutor(server.pool);
            server.http.createContext("/", server::handle);
            server.http.start();
            started = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For the tests: the push id that the user of this email sent last to the server started last (null: none). */
    public static String pushIdOf(String email) {
        synchronized (started) {
            User u = started.usersByEmail.get(email.toLowerCase(Locale.ROOT));
            return u == null ? null : u.pushId;
        }
    }

    /** For the tests: how many times the analytic id was tracked on the server started last. */
    public static int analyticsOf(int id) {
        synchronized (started) {
            return started.analytics.getOrDefault(id, 0);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server replacement at " + server.url() + " (demo user demo@example.com / demo123)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed and state

    private ApiServer(Seed seed) {
        this.seed = seed;
        seed.sports.forEach(s -> sports.put(s.id, s));
        seed.teams.forEach(t -> teams.put(t.id, t));
        seed.sportsbooks.forEach(b -> books.put(b.id, b));
        seed.picks.forEach(p -> picks.put(p.id, p));
        for (Game g : seed.games) {
            g.at = today.plusDays(g.day).atTime(LocalTime.parse(g.time));
            games.put(g.id, g);
        }
        for (Week w : seed.weeks) {
            for (int d = w.from; w.daily && d <= w.to; d++) weeks.add(new Week(w.sport, d, d, null));
            if (!w.daily) weeks.add(w);
        }
        for (SeedUser u : seed.users) newUser(u.email, u.password, u.key);
        routes();
    }

    private User newUser(String email, String password, String key) {
        User u = new User();
        u.email = email;
        u.password = password;
        u.key = key != null ? key : UUID.randomUUID().toString();
        u.viewId = nextId++;
        u.settings = GSON.fromJson(seed.newUser.settings, JsonObject.class); // a copy (Gson 2.3 has no public deepCopy)
        for (int[] c : seed.newUser.columns) u.columns.add(new Column(nextId++, c[0], columnType(c[1], c[2], c[3])));
        for (int b : seed.newUser.watched) u.watched.add(b);
        usersByEmail.put(email.toLowerCase(Locale.ROOT), u);
        usersByKey.put(u.key, u);
        return u;
    }

    // ---------------------------------------------------------------- routes (DataService order)

    private void routes() {
        get("/api/users/login", false, r -> {
            User u = signedIn(r.str("email"), r.str("timestamp"), r.str("signature"));
            u.device = r.opt("device") + " " + r.opt("version");
            return userJson(u, true);
        });
        get("/api/users/forgot", false, this::forgot);
        routes.add(new Route("POST", Pattern.compile("/api/users/register"), false, this::register)); // the password comes in the form body
        get("/api/users/push", true, r -> {
            r.user.pushId = r.str("pushId");
            return true;
        });
        get("/api/users/refresh", false, r -> userJson(signedIn(r.str("email"), r.str("timestamp"), r.str("signature")), true));

        get("/api/settings", true, r -> r.user.settings);
        get("/api/settings/save", true, r -> {
            for (String k : List.of("Timezone", "Format", "Sort"))
                if (r.opt(k.toLowerCase(Locale.ROOT)) != null) r.user.settings.addProperty(k, r.opt(k.toLowerCase(Locale.ROOT)));
            for (String k : List.of("Juice", "Final", "Half", "Injuries", "Prediction", "Lineups", "Weather"))
                if (r.opt(k.toLowerCase(Locale.ROOT)) != null) r.user.settings.addProperty(k, r.bool(k.toLowerCase(Locale.ROOT)));
            return true;
        });

        get("/api/sports", true, r -> sports.values().stream()
                .map(s -> obj("SportId", s.id, "SportName", s.name, "ShortName", s.abbr)).collect(Collectors.toList()));
        get("/api/general/contact", true, r -> {
            contacts.add(obj("user", r.user.email, "email", r.opt("email"), "comment", r.str("comment"),
                    "version", r.opt("version"), "at", ISO.format(LocalDateTime.now())));
            return true;
        });

        get("/api/teams/myteams", true, r -> teams.values().stream().filter(t -> r.user.myTeams.contains(t.id))
                .sorted(Comparator.comparing((Team t) -> sports.get(t.sport).name).thenComparing(t -> t.name))
                .map(t -> teamJson(r.user, t)).collect(Collectors.toList()));
        get("/api/teams/myteams/(-?\\d+)", true, r -> {
            set(r.user.myTeams, find(teams, r.path(1), "team").id, r.bool("isMyTeam"));
            return true;
        });
        get("/api/teams/sport/(-?\\d+)", true, r -> teams.values().stream().filter(t -> t.sport == r.path(1))
                .sorted(Comparator.comparing(t -> t.name)).map(t -> teamJson(r.user, t)).collect(Collectors.toList()));

        get("/api/games/mygames", true, r -> gameList(r.user, g -> r.user.myGames.contains(g.id), r.period(), true));
        get("/api/games/mygames/(-?\\d+)", true, r -> {
            set(r.user.myGames, find(games, r.path(1), "game").id, r.bool("isMyGame"));
            return gameList(r.user, g -> r.user.myGames.contains(g.id), 0, true);
        });
        get("/api/games/todays", true, r -> gameList(r.user, g -> g.at.toLocalDate().equals(today), r.period(), true));
        get("/api/games", true, r -> {
            int sport = r.integer("sportId", 0);
            LocalDateTime from = r.date("startDate", LocalDateTime.MIN), to = r.date("endDate", LocalDateTime.MAX);
            return gameList(r.user, g -> g.sport == sport && !g.at.isBefore(from) && !g.at.isAfter(to), r.period(), false);
        });
        get("/api/games/myteams", true, r -> gameList(r.user, g -> !g.at.toLocalDate().isBefore(today)
                && (r.user.myTeams.contains(g.v) || r.user.myTeams.contains(g.h)), r.period(), true));
        get("/api/gamedetails/(-?\\d+)", true, r -> {
            Game g = find(games, r.path(1), "game");
            return obj("Trends", trends(g), "Injuries", injuries(i -> i.team == g.v || i.team == g.h),
                    "Signals", signals(r.user, s -> s.game == g.id));
        });

        get("/api/liveoddscolumndetails/active/(-?\\d+)", true, this::setActiveColumn);
        get("/api/liveoddscolumndetails/active", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Column c : r.user.columns) out.add(columnJson(r.user, c, out.size() + 1));
            return out;
        });
        get("/api/liveoddscolumndetails/available", true, r -> {
            Map<String, Boolean> shown = Map.of("moneyline", r.bool("showMoneyline"), "opener", r.bool("showOpener"), "half", r.bool("showHalf"));
            List<Object> out = new ArrayList<>();
            for (Book b : books.values())
                for (ColumnType t : seed.columnTypes)
                    if ((t.flag == null || shown.get(t.flag)) && r.user.columns.stream().noneMatch(c -> c.book == b.id && c.type == t))
                        out.add(columnJson(r.user, new Column(0, b.id, t), 0));
            return out;
        });
        get("/api/liveoddscolumndetails/sort", true, r -> {
            int start = r.integer("start", -1), end = r.integer("end", -1), n = r.user.columns.size();
            if (start < 0 || start >= n || end < 0 || end >= n) throw new Fail(400, "start and end must lie in 0.." + (n - 1));
            r.user.columns.add(end, r.user.columns.remove(start));
            return true;
        });
        get("/api/liveoddscolumndetails/delete/(-?\\d+)", true, r -> {
            if (!r.user.columns.removeIf(c -> c.id == r.path(1))) throw new Fail(404, "No such active sportsbook column.");
            List<Object> out = new ArrayList<>();
            for (Column c : r.user.columns) out.add(columnJson(r.user, c, out.size() + 1));
            return out;
        });

        get("/api/sportsbooks/available", true, r -> books.values().stream().map(b -> bookJson(r.user, b)).collect(Collectors.toList()));
        get("/api/sportsbooks/watcher", true, r -> books.values().stream().filter(b -> r.user.watched.contains(b.id))
                .map(b -> bookJson(r.user, b)).collect(Collectors.toList()));
        get("/api/sportsbooks/watcher/(-?\\d+)", true, r -> {
            set(r.user.watched, find(books, r.path(1), "sportsbook").id, r.bool("isWatched"));
            return true;
        });

        get("/api/messages/banner", true, r -> {
            int sport = r.integer("sportId", 0);
            return seed.banners.stream().filter(b -> b.sport == sport).findFirst()
                    .or(() -> seed.banners.stream().filter(b -> b.sport == 0).findFirst())
                    .map(this::messageJson).orElse(obj());
        });
        get("/api/messages", true, r -> {
            int sport = r.integer("sportId", 0);
            return seed.messages.stream().filter(m -> m.sport == sport && r.user.seenMessages.add(m.id)).findFirst()
                    .map(this::messageJson).orElse(obj());
        });

        get("/api/odds/game/(-?\\d+)", true, r -> {
            Game g = find(games, r.path(1), "game");
            return r.user.columns.stream().map(c -> oddJson(r.user, g, c, r.period())).collect(Collectors.toList());
        });
        get("/api/odds/best/game/(-?\\d+)", true, r -> {
            Game g = find(games, r.path(1), "game");
            int type = r.integer("lineOption", 1);
            if (type < 1 || type > 3) throw new Fail(400, "lineOption must be 1 (spread), 2 (moneyline) or 3 (over/under).");
            return bestText(r.user, g, r.period(), type, 1) + "," + bestText(r.user, g, r.period(), type, 2);
        });
        get("/api/odds/history/(-?\\d+)", true, r -> {
            Game g = find(games, r.path(1), "game");
            Book b = find(books, r.integer("sportsbookId", 0), "sportsbook");
            List<Object> out = new ArrayList<>();
            for (Move m : moves(g, b)) {
                String[] t = market(r.user, sport(g), m.line, 0, b);
                out.add(0, obj("Created", STAMP.format(shown(r.user, m.at)), "EventId", g.id, "Line", t[0] + " / " + t[1],
                        "Line1", t[0], "Line2", t[1], "SportsbookId", b.id, "SportsbookName", b.name,
                        "LineOptionText", sport(g).moneyline ? price(r.user, m.line[2]) : signed(m.line[0])));
            }
            return out;
        });

        get("/api/linewatcher", true, r -> r.opt("eventId") == null ? watchList(r.user) : saveWatch(r));
        get("/api/linewatcher/remove/(-?\\d+)", true, r -> {
            if (!r.user.watches.removeIf(w -> w.id == r.path(1))) throw new Fail(404, "No such line watcher.");
            return true;
        });

        get("/api/injuries/sport/(-?\\d+)", true, r -> injuries(i -> teams.get(i.team).sport == r.path(1)));
        get("/api/injuries/game/(-?\\d+)", true, r -> {
            Game g = find(games, r.path(1), "game");
            return injuries(i -> i.team == g.v || i.team == g.h);
        });

        get("/api/signals/game/(-?\\d+)", true, r -> {
            Game g = find(games, r.path(1), "game");
            return signals(r.user, s -> s.game == g.id);
        });
        get("/api/signals/sport/(-?\\d+)", true, r -> {
            int system = r.integer("systemId", 0), lineType = r.integer("lineTypeId", 0);
            return signals(r.user, s -> game(s).sport == r.path(1) && (system == 0 || s.system == system)
                    && (lineType == 0 || (lineType == 3) == s.type.equals("total")));
        });

        get("/api/results/sport/(-?\\d+)", true, r -> {
            List<Play> graded = picks.values().stream().filter(p -> game(p).sport == r.path(1) && game(p).fin != null)
                    .collect(Collectors.toList());
            return List.of(result(graded, p -> p.type.equals("spread")), result(graded, p -> p.type.equals("total")), result(graded, p -> true));
        });
        get("/api/picks/sport/(-?\\d+)", true, r -> picks.values().stream()
                .filter(p -> game(p).sport == r.path(1) && !game(p).at.toLocalDate().isBefore(today.minusDays(1)))
                .sorted(Comparator.comparing((Play p) -> game(p).at).thenComparing(p -> p.id))
                .map(p -> pickJson(r.user, p)).collect(Collectors.toList()));
        get("/api/analytics/track/(-?\\d+)", true, r -> {
            analytics.merge(r.path(1), 1, Integer::sum);
            return null;
        });
        get("/api/results/events/sport/(-?\\d+)", true, r -> picks.values().stream()
                .filter(p -> game(p).sport == r.path(1) && game(p).fin != null)
                .sorted(Comparator.comparing((Play p) -> game(p).at).reversed())
                .map(p -> playJson(r.user, p, "PICKS", record(picks.values(), q -> game(q).sport == r.path(1))))
                .collect(Collectors.toList()));

        post("/api/picks/purchase/(-?\\d+)", r -> {
            Play p = find(picks, r.path(1), "pick");
            purchase(r, 0, game(p).sport, p.id);
            r.user.boughtPicks.add(p.id);
            return true;
        });
        post("/api/subscriptions/purchase/(-?\\d+)", r -> {
            Subscription s = seed.subscriptions.stream().filter(x -> x.id == r.path(1)).findFirst()
                    .orElseThrow(() -> new Fail(404, "No such subscription."));
            int sport = r.integer("sportId", 0);
            if (s.perSport && !sports.containsKey(sport)) throw new Fail(400, "This package needs a sport.");
            purchase(r, s.id, sport, 0);
            if (s.grants != null) {
                r.user.half |= s.grants.contains("half");
                r.user.signals |= s.grants.contains("signals");
                r.user.advantage |= s.grants.contains("mobileAdvantage");
            }
            return true;
        });
        get("/api/subscriptions/sport/(-?\\d+)", true, r -> {
            Sport sp = sports.get(r.path(1));
            return sp == null ? List.of() : seed.subscriptions.stream().filter(s -> s.perSport)
                    .map(s -> obj("SubscriptionId", s.id, "Name", String.format(s.name, sp.name),
                            "IsPurchased", hasPackage(r.user, s.id, sp.id), "ProductCode", String.format(s.product, sp.abbr)))
                    .collect(Collectors.toList());
        });

        get("/api/trends/game/(-?\\d+)", true, r -> trends(find(games, r.path(1), "game")));
        get("/api/weeks/(-?\\d+)", true, r -> weeks.stream().filter(w -> w.sport == r.path(1)).map(this::weekJson)
                .collect(Collectors.toList()));
        get("/api/futures/sport/(-?\\d+)", true, r -> seed.futures.stream().filter(f -> f.sport == r.path(1))
                .map(f -> obj("FutureId", f.id, "FutureName", f.name)).collect(Collectors.toList()));
        get("/api/futureodds/(-?\\d+)", true, r -> seed.futures.stream().filter(f -> f.id == r.path(1)).findFirst()
                .orElseThrow(() -> new Fail(404, "No such future.")).odds.stream()
                .map(o -> obj("OptionName", o.get(0), "Odd1", o.get(1))).collect(Collectors.toList()));

        get("/faq", false, r -> new Html(faqPage()));
    }

    // ---------------------------------------------------------------- users and signatures

    /** DataHelper.ComputeHash: Base64(HmacSHA256(key upper-cased, value upper-cased)); null if it cannot be made. */
    static String computeHash(String key, String value) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.toUpperCase().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(value.toUpperCase().getBytes(StandardCharsets.UTF_8))).trim();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean signed(String signature, String key, String value) {
        String expected = computeHash(key, value);
        return expected != null && expected.equals(signature);
    }

    /** Log in and refresh: the signature is ComputeHash(password, email + timestamp). */
    private User signedIn(String email, String timestamp, String signature) {
        User u = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (u == null || !signed(signature, u.password, email + timestamp)) throw new Fail(401, "Invalid email or password.");
        return u;
    }

    private Object register(Req r) {
        String email = r.str("email").trim(), password = form(r.body).get("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Invalid Email");
        if (password == null || password.isEmpty()) throw new Fail(400, "A password is required.");
        if (!signed(r.str("signature"), password, r.str("email") + r.str("timestamp"))) throw new Fail(401, "Invalid signature.");
        if (usersByEmail.containsKey(email.toLowerCase(Locale.ROOT))) throw new Fail(409, "An account with this email already exists.");
        User u = newUser(email, password, null);
        u.device = r.opt("device") + " " + r.opt("version");
        return userJson(u, true);
    }

    /** Forgot: signed with ComputeHash(email, email + timestamp); sets a new password, which goes out by "mail" (the log). */
    private Object forgot(Req r) {
        String email = r.str("email");
        if (!signed(r.str("signature"), email, email + r.str("timestamp"))) throw new Fail(401, "Invalid signature.");
        User u = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (u == null) throw new Fail(404, "No account with this email.");
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        u.password = password.toString();
        System.out.println("[api-server] mail to " + u.email + ": your new password is " + u.password);
        return userJson(u, false);
    }

    /** Authenticated calls: the user of userkey, signed with ComputeHash(password, email + timestamp). */
    private User authenticate(Map<String, String> q) {
        User u = usersByKey.get(q.getOrDefault("userkey", ""));
        if (u == null) throw new Fail(401, "Not signed in.");
        if (!signed(q.get("signature"), u.password, u.email + q.getOrDefault("timestamp", ""))) throw new Fail(401, "Invalid signature.");
        return u;
    }

    private Map<String, Object> userJson(User u, boolean withKey) {
        return obj("UserKey", withKey ? u.key : null, "HasHalf", u.half, "HasSignals", u.signals, "HasMobileAdvantage", u.advantage);
    }

    private void purchase(Req r, int subscription, int sport, int pick) {
        String token = r.body;
        try {
            token = GSON.fromJson(r.body, String.class);
        } catch (RuntimeException notJson) {
            // kept as sent
        }
        String order = r.opt("info") != null ? r.opt("info") : "order-" + nextId++;
        r.user.purchases.putIfAbsent(order, new Purchase(order, subscription, sport, pick, token, LocalDateTime.now()));
    }

    /** A per-sport package (29 day, 33 month, 32 season) bought for the sport and not yet run out. */
    private boolean hasPackage(User u, int subscription, int sport) {
        return u.purchases.values().stream().anyMatch(p -> p.sport == sport && (subscription == 0 || p.subscription == subscription)
                && seed.subscriptions.stream().anyMatch(s -> s.id == p.subscription && s.perSport
                && (s.days == 0 || p.at.plusDays(s.days).isAfter(LocalDateTime.now()))));
    }

    // ---------------------------------------------------------------- games, columns and odds

    private List<Object> gameList(User u, Predicate<Game> filter, int period, boolean multiSport) {
        String sort = setting(u, "Sort");
        Comparator<Game> order = Comparator.comparing((Game g) -> multiSport ? new ArrayList<>(sports.keySet()).indexOf(g.sport) : 0)
                .thenComparing(g -> shown(u, g.at).toLocalDate());
        order = "Rotation".equals(sort) ? order.thenComparing(g -> g.rot)
                : "Team".equals(sort) ? order.thenComparing(g -> teams.get(g.v).name) : order.thenComparing(g -> g.at).thenComparing(g -> g.rot);
        return games.values().stream().filter(filter).sorted(order).map(g -> gameJson(u, g, period, multiSport)).collect(Collectors.toList());
    }

    private Map<String, Object> gameJson(User u, Game g, int period, boolean multiSport) {
        Sport s = sport(g);
        LocalDateTime at = shown(u, g.at);
        String header = DAY.format(at);
        String[] main = market(u, s, line(g, period, false, null), 0, null);
        boolean pending = picks.values().stream().anyMatch(p -> p.game == g.id && g.fin == null);
        return obj("EventId", g.id, "HomeTeamShort", teams.get(g.h).abbr, "VisitorTeamShort", teams.get(g.v).abbr,
                "HomePitcher", g.pitchers == null ? null : g.pitchers[1], "VisitorPitcher", g.pitchers == null ? null : g.pitchers[0],
                "GroupHeader", multiSport ? s.name + " - " + header : header, "IsMyGame", u.myGames.contains(g.id),
                "Line1", main[0], "Line2", main[1], "Percent1", g.pct + "%", "Percent2", (100 - g.pct) + "%", "HasPicks", pending,
                "SportId", g.sport, "Info1", String.valueOf(g.rot), "Info2", String.valueOf(g.rot + 1),
                "Info3", g.fin != null ? "Final" : SHORT_DAY.format(at), "Info4", g.fin != null ? g.fin[0] + "-" + g.fin[1] : TIME.format(at),
                "Odds", u.columns.stream().map(c -> oddJson(u, g, c, period)).collect(Collectors.toList()), "NeutralSite", g.neutral);
    }

    private ColumnType columnType(int lineOption, int eventOption, int lineGameType) {
        return seed.columnTypes.stream().filter(t -> t.lineOption == lineOption && t.eventOption == eventOption && t.lineGameType == lineGameType)
                .findFirst().orElse(null);
    }

    private Object setActiveColumn(Req r) {
        Book b = find(books, r.path(1), "sportsbook");
        ColumnType t = columnType(r.integer("lineOption", 0), r.integer("lineEventOption", 0), r.integer("lineGameType", 0));
        if (t == null) throw new Fail(400, "No such column kind.");
        boolean active = r.user.columns.stream().anyMatch(c -> c.book == b.id && c.type == t);
        if (r.bool("isSelected") && !active) {
            if (!r.user.half && r.user.columns.size() >= seed.newUser.maxColumnsWithoutHalf)
                throw new Fail(403, "Your membership level allows a maximum of " + seed.newUser.maxColumnsWithoutHalf + " sportsbooks.");
            r.user.columns.add(new Column(nextId++, b.id, t));
        } else if (!r.bool("isSelected")) {
            r.user.columns.removeIf(c -> c.book == b.id && c.type == t);
        }
        return true;
    }

    private Map<String, Object> columnJson(User u, Column c, int sortOrder) {
        Book b = books.get(c.book);
        return obj("LiveOddsColumnId", c.id, "LiveOddsViewId", u.viewId, "SortOrder", sortOrder, "SportsbookId", b.id,
                "FullName", b.name + c.type.suffix, "LineGameType", c.type.lineGameType, "EventOption", c.type.eventOption,
                "LineOption", c.type.lineOption);
    }

    private Map<String, Object> bookJson(User u, Book b) {
        return obj("SportsbookId", b.id, "SportsbookNameDisplay", b.name, "IsWatched", u.watched.contains(b.id));
    }

    /** One active column's odds for a game: a "1H" column always shows the first half, others the board's period. */
    private Map<String, Object> oddJson(User u, Game g, Column c, int period) {
        Book b = books.get(c.book);
        Sport s = sport(g);
        int p = c.type.lineGameType == 1 ? 1 : period;
        boolean opener = c.type.eventOption == 1;
        String[] t = market(u, s, line(g, p, opener, b), c.type.lineOption, b);
        List<Move> moves = moves(g, b);
        LocalDateTime changed = moves.get(opener ? 0 : moves.size() - 1).at;
        return obj("Created", STAMP.format(shown(u, changed)), "EventId", g.id, "Line", t[0] + " / " + t[1], "Line1", t[0], "Line2", t[1],
                "LineOptionText", (c.type.lineOption == 1 || s.moneyline ? "Moneyline" : "Spread/Total") + ", " + PERIODS[p] + (opener ? ", Opener" : ""),
                "SportsbookId", b.id, "SportsbookName", b.name + c.type.suffix);
    }

    /**
     * [home spread, total, home moneyline, visitor moneyline] of a game for a period (halves scaled from the game
     * line), current or opening, as a book has it (book == null: the market line).
     */
    private double[] line(Game g, int period, boolean open, Book b) {
        double[] l = (open && g.open != null ? g.open : g.line).clone();
        if (period > 0) {
            double f = period == 1 ? 0.55 : 0.45;
            l[0] = half(l[0] * f);
            l[1] = half(l[1] * f);
            l[2] = scaleMoneyline(l[2], f);
            l[3] = scaleMoneyline(l[3], f);
        }
        if (b != null) {
            if (!sport(g).moneyline) {
                l[0] += b.shade;
                l[1] -= b.shade;
            }
            l[2] = shiftMoneyline(l[2], b.ml);
            l[3] = shiftMoneyline(l[3], b.ml);
        }
        return l;
    }

    /**
     * Board texts [visitor row, home row]: moneylines, or the favourite's spread and the total on the other row.
     */
    private String[] market(User u, Sport s, double[] l, int lineOption, Book b) {
        if (lineOption == 1 || s.moneyline) return new String[]{price(u, l[3]), price(u, l[2])};
        String juice = b != null && setting(u, "Juice").equals("true") ? " " + price(u, b.juice) : "";
        String spread = signed(-Math.abs(l[0])) + juice, total = num(l[1]) + juice;
        return l[0] <= 0 ? new String[]{"o" + total, spread} : new String[]{spread, "u" + total};
    }

    /** A book's full-game line from the opener to now, in half-point steps spread over the four days before. */
    private List<Move> moves(Game g, Book b) {
        double[] a = line(g, 0, true, b), z = line(g, 0, false, b);
        int n = (int) Math.min(8, Math.max(Math.max(Math.abs(z[0] - a[0]), Math.abs(z[1] - a[1])) * 2, Math.abs(z[2] - a[2]) / 10));
        LocalDateTime end = (g.at.isBefore(loaded) ? g.at : loaded).minusMinutes(30 + 7L * b.id), start = end.minusDays(4);
        List<Move> out = new ArrayList<>();
        for (int k = 0; k <= n; k++) {
            double f = n == 0 ? 1 : k / (double) n;
            double[] l = {half(a[0] + (z[0] - a[0]) * f), half(a[1] + (z[1] - a[1]) * f),
                    Math.round((a[2] + (z[2] - a[2]) * f) / 5) * 5.0, Math.round((a[3] + (z[3] - a[3]) * f) / 5) * 5.0};
            out.add(new Move(n == 0 ? start : start.plus(Duration.between(start, end).multipliedBy(k).dividedBy(n)), k == n ? z : l));
        }
        return out;
    }

    /** The best line for one side (1 visitor or over, 2 home or under) among the user's watched books (all if none). */
    private Best best(User u, Game g, int period, int lineType, int side) {
        Best best = null;
        for (Book b : books.values()) {
            if (!u.watched.isEmpty() && !u.watched.contains(b.id)) continue;
            double[] l = line(g, period, false, b);
            Best c = lineType == 1 ? new Best(b, side == 1 ? -l[0] : l[0], b.juice)
                    : lineType == 2 ? new Best(b, 0, side == 1 ? l[3] : l[2]) : new Best(b, l[1], b.juice);
            if (best == null || better(c, best, lineType, side)) best = c;
        }
        return best;
    }

    private static boolean better(Best a, Best b, int lineType, int side) {
        double points = lineType == 3 && side == 1 ? b.points - a.points : a.points - b.points;
        return points > 0 || points == 0 && decimal(a.price) > decimal(b.price);
    }

    private String sideName(Game g, int lineType, int side) {
        return lineType == 3 ? (side == 1 ? "Over" : "Under") : teams.get(side == 1 ? g.v : g.h).abbr;
    }

    private String lineText(User u, int lineType, double points, double price) {
        String p = price == 0 ? "" : " (" + price(u, price) + ")";
        return lineType == 1 ? signed(points) + p : lineType == 2 ? price(u, price) : num(points) + p;
    }

    private String bestText(User u, Game g, int period, int lineType, int side) {
        Best b = best(u, g, period, lineType, side);
        return sideName(g, lineType, side) + " " + lineText(u, lineType, b.points, b.price) + " " + b.book.name;
    }

    // ---------------------------------------------------------------- line watchers

    private Object saveWatch(Req r) {
        Game g = find(games, r.integer("eventId", 0), "game");
        int side = r.integer("teamPicked", 0), lineType = r.integer("lineTypeId", 0), period = r.integer("gameType", 0);
        if (side < 1 || side > 2 || lineType < 1 || lineType > 3 || period < 0 || period > 2)
            throw new Fail(400, "teamPicked must be 1 or 2, lineTypeId 1..3 and gameType 0..2.");
        r.user.watches.add(new Watch(nextId++, g.id, side, lineType, r.dbl("lineValue"), r.dbl("juiceValue"), period, LocalDateTime.now().withNano(0)));
        return !r.user.watched.isEmpty();
    }

    private List<Object> watchList(User u) {
        List<Object> out = new ArrayList<>();
        for (Watch w : u.watches) {
            Game g = games.get(w.game);
            Best b = best(u, g, w.period, w.lineType, w.side);
            // reached when the line asked for (its juice, if given) is no better than the best one offered
            Best wanted = w.lineType == 2 ? new Best(null, 0, w.line) : new Best(null, w.line, w.juice == 0 ? b.price : w.juice);
            boolean reached = !better(wanted, b, w.lineType, w.side);
            String want = sideName(g, w.lineType, w.side) + " " + lineText(u, w.lineType, w.line, w.lineType == 2 ? w.line : w.juice);
            String now = sideName(g, w.lineType, w.side) + " " + lineText(u, w.lineType, b.points, b.price) + " at " + b.book.name;
            out.add(obj("SystemEventId", w.id, "PlayShort", want, "CreatedDate", ISO.format(w.created),
                    "CreatedDateFormattedAbbr", ABBR.format(shown(u, w.created)), "SportName", sport(g).name,
                    "CreatedDateGroup", teams.get(g.v).abbr + " @ " + teams.get(g.h).abbr + ", " + SHORT_DAY.format(shown(u, g.at)) + " " + TIME.format(shown(u, g.at)),
                    "Watch", want + " (" + PERIODS[w.period] + ") - " + (reached ? "available: " : "best now ") + now,
                    "UnitsWon", 0.0, "ResultText", "", "EventDateShorter", MD.format(shown(u, g.at))));
        }
        return out;
    }

    // ---------------------------------------------------------------- signals, picks, results, trends

    private Game game(Play p) {
        return games.get(p.game);
    }

    private Sport sport(Game g) {
        return sports.get(g.sport);
    }

    /** Result ("W", "L", "P" or "" while the game is not final) and units won of a play, from the final score. */
    private Graded grade(Play p) {
        Game g = game(p);
        if (g.fin == null) return new Graded("", 0);
        int vs = g.fin[0], hs = g.fin[1];
        double margin = p.type.equals("total") ? (p.side.equals("o") ? vs + hs - p.line : p.line - vs - hs)
                : (p.side.equals("v") ? vs - hs : hs - vs) + (p.type.equals("spread") ? p.line : 0);
        double won = p.price > 0 ? p.price / 100.0 : 100.0 / -p.price;
        return margin > 0 ? new Graded("W", Math.round(won * 100) / 100.0) : margin < 0 ? new Graded("L", -1) : new Graded("P", 0);
    }

    private String playText(User u, Play p) {
        Game g = game(p);
        String team = teams.get(p.side.equals("h") ? g.h : g.v).abbr, price = " (" + price(u, p.price) + ")";
        return p.type.equals("total") ? (p.side.equals("o") ? "Over " : "Under ") + num(p.line) + price
                : p.type.equals("ml") ? team + " ML" + price : team + " " + signed(p.line) + price;
    }

    private LocalDateTime created(Play p) {
        LocalDateTime before = game(p).at.minusHours(p.lead), latest = loaded.minusMinutes(p.lead);
        return before.isBefore(latest) ? before : latest;
    }

    /** "W-L-P (win %)" of the graded plays that pass the filter. */
    private String record(Collection<Play> plays, Predicate<Play> filter) {
        int[] n = new int[3];
        plays.stream().filter(filter).map(this::grade).filter(x -> !x.result.isEmpty()).forEach(x -> n["WLP".indexOf(x.result)]++);
        return n[0] + "-" + n[1] + "-" + n[2] + (n[0] + n[1] > 0 ? String.format(Locale.US, " (%.1f%%)", 100.0 * n[0] / (n[0] + n[1])) : "");
    }

    private Map<String, Object> playJson(User u, Play p, String system, String systemRecord) {
        Game g = game(p);
        Graded r = grade(p);
        LocalDateTime created = shown(u, created(p));
        long days = Duration.between(created.toLocalDate().atStartOfDay(), shown(u, loaded).toLocalDate().atStartOfDay()).toDays();
        return obj("SystemEventId", p.id, "PlayShort", playText(u, p), "CreatedDate", ISO.format(created(p)),
                "CreatedDateFormattedAbbr", ABBR.format(created), "SportName", sport(g).name, "SystemNameShort", system,
                "SystemResultText", system + " " + systemRecord, "CreatedDateGroup", days == 0 ? "Today" : days == 1 ? "Yesterday" : DAY.format(created),
                "UnitsWonFormatted", String.format(Locale.US, "%+.2fu", r.units), "UnitsWon", r.units,
                "ResultTextLong", Map.of("W", "Win", "L", "Loss", "P", "Push").getOrDefault(r.result, "Pending"),
                "HomeScore", g.fin == null ? "" : String.valueOf(g.fin[1]), "VisitorScore", g.fin == null ? "" : String.valueOf(g.fin[0]),
                "EventDateShorter", MD.format(shown(u, g.at)), "ResultText", r.result);
    }

    private List<Object> signals(User u, Predicate<Play> filter) {
        return seed.signals.stream().filter(filter).sorted(Comparator.comparing(this::created).reversed())
                .map(s -> playJson(u, s, seed.systems.get(String.valueOf(s.system)),
                        record(seed.signals, x -> x.system == s.system && game(x).sport == game(s).sport)))
                .collect(Collectors.toList());
    }

    /** A pick shows its play once bought, covered by a package of its sport, or graded. */
    private Map<String, Object> pickJson(User u, Play p) {
        Game g = game(p);
        boolean open = u.boughtPicks.contains(p.id) || hasPackage(u, 0, g.sport) || g.fin != null;
        return obj("CreatedDateFormattedAbbr", ABBR.format(shown(u, created(p))), "SystemEventId", p.id,
                "PlayShort", open ? playText(u, p) : teams.get(g.v).abbr + " @ " + teams.get(g.h).abbr + ": buy to see the play",
                "HasPick", open, "ProductCode", p.product, "ResultText", grade(p).result);
    }

    private Map<String, Object> result(List<Play> graded, Predicate<Play> filter) {
        List<Graded> rs = graded.stream().filter(filter).map(this::grade).collect(Collectors.toList());
        long w = rs.stream().filter(x -> x.result.equals("W")).count(), l = rs.stream().filter(x -> x.result.equals("L")).count();
        double units = Math.round(rs.stream().mapToDouble(x -> x.units).sum() * 100) / 100.0;
        return obj("UnitsWonFormatted", String.format(Locale.US, "%+.2fu", units), "MoneyWonFormatted", String.format(Locale.US, "%s$%.0f", units < 0 ? "-" : "+", Math.abs(units * 100)),
                "ROIFormatted", String.format(Locale.US, "%.1f%%", rs.isEmpty() ? 0 : 100 * units / rs.size()),
                "ResultShortTextFormatted", w + "-" + l + "-" + (rs.size() - w - l),
                "PercentFormatted", String.format(Locale.US, "%.1f%%", w + l == 0 ? 0 : 100.0 * w / (w + l)));
    }

    /** Records of both teams (straight up, against the spread, over/under) from the finals before the game. */
    private List<Object> trends(Game game) {
        List<Object> out = new ArrayList<>();
        for (int group = 0; group < 3; group++) {
            Map<String, Object> row = obj("Group", TREND_GROUPS[group], "Team1", teams.get(game.v).abbr, "Team2", teams.get(game.h).abbr);
            for (int c = 0; c < 7; c++) {
                row.put("D" + (c + 1), TREND_COLUMNS[c]);
                row.put("T" + (c + 1), trendRecord(game, game.v, group, c));
                row.put("B" + (c + 1), trendRecord(game, game.h, group, c));
            }
            out.add(row);
        }
        return out;
    }

    private String trendRecord(Game game, int team, int group, int column) {
        Stream<Game> past = games.values().stream().filter(g -> g.fin != null && g.at.isBefore(game.at) && (g.v == team || g.h == team))
                .sorted(Comparator.comparing((Game g) -> g.at).reversed());
        past = column == 1 ? past.filter(g -> g.h == team) : column == 2 ? past.filter(g -> g.v == team)
                : column == 3 ? past.filter(g -> teamSpread(g, team) < 0) : column == 4 ? past.filter(g -> teamSpread(g, team) > 0)
                : column == 5 ? past.limit(3) : column == 6 ? past.limit(10) : past;
        int[] n = new int[3];
        past.forEach(g -> {
            int us = g.h == team ? g.fin[1] : g.fin[0], them = g.h == team ? g.fin[0] : g.fin[1];
            double m = group == 0 ? us - them : group == 1 ? us + teamSpread(g, team) - them : us + them - g.line[1];
            n[m > 0 ? 0 : m < 0 ? 1 : 2]++;
        });
        return n[0] + "-" + n[1] + (group == 0 ? "" : "-" + n[2]);
    }

    private static double teamSpread(Game g, int team) {
        return g.h == team ? g.line[0] : -g.line[0];
    }

    // ---------------------------------------------------------------- the rest

    private List<Object> injuries(Predicate<InjurySeed> filter) {
        return seed.injuries.stream().filter(filter).map(i -> (Object) obj("SportId", teams.get(i.team).sport,
                "ModifiedDate", ISO.format(loaded.minusHours(i.hoursAgo)), "PlayerName", i.player, "Position", i.position,
                "Status", i.status, "TeamName", teams.get(i.team).name, "Type", i.type, "PlayerLevel", i.level, "Starter", i.starter))
                .collect(Collectors.toList());
    }

    private Map<String, Object> teamJson(User u, Team t) {
        return obj("TeamId", t.id, "TeamName", t.name, "IsMyTeam", u.myTeams.contains(t.id), "SportName", sports.get(t.sport).name);
    }

    private Map<String, Object> messageJson(MessageSeed m) {
        return obj("MessageTitle", m.title, "MessageUrl", m.url, "MessageText", m.text);
    }

    private Map<String, Object> weekJson(Week w) {
        LocalDate start = today.plusDays(w.from), end = today.plusDays(w.to);
        boolean day = w.name == null;
        return obj("SeasonId", today.getYear(), "Line1", day ? WEEKDAY.format(start).toUpperCase(Locale.US) : w.name.toUpperCase(Locale.US),
                "Line2", day ? SLASH.format(start) : SLASH.format(start) + "-" + SLASH.format(end),
                "StartDate", ISO.format(start.atStartOfDay()), "EndDate", ISO.format(end.atTime(23, 59, 59)),
                "IsCurrent", w.from <= 0 && 0 <= w.to, "Line1Long", day ? DAY.format(start).split(",")[0] : w.name,
                "Line2Long", day ? MONTH_DAY.format(start) : MONTH_DAY.format(start) + " - " + MONTH_DAY.format(end));
    }

    private String faqPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>FAQ</title><style>body{font-family:sans-serif;margin:12px}h3{margin-bottom:4px}</style></head><body><h2>Frequently asked questions</h2>");
        for (List<String> qa : seed.faq) html.append("<h3>").append(qa.get(0)).append("</h3><p>").append(qa.get(1)).append("</p>");
        return html.append("</body></html>").toString();
    }

    private String setting(User u, String name) {
        JsonElement e = u.settings.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Times are the server's (Eastern); the user's Timezone setting moves what is shown. */
    private LocalDateTime shown(User u, LocalDateTime t) {
        return t.plusHours(TIMEZONES.getOrDefault(setting(u, "Timezone"), 0));
    }

    private String price(User u, double american) {
        long a = Math.round(american);
        String format = setting(u, "Format");
        if (a == 0) return "";
        if (format.equals("Decimal")) return String.format(Locale.US, "%.2f", decimal(a));
        if (format.equals("Fractional")) {
            long n = a > 0 ? a : 100, d = a > 0 ? 100 : -a, g = BigInteger.valueOf(n).gcd(BigInteger.valueOf(d)).longValue();
            return n / g + "/" + d / g;
        }
        return a > 0 ? "+" + a : String.valueOf(a);
    }

    private static double decimal(double american) {
        return american == 0 ? 0 : american > 0 ? 1 + american / 100 : 1 + 100 / -american;
    }

    private static double scaleMoneyline(double american, double f) {
        double p = american < 0 ? -american / (-american + 100) : 100 / (american + 100), q = 0.5 + (p - 0.5) * f;
        return Math.round((q >= 0.5 ? -100 * q / (1 - q) : 100 * (1 - q) / q) / 5) * 5.0;
    }

    private static double shiftMoneyline(double american, int cents) {
        double r = american < 0 ? american - cents : american + cents;
        return american < 0 ? Math.min(r, -100) : Math.max(r, 100);
    }

    private static double half(double x) {
        return Math.round(x * 2) / 2.0;
    }

    private static String num(double x) {
        return x == Math.rint(x) ? String.valueOf((long) x) : String.valueOf(x);
    }

    private static String signed(double x) {
        return x == 0 ? "PK" : (x > 0 ? "+" : "") + num(x);
    }

    private static <T> void set(Set<T> set, T item, boolean in) {
        if (in) set.add(item);
        else set.remove(item);
    }

    private static <T> T find(Map<Integer, T> map, int id, String what) {
        T t = map.get(id);
        if (t == null) throw new Fail(404, "No such " + what + ": " + id);
        return t;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static DateTimeFormatter fmt(String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US);
    }

    // ---------------------------------------------------------------- HTTP

    private void get(String path, boolean auth, Function<Req, Object> handler) {
        routes.add(new Route("GET", Pattern.compile(path), auth, handler));
    }

    private void post(String path, Function<Req, Object> handler) {
        routes.add(new Route("POST", Pattern.compile(path), true, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                out = dispatch(ex.getRequestMethod(), path, q, body);
            } catch (Fail f) {
                status = f.status;
                out = obj("Message", f.getMessage());
            } catch (NumberFormatException | DateTimeParseException e) {
                status = 400;
                out = obj("Message", "Bad parameter: " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = obj("Message", "Server error: " + e);
            }
            byte[] bytes = (out instanceof Html ? ((Html) out).text : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (out instanceof Html ? "text/html" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    /** The name=value pairs of a query string or a form-encoded body. */
    private static Map<String, String> form(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

        private synchronized Object dispatch(String method, String path, Map<String, String> q, String body) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Req r = new Req(q, m, body);
            if (route.auth) r.user = authenticate(q);
            return route.handler.apply(r);
        }
        throw new Fail(pathKnown ? 405 : 404, pathKnown ? "Method not allowed." : "No such call: " + path);
    }

    private static final class Req {
        final Map<String, String> q;
        final Matcher m;
        final String body;
        User user;

        Req(Map<String, String> q, Matcher m, String body) {
            this.q = q;
            this.m = m;
            this.body = body;
        }

        String opt(String k) {
            return q.get(k);
        }

        String str(String k) {
            String v = q.get(k);
            if (v == null || v.isEmpty()) throw new Fail(400, "Missing " + k + ".");
            return v;
        }

        int integer(String k, int otherwise) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
        }

        double dbl(String k) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.trim());
        }

        boolean bool(String k) {
            return "true".equalsIgnoreCase(q.get(k));
        }

        LocalDateTime date(String k, LocalDateTime otherwise) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? otherwise : LocalDateTime.parse(v.trim(), ISO);
        }

        /** The game option: 0 game, 1 first half, 2 second half. */
        int period() {
            int p = integer("optionId", 0);
            if (p < 0 || p > 2) throw new Fail(400, "optionId must be 0 (game), 1 (1st half) or 2 (2nd half).");
            return p;
        }

        int path(int group) {
            return Integer.parseInt(m.group(group));
        }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Route(String method, Pattern pattern, boolean auth, Function<Req, Object> handler) {}

    private record Html(String text) {}

    private record Move(LocalDateTime at, double[] line) {}

    private record Best(Book book, double points, double price) {}

    private record Graded(String result, double units) {}

    private record Column(int id, int book, ColumnType type) {}

    private record Watch(int id, int game, int side, int lineType, double line, double juice, int period, LocalDateTime created) {}

    private record Purchase(String order, int subscription, int sport, int pick, String token, LocalDateTime at) {}

    private static final class User {
        String key, email, password, pushId, device;
        boolean half, signals, advantage;
        int viewId;
        JsonObject settings;
        final Set<Integer> myTeams = new LinkedHashSet<>(), myGames = new LinkedHashSet<>(), watched = new TreeSet<>(),
                boughtPicks = new HashSet<>(), seenMessages = new HashSet<>();
        final List<Column> columns = new ArrayList<>();
        final List<Watch> watches = new ArrayList<>();
        final Map<String, Purchase> purchases = new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- seed file shape

    private static final class Seed {
        List<Sport> sports;
        List<Week> weeks;
        List<Book> sportsbooks;
        List<ColumnType> columnTypes;
        NewUser newUser;
        List<SeedUser> users;
        List<Team> teams;
        List<Game> games;
        List<InjurySeed> injuries;
        Map<String, String> systems;
        List<Play> signals, picks;
        List<Subscription> subscriptions;
        List<FutureSeed> futures;
        List<MessageSeed> messages, banners;
        List<List<String>> faq;
    }

    private static final class Sport {
        int id;
        String name;
        @SerializedName("short") String abbr;
        boolean moneyline;
    }

    private static final class Week {
        int sport, from, to;
        String name;
        boolean daily;

        Week() {
        }

        Week(int sport, int from, int to, String name) {
            this.sport = sport;
            this.from = from;
            this.to = to;
            this.name = name;
        }
    }

    private static final class Book {
        int id, juice, ml;
        String name;
        double shade;
    }

    private static final class ColumnType {
        int lineOption, eventOption, lineGameType;
        String suffix, flag;
    }

    private static final class NewUser {
        List<int[]> columns;
        int[] watched;
        JsonObject settings;
        int maxColumnsWithoutHalf;
    }

    private static final class SeedUser {
        String email, password, key;
    }

    private static final class Team {
        int id, sport;
        @SerializedName("short") String abbr;
        String name;
    }

    private static final class Game {
        int id, sport, day, v, h, rot, pct;
        String time;
        double[] line, open;
        int[] fin;
        String[] pitchers;
        boolean neutral;
        transient LocalDateTime at;
    }

    private static final class InjurySeed {
        int team, level, hoursAgo;
        String player, position, status, type;
        boolean starter;
    }

    private static final class Play {
        int id, game, system, price, lead;
        String type, side, product;
        double line;
    }

    private static final class Subscription {
        int id, days;
        String name, product;
        boolean perSport;
        List<String> grants;
    }

    private static final class FutureSeed {
        int id, sport;
        String name;
        List<List<String>> odds;
    }

    private static final class MessageSeed {
        int id, sport;
        String title, text, url;
    }
}
