// Stand-in for the app's backend server, which cannot be reached here: the HTTP side (addresses,
// form and query parsing, session checks, JSON replies, image download, the payment provider's
// SDK-token call). Run standalone with main(), or in-process from tests with start(port).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StandInServer {
    static final String MERCHANT_ID = "ZalteRelMerchant";
    static final String ACCESS_CODE = "ZalteRelAccess";
    static final String SHA_PHRASE = "ZalteRelPhrase";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Bookings bookings = new Bookings(store);

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the app's ApiClient.HOST should be (the value of the system property zalterel.server). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8089"));
        StandInServer s = start(port);
        String h = s.baseUrl();
        System.out.println("Stand-in for the ZalteRel passenger backend, listening on " + h + " (run the app with -Dzalterel.server=" + h + ")");
        System.out.println("  accounts:  POST " + h + "/api/v1/passenger/{login/,register,ConfirmMobileNo/,update,ChangePassword}");
        System.out.println("             GET  " + h + "/api/v1/passenger/{ResendMobileNoConfirmationCode,ForgotPassword}/{mobile}, {VerifyUserInfo,logout}/{m}/{c}");
        System.out.println("  cars:      GET  " + h + "/api/v1/passenger/{m}/{c}/limosine/list[/{page}]   (" + s.store.cars.size() + " limousines)");
        System.out.println("  schedule:  GET  " + h + "/api/v1/passenger/{m}/{c}/schedule/getdayschedule/{limoId}/{yyyy-MM-dd}");
        System.out.println("  bookings:  " + h + "/api/v1/passenger/{m}/{c}/reservation/{reserve/,ListUpcoming,ListHistory,CancelReservation,EditReservation,"
                + "RateReservation,RequestOnlinePayment,ConfirmReservationPayment,RedeemGift}/...");
        System.out.println("  gifts:     " + h + "/api/v1/passenger/{m}/{c}/reservation/{CreateGift,UpdateGift,GetGift,ListGift,CancelGift,ConfirmGiftPayment,UpdateGiftSharing}/...");
        System.out.println("  other:     GET " + h + "/api/v1/systemsettings/get, GET " + h + "/api/v1/Files/Download?MobileNo&code&ID, POST " + h + "/FortAPI/paymentApi");
        System.out.println("  promotion code: PROMO10 (10% off gifts). SMS texts are printed here.");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            List<String> path = new ArrayList<>();
            for (String seg : ex.getRequestURI().getRawPath().split("/")) {
                if (!seg.isEmpty()) {
                    path.add(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            Map<String, String> params = new HashMap<>(form(ex.getRequestURI().getRawQuery()));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Object reply;
            synchronized (store) {
                reply = route(ex.getRequestMethod(), path, params, body);
            }
            if (reply instanceof byte[] png) {
                send(ex, 200, "image/png", png);
            } else if (reply instanceof Integer code) {
                send(ex, code, "text/plain; charset=utf-8", ("HTTP " + code).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("stand-in server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** application/x-www-form-urlencoded (UTF-8) text to a map. */
    static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return m;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static boolean is(List<String> path, int i, String name) {
        return i < path.size() && path.get(i).equalsIgnoreCase(name);
    }

    /** A JsonObject, image bytes, or an HTTP error code. */
    private Object route(String method, List<String> path, Map<String, String> params, byte[] body) {
        boolean post = method.equalsIgnoreCase("POST");
        String lang = Texts.lang(params.get("ui-culture"));
        if (is(path, 0, "FortAPI") && is(path, 1, "paymentApi") && path.size() == 2) {
            return post ? paymentApi(new String(body, StandardCharsets.UTF_8)) : 405;
        }
        if (!is(path, 0, "api") || !is(path, 1, "v1") || path.size() < 4) {
            return 404;
        }
        if (is(path, 2, "systemsettings") && is(path, 3, "get") && path.size() == 4) {
            return store.systemSettings();
        }
        if (is(path, 2, "Files") && is(path, 3, "Download") && path.size() == 4) {
            if (store.session(params.get("MobileNo"), params.get("code")) == null) {
                return 403;
            }
            byte[] png = params.get("ID") == null ? null : store.image(params.get("ID"));
            return png == null ? (Object) 404 : png;
        }
        if (!is(path, 2, "passenger")) {
            return 404;
        }
        List<String> rest = path.subList(3, path.size());
        String action = rest.get(0).toLowerCase();
        Req r = new Req(lang, params, rest.subList(1, rest.size()));
        switch (action) {
            case "login":
                return post && rest.size() == 1 ? store.login(r) : 405;
            case "register":
                return post && rest.size() == 1 ? store.register(r) : 405;
            case "confirmmobileno":
                return post && rest.size() == 1 ? store.confirmMobile(r) : 405;
            case "resendmobilenoconfirmationcode":
                return rest.size() == 2 ? store.resendCode(r, rest.get(1)) : 404;
            case "forgotpassword":
                return rest.size() == 2 ? store.forgotPassword(r, rest.get(1)) : 404;
            case "verifyuserinfo":
                return rest.size() == 3 ? withSession(r, rest.get(1), rest.get(2), x -> Store.userReply(x.user, rest.get(2))) : 404;
            case "logout":
                return rest.size() == 3 ? withSession(r, rest.get(1), rest.get(2), x -> store.logout(x, rest.get(2))) : 404;
            case "update":
                return post && rest.size() == 1 ? withSession(r, params.get("MobileNo"), params.get("code"), store::update) : 405;
            case "changepassword":
                return post && rest.size() == 1 ? withSession(r, params.get("MobileNo"), params.get("code"), store::changePassword) : 405;
            default:
                break;
        }
        if (rest.size() < 3) {
            return 404;
        }
        Req sr = new Req(lang, params, rest.subList(3, rest.size()));
        Function<Req, JsonObject> h = sessionRoute(post, rest.get(2).toLowerCase(), sr);
        return h == null ? (Object) 404 : withSession(sr, rest.get(0), rest.get(1), h);
    }

    /** The handler for P{m}/{c}/{area}/..., or null (unknown address or wrong method). */
    private Function<Req, JsonObject> sessionRoute(boolean post, String area, Req r) {
        int n = r.args.size();
        Function<Req, JsonObject> h = null;
        if (area.equals("limosine") && is(r.args, 0, "list") && n <= 2) {
            h = x -> n == 1 ? store.carList(x, null) : pagedCars(x);
        } else if (area.equals("schedule") && is(r.args, 0, "getdayschedule") && n == 3) {
            h = x -> bookings.schedule(x, x.arg(1), x.arg(2));
        } else if (area.equals("reservation") && n >= 1) {
            String a = r.args.get(0).toLowerCase();
            h = switch (a + "/" + (n - 1)) {
                case "reserve/0" -> post ? bookings::reserve : null;
                case "listupcoming/1" -> x -> bookings.listReservations(x, false, x.arg(1));
                case "listhistory/1" -> x -> bookings.listReservations(x, true, x.arg(1));
                case "cancelreservation/1" -> x -> bookings.cancelReservation(x, x.arg(1));
                case "editreservation/1" -> post ? x -> bookings.editReservation(x, x.arg(1)) : null;
                case "ratereservation/1" -> post ? x -> bookings.rate(x, x.arg(1)) : null;
                case "requestonlinepayment/1" -> x -> bookings.requestPayment(x, x.arg(1));
                case "confirmreservationpayment/2" -> x -> bookings.confirmReservationPayment(x, x.arg(1), x.arg(2));
                case "redeemgift/2" -> x -> bookings.redeemGift(x, x.arg(1), x.arg(2));
                case "listgift/1" -> x -> bookings.listGifts(x, x.arg(1));
                case "cancelgift/1" -> x -> bookings.cancelGift(x, x.arg(1));
                case "creategift/0" -> post ? bookings::createGift : null;
                case "updategift/0" -> post ? bookings::updateGift : null;
                case "confirmgiftpayment/2" -> x -> bookings.confirmGiftPayment(x, x.arg(1), x.arg(2));
                case "updategiftsharing/0" -> post ? bookings::updateGiftSharing : null;
                case "getgift/1" -> x -> bookings.getGift(x, x.arg(1));
                default -> null;
            };
        }
        return h;
    }

    private JsonObject pagedCars(Req r) {
        Integer page = Bookings.page(r.arg(1));
        return page == null ? Json.reply(2, Texts.get(r.lang, "bad_page"), null) : store.carList(r, page);
    }

    private Object withSession(Req r, String mobile, String code, Function<Req, JsonObject> h) {
        r.user = store.session(mobile, code);
        if (r.user == null) {
            return Json.reply(0, Texts.get(r.lang, "session_ended"), null);
        }
        return h.apply(r);
    }

    // ---- payment provider (SDK token) ----

    static String sha256Hex(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PayFort-style signature: sha256(phrase + key=value of every field but signature, keys sorted + phrase). */
    static String signature(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder(SHA_PHRASE);
        new TreeMap<>(fields).forEach((k, v) -> {
            if (!k.equals("signature") && v != null) {
                sb.append(k).append('=').append(v);
            }
        });
        return sha256Hex(sb.append(SHA_PHRASE).toString());
    }

    private JsonObject paymentApi(String body) {
        Map<String, String> req = new TreeMap<>();
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            o.entrySet().forEach(e -> req.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        } catch (RuntimeException e) {
            return Json.obj("response_code", "00001", "response_message", "Invalid request format", "status", "00");
        }
        Map<String, String> reply = new TreeMap<>();
        for (String k : Arrays.asList("service_command", "merchant_identifier", "access_code", "language", "device_id")) {
            if (req.get(k) != null) {
                reply.put(k, req.get(k));
            }
        }
        String problem = null;
        if (!"SDK_TOKEN".equals(req.get("service_command"))) {
            problem = "Invalid service command";
        } else if (!MERCHANT_ID.equals(req.get("merchant_identifier"))) {
            problem = "Invalid merchant identifier";
        } else if (!ACCESS_CODE.equals(req.get("access_code"))) {
            problem = "Invalid access code";
        } else if (req.get("device_id") == null || req.get("device_id").isEmpty()) {
            problem = "Missing parameter device_id";
        } else if (req.get("signature") == null || !signature(req).equalsIgnoreCase(req.get("signature"))) {
            problem = "Signature mismatch";
        }
        if (problem == null) {
            reply.put("sdk_token", Store.token());
            reply.put("response_code", "22000");
            reply.put("response_message", "Success");
            reply.put("status", "22");
        } else {
            reply.put("response_code", "00008");
            reply.put("response_message", problem);
            reply.put("status", "00");
        }
        reply.put("signature", signature(reply));
        JsonObject o = new JsonObject();
        reply.forEach(o::addProperty);
        return o;
    }
}
