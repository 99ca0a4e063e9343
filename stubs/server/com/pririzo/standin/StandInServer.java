// Stand-in for the studio's servers (login, tracking and holidays) and, through MpgStandIn, the
// mpg SDK's server, which are not rebuilt: one
// local HTTPS server that answers their endpoints from what it receives. It is built with the
// test classes; only the tests and the start run it, on 127.0.0.1:443 under the code's own host
// names (src/test/resources/hosts), with a certificate this JVM is told to trust.
package com.pririzo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInServer extends Dispatcher {

    private static final String[] HOSTS = {"app.login.example", "pub-test.login.example",
            "app.studio-host.example", "pub-test.studio-host.example", "pubapi.studio-host.example",
            "app.game-sdk.example", "pub-test.game-sdk.example"};

    private static StandInServer instance;

    /** The mpg SDK's endpoints. */
    public final MpgStandIn mpg = new MpgStandIn();

    private final Gson gson = new Gson();
    private final Random random = new Random();

    /** Accounts by user id; each is the JSON the login server sends. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> userIdByToken = new ConcurrentHashMap<>();
    private final Map<String, String> userIdByPhone = new ConcurrentHashMap<>();
    /** The last code sent to each phone. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The holiday table: "MM-dd" to whether it is a day off. */
    private final Map<String, Boolean> holidays = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    /** The last body received on each path, and how many requests each path had. */
    private final Map<String, JsonObject> lastBodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private boolean realNameRequired;
    private boolean realNameForced;

    private StandInServer() {
        reset();
    }

    /**
     * Starts the server once per JVM; it must run before OKHTTPTool builds its client.
     */
    public static synchronized StandInServer start() throws Exception {
        if (instance != null) {
            return instance;
        }
        HeldCertificate.Builder builder = new HeldCertificate.Builder();
        for (String host : HOSTS) {
            builder.addSubjectAlternativeName(host);
        }
        HeldCertificate certificate = builder.build();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in", certificate.certificate());
        File file = File.createTempFile("stand-in-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        StandInServer standIn = new StandInServer();
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        // HTTP/1.1 keeps the Host header, which tells the studio's hosts apart.
        server.setProtocols(List.of(Protocol.HTTP_1_1));
        server.setDispatcher(standIn);
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        instance = standIn;
        return instance;
    }

    /**
     * Back to the server's settings: no real names asked, and the table's days off.
     */
    public synchronized void reset() {
        mpg.reset();
        realNameRequired = false;
        realNameForced = false;
        holidays.clear();
        holidays.put("01-01", true);
        for (int day = 1; day <= 7; day++) {
            holidays.put("10-0" + day, true);
        }
    }

    public synchronized void setRealName(boolean required, boolean forced) {
        realNameRequired = required;
        realNameForced = forced;
    }

    /** What the phone of that number received. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public JsonObject lastBody(String path) {
        return lastBodies.get(path);
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The events received so far, each with the host it was sent to under "host". */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        JsonObject body;
        try {
            JsonElement element = gson.fromJson(request.getBody().readUtf8(), JsonElement.class);
            body = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return answer(400, "bad json", null);
        }
        String host = request.getHeader("Host").replaceFirst(":\\d+$", "");
        String path = request.getRequestUrl().encodedPath();
        lastBodies.put(path, body.deepCopy());
        hits.merge(path, 1, Integer::sum);
        if (host.endsWith("game-sdk.example")) {
            return mpg.dispatch(path, request, body);
        }
        switch (path) {
            case "/api/game/v1/account/create":
                return ok(newAccount());
            case "/api/game/v1/token/validate":
                String tokenUser = userIdByToken.get(text(body, "token"));
                return tokenUser == null ? answer(1001, "token invalid", null) : ok(accounts.get(tokenUser));
            case "/api/game/v1/smscode/send":
                return sendSms(text(body, "phoneNumber"));
            case "/api/game/v1/account/smsLogin":
                return smsLogin(text(body, "phoneNumber"), text(body, "code"));
            case "/api/game/v1/account/bindPhone":
                return bindPhone(request.getHeader("token"), text(body, "phoneNumber"), text(body, "code"));
            case "/api/game/v1/account/realNameVerify":
                return realNameVerify(request.getHeader("token"), text(body, "realName"), text(body, "idNumber"));
            case "/api/game/v1/config/realName":
                return realNameConfig();
            case "/api/game/v1/config/holiday":
                return ok(gson.toJsonTree(holidays.entrySet().stream().collect(
                        java.util.stream.Collectors.toMap(Map.Entry::getKey, e -> Map.of("holiday", e.getValue())))));
            case "/api/sdk/v1/event":
                return event(host, body);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private JsonObject newAccount() {
        JsonObject account = new JsonObject();
        String userId = String.valueOf(100000 + accounts.size() + random.nextInt(1000) * 1000);
        String token = UUID.randomUUID().toString();
        account.addProperty("userId", userId);
        account.addProperty("token", token);
        account.addProperty("expire", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        account.addProperty("bind", false);
        accounts.put(userId, account);
        userIdByToken.put(token, userId);
        return account;
    }

    private MockResponse sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(1002, "手机号格式错误", null);
        }
        // Unlike the real service, no text message is sent; the code is only kept here for smsCode
        // to read.
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return answer(0, "验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private static String masked(String phone) {
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private MockResponse smsLogin(String phone, String code) {
        if (!codeMatches(phone, code)) {
            return answer(1003, "验证码错误", null);
        }
        smsCodes.remove(phone);
        String userId = userIdByPhone.get(phone);
        JsonObject account = userId == null ? newAccount() : accounts.get(userId);
        account.addProperty("bind", true);
        account.addProperty("phone", masked(phone));
        userIdByPhone.put(phone, account.get("userId").getAsString());
        return ok(account);
    }

    private MockResponse bindPhone(String token, String phone, String code) {
        String userId = token == null ? null : userIdByToken.get(token);
        if (userId == null) {
            return answer(1001, "token invalid", null);
        }
        if (userIdByPhone.containsKey(phone)) {
            return answer(1004, "手机号已绑定其他账号", null);
        }
        if (!codeMatches(phone, code)) {
            return answer(1003, "验证码错误", null);
        }
        smsCodes.remove(phone);
        accounts.get(userId).addProperty("bind", true);
        accounts.get(userId).addProperty("phone", masked(phone));
        userIdByPhone.put(phone, userId);
        return answer(0, "ok", null);
    }

    /**
     * Reads the birth date in the id number: adults get remark 成年; minors get 未成年 with their
     * age level (0 under 8, 1 under 16, 2 under 18) and the minute of the day their play ends.
     */
    private MockResponse realNameVerify(String token, String name, String idNumber) {
        String userId = token == null ? null : userIdByToken.get(token);
        if (userId == null) {
            return answer(1001, "token invalid", null);
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return answer(1005, "身份证号码错误", null);
        }
        if (name == null || name.length() < 2) {
            return answer(1006, "姓名错误", null);
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        JsonObject data = accounts.get(userId).deepCopy();
        data.remove("token");
        data.remove("expire");
        if (age >= 18) {
            data.addProperty("remark", "成年");
        } else {
            data.addProperty("remark", "未成年");
            data.addProperty("age", age < 8 ? 0 : age < 16 ? 1 : 2);
            data.addProperty("leftMinuteToDay", 22 * 60);
        }
        return ok(data);
    }

    private synchronized MockResponse realNameConfig() {
        JsonObject data = new JsonObject();
        data.addProperty("realName", realNameRequired);
        data.addProperty("force", realNameForced);
        return ok(data);
    }

    /**
     * Keeps the event; the event endpoint gives back the device's tracking user id, a new one for
     * an event that has none.
     */
    private synchronized MockResponse event(String host, JsonObject body) {
        body.addProperty("host", host);
        events.add(body);
        if (host.startsWith("pubapi.")) {
            return answer(0, "ok", null);
        }
        String userId = text(body, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId == null || userId.isEmpty() ? "track-" + events.size() : userId);
        return ok(data);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private MockResponse ok(JsonElement data) {
        return answer(0, "ok", data);
    }

    private MockResponse answer(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(result.toString());
    }
}
