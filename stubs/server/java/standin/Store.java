// Stand-in for the app's backend server, which cannot be reached here: its in-memory data (accounts,
// sessions, SMS outbox, limousines, reservations, gifts, clock) and the account rules (register,
// confirm mobile, resend code, login, forgot password, verify user, update profile, logout, change password).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's memory. Tests reach it through {@link StandInServer#store()}. */
public final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        int id;
        String mobile, password, firstName, lastName, email, language;
        boolean confirmed;
        String confirmationCode;
        double balance;
    }

    record CarFile(String id, boolean logo, String description) {
    }

    static final class Car {
        String id, description, descriptionArabic, driverId, driverName;
        int hourlyRate, passengers;
        List<CarFile> files = new ArrayList<>();

        String logoId() {
            return files.stream().filter(CarFile::logo).map(CarFile::id).findFirst().orElse(null);
        }
    }

    /** A money movement: type 1 payment / 2 refund; provider 1 online / 2 gift / 3 balance. */
    static final class Tx {
        int id, type, provider;
        LocalDateTime date;
        double amount;
        String fortId, descriptionKey, descriptionArg;
    }

    static final class Reservation {
        int id;
        String referenceNumber, name, contactMobile, origin, destination, giftCode;
        User user;
        Car car;
        LocalDateTime start, created, modified;
        Duration duration;
        double amount, paidOnline, paidByGift;
        boolean cancelled;
        Map<String, String> rating;
        List<Tx> transactions = new ArrayList<>();

        LocalDateTime end() {
            return start.plus(duration);
        }

        double paid() {
            return paidOnline + paidByGift;
        }

        double due() {
            return Math.max(0, Json.money(amount - paid()));
        }
    }

    static final class Gift {
        String code, toMobile, promotionCode, senderName, message, announcedTo;
        User sender;
        Car car;
        Duration duration;
        int percentOff, status = 1, type = 1;
        double amount, amountDue, paid;
        boolean seen;
        Reservation reservation;
        LocalDateTime created, modified;
        List<Tx> transactions = new ArrayList<>();

        double due() {
            return Math.max(0, amountDue - paid);
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // session code -> mobile number
    final Map<String, List<String>> smsOutbox = new HashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, Integer> promotionCodes = new HashMap<>(); // upper-case code -> percent off
    final JsonObject settings;
    final List<Reservation> reservations = new ArrayList<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    private Duration clockOffset = Duration.ZERO;
    private int nextId = 1;
    private int nextReference = 100001;

    Store() {
        JsonObject data = JsonParser.parseString(resourceText("/standin/limousines.json")).getAsJsonObject();
        for (var e : data.getAsJsonArray("Limousines")) {
            JsonObject o = e.getAsJsonObject();
            Car c = new Car();
            c.id = o.get("Id").getAsString();
            c.description = o.get("Description").getAsString();
            c.descriptionArabic = o.get("Description_Arabic").getAsString();
            c.hourlyRate = Integer.parseInt(o.get("HourlyRate").getAsString());
            c.passengers = o.get("NumberOfPassengers").getAsInt();
            c.driverId = o.get("DriverId").getAsString();
            c.driverName = o.get("DriverName").getAsString();
            for (var f : o.getAsJsonArray("Files")) {
                JsonObject fo = f.getAsJsonObject();
                c.files.add(new CarFile(fo.get("Id").getAsString(), fo.get("IsLogo").getAsBoolean(), fo.get("Description").getAsString()));
            }
            cars.put(c.id, c);
        }
        for (var e : data.getAsJsonArray("PromotionCodes")) {
            promotionCodes.put(e.getAsJsonObject().get("Code").getAsString().toUpperCase(), e.getAsJsonObject().get("Percent").getAsInt());
        }
        settings = data.getAsJsonObject("SystemSettings");
    }

    static String resourceText(String path) {
        try (InputStream in = Store.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- the small API for tests ----

    /** The server's clock: local time plus what {@link #advanceClock} added, to the second. */
    public synchronized LocalDateTime now() {
        return LocalDateTime.now().plus(clockOffset).truncatedTo(ChronoUnit.SECONDS);
    }

    /** Moves the server's clock forward (e.g. so a reservation ends and goes to history). */
    public synchronized void advanceClock(Duration d) {
        clockOffset = clockOffset.plus(d);
    }

    /** The last SMS text "sent" to a mobile number ("00..." as the app sends it), or null. */
    public synchronized String lastSms(String mobileNo) {
        List<String> l = smsOutbox.get(mobileNo);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // ---- helpers for the rules ----

    void sms(String mobile, String text) {
        smsOutbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add(text);
        System.out.println("[stand-in SMS to " + mobile + "] " + text);
    }

    int nextId() {
        return nextId++;
    }

    String nextReference() {
        return String.valueOf(nextReference++);
    }

    int setting(String name) {
        return (int) Double.parseDouble(settings.get(name).getAsString());
    }

    static String randomText(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String token() {
        return randomText("0123456789abcdef", 32);
    }

    /** The user of a live session, or null. */
    User session(String mobile, String code) {
        if (mobile == null || code == null || !mobile.equals(sessions.get(code))) {
            return null;
        }
        return users.get(mobile);
    }

    Tx tx(int type, int provider, double amount, String fortId, String descriptionKey, String descriptionArg) {
        Tx t = new Tx();
        t.id = nextId();
        t.type = type;
        t.provider = provider;
        t.amount = Json.money(amount);
        t.fortId = fortId;
        t.descriptionKey = descriptionKey;
        t.descriptionArg = descriptionArg;
        t.date = now();
        return t;
    }

    // ---- accounts ----

    private static JsonObject fail(String lang, String key, Object... args) {
        return Json.reply(2, Texts.get(lang, key, args), null);
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static boolean validMobile(String s) {
        return s != null && s.matches("00\\d{7,15}");
    }

    private static boolean validEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean validPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 15;
    }

    private String newSession(User u) {
        String code = token();
        sessions.put(code, u.mobile);
        return code;
    }

    private void sendConfirmationCode(User u) {
        u.confirmationCode = String.format("%04d", RANDOM.nextInt(10000));
        sms(u.mobile, Texts.get(u.language, "sms_code", u.confirmationCode));
    }

    /** The login-shaped user body (login, register, VerifyUserInfo). */
    static JsonObject userReply(User u, String code) {
        return Json.reply(1, "", Json.obj("MobileNo", u.mobile, "Code", code, "FirstName", u.firstName, "LastName", u.lastName,
                "Email", u.email, "ApplicationLanguage", u.language, "MobileNoConfirmed", u.confirmed));
    }

    JsonObject register(Req r) {
        for (String f : new String[] {"MobileNo", "Password", "ConfirmPassword", "Email", "FirstName", "LastName"}) {
            if (blank(r.p(f))) {
                return fail(r.lang, "missing_field", f);
            }
        }
        String mobile = r.p("MobileNo").trim();
        if (!validMobile(mobile)) {
            return fail(r.lang, "bad_mobile");
        }
        if (users.containsKey(mobile)) {
            return fail(r.lang, "mobile_taken");
        }
        if (!validPassword(r.p("Password"))) {
            return fail(r.lang, "password_length");
        }
        if (!r.p("Password").equals(r.p("ConfirmPassword"))) {
            return fail(r.lang, "password_mismatch");
        }
        if (!validEmail(r.p("Email"))) {
            return fail(r.lang, "bad_email");
        }
        if (r.p("ConfirmEmail") != null && !r.p("ConfirmEmail").trim().equalsIgnoreCase(r.p("Email").trim())) {
            return fail(r.lang, "email_mismatch");
        }
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = r.p("Password");
        u.firstName = r.p("FirstName").trim();
        u.lastName = r.p("LastName").trim();
        u.email = r.p("Email").trim();
        u.language = blank(r.p("ApplicationLanguage")) ? r.lang : Texts.lang(r.p("ApplicationLanguage"));
        users.put(mobile, u);
        sendConfirmationCode(u);
        return userReply(u, newSession(u));
    }

    JsonObject login(Req r) {
        User u = r.p("MobileNo") == null ? null : users.get(r.p("MobileNo").trim());
        if (u == null || !u.password.equals(r.p("Password"))) {
            return fail(r.lang, "login_failed");
        }
        return userReply(u, newSession(u));
    }

    JsonObject confirmMobile(Req r) {
        User u = r.p("MobileNo") == null ? null : users.get(r.p("MobileNo").trim());
        if (u == null) {
            return fail(r.lang, "unknown_mobile");
        }
        if (blank(r.p("ConfirmationCode")) || !r.p("ConfirmationCode").trim().equals(u.confirmationCode)) {
            return fail(r.lang, u.confirmed ? "already_confirmed" : "wrong_code");
        }
        u.confirmed = true; // the same code again (a retried POST) is answered the same way
        String text = Texts.get(r.lang, "mobile_confirmed");
        return Json.reply(1, text, text);
    }

    JsonObject resendCode(Req r, String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            return fail(r.lang, "unknown_mobile");
        }
        if (u.confirmed) {
            return fail(r.lang, "already_confirmed");
        }
        sendConfirmationCode(u);
        String text = Texts.get(r.lang, "code_sent", mobile);
        return Json.reply(1, text, text);
    }

    JsonObject forgotPassword(Req r, String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            return fail(r.lang, "unknown_mobile");
        }
        u.password = randomText("abcdefghjkmnpqrstuvwxyz23456789", 8);
        sms(u.mobile, Texts.get(u.language, "sms_password", u.password));
        String text = Texts.get(r.lang, "password_sent", mobile);
        return Json.reply(1, text, text);
    }

    JsonObject update(Req r) {
        for (String f : new String[] {"FirstName", "LastName", "Email"}) {
            if (blank(r.p(f))) {
                return fail(r.lang, "missing_field", f);
            }
        }
        if (!validEmail(r.p("Email"))) {
            return fail(r.lang, "bad_email");
        }
        User u = r.user;
        u.firstName = r.p("FirstName").trim();
        u.lastName = r.p("LastName").trim();
        u.email = r.p("Email").trim();
        u.language = r.lang; // the form has no language field: the language change sends it as ui-culture
        return Json.reply(1, Texts.get(r.lang, "profile_updated"), Json.obj("MobileNo", u.mobile, "FirstName", u.firstName,
                "LastName", u.lastName, "ApplicationLanguage", u.language, "Email", u.email, "Balance", Json.moneyText(u.balance)));
    }

    JsonObject logout(Req r, String code) {
        sessions.remove(code);
        String text = Texts.get(r.lang, "logged_out");
        return Json.reply(1, text, text);
    }

    JsonObject changePassword(Req r) {
        User u = r.user;
        if (r.p("OldPassword") == null || !u.password.equals(r.p("OldPassword"))) {
            return fail(r.lang, "old_password_wrong");
        }
        if (!validPassword(r.p("NewPassword"))) {
            return fail(r.lang, "password_length");
        }
        if (!r.p("NewPassword").equals(r.p("ConfirmNewPassword"))) {
            return fail(r.lang, "password_mismatch");
        }
        u.password = r.p("NewPassword");
        return Json.reply(1, Texts.get(r.lang, "password_changed"), null);
    }

    // ---- cars and settings ----

    JsonObject systemSettings() {
        return Json.reply(1, "", settings.deepCopy());
    }

    /** A limousine row as NewLimosineListModel.RowsBean has it. */
    JsonObject carRow(Car c) {
        String stamp = "2024-01-01T00:00:00";
        List<Object> files = new ArrayList<>();
        for (CarFile f : c.files) {
            files.add(Json.obj("Id", f.id(), "Description", f.description(), "Folder", "Limosines", "URL", "Files/Download?ID=" + f.id(),
                    "Extension", ".png", "ContentType", "image/png", "IsLogo", f.logo(), "LimosineId", c.id,
                    "DateCreated", stamp, "DateModified", stamp, "RecordStatus", 1));
        }
        JsonObject row = carCore(c);
        row.add("Type", Json.el(1));
        row.add("PaymentMethod", Json.el(1));
        row.add("LimosineOfflines", new JsonArray());
        row.add("LimosineFiles", Json.el(files));
        return row;
    }

    /** The fields every limousine shape shares (ints as in NewLimosineListModel / ReservationListResponse). */
    JsonObject carCore(Car c) {
        String stamp = "2024-01-01T00:00:00";
        JsonObject driver = Json.obj("Id", Integer.parseInt(c.id), "LimosineId", c.id, "DriverId", c.driverId, "WorkingDriver", c.driverId,
                "DriverName", c.driverName, "StartTime", "00:00:00", "ShiftDurationHours", "24", "EndTime", "23:59:59",
                "IsOverrunToNextDay", false, "DateCreated", stamp, "DateModified", stamp, "RecordStatus", 1);
        return Json.obj("Id", c.id, "Description", c.description, "Description_Arabic", c.descriptionArabic,
                "NumberOfPassengers", c.passengers, "HourlyRate", String.valueOf(c.hourlyRate), "TotalWorkingHours", 24,
                "FallbackCoordinates", "24.7136,46.6753", "CurrentDriver", c.driverId, "StartWorkingTime", "00:00:00",
                "EndWorkingTime", "23:59:59", "LimoLogo", c.logoId(), "DateCreated", stamp, "DateModified", stamp, "RecordStatus", 1,
                "LimosineDrivers", List.of(driver), "RatingsByPassengers", new JsonArray(), "LimosineSchedule", new JsonArray());
    }

    JsonObject carList(Req r, Integer page) {
        List<Car> all = new ArrayList<>(cars.values());
        int size = page == null ? Math.max(1, all.size()) : setting("PagingSize");
        return Json.reply(1, "", Json.page(all, page == null ? 1 : page, size, false, this::carRow));
    }

    /** Image bytes of a limousine file id, or null when unknown. */
    byte[] image(String id) {
        boolean known = cars.values().stream().anyMatch(c -> c.files.stream().anyMatch(f -> f.id().equals(id)));
        if (!known) {
            return null;
        }
        try (InputStream in = Store.class.getResourceAsStream("/standin/images/" + id + ".png")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
