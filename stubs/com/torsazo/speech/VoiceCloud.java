/*
 * Stand-in for the voice cloud (the speech service's semantic answers, which the app reaches through
 * the speech SDK and no registry serves). It answers a query with an answer in the shape the app's
 * cards read: the query, a message id, the answer type and its spoken text, hints, and the data of
 * its card. It understands a few kinds of query by their words: arithmetic (computed), the time and
 * the date (from the clock), countdowns, calls, unit and currency conversion (from a fixed rate table),
 * music, poems, places, routes, traffic, flights, "where is", the weather, games ("A vs B"), bus and subway
 * lines and stations, "what is", skills this app version lacks, and New Year's Day and Christmas. The
 * calendar gives the day asked (a date written yyyy-mm-dd in the query, else today) with its weekday
 * and lunar date. Songs, poems, places, routes, flights, bus and subway lines and forecasts are what a
 * caller seeds (addSong, addPoem, ...; clear() forgets them): a query naming seeded ones gets them in
 * the fields its card reads; otherwise the answer carries only what the query named. It knows no
 * scores. Anything else gets a plain text answer.
 */
package com.torsazo.speech;

import android.icu.util.ChineseCalendar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mms.CurrentLocation;

public final class VoiceCloud {
    private static final Pattern ARITHMETIC = Pattern.compile("^[\\s\\d.+\\-*/×÷xX()（）加减乘除等于是多少=?？]+$");
    private static final Pattern COUNTDOWN = Pattern.compile("(?:countdown|倒计时)\\D*(\\d+)\\s*(second|seconds|sec|秒|minute|minutes|min|分钟|分|hour|hours|小时)", Pattern.CASE_INSENSITIVE);
    private static final Pattern CONVERSION = Pattern.compile("([\\d.]+)\\s*([a-zA-Z]{3})\\s*(?:to|in|换成|兑换|等于多少)\\s*([a-zA-Z]{3})");
    private static final String[][] RATES = {
            {"USD", "$", "US dollar", "1"}, {"CNY", "¥", "yuan", "7.1"}, {"EUR", "€", "euro", "0.92"},
            {"JPY", "¥", "yen", "150"}, {"GBP", "£", "pound", "0.79"}, {"HKD", "$", "Hong Kong dollar", "7.8"}};

    private static final List<JsonObject> SONGS = new ArrayList<>();
    private static final List<JsonObject> POEMS = new ArrayList<>();
    private static final List<JsonObject> PLACES = new ArrayList<>();
    private static final List<JsonObject> ROUTES = new ArrayList<>();
    private static final List<JsonObject> FLIGHTS = new ArrayList<>();
    private static final List<JsonObject> LINES = new ArrayList<>();
    private static final List<JsonObject> FORECASTS = new ArrayList<>();

    private VoiceCloud() {
    }

    /** A song a music query can find: its title, its singer and the address that plays it. */
    public static synchronized void addSong(String title, String singer, String url) {
        JsonObject song = seed(SONGS, title);
        song.addProperty("title", title);
        song.addProperty("subtitle", singer);
        song.addProperty("url", url);
    }

    /** A poem, found by its title or poet; the card shows its picture. */
    public static synchronized void addPoem(String title, String poet, String imageUrl) {
        JsonObject poem = seed(POEMS, title);
        poem.addProperty("poet", poet);
        poem.addProperty("imageUrl", imageUrl);
    }

    /** A place "nearby" finds by its name, with its address, phone and point. */
    public static synchronized void addPlace(String name, String address, String phone, double latitude, double longitude) {
        JsonObject place = seed(PLACES, name);
        place.addProperty("title", name);
        place.addProperty("address", address);
        place.addProperty("phone", phone);
        place.add("endLocation", point(latitude, longitude));
    }

    /** A route to a destination (its name, address and point): its title, distance and travel mode. */
    public static synchronized void addRoute(String destination, String title, String distance, String address,
            double latitude, double longitude, int mode) {
        JsonObject route = seed(ROUTES, destination);
        route.addProperty("title", title);
        route.addProperty("distance", distance);
        route.addProperty("address", address);
        route.addProperty("destinationName", destination);
        route.addProperty("endName", destination);
        route.add("endLocation", point(latitude, longitude));
        route.add("endPoint", point(latitude, longitude));
        route.addProperty("type", mode);
        route.addProperty("mode", mode);
    }

    /** A flight by its number (e.g. CA1234): its day, status, stations and planned and actual times. */
    public static synchronized void addFlight(String number, String date, String status, String from, String to,
            String plannedDeparture, String plannedArrival, String actualDeparture, String actualArrival) {
        JsonObject flight = seed(FLIGHTS, number.toUpperCase(Locale.ROOT));
        flight.addProperty("airline", flight.get("name").getAsString().substring(0, 2));
        flight.addProperty("flightNumber", flight.get("name").getAsString().substring(2));
        flight.addProperty("date", date);
        flight.addProperty("status", status);
        flight.addProperty("departureStation", from);
        flight.addProperty("arrivalStation", to);
        flight.addProperty("plannedDepartureTime", plannedDeparture);
        flight.addProperty("plannedArrivalTime", plannedArrival);
        flight.addProperty("actualDepartureTime", actualDeparture);
        flight.addProperty("actualArrivalTime", actualArrival);
    }

    /** A bus or subway line by its name: its first and last run, its fare and its stops in order. */
    public static synchronized void addLine(boolean subway, String name, String firstRun, String lastRun, String price,
            String... stops) {
        JsonObject line = seed(LINES, name);
        line.addProperty("kind", subway ? "subway" : "bus");
        line.addProperty("title", name);
        line.addProperty("start", stops.length == 0 ? "" : stops[0]);
        line.addProperty("end", stops.length == 0 ? "" : stops[stops.length - 1]);
        line.addProperty("startTime", firstRun);
        line.addProperty("endTime", lastRun);
        line.addProperty("price", price);
    }

    /** A place's weather now: temperatures, condition (text and type), air quality and wind. */
    public static synchronized void addForecast(String place, String currentTemp, String highTemp, String lowTemp,
            String conditionText, String conditionType, String aqi, String windDirection, String windPower) {
        JsonObject weather = seed(FORECASTS, place);
        weather.addProperty("currentTemp", currentTemp);
        weather.addProperty("highTemp", highTemp);
        weather.addProperty("lowTemp", lowTemp);
        weather.addProperty("conditionText", conditionText);
        weather.addProperty("conditionType", conditionType);
        weather.addProperty("aqi", aqi);
        weather.addProperty("windDirection", windDirection);
        weather.addProperty("windPower", windPower);
    }

    /** Forgets everything seeded. */
    public static synchronized void clear() {
        for (List<JsonObject> seeds : java.util.Arrays.asList(SONGS, POEMS, PLACES, ROUTES, FLIGHTS, LINES, FORECASTS)) {
            seeds.clear();
        }
    }

    private static JsonObject seed(List<JsonObject> seeds, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        seeds.add(entry);
        return entry;
    }

    /** Copies of the seeds the query names (or that name it), as whole words; the key names another field. */
    private static synchronized JsonArray named(List<JsonObject> seeds, String what, String key) {
        JsonArray found = new JsonArray();
        for (JsonObject seed : seeds) {
            for (String field : new String[]{"name", key}) {
                JsonElement value = seed.get(field);
                if (value != null && !value.getAsString().isEmpty()
                        && (contains(what, value.getAsString()) || contains(value.getAsString(), what))) {
                    found.add(seed.deepCopy());
                    break;
                }
            }
        }
        return found;
    }

    private static boolean contains(String text, String words) {
        return !words.trim().isEmpty() && Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(words.trim())
                + "(?![A-Za-z0-9])", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).find();
    }

    private static JsonObject point(double latitude, double longitude) {
        JsonObject point = new JsonObject();
        point.addProperty("latitude", latitude);
        point.addProperty("longitude", longitude);
        return point;
    }

    /** The answer to a query, as JSON; location is where the user is, or null. */
    public static String answer(String query, CurrentLocation location) {
        String q = query.trim();
        String lower = q.toLowerCase(Locale.ROOT);
        String city = location == null || location.city == null ? "" : location.city;
        Matcher m;
        if (ARITHMETIC.matcher(q).matches() && q.matches(".*\\d.*[+\\-*/×÷xX加减乘除].*\\d.*")) {
            return calc(q);
        }
        if ((m = COUNTDOWN.matcher(q)).find()) {
            long unit = m.group(2).matches("(?i)s.*|秒") ? 1000L : m.group(2).matches("(?i)h.*|小时") ? 3600_000L : 60_000L;
            JsonObject data = new JsonObject();
            data.addProperty("action", "com.torsazo.semantic.action.COUNTDOWN");
            data.addProperty("duration", Long.parseLong(m.group(1)) * unit);
            return card(q, "countdown", "Countdown of " + m.group(1) + " " + m.group(2) + " started", data);
        }
        if (lower.matches(".*(cancel|delete|stop) (the )?countdown.*|.*取消倒计时.*")) {
            JsonObject data = new JsonObject();
            data.addProperty("action", "com.torsazo.semantic.action.COUNTDOWN_DEL");
            return card(q, "countdown", "Countdown cancelled", data);
        }
        if (lower.matches(".*(countdown left|left on the countdown).*|.*倒计时还剩.*")) {
            JsonObject data = new JsonObject();
            data.addProperty("action", "com.torsazo.semantic.action.COUNTDOWN_LOOK");
            return card(q, "countdown", "Here is your countdown", data);
        }
        if ((m = CONVERSION.matcher(q)).find()) {
            return conversion(q, m.group(1), m.group(2).toUpperCase(Locale.ROOT), m.group(3).toUpperCase(Locale.ROOT));
        }
        if ((m = Pattern.compile("^(?:call|打电话给|给)\\s*(.+?)(?:打电话)?$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            JsonObject data = new JsonObject();
            JsonArray names = new JsonArray();
            names.add(m.group(1).trim());
            data.add("names", names);
            return card(q, "call", "Calling " + m.group(1).trim(), data);
        }
        if (lower.matches(".*(what time|the time|几点|现在时间).*")) {
            return currentTime(q, city);
        }
        if (lower.matches(".*(what day|the date|today's date|calendar|几号|日期|日历|星期几).*")) {
            Calendar day = Calendar.getInstance();
            if ((m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(q)).find()) {
                day.clear();
                day.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
            }
            return calendar(q, day);
        }
        if ((m = Pattern.compile("^(?:play|播放|放一首)\\s*(.*)$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            String title = m.group(1).trim().isEmpty() ? "Music" : m.group(1).trim();
            JsonArray items = named(SONGS, title, "subtitle");
            if (items.size() == 0) {
                JsonObject item = new JsonObject();
                item.addProperty("title", title);
                item.addProperty("subtitle", "");
                items.add(item);
            } else {
                title = items.get(0).getAsJsonObject().get("title").getAsString();
            }
            JsonObject payload = new JsonObject();
            payload.add("items", items);
            JsonObject data = new JsonObject();
            data.add("payload", payload);
            return card(q, "music", "Playing " + title, data);
        }
        if (lower.matches(".*(poem|poetry|诗).*")) {
            JsonArray poems = named(POEMS, q, "poet");
            JsonObject data = new JsonObject();
            data.add("content", poems.size() == 0 ? new JsonObject() : poems.get(0).getAsJsonObject());
            return card(q, "poetry", poems.size() == 0 ? "Here is a poem"
                    : "Here is " + poems.get(0).getAsJsonObject().get("name").getAsString(), data);
        }
        if ((m = Pattern.compile("(?:navigate to|directions to|导航到|去)\\s*(.+)$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            return places(q, "navigation", "Routes to " + m.group(1).trim(), m.group(1).trim(), location, ROUTES);
        }
        if ((m = Pattern.compile("(?:nearby|near me|附近的?)\\s*(.+)$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            return places(q, "poi", "Places nearby: " + m.group(1).trim(), m.group(1).trim(), location, PLACES);
        }
        if ((m = Pattern.compile("(?:traffic on|traffic in|路况)\\s*(.*)$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            String road = m.group(1).trim().isEmpty() ? q.replace("路况", "").trim() : m.group(1).trim();
            JsonObject content = new JsonObject();
            content.addProperty("location", road);
            content.addProperty("city", city);
            content.addProperty("desc", "");
            content.addProperty("evaluation", "0");
            JsonObject data = new JsonObject();
            data.add("content", content);
            return card(q, "road_condition", "Traffic on " + road, data);
        }
        if ((m = Pattern.compile("(?:flight|航班)\\s*([A-Za-z0-9]{2}\\d{2,4})", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            String number = m.group(1).toUpperCase(Locale.ROOT);
            JsonArray items = named(FLIGHTS, number, "name");
            if (items.size() == 0) {
                JsonObject segment = new JsonObject();
                segment.addProperty("airline", number.substring(0, 2));
                segment.addProperty("flightNumber", number.substring(2));
                segment.addProperty("status", "Unknown");
                items.add(segment);
            }
            JsonObject payload = new JsonObject();
            payload.add("items", items);
            JsonObject data = new JsonObject();
            data.add("payload", payload);
            return card(q, "flight", "Flight " + number, data);
        }
        if ((m = Pattern.compile("^(?:where is|where's)\\s+(.+?)\\??$|^(.+?)在哪", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            String name = m.group(1) != null ? m.group(1) : m.group(2);
            JsonObject payload = new JsonObject();
            payload.addProperty("name", name.trim());
            JsonObject data = new JsonObject();
            data.add("payload", payload);
            return card(q, "location", name.trim(), data);
        }
        if ((m = Pattern.compile("^(?:weather(?: in)?|(.*?)天气)\\s*(.*?)\\??$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            String place = m.group(1) != null && !m.group(1).isEmpty() ? m.group(1) : m.group(2);
            return weather(q, place == null || place.trim().isEmpty() ? city : place.trim());
        }
        if ((m = Pattern.compile("^(.+?)\\s*(?:vs\\.?|对阵)\\s*(.+?)(?:\\s*(?:score|比分))?$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            return gameScore(q, m.group(1).trim(), m.group(2).trim());
        }
        if ((m = Pattern.compile("^(bus|subway)\\s+station\\s+(.+)$|^(.+?)(公交|地铁)站$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            boolean bus = (m.group(1) != null ? m.group(1) : m.group(4)).matches("(?i)bus|公交");
            String name = (m.group(2) != null ? m.group(2) : m.group(3)).trim();
            JsonObject station = new JsonObject();
            station.addProperty("name", name);
            station.addProperty("content", "");
            station.addProperty("distance", "");
            JsonArray stations = new JsonArray();
            stations.add(station);
            return list(q, bus ? "bus_station" : "subway_station", name, stations, null);
        }
        if ((m = Pattern.compile("^(bus|subway|metro)\\s+(?:line\\s+)?(.+)$|^(?:公交|地铁)(.+)$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            boolean bus = m.group(1) == null ? q.startsWith("公交") : m.group(1).equalsIgnoreCase("bus");
            String name = (m.group(2) != null ? m.group(2) : m.group(3)).trim();
            JsonArray entries = new JsonArray();
            for (JsonElement seeded : named(LINES, name, "title")) {
                if (seeded.getAsJsonObject().get("kind").getAsString().equals(bus ? "bus" : "subway")) {
                    entries.add(seeded);
                }
            }
            if (entries.size() == 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", name);
                entries.add(entry);
            }
            name = entries.get(0).getAsJsonObject().get("name").getAsString();
            JsonObject segment = new JsonObject();
            segment.addProperty("name", name);
            JsonArray segments = new JsonArray();
            segments.add(segment);
            JsonObject line = new JsonObject();
            line.add("segments", segments);
            return list(q, bus ? "bus" : "subway", name, entries, line);
        }
        if ((m = Pattern.compile("^(?:what is|who is|what's|who's)\\s+(.+?)\\??$|^(?:什么是|谁是)(.+)$", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            String name = (m.group(1) != null ? m.group(1) : m.group(2)).trim();
            JsonObject response = new JsonObject();
            response.addProperty("title", name);
            response.addProperty("subTitle", "");
            response.addProperty("introduction", "");
            response.addProperty("url", "https://baike.example/item/" + name);
            response.add("items", new JsonArray());
            JsonObject data = new JsonObject();
            data.add("response", response);
            return card(q, "baike", name, data);
        }
        if (lower.matches(".*(taxi|book a hotel|buy a ticket|order food).*|.*(打车|订酒店|买票|点外卖).*")) {
            return card(q, "non_support", "This version can't do that yet", new JsonObject());
        }
        if ((m = Pattern.compile("(new year|christmas|元旦|圣诞)", Pattern.CASE_INSENSITIVE).matcher(q)).find()) {
            return festival(q, m.group(1).toLowerCase(Locale.ROOT).matches("new year|元旦"));
        }
        return card(q, "text", "Sorry, I can't answer that yet.", null);
    }

    /** Today's weather card for a place: its seeded weather, else only the place and day. */
    private static String weather(String q, String place) {
        Calendar now = Calendar.getInstance();
        JsonArray seeded = named(FORECASTS, place, "name");
        JsonObject current = seeded.size() == 0 ? new JsonObject() : seeded.get(0).getAsJsonObject();
        current.remove("name");
        current.addProperty("location", place);
        current.addProperty("date", String.format(Locale.ROOT, "%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        current.addProperty("weekday", now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ROOT));
        for (String key : new String[]{"currentTemp", "highTemp", "lowTemp", "conditionText", "conditionType", "aqi",
                "windDirection", "windPower"}) {
            if (!current.has(key)) {
                current.addProperty(key, "");
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("type", "realtime");
        detail.add("current", current);
        JsonObject response = new JsonObject();
        response.add("items", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("response", response);
        return card(q, "weather", "Weather in " + place, data);
    }

    /** A game between the two teams named, not started yet (the stand-in knows no results). */
    private static String gameScore(String q, String home, String away) {
        Calendar now = Calendar.getInstance();
        JsonObject game = new JsonObject();
        game.addProperty("date", String.format(Locale.ROOT, "%d-%02d-%02d %02d:%02d", now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        game.addProperty("seasonType", "");
        game.addProperty("status", "未开始");
        game.addProperty("homeName", home);
        game.addProperty("homePoints", "0");
        game.addProperty("awayName", away);
        game.addProperty("awayPoints", "0");
        JsonArray items = new JsonArray();
        items.add(game);
        JsonObject response = new JsonObject();
        response.add("items", items);
        JsonObject data = new JsonObject();
        data.add("response", response);
        return card(q, "gamescore", home + " vs " + away, data);
    }

    /** A card listing the entries (lines or a station) under the name the query gave. */
    private static String list(String q, String type, String name, JsonArray items, JsonObject line) {
        JsonObject response = new JsonObject();
        response.add("items", items);
        JsonObject data = new JsonObject();
        data.add("response", response);
        if (line != null) {
            data.add("line", line);
        }
        return card(q, type, name, data);
    }

    /** The festival card of New Year's Day or Christmas, shown until the end of the day itself. */
    private static String festival(String q, boolean newYear) {
        Calendar day = Calendar.getInstance();
        int year = day.get(Calendar.YEAR) + (newYear ? 1 : 0);
        day.clear();
        day.set(year, newYear ? Calendar.JANUARY : Calendar.DECEMBER, newYear ? 2 : 26);
        if (day.getTimeInMillis() <= System.currentTimeMillis()) {
            day.add(Calendar.YEAR, 1);
        }
        String title = newYear ? "New Year's Day" : "Christmas";
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("linkUrl", "https://festival.example/" + (newYear ? "new-year" : "christmas"));
        data.addProperty("expireTime", day.getTimeInMillis());
        return card(q, "festival", title, data);
    }

    private static String calc(String q) {
        String expression = q.replaceAll("[=?？]|等于|是多少|多少", "").trim();
        String normalized = expression.replace('×', '*').replace('x', '*').replace('X', '*').replace('÷', '/')
                .replace("加", "+").replace("减", "-").replace("乘以", "*").replace("乘", "*").replace("除以", "/")
                .replace("除", "/").replace('（', '(').replace('）', ')');
        String result;
        try {
            result = format(new Arithmetic(normalized).parse());
        } catch (RuntimeException e) {
            return card(q, "text", "Sorry, I can't work that out.", null);
        }
        JsonObject content = new JsonObject();
        content.addProperty("expression", expression);
        content.addProperty("result", result);
        JsonObject data = new JsonObject();
        data.add("content", content);
        return card(q, "calc", expression + " = " + result, data);
    }

    private static String currentTime(String q, String city) {
        Calendar now = Calendar.getInstance();
        int offset = TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 3600_000;
        JsonObject time = new JsonObject();
        time.addProperty("year", now.get(Calendar.YEAR));
        time.addProperty("month", now.get(Calendar.MONTH) + 1);
        time.addProperty("day", now.get(Calendar.DAY_OF_MONTH));
        time.addProperty("hour", now.get(Calendar.HOUR_OF_DAY));
        time.addProperty("minute", now.get(Calendar.MINUTE));
        time.addProperty("second", now.get(Calendar.SECOND));
        time.addProperty("label", city);
        time.addProperty("gmtOffset", (offset >= 0 ? "+" : "") + offset);
        JsonObject data = new JsonObject();
        data.add("dateTime", time);
        return card(q, "current_time", String.format(Locale.ROOT, "It is %02d:%02d", now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE)), data);
    }

    /** The calendar card of a day: its weekday as the week array counts (Sunday 1) and its lunar date. */
    private static String calendar(String q, Calendar now) {
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        JsonObject date = new JsonObject();
        date.addProperty("year", now.get(Calendar.YEAR));
        date.addProperty("month", month);
        date.addProperty("day", day);
        date.addProperty("weekday", now.get(Calendar.DAY_OF_WEEK));
        date.addProperty("holiday", false);
        ChineseCalendar lunar = new ChineseCalendar(now.getTime());
        String lunarMonth = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "leap " : "")
                + (lunar.get(ChineseCalendar.MONTH) + 1);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        // The Chinese calendar's extended year 1 is 2637 BC, so its year of the day is this less 2637.
        date.addProperty("lunarDate", (lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637) + " "
                + lunarMonth.replace(' ', '-') + " " + lunarDay);
        date.addProperty("constellation", constellation(month, day));
        date.add("festivals", new JsonArray());
        JsonObject content = new JsonObject();
        content.add("date", date);
        content.addProperty("lunar", lunarMonth + "-" + lunarDay);
        JsonObject data = new JsonObject();
        data.add("content", content);
        Calendar today = Calendar.getInstance();
        boolean isToday = today.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return card(q, "calendar", String.format(Locale.ROOT, "%s%d-%02d-%02d", isToday ? "Today is " : "",
                now.get(Calendar.YEAR), month, day), data);
    }

    /** The western zodiac sign of a day. */
    static String constellation(int month, int day) {
        String[] signs = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
                "Libra", "Scorpio", "Sagittarius", "Capricorn"};
        int[] firstDays = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
        return day < firstDays[month - 1] ? signs[month - 1] : signs[month];
    }

    private static String conversion(String q, String amount, String from, String to) {
        String[] a = rate(from);
        String[] b = rate(to);
        if (a == null || b == null) {
            return card(q, "text", "Sorry, I don't know that currency.", null);
        }
        double value = Double.parseDouble(amount);
        double toAmount = value / Double.parseDouble(a[3]) * Double.parseDouble(b[3]);
        double reverse = value / Double.parseDouble(b[3]) * Double.parseDouble(a[3]);
        JsonObject result = new JsonObject();
        result.addProperty("fromCode", from);
        result.addProperty("fromSymbol", a[1]);
        result.addProperty("fromUnit", a[2]);
        result.addProperty("fromAmount", amount);
        result.addProperty("toCode", to);
        result.addProperty("toSymbol", b[1]);
        result.addProperty("toUnit", b[2]);
        result.addProperty("toAmount", String.valueOf(toAmount));
        result.addProperty("reverseAmount", String.valueOf(reverse));
        JsonObject data = new JsonObject();
        data.add("result", result);
        return card(q, "conversion", amount + " " + from + " is " + format(toAmount) + " " + to, data);
    }

    private static String[] rate(String code) {
        for (String[] rate : RATES) {
            if (rate[0].equals(code)) {
                return rate;
            }
        }
        return null;
    }

    /** Routes to, or places named by, what the query names, from where the user is (distances to places). */
    private static String places(String q, String type, String title, String what, CurrentLocation location,
            List<JsonObject> seeds) {
        String city = location == null || location.city == null ? "" : location.city;
        JsonArray entries = named(seeds, what, "title");
        for (JsonElement entry : entries) {
            JsonObject place = entry.getAsJsonObject();
            place.addProperty("region", city);
            if (location != null && location.point != null) {
                JsonObject start = point(location.point.latitude, location.point.longitude);
                place.add("startLocation", start);
                place.add("startPoint", start);
                place.addProperty("startName", location.name);
                if (!place.has("distance")) {
                    JsonObject end = place.getAsJsonObject("endLocation");
                    float[] meters = new float[1];
                    android.location.Location.distanceBetween(location.point.latitude, location.point.longitude,
                            end.get("latitude").getAsDouble(), end.get("longitude").getAsDouble(), meters);
                    place.addProperty("distance", meters[0] < 1000 ? Math.round(meters[0]) + " m"
                            : String.format(Locale.ROOT, "%.1f km", meters[0] / 1000));
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("entries", entries);
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("queryText", what);
        data.add("content", content);
        return card(q, type, title + (city.isEmpty() ? "" : " in " + city), data);
    }

    private static String card(String query, String type, String text, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", UUID.randomUUID().toString());
        answer.addProperty("messageId", UUID.randomUUID().toString());
        answer.addProperty("query", query);
        answer.addProperty("queryTime", System.currentTimeMillis());
        answer.addProperty("timestamp", System.currentTimeMillis());
        answer.addProperty("type", type);
        answer.addProperty("cardType", type);
        answer.addProperty("shareText", query);
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        answer.add("content", content);
        answer.add("reply", content);
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }

    private static String format(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 1e6) / 1e6);
    }

    /** Arithmetic with + - * / and brackets, by precedence. */
    private static final class Arithmetic {
        private final String text;
        private int pos;

        Arithmetic(String text) {
            this.text = text.replace(" ", "");
        }

        double parse() {
            double value = sum();
            if (pos != text.length()) {
                throw new IllegalArgumentException("unexpected " + text.charAt(pos));
            }
            return value;
        }

        private double sum() {
            double value = product();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                value = text.charAt(pos++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        private double product() {
            double value = factor();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                if (text.charAt(pos++) == '*') {
                    value *= factor();
                } else {
                    double divisor = factor();
                    if (divisor == 0) {
                        throw new ArithmeticException("division by zero");
                    }
                    value /= divisor;
                }
            }
            return value;
        }

        private double factor() {
            if (pos < text.length() && text.charAt(pos) == '-') {
                pos++;
                return -factor();
            }
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                double value = sum();
                if (pos >= text.length() || text.charAt(pos++) != ')') {
                    throw new IllegalArgumentException("missing )");
                }
                return value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return Double.parseDouble(text.substring(start, pos));
        }
    }
}
