// Stand-in for the app's backend server, which cannot be reached here: the JSON and text formats it
// replies with (Status/Message/Content envelope, paged Content, .NET TimeSpan durations, dates, amounts).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Json {
    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern TIMESPAN = Pattern.compile("(?:(\\d+)\\.)?(\\d+):(\\d+)(?::(\\d+)(?:\\.\\d+)?)?");

    private Json() {
    }

    /** A JSON object from key/value pairs; values may be null, String, Number, Boolean, JsonElement or a List of those. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement e) {
            return e;
        } else if (v instanceof String s) {
            return new JsonPrimitive(s);
        } else if (v instanceof Boolean b) {
            return new JsonPrimitive(b);
        } else if (v instanceof Double d) {
            return num(d);
        } else if (v instanceof Number n) {
            return new JsonPrimitive(n);
        } else if (v instanceof List<?> list) {
            JsonArray a = new JsonArray();
            list.forEach(x -> a.add(el(x)));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    /** A number written without ".0" when whole, so it also fits the models' int fields. */
    static JsonPrimitive num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    /** The envelope every passenger reply has. */
    static JsonObject reply(int status, String message, Object content) {
        JsonObject o = obj("Status", status, "Message", message == null ? "" : message);
        if (content != null) {
            o.add("Content", el(content));
        }
        return o;
    }

    /**
     * Paged Content: TotalRowsCount, PageSize, PageNumber, PagesCount, StartPage, EndPage, Rows.
     * With pagingAsText the paging numbers other than PagesCount are strings (GiftListResponse).
     */
    static <T> JsonObject page(List<T> all, int page, int size, boolean pagingAsText, Function<T, JsonObject> row) {
        int pages = (all.size() + size - 1) / size;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            rows.add(row.apply(all.get(i)));
        }
        Function<Integer, Object> n = x -> pagingAsText ? (Object) String.valueOf(x) : (Object) x;
        return obj("TotalRowsCount", n.apply(all.size()), "PageSize", n.apply(size), "PageNumber", n.apply(page),
                "PagesCount", pages, "StartPage", n.apply(pages == 0 ? 0 : 1), "EndPage", n.apply(pages), "Rows", rows);
    }

    /** .NET TimeSpan text: "[d.]h:m[:s]", parts unpadded or padded. Null when not of that form. */
    static Duration parseTimeSpan(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = TIMESPAN.matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        long h = Long.parseLong(m.group(2));
        long min = Long.parseLong(m.group(3));
        long sec = m.group(4) == null ? 0 : Long.parseLong(m.group(4));
        if (min > 59 || sec > 59 || (m.group(1) != null && h > 23)) {
            return null;
        }
        return Duration.ofDays(days).plusHours(h).plusMinutes(min).plusSeconds(sec);
    }

    /** .NET TimeSpan "c" text: "hh:mm:ss" under a day, else "d.hh:mm:ss". */
    static String timeSpan(Duration d) {
        long s = d.getSeconds();
        String hms = String.format("%02d:%02d:%02d", (s / 3600) % 24, (s / 60) % 60, s % 60);
        return s >= 86400 ? (s / 86400) + "." + hms : hms;
    }

    /** Money rounded to 2 decimals. */
    static double money(double d) {
        return BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as text: "625", "562.5". */
    static String moneyText(double d) {
        return BigDecimal.valueOf(money(d)).stripTrailingZeros().toPlainString();
    }

    static String stamp(LocalDateTime t) {
        return t == null ? null : STAMP.format(t);
    }

    /** Every number and numeric value in a JSON tree as a string (booleans and nulls kept). */
    static JsonElement allText(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), allText(en.getValue()));
            }
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(allText(x)));
            return a;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return new JsonPrimitive(e.getAsString());
        }
        return e;
    }
}
