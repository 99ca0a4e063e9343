// Stand-in for the mpg SDK's server (not rebuilt), part of the one local StandInServer: it answers
// verification, login, events, orders, signs, real-name checks and prompts from what it receives.
// A device is known by its onlyId header; codes follow the mpg server's: 200 is success.
package com.pririzo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class MpgStandIn {

    /** What verification says about the game. */
    public enum Verification { AVAILABLE, UPDATE, FORCED_UPDATE, MAINTENANCE, REFUSED }

    private final Gson gson = new Gson();
    private final Map<String, String> userByDevice = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** The age of each device's player, once their real name was checked. */
    private final Map<String, Integer> playerAges = new ConcurrentHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> prompts = new ArrayList<>();
    /** The prompts whose detail each device opened. */
    private final Map<String, Set<Long>> openedPrompts = new ConcurrentHashMap<>();
    private Verification verification;
    private boolean loginOpen;
    private boolean payNeedsRealName;
    private int users;

    MpgStandIn() {
        reset();
    }

    public synchronized void reset() {
        verification = Verification.AVAILABLE;
        loginOpen = true;
        payNeedsRealName = false;
        playerAges.clear();
        prompts.clear();
        openedPrompts.clear();
    }

    public synchronized void setVerification(Verification verification) {
        this.verification = verification;
    }

    /** Whether an order is taken only from a player whose real name was checked. */
    public synchronized void setPayNeedsRealName(boolean needed) {
        payNeedsRealName = needed;
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized void setLoginOpen(boolean open) {
        loginOpen = open;
    }

    /** Adds a prompt of the game, handed to each device until that device opened its detail. */
    public synchronized void addPrompt(String title, String message, String url) {
        JsonObject prompt = new JsonObject();
        prompt.addProperty("id", prompts.size() + 1L);
        prompt.addProperty("title", title);
        prompt.addProperty("message", message);
        prompt.addProperty("url", url);
        prompts.add(prompt);
    }

    /** The events received, each with the game's id as the headers gave it under "gameId". */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    MockResponse dispatch(String path, RecordedRequest request, JsonObject body) {
        String device = request.getHeader("onlyId");
        String appKey = request.getHeader("appKey");
        switch (path) {
            case "/combine/sdk/v1/verification":
                return appKey == null ? answer(401, "appKey missing", null) : verify(appKey);
            case "/combine/sdk/v1/event":
                return event(request, body);
            case "/combine/account/v1/login":
                return login(device, body.has("autoLogin") && body.get("autoLogin").getAsBoolean());
            case "/order/v1/compat/generate/sign":
                return ok(sign(body));
            case "/combine/order/v1/compat/takeorder":
                return takeOrder(device, body);
            case "/combine/order/v1/compat/queryorder":
                // Nothing is ever paid: a known order is unpaid.
                return orders.containsKey(text(body, "orderCode")) ? ok(gson.toJsonTree(false)) : answer(404, "订单不存在", null);
            case "/combine/order/v1/compat/cancelorder":
                return orders.remove(text(body, "orderCode")) != null ? ok(gson.toJsonTree(true)) : answer(404, "订单不存在", null);
            case "/order/v1/realname/check":
                return checkRealName(device, text(body, "realName"), text(body, "cardNo"));
            case "/combine/account/v1/realname":
                return realName(device, text(body, "realName"), text(body, "cardNo"));
            case "/combine/feedback/v1/submit":
                return feedback(body);
            case "/combine/sdk/v1/prompt":
                return prompt(device);
            case "/combine/sdk/v1/prompt/open":
                openedPrompts.computeIfAbsent(String.valueOf(device), key -> ConcurrentHashMap.newKeySet())
                        .add(body.has("id") ? body.get("id").getAsLong() : 0);
                return ok(null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private synchronized MockResponse verify(String appKey) {
        if (verification == Verification.REFUSED) {
            return answer(403, "游戏已下架", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("gameId", "g" + Math.abs(appKey.hashCode()));
        info.addProperty("available", verification != Verification.MAINTENANCE);
        if (verification == Verification.UPDATE || verification == Verification.FORCED_UPDATE) {
            JsonObject update = new JsonObject();
            update.addProperty("update", true);
            update.addProperty("force", verification == Verification.FORCED_UPDATE);
            update.addProperty("url", "https://app.game-sdk.example/download/" + appKey);
            info.add("updateInfo", update);
        }
        return ok(info);
    }

    private synchronized MockResponse event(RecordedRequest request, JsonObject body) {
        JsonObject event = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
        event.addProperty("gameId", request.getHeader("gameId"));
        events.add(event);
        return ok(null);
    }

    private synchronized MockResponse login(String device, boolean autoLogin) {
        if (!loginOpen) {
            return answer(500, "登录服务繁忙", null);
        }
        if (device == null) {
            return answer(400, "设备未知", null);
        }
        if (!autoLogin || !userByDevice.containsKey(device)) {
            userByDevice.put(device, "mpg-" + (++users));
        }
        JsonObject user = new JsonObject();
        user.addProperty("sid", userByDevice.get(device));
        user.addProperty("nickName", "玩家" + users);
        return ok(user);
    }

    /** md5 of the params sorted by name, as "k=v&k=v". */
    private JsonElement sign(JsonObject body) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : new TreeMap<>(body.asMap()).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue().getAsString());
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("sign", md5(text.toString()));
        return sign;
    }

    /**
     * Minors may pay nothing under 8, at most 50 yuan an order under 16 and 100 under 18 (12001);
     * with setPayNeedsRealName a player whose real name was not checked must give it first (22300).
     */
    private MockResponse takeOrder(String device, JsonObject body) {
        String product = text(body, "productCode");
        if (product == null || !body.has("price") || body.get("price").getAsInt() <= 0) {
            return answer(400, "订单参数错误", null);
        }
        Integer age = device == null ? null : playerAges.get(device);
        int price = body.get("price").getAsInt();
        if (age == null && payNeedsRealName) {
            return answer(22300, "充值前请先完成实名认证", null);
        }
        if (age != null && (age < 8 || age < 16 && price > 5000 || age < 18 && price > 10000)) {
            return answer(12001, "根据国家规定，未成年人充值金额受限", null);
        }
        String orderNo = "MPG" + System.nanoTime();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        JsonObject alipay = new JsonObject();
        alipay.addProperty("orderString", "out_trade_no=" + orderNo + "&total_amount=" + price / 100.0);
        order.add("alipay", alipay);
        JsonObject wechat = new JsonObject();
        wechat.addProperty("payUrl", "https://app.game-sdk.example/pay/wechat?order=" + orderNo);
        wechat.addProperty("referer", "https://app.game-sdk.example");
        order.add("wechat", wechat);
        orders.put(orderNo, order);
        return ok(order);
    }

    private MockResponse checkRealName(String device, String name, String cardNo) {
        LocalDate birth = birthDate(name, cardNo);
        boolean valid = birth != null;
        if (valid && device != null) {
            playerAges.put(device, Period.between(birth, LocalDate.now()).getYears());
        }
        return valid ? ok(gson.toJsonTree(true)) : answer(4001, "身份信息校验失败", null);
    }

    /** The player's real name: a valid one is verified, with the age the id number's birth date gives. */
    private MockResponse realName(String device, String name, String cardNo) {
        LocalDate birth = birthDate(name, cardNo);
        if (birth == null) {
            return answer(4001, "身份信息校验失败", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("verifyStatus", 1);
        info.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
        if (device != null) {
            playerAges.put(device, info.get("age").getAsInt());
        }
        return ok(info);
    }

    private synchronized MockResponse feedback(JsonObject body) {
        if (text(body, "content") == null || text(body, "content").isEmpty()) {
            return answer(400, "请填写问题描述", null);
        }
        feedbacks.add(body);
        return ok(null);
    }

    /** The newest prompt this device has not opened, or no data. */
    private synchronized MockResponse prompt(String device) {
        Set<Long> opened = openedPrompts.getOrDefault(String.valueOf(device), Set.of());
        for (int i = prompts.size() - 1; i >= 0; i--) {
            if (!opened.contains(prompts.get(i).get("id").getAsLong())) {
                return ok(prompts.get(i));
            }
        }
        return ok(null);
    }

    /** The birth date of an 18-digit id number given with a name of 2 or more; null otherwise. */
    private static LocalDate birthDate(String name, String cardNo) {
        if (name == null || name.length() < 2 || cardNo == null || cardNo.length() != 18) {
            return null;
        }
        try {
            return LocalDate.parse(cardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse ok(JsonElement data) {
        return answer(200, "ok", data);
    }

    private static MockResponse answer(int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        if (data != null) {
            result.add("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(result.toString());
    }
}
