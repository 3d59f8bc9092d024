// Stand-in for the app's backend server, which cannot be reached here: its booking rules (day schedule,
// reserve, list upcoming/history, cancel, change car, rate, request and confirm payment, redeem a gift)
// and its gift rules (create, update, get, list, cancel, confirm payment, update sharing).
package standin;

import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import standin.Store.Car;
import standin.Store.Gift;
import standin.Store.Reservation;
import standin.Store.Tx;
import standin.Store.User;

final class Bookings {
    private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm[:ss]");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("H:mm");
    private static final String GIFT_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Store s;

    Bookings(Store store) {
        this.s = store;
    }

    private static JsonObject fail(Req r, String key, Object... args) {
        return Json.reply(2, Texts.get(r.lang, key, args), null);
    }

    private static JsonObject done(String text) {
        return Json.reply(1, text, text);
    }

    private static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    private static String missing(Req r, String... names) {
        for (String n : names) {
            if (blank(r.p(n))) {
                return n;
            }
        }
        return null;
    }

    static Integer page(String text) {
        try {
            int p = Integer.parseInt(text);
            return p >= 1 ? p : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Duration positive(Duration d) {
        return d != null && !d.isZero() && !d.isNegative() && d.compareTo(Duration.ofDays(30)) <= 0 ? d : null;
    }

    private static double hours(Duration d) {
        return d.getSeconds() / 3600.0;
    }

    private int cleanupMinutes() {
        return s.setting("LimosineCleanupMinutes");
    }

    private String carName(Car c, String lang) {
        return "ar".equals(lang) ? c.descriptionArabic : c.description;
    }

    // ---- day schedule ----

    JsonObject schedule(Req r, String limoId, String dayText) {
        Car car = s.cars.get(limoId);
        if (car == null) {
            return fail(r, "unknown_car");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(dayText);
        } catch (DateTimeParseException | NullPointerException e) {
            return fail(r, "bad_date");
        }
        LocalDateTime from = day.atStartOfDay();
        LocalDateTime to = from.plusDays(1);
        record Span(LocalDateTime start, LocalDateTime end, int kind) {
        }
        List<Span> spans = new ArrayList<>();
        for (Reservation x : s.reservations) {
            if (x.car == car && !x.cancelled) {
                spans.add(new Span(x.start, x.end(), 1));
                spans.add(new Span(x.end(), x.end().plusMinutes(cleanupMinutes()), 2));
            }
        }
        spans.sort(Comparator.comparing(Span::start));
        List<Object> rows = new ArrayList<>();
        for (Span sp : spans) {
            LocalDateTime a = sp.start().isBefore(from) ? from : sp.start();
            LocalDateTime b = sp.end().isAfter(to) ? to : sp.end();
            if (a.isBefore(b)) {
                rows.add(Json.obj("StartTime", CLOCK.format(a), "EndTime", b.equals(to) ? "23:59" : CLOCK.format(b), "Reserved", sp.kind()));
            }
        }
        JsonObject dayObj = Json.obj("Day", day.toString(), "Reservations", rows);
        return Json.reply(1, "", Json.obj("Result", Json.obj("ScheduleDays", List.of(dayObj))));
    }

    // ---- reservations ----

    /** 1 awaiting payment, 2 confirmed, 3 cancelled (also: ended unpaid), 4 completed. */
    int status(Reservation x) {
        if (x.cancelled) {
            return 3;
        }
        if (!x.end().isAfter(s.now())) {
            return x.due() == 0 ? 4 : 3;
        }
        return x.due() == 0 ? 2 : 1;
    }

    private boolean carFree(Car car, LocalDateTime start, LocalDateTime end, Reservation except) {
        int clean = cleanupMinutes();
        for (Reservation x : s.reservations) {
            if (x != except && x.car == car && !x.cancelled
                    && start.isBefore(x.end().plusMinutes(clean)) && x.start.isBefore(end.plusMinutes(clean))) {
                return false;
            }
        }
        return true;
    }

    private Reservation mine(Req r, String ref) {
        for (Reservation x : s.reservations) {
            if (x.user == r.user && x.referenceNumber.equals(ref)) {
                return x;
            }
        }
        return null;
    }

    private Object paymentInformation(Reservation x, String lang, boolean numeric) {
        String when = Json.stamp(s.now());
        Object type = numeric ? (Object) 1 : "1";
        return Json.obj("Id", numeric ? (Object) s.nextId() : String.valueOf(s.nextId()), "ReservationId", String.valueOf(x.id),
                "Date", when, "Description", Texts.get(lang, "tx_reservation", x.referenceNumber), "Amount", x.due(),
                "Type", type, "TypeLabel", Texts.get(lang, "tx_type_1"), "Provider", type, "ProviderLabel", Texts.get(lang, "provider_1"),
                "DateCreated", when, "DateModified", when, "RecordStatus", type);
    }

    JsonObject reserve(Req r) {
        String m = missing(r, "LimosineId", "Duration", "Name", "MobileNo", "Day", "OriginCoordinates", "DestinationCoordinates");
        if (m != null) {
            return fail(r, "missing_field", m);
        }
        Car car = s.cars.get(r.p("LimosineId").trim());
        if (car == null) {
            return fail(r, "unknown_car");
        }
        Duration d = positive(Json.parseTimeSpan(r.p("Duration")));
        if (d == null) {
            return fail(r, "bad_duration");
        }
        LocalDateTime start;
        try {
            start = LocalDateTime.parse(r.p("Day").trim().replace('T', ' '), DAY_IN);
        } catch (DateTimeParseException e) {
            return fail(r, "bad_date");
        }
        int least = s.setting("MinimumReservationMinutes");
        if (start.isBefore(s.now().plusMinutes(least))) {
            return fail(r, "too_soon", least);
        }
        if (!carFree(car, start, start.plus(d), null)) {
            return fail(r, "car_busy", cleanupMinutes());
        }
        Reservation x = new Reservation();
        x.id = s.nextId();
        x.referenceNumber = s.nextReference();
        x.user = r.user;
        x.car = car;
        x.start = start;
        x.duration = d;
        x.name = r.p("Name").trim();
        x.contactMobile = r.p("MobileNo").trim();
        x.origin = r.p("OriginCoordinates").trim();
        x.destination = r.p("DestinationCoordinates").trim();
        x.amount = Json.money(car.hourlyRate * hours(d));
        x.created = x.modified = s.now();
        s.reservations.add(x);
        return Json.reply(1, Texts.get(r.lang, "reserved", x.referenceNumber, Json.moneyText(x.amount)),
                Json.obj("ApproximateDestinationReatchTime", Json.DAY_TIME.format(x.end()), "ReferenceNumber", x.referenceNumber,
                        "PaymentToken", Store.token(), "PaymentInformation", paymentInformation(x, r.lang, false),
                        "OldBalance", r.user.balance, "NewBalance", r.user.balance));
    }

    private JsonObject txJson(Tx t, String lang, String ownerKey, String ownerValue) {
        String when = Json.stamp(t.date);
        return Json.obj("Id", t.id, ownerKey, ownerValue, "Date", when,
                "Description", Texts.get(lang, t.descriptionKey, t.descriptionArg), "Amount", t.amount,
                "Type", t.type, "TypeLabel", Texts.get(lang, "tx_type_" + t.type), "Provider", t.provider,
                "ProviderLabel", Texts.get(lang, "provider_" + t.provider), "DateCreated", when, "DateModified", when, "RecordStatus", 1);
    }

    /** A row as ReservationListResponse.RowsBean has it. */
    private JsonObject reservationRow(Reservation x, String lang) {
        JsonObject car = s.carCore(x.car);
        car.add("HourlyRate", Json.el(x.car.hourlyRate));
        List<Object> txs = new ArrayList<>();
        for (Tx t : x.transactions) {
            JsonObject o = txJson(t, lang, "ReservationId", String.valueOf(x.id));
            o.addProperty("Amount", Json.moneyText(t.amount));
            txs.add(o);
        }
        int st = status(x);
        String amount = Json.moneyText(x.amount);
        return Json.obj("Id", String.valueOf(x.id), "ReferenceNumber", x.referenceNumber, "Name", x.name, "MobileNo", x.contactMobile,
                "PassengerId", String.valueOf(x.user.id), "GiftCode", x.giftCode,
                "StartDate", Json.DAY_TIME.format(x.start), "OriginCoordinates", x.origin, "OriginAddress", x.origin,
                "DestinationCoordinates", x.destination, "DestinationAddress", x.destination,
                "DurationDays", String.valueOf(x.duration.toDays()), "Duration", Json.timeSpan(x.duration),
                "EndDate", Json.DAY_TIME.format(x.end()), "LimosineId", x.car.id, "ReservedLimosine", car,
                "Status", st, "StatusLabel", Texts.get(lang, "res_status_" + st),
                "Amount", amount, "AmountAfterDiscount", amount, "TotalAmount", amount, "AmountDue", Json.moneyText(x.due()),
                "Rated", x.rating != null, "DateCreated", Json.stamp(x.created), "DateModified", Json.stamp(x.modified),
                "RecordStatus", 1, "Transactions", txs);
    }

    JsonObject listReservations(Req r, boolean history, String pageText) {
        Integer page = page(pageText);
        if (page == null) {
            return fail(r, "bad_page");
        }
        LocalDateTime now = s.now();
        List<Reservation> rows = new ArrayList<>();
        for (Reservation x : s.reservations) {
            boolean past = x.cancelled || !x.end().isAfter(now);
            if (x.user == r.user && past == history) {
                rows.add(x);
            }
        }
        Comparator<Reservation> byStart = Comparator.comparing((Reservation x) -> x.start);
        rows.sort(history ? byStart.reversed() : byStart);
        return Json.reply(1, "", Json.page(rows, page, s.setting("PagingSize"), false, x -> reservationRow(x, r.lang)));
    }

    private static double refundToBalance(User u, double amount) {
        amount = Json.money(amount);
        if (amount <= 0) {
            return 0;
        }
        u.balance = Json.money(u.balance + amount);
        return amount;
    }

    JsonObject cancelReservation(Req r, String ref) {
        Reservation x = mine(r, ref);
        if (x == null) {
            return fail(r, "unknown_reservation");
        }
        if (x.cancelled || !x.start.isAfter(s.now())) {
            return fail(r, "not_cancellable");
        }
        double daysAhead = s.settings.get("MinimumDaysToCancelReservation").getAsDouble();
        boolean early = Duration.between(s.now(), x.start).getSeconds() >= daysAhead * 86400;
        double percent = early ? 100 : s.setting("CancellationRefundPercent");
        double refund = refundToBalance(x.user, x.paidOnline * percent / 100);
        if (refund > 0) {
            x.transactions.add(s.tx(2, 3, refund, null, "tx_reservation", x.referenceNumber));
        }
        String text = Texts.get(r.lang, "res_cancelled", x.referenceNumber);
        if (refund > 0) {
            text += Texts.get(r.lang, "refund", Json.moneyText(refund));
        }
        if (x.giftCode != null && x.paidByGift > 0) {
            Gift g = s.gifts.get(x.giftCode);
            g.status = 2;
            g.reservation = null;
            g.modified = s.now();
            text += Texts.get(r.lang, "gift_released", g.code);
        }
        x.cancelled = true;
        x.modified = s.now();
        return done(text);
    }

    JsonObject editReservation(Req r, String ref) {
        Reservation x = mine(r, ref);
        if (x == null) {
            return fail(r, "unknown_reservation");
        }
        if (blank(r.p("LimosineId"))) {
            return fail(r, "missing_field", "LimosineId");
        }
        Car car = s.cars.get(r.p("LimosineId").trim());
        if (car == null) {
            return fail(r, "unknown_car");
        }
        if (x.cancelled || !x.start.isAfter(s.now())) {
            return fail(r, "not_editable");
        }
        if (car == x.car) {
            return fail(r, "same_car");
        }
        if (!carFree(car, x.start, x.end(), x)) {
            return fail(r, "car_busy", cleanupMinutes());
        }
        x.car = car;
        x.amount = Json.money(car.hourlyRate * hours(x.duration));
        x.modified = s.now();
        String text = Texts.get(r.lang, "res_edited", x.referenceNumber, carName(car, r.lang));
        double excess = Math.min(x.paid() - x.amount, x.paidOnline);
        if (excess > 0) {
            x.paidOnline = Json.money(x.paidOnline - excess);
            refundToBalance(x.user, excess);
            x.transactions.add(s.tx(2, 3, excess, null, "tx_reservation", x.referenceNumber));
            text += Texts.get(r.lang, "refund", Json.moneyText(excess));
        }
        if (x.due() > 0) {
            text += Texts.get(r.lang, "pay_rest", Json.moneyText(x.due()));
        }
        return done(text);
    }

    JsonObject rate(Req r, String ref) {
        Reservation x = mine(r, ref);
        if (x == null) {
            return fail(r, "unknown_reservation");
        }
        if (status(x) != 4) {
            return fail(r, "not_rateable");
        }
        if (x.rating != null) {
            return fail(r, "already_rated");
        }
        Integer driver = page(r.p("DriverRate"));
        Integer limo = page(r.p("LimosineRate"));
        if (driver == null || limo == null || driver > 5 || limo > 5) {
            return fail(r, "bad_rate");
        }
        x.rating = Map.of("driverRate", driver.toString(), "limosineRate", limo.toString());
        String dc = r.p("DriverRateComments") == null ? "" : r.p("DriverRateComments").trim();
        String lc = r.p("LimosineRateComments") == null ? "" : r.p("LimosineRateComments").trim();
        return Json.reply(1, Texts.get(r.lang, "rated"), Json.obj("mobileno", r.user.mobile, "reservationId", String.valueOf(x.id),
                "driverId", x.car.driverId, "driverRate", driver.toString(), "driverRateComments", dc,
                "limosineId", x.car.id, "limosineRate", limo.toString(), "limosineRateComments", lc));
    }

    JsonObject requestPayment(Req r, String ref) {
        Reservation x = mine(r, ref);
        if (x == null) {
            return fail(r, "unknown_reservation");
        }
        int st = status(x);
        if (st != 1) {
            return fail(r, st == 2 ? "nothing_due" : "res_closed");
        }
        return Json.reply(1, Texts.get(r.lang, "please_pay", Json.moneyText(x.due())),
                Json.obj("PaymentInformation", paymentInformation(x, r.lang, true), "PaymentToken", Store.token(),
                        "OldBalance", r.user.balance, "NewBalance", r.user.balance,
                        "ApproximateDestinationReatchTime", Json.DAY_TIME.format(x.end()),
                        "ReferenceNumber", Integer.parseInt(x.referenceNumber)));
    }

    JsonObject confirmReservationPayment(Req r, String fortId, String ref) {
        Reservation x = mine(r, ref);
        if (x == null) {
            return fail(r, "unknown_reservation");
        }
        String text = Texts.get(r.lang, "res_paid", x.referenceNumber);
        if (x.transactions.stream().anyMatch(t -> fortId.equals(t.fortId))) {
            return done(text); // the same payment confirmed again (a retried request)
        }
        int st = status(x);
        if (st != 1) {
            return fail(r, st == 2 ? "already_paid" : "res_closed");
        }
        double due = x.due();
        x.paidOnline = Json.money(x.paidOnline + due);
        x.transactions.add(s.tx(1, 1, due, fortId, "tx_reservation", x.referenceNumber));
        x.modified = s.now();
        return done(text);
    }

    JsonObject redeemGift(Req r, String code, String ref) {
        Gift g = s.gifts.get(code.trim().toUpperCase());
        Reservation x = mine(r, ref);
        if (g == null) {
            return fail(r, "unknown_gift");
        }
        if (!g.toMobile.equals(r.user.mobile)) {
            return fail(r, "gift_not_yours");
        }
        if (x == null) {
            return fail(r, "unknown_reservation");
        }
        String text = Texts.get(r.lang, "gift_redeemed", g.code, x.referenceNumber);
        if (g.status == 3 && g.reservation == x) {
            return done(text);
        }
        String giftProblem = giftProblem(g);
        if (giftProblem != null) {
            return fail(r, giftProblem);
        }
        int st = status(x);
        if (st != 1) {
            return fail(r, st == 2 ? "already_paid" : "res_closed");
        }
        if (x.car != g.car || !x.duration.equals(g.duration)) {
            return fail(r, "gift_mismatch");
        }
        double due = x.due();
        x.paidByGift = Json.money(x.paidByGift + due);
        x.giftCode = g.code;
        x.transactions.add(s.tx(1, 2, due, null, "tx_gift", g.code));
        x.modified = s.now();
        g.status = 3;
        g.reservation = x;
        g.modified = s.now();
        return done(text);
    }

    // ---- gifts ----

    /** What keeps the receiver from using the gift (unpaid, used, cancelled), or null. */
    private static String giftProblem(Gift g) {
        return switch (g.status) {
            case 1 -> "gift_unpaid";
            case 3 -> "gift_used";
            case 4 -> "gift_was_cancelled";
            default -> null;
        };
    }

    private Gift myGift(Req r, String code) {
        Gift g = code == null ? null : s.gifts.get(code.trim().toUpperCase());
        return g != null && g.sender == r.user ? g : null;
    }

    /** Checks the create/update form; on success fills g (car, duration, recipient, promotion, amounts) and returns null. */
    private JsonObject readGiftForm(Req r, Gift g) {
        String m = missing(r, "ToMobileNo", "LimosineId", "Duration");
        if (m != null) {
            return fail(r, "missing_field", m);
        }
        String to = r.p("ToMobileNo").trim();
        if (!Store.validMobile(to)) {
            return fail(r, "bad_mobile");
        }
        Car car = s.cars.get(r.p("LimosineId").trim());
        if (car == null) {
            return fail(r, "unknown_car");
        }
        Duration d = positive(Json.parseTimeSpan(r.p("Duration")));
        if (d == null) {
            return fail(r, "bad_duration");
        }
        String promo = r.p("PromotionCode") == null ? "" : r.p("PromotionCode").trim().toUpperCase();
        Integer percent = promo.isEmpty() ? Integer.valueOf(0) : s.promotionCodes.get(promo);
        if (percent == null) {
            return fail(r, "unknown_promo");
        }
        g.toMobile = to;
        g.car = car;
        g.duration = d;
        g.promotionCode = promo.isEmpty() ? null : promo;
        g.percentOff = percent;
        g.amount = Math.round(car.hourlyRate * hours(d)); // gift amounts are whole SAR
        g.amountDue = Math.round(g.amount * (100 - percent) / 100.0);
        return null;
    }

    private void markPaid(Gift g, double amount, String fortId) {
        if (amount > 0) {
            g.paid += amount;
            g.transactions.add(s.tx(1, 1, amount, fortId, "tx_gift", g.code));
        }
        g.status = 2;
        g.modified = s.now();
        announce(g);
    }

    /** Tells the recipient the gift code by SMS, once per recipient number. */
    private void announce(Gift g) {
        if (g.toMobile.equals(g.announcedTo)) {
            return;
        }
        g.announcedTo = g.toMobile;
        User to = s.users.get(g.toMobile);
        String from = blank(g.senderName) ? (g.sender.firstName + " " + g.sender.lastName).trim() : g.senderName;
        s.sms(g.toMobile, Texts.get(to == null ? g.sender.language : to.language, "sms_gift", from, g.code));
    }

    private JsonObject paymentInformation(Gift g, double amount, String lang) {
        String when = Json.stamp(s.now());
        return Json.obj("PaymentInformation", Json.obj("Id", s.nextId(), "GiftCode", g.code, "Date", when,
                "Description", Texts.get(lang, "tx_gift", g.code), "Amount", amount, "Type", 1, "Provider", 1,
                "DateCreated", when, "DateModified", when, "RecordStatus", 1));
    }

    JsonObject createGift(Req r) {
        Gift g = new Gift();
        JsonObject problem = readGiftForm(r, g);
        if (problem != null) {
            return problem;
        }
        do {
            g.code = Store.randomText(GIFT_ALPHABET, 8);
        } while (s.gifts.containsKey(g.code));
        g.sender = r.user;
        g.created = g.modified = s.now();
        s.gifts.put(g.code, g);
        if (g.amountDue == 0) {
            markPaid(g, 0, null);
        }
        return Json.reply(1, Texts.get(r.lang, "gift_created", g.code), paymentInformation(g, g.due(), r.lang));
    }

    JsonObject updateGift(Req r) {
        if (blank(r.p("GiftCode"))) {
            return fail(r, "missing_field", "GiftCode");
        }
        Gift g = myGift(r, r.p("GiftCode"));
        if (g == null) {
            return fail(r, "unknown_gift");
        }
        if (g.status != 1 && g.status != 2) {
            return fail(r, "gift_not_editable");
        }
        Gift changed = new Gift();
        JsonObject problem = readGiftForm(r, changed);
        if (problem != null) {
            return problem;
        }
        boolean newRecipient = !changed.toMobile.equals(g.toMobile);
        g.toMobile = changed.toMobile;
        g.car = changed.car;
        g.duration = changed.duration;
        g.promotionCode = changed.promotionCode;
        g.percentOff = changed.percentOff;
        g.amount = changed.amount;
        g.amountDue = changed.amountDue;
        g.modified = s.now();
        if (g.amountDue > g.paid) {
            g.status = 1;
            if (g.paid > 0) { // paid before: ask for the difference (server.md E12)
                double more = g.amountDue - g.paid;
                return Json.reply(2, Texts.get(r.lang, "gift_pay_more", Json.moneyText(more)),
                        Json.obj("Status", 2, "Code", g.code, "Amount", more));
            }
        }
        String text = Texts.get(r.lang, "gift_updated", g.code);
        if (g.amountDue <= g.paid) {
            double excess = g.paid - g.amountDue;
            if (excess > 0) {
                g.paid = g.amountDue;
                refundToBalance(g.sender, excess);
                g.transactions.add(s.tx(2, 3, excess, null, "tx_gift", g.code));
                text += Texts.get(r.lang, "refund", Json.moneyText(excess));
            }
            if (g.status == 1 || newRecipient) {
                markPaid(g, 0, null);
            }
        }
        return Json.reply(1, text, paymentInformation(g, g.due(), r.lang));
    }

    JsonObject confirmGiftPayment(Req r, String fortId, String code) {
        Gift g = myGift(r, code);
        if (g == null) {
            return fail(r, "unknown_gift");
        }
        String text = Texts.get(r.lang, "gift_paid", g.code);
        if (g.transactions.stream().anyMatch(t -> fortId.equals(t.fortId))) {
            return done(text);
        }
        if (g.status != 1) {
            return fail(r, g.status == 2 ? "already_paid" : "gift_not_editable");
        }
        markPaid(g, g.due(), fortId);
        return done(text);
    }

    /** A gift with numbers as numbers (UpdateGiftResponse / UpdateGiftSharingResponse / GetGift shapes, no ReservedLimosine). */
    private JsonObject giftJson(Gift g, String lang) {
        List<Object> txs = new ArrayList<>();
        for (Tx t : g.transactions) {
            txs.add(txJson(t, lang, "GiftCode", g.code));
        }
        return Json.obj("Code", g.code, "PromotionCode", g.promotionCode, "Duration", Json.timeSpan(g.duration),
                "ToMobileNo", g.toMobile, "SenderPassengerId", String.valueOf(g.sender.id), "ReservedLimosineId", g.car.id,
                "reservationId", g.reservation == null ? null : String.valueOf(g.reservation.id),
                "SenderName", g.senderName, "GiftMessage", g.message, "Type", g.type, "Seen", g.seen,
                "Status", g.status, "StatusLabel", Texts.get(lang, "gift_status_" + g.status),
                "Amount", g.amount, "AmountDue", g.amountDue, "DateCreated", Json.stamp(g.created),
                "DateModified", Json.stamp(g.modified), "RecordStatus", 1, "Transactions", txs);
    }

    JsonObject updateGiftSharing(Req r) {
        if (blank(r.p("GiftCode"))) {
            return fail(r, "missing_field", "GiftCode");
        }
        Gift g = myGift(r, r.p("GiftCode"));
        if (g == null) {
            return fail(r, "unknown_gift");
        }
        if (g.status == 4) {
            return fail(r, "gift_was_cancelled");
        }
        String type = r.p("Type") == null ? "" : r.p("Type").trim();
        if (!type.equals("1") && !type.equals("2")) {
            return fail(r, "bad_gift_type");
        }
        g.type = Integer.parseInt(type);
        g.senderName = blank(r.p("SenderName")) ? (r.user.firstName + " " + r.user.lastName).trim() : r.p("SenderName").trim();
        g.message = r.p("GiftMessage") == null ? "" : r.p("GiftMessage").trim();
        g.modified = s.now();
        return Json.reply(1, Texts.get(r.lang, "sharing_saved"), giftJson(g, r.lang));
    }

    JsonObject getGift(Req r, String code) {
        Gift g = s.gifts.get(code.trim().toUpperCase());
        if (g == null) {
            return fail(r, "unknown_gift");
        }
        if (!g.toMobile.equals(r.user.mobile)) {
            return fail(r, "gift_not_yours");
        }
        String problem = giftProblem(g);
        if (problem != null) {
            return fail(r, problem);
        }
        g.seen = true;
        return Json.reply(1, "", giftJson(g, r.lang));
    }

    JsonObject listGifts(Req r, String pageText) {
        Integer page = page(pageText);
        if (page == null) {
            return fail(r, "bad_page");
        }
        List<Gift> rows = new ArrayList<>();
        for (Gift g : s.gifts.values()) {
            if (g.sender == r.user) {
                rows.add(g);
            }
        }
        rows.sort(Comparator.comparing((Gift g) -> g.created).reversed());
        return Json.reply(1, "", Json.page(rows, page, s.setting("PagingSize"), true, g -> {
            JsonObject row = (JsonObject) Json.allText(giftJson(g, r.lang));
            row.add("ReservedLimosine", Json.allText(s.carCore(g.car)));
            return row;
        }));
    }

    JsonObject cancelGift(Req r, String code) {
        Gift g = myGift(r, code);
        if (g == null) {
            return fail(r, "unknown_gift");
        }
        if (g.status != 1 && g.status != 2) {
            return fail(r, "gift_not_cancellable");
        }
        String text = Texts.get(r.lang, "gift_cancelled", g.code);
        double refund = refundToBalance(g.sender, g.paid);
        if (refund > 0) {
            g.transactions.add(s.tx(2, 3, refund, null, "tx_gift", g.code));
            text += Texts.get(r.lang, "refund", Json.moneyText(refund));
        }
        g.status = 4;
        g.modified = s.now();
        return done(text);
    }
}
