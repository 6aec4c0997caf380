package com.norlarix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server (its user, baby, goods, address, order and flower API under
 * {@link #baseUrl()}) and for the object store photos and avatars are uploaded to (under
 * {@link #storeUrl()}). Runs on loopback in this process; all state is kept here and every reply
 * is made from it, in the app's reply shape: {"result":"1","data":...} or {"result":"0",
 * "message":...}; an unknown token answers code 300.
 */
public class AppServer {

    /** The salt the app's SignUtils appends before hashing. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final String BUCKET = "minigrowth";
    static final long UPLOAD_TOKEN_MILLIS = 60 * 60 * 1000L;
    /** The app reads a page shorter than its page size (20) as the last one. */
    static final int PAGE_SIZE = 20;
    static final int NEW_USER_CREDITS = 500;

    private static AppServer instance;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();      // type:userId -> user
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();     // token -> user
    private final Map<String, JsonObject> babies = new LinkedHashMap<>();     // babyId -> baby
    private final Map<String, Long> uploadTokens = new LinkedHashMap<>();     // security token -> expiry
    private final Map<String, byte[]> objects = new TreeMap<>();              // bucket/key -> bytes
    private final Map<String, String> codes = new LinkedHashMap<>();          // mobile -> code sent
    private final Random random = new Random();
    private final JsonArray goods = new JsonArray();
    private final JsonArray strategy = new JsonArray();
    private int nextId = 1;

    /** The one server of this process, started on first use. */
    public static synchronized AppServer get() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/mgr/api/", this::api);
        http.createContext("/oss/", this::store);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        seed();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mgr/api/";
    }

    public String storeUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/oss";
    }

    /** The code last sent to the number, as its SMS would have carried it, or null. */
    public synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    /** Bytes stored under the object's URL, or null. */
    public synchronized byte[] object(String url) {
        return objects.get(url.substring(storeUrl().length() + 1));
    }

    private void seed() {
        goods.add(goodsItem("宝宝成长相册", 300));
        goods.add(goodsItem("照片冲印10张", 100));
        strategy.add(strategyItem("每日上传", "每天上传宝宝照片可得10朵小红花"));
        strategy.add(strategyItem("邀请家人", "邀请家人加入可得50朵小红花"));
    }

    private JsonObject goodsItem(String name, int credits) {
        JsonObject g = new JsonObject();
        g.addProperty("id", nextId++);
        g.addProperty("goods_name", name);
        g.addProperty("goods_credits", String.valueOf(credits));
        JsonObject img = new JsonObject();
        img.addProperty("img_url", storeUrl() + "/goods/" + g.get("id").getAsInt() + ".png");
        JsonArray imgs = new JsonArray();
        imgs.add(img);
        g.add("imgs", imgs);
        return g;
    }

    private JsonObject strategyItem(String title, String content) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("content", content);
        return s;
    }

    // ---- HTTP plumbing ----

    private void api(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/mgr/api/".length());
            Map<String, List<String>> form = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                reply = route(path, new Call(form, exchange.getRequestHeaders().getFirst("token")));
            }
        } catch (Refusal r) {
            reply = r.reply;
        }
        send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void store(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/oss/".length());
        byte[] body = read(exchange.getRequestBody());
        synchronized (this) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                // Only the security token and its expiry are checked; Aliyun OSS also verifies the
                // request's signature, made with the access key secret.
                Long expiry = uploadTokens.get(exchange.getRequestHeaders().getFirst("x-security-token"));
                if (expiry == null || expiry < System.currentTimeMillis()) {
                    // The refusal is JSON here, whereas OSS answers errors with an XML document.
                    send(exchange, 403, "{\"error\":\"TokenExpired\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                    return;
                }
                objects.put(key, body);
                JsonObject done = new JsonObject();
                done.addProperty("url", storeUrl() + "/" + key);
                send(exchange, 200, gson.toJson(done).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
        }
        byte[] bytes;
        // Objects are read with no credentials, as from a public-read bucket; a private OSS bucket
        // would require a signed request.
        synchronized (this) {
            bytes = objects.get(key);
        }
        if (bytes == null) {
            send(exchange, 404, new byte[0], "text/plain");
        } else {
            send(exchange, 200, bytes, "application/octet-stream");
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, List<String>> parse(String encoded) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    /** One request's form fields and token. */
    private class Call {
        final Map<String, List<String>> form;
        final String token;

        Call(Map<String, List<String>> form, String token) {
            this.form = form;
            this.token = token;
        }

        String get(String name) {
            List<String> values = form.get(name);
            if (values == null || values.isEmpty()) {
                throw new Refusal(fail("缺少参数" + name));
            }
            return values.get(0);
        }

        String opt(String name) {
            List<String> values = form.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String name) {
            List<String> values = form.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        /** The token's user; an unknown token ends the call with code 300. */
        JsonObject user() {
            JsonObject user = token == null ? null : tokens.get(token);
            if (user == null) {
                JsonObject reply = fail("登录已失效，请重新登录");
                reply.addProperty("code", 300);
                throw new Refusal(reply);
            }
            return user;
        }

        /** The app signs "1" and every other field, sorted, with the salt after them. */
        void checkSign() {
            List<String> values = new ArrayList<>();
            values.add("1");
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                if (!"sign".equals(field.getKey())) {
                    values.addAll(field.getValue());
                }
            }
            values.sort(null);
            StringBuilder builder = new StringBuilder();
            for (String value : values) {
                builder.append(value);
            }
            builder.append(SIGN_SALT);
            if (!md5(builder.toString()).equalsIgnoreCase(get("sign"))) {
                throw new Refusal(fail("签名错误"));
            }
        }
    }

    /** Ends a call early with the given reply. */
    private static class Refusal extends RuntimeException {
        final JsonObject reply;

        Refusal(JsonObject reply) {
            this.reply = reply;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "1");
        reply.addProperty("message", "成功");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "0");
        reply.addProperty("message", message);
        return reply;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- the API ----

    private JsonObject route(String path, Call call) {
        switch (path) {
            case "user/register": return register(call);
            case "user/login": return login(call);
            case "user/isRegister": return ok(gson.toJsonTree(findUser(call.get("userId")) != null));
            case "user/info": return ok(userInfo(call.user()));
            case "user/thirdBind": return thirdBind(call);
            case "user/setting": return setting(call);
            case "user/sendCode": return sendCode(call);
            case "user/bindMobile": return bindMobile(call);
            case "user/headImg": {
                call.user().addProperty("headImg", call.get("headImgUrl"));
                return ok(null);
            }
            case "upload/token": return uploadToken(call);
            case "goods/list": {
                call.user();
                return ok(goods);
            }
            case "goods/exchange": return exchange(call);
            case "address/list": return ok(call.user().getAsJsonArray("addresses"));
            case "address/add": return saveAddress(call, null);
            case "address/update": return saveAddress(call, call.get("id"));
            case "address/delete": {
                call.user().getAsJsonArray("addresses").remove(address(call.user(), call.get("id")));
                return ok(null);
            }
            case "credits/info": return ok(page(call.user().getAsJsonArray("credits"), call));
            case "credits/orders": return ok(page(orderItems(call.user()), call));
            case "credits/strategy": return ok(strategy);
            case "order/info": return orderInfo(call);
            case "photo/delete": return deletePhotos(call);
            case "photo/time": return photoTime(call);
            case "photo/share": return share(call);
            case "baby/upload": return uploadBabies(call);
            case "baby/complete": return completeBaby(call);
            case "baby/delete": return deleteBaby(call);
            case "baby/face": return uploadFaces(call);
            default: return fail("未知接口" + path);
        }
    }

    private JsonObject findUser(String userId) {
        for (JsonObject user : users.values()) {
            if (user.get("userId").getAsString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject register(Call call) {
        call.checkSign();
        String key = call.get("type") + ":" + call.get("userId");
        if (users.containsKey(key)) {
            return fail("用户已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", call.get("userId"));
        user.addProperty("type", call.get("type"));
        user.addProperty("nickname", call.get("nickname"));
        user.addProperty("headImg", call.get("avatarUrl"));
        user.addProperty("autoUpload", "F");
        user.addProperty("flowerCount", 0);
        user.add("addresses", new JsonArray());
        user.add("orders", new JsonArray());
        user.add("credits", new JsonArray());
        user.add("binds", new JsonArray());
        users.put(key, user);
        addCredits(user, "注册奖励", NEW_USER_CREDITS);
        for (JsonElement baby : new JsonParser().parse(call.get("json")).getAsJsonArray()) {
            putBaby(user, baby.getAsJsonObject());
        }
        return ok(loginResult(user));
    }

    private JsonObject login(Call call) {
        call.checkSign();
        JsonObject user = users.get(call.get("type") + ":" + call.get("userId"));
        if (user == null) {
            return fail("用户未注册");
        }
        return ok(loginResult(user));
    }

    /** The user's token is made at the first login and kept from then on. */
    private JsonObject loginResult(JsonObject user) {
        if (!user.has("token")) {
            String token = UUID.randomUUID().toString();
            user.addProperty("token", token);
            tokens.put(token, user);
        }
        JsonObject result = new JsonObject();
        result.add("userInfo", userInfo(user));
        JsonArray babyInfo = new JsonArray();
        for (JsonObject baby : babies.values()) {
            if (baby.get("owner").getAsString().equals(user.get("userId").getAsString())) {
                JsonObject copy = baby.deepCopy();
                copy.remove("owner");
                JsonArray faces = new JsonArray();
                for (Map.Entry<String, JsonElement> face : copy.getAsJsonObject("babyFace").entrySet()) {
                    faces.add(face.getValue());
                }
                copy.add("babyFace", faces);
                babyInfo.add(copy);
            }
        }
        result.add("babyInfo", babyInfo);
        return result;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String name : new String[]{"token", "userId", "nickname", "mobile", "headImg", "autoUpload"}) {
            if (user.has(name)) {
                info.add(name, user.get(name));
            }
        }
        info.addProperty("flowerCount", String.valueOf(user.get("flowerCount").getAsInt()));
        return info;
    }

    private JsonObject sendCode(Call call) {
        call.user();
        String mobile = call.get("mobile");
        if (mobile.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return ok(null);
    }

    private JsonObject bindMobile(Call call) {
        JsonObject user = call.user();
        String mobile = call.get("mobile");
        if (mobile.isEmpty()) {
            return fail("请输入手机号");
        }
        if (!call.get("code").equals(codes.get(mobile))) {
            return fail("验证码错误");
        }
        codes.remove(mobile);
        user.addProperty("mobile", mobile);
        return ok(null);
    }

    private JsonObject thirdBind(Call call) {
        JsonObject bind = new JsonObject();
        for (String name : new String[]{"thirdPartyId", "username", "headImg", "type"}) {
            bind.addProperty(name, call.get(name));
        }
        call.user().getAsJsonArray("binds").add(bind);
        return ok(null);
    }

    private JsonObject setting(Call call) {
        JsonObject user = call.user();
        for (String name : new String[]{"autoUpload", "autoDownload", "showImage"}) {
            if (call.opt(name) != null) {
                user.addProperty(name, call.opt(name));
            }
        }
        return ok(null);
    }

    private JsonObject uploadToken(Call call) {
        call.user();
        String securityToken = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + UPLOAD_TOKEN_MILLIS;
        uploadTokens.put(securityToken, expiry);
        JsonObject proof = new JsonObject();
        proof.addProperty("statusCode", "200");
        proof.addProperty("accessKeyId", "key-" + nextId++);
        proof.addProperty("accessKeySecret", UUID.randomUUID().toString());
        proof.addProperty("securityToken", securityToken);
        proof.addProperty("expiration", String.valueOf(expiry));
        proof.addProperty("bucketName", BUCKET);
        proof.addProperty("endpoint", storeUrl());
        proof.addProperty("bucketAddr", storeUrl() + "/" + BUCKET + "/");
        return ok(proof);
    }

    /** Flowers given to a user (what the server awards them for happens outside the app's API). */
    public synchronized void addCredits(String userId, String title, int credits) {
        addCredits(findUser(userId), title, credits);
    }

    private void addCredits(JsonObject user, String title, int credits) {
        user.addProperty("flowerCount", user.get("flowerCount").getAsInt() + credits);
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("create_time", now());
        item.addProperty("credits", String.valueOf(credits));
        user.getAsJsonArray("credits").add(item);
    }

    /** One page of the list, as {"list": [...]}. */
    private JsonObject page(JsonArray all, Call call) {
        int pageNo = Integer.parseInt(call.get("pageNo"));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < pageNo * PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        return page;
    }

    private JsonObject address(JsonObject user, String id) {
        for (JsonElement address : user.getAsJsonArray("addresses")) {
            if (address.getAsJsonObject().get("id").getAsString().equals(id)) {
                return address.getAsJsonObject();
            }
        }
        throw new Refusal(fail("地址不存在"));
    }

    private JsonObject saveAddress(Call call, String id) {
        JsonObject user = call.user();
        JsonObject address;
        if (id == null) {
            address = new JsonObject();
            address.addProperty("id", String.valueOf(nextId++));
            user.getAsJsonArray("addresses").add(address);
        } else {
            address = address(user, id);
        }
        address.addProperty("mobile", call.get("mobile"));
        address.addProperty("consignee", call.get("consignee"));
        address.addProperty("address", call.get("address"));
        return ok(null);
    }

    private JsonObject exchange(Call call) {
        JsonObject user = call.user();
        JsonObject item = null;
        for (JsonElement g : goods) {
            if (g.getAsJsonObject().get("id").getAsString().equals(call.get("goodsId"))) {
                item = g.getAsJsonObject();
            }
        }
        if (item == null) {
            return fail("商品不存在");
        }
        JsonObject address = address(user, call.get("addressId"));
        int credits = Integer.parseInt(item.get("goods_credits").getAsString());
        if (user.get("flowerCount").getAsInt() < credits) {
            return fail("小红花不足");
        }
        addCredits(user, "兑换" + item.get("goods_name").getAsString(), -credits);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(nextId++));
        order.addProperty("order_code", "MG" + System.currentTimeMillis() + order.get("order_id").getAsString());
        order.addProperty("order_status", "2");
        order.addProperty("goods_name", item.get("goods_name").getAsString());
        order.addProperty("goods_credits", item.get("goods_credits").getAsString());
        order.addProperty("img_url", item.getAsJsonArray("imgs").get(0).getAsJsonObject().get("img_url").getAsString());
        order.addProperty("address", address.get("address").getAsString());
        order.addProperty("consignee", address.get("consignee").getAsString());
        order.addProperty("mobile", address.get("mobile").getAsString());
        order.addProperty("create_time", now());
        order.addProperty("delivery_time", "");
        order.addProperty("express_name", "");
        order.addProperty("express_num", "");
        order.addProperty("payment_name", "小红花");
        order.add("pic_ids", gson.toJsonTree(call.all("picIds")));
        user.getAsJsonArray("orders").add(order);
        return ok(null);
    }

    private JsonArray orderItems(JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonElement order : user.getAsJsonArray("orders")) {
            JsonObject item = new JsonObject();
            for (String name : new String[]{"goods_name", "create_time", "order_status", "order_id"}) {
                item.add(name, order.getAsJsonObject().get(name));
            }
            items.add(item);
        }
        return items;
    }

    private JsonObject orderInfo(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement order : call.user().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("order_id").getAsString().equals(call.get("orderId"))) {
                list.add(order);
            }
        }
        return ok(list);
    }

    /** A photo on the server is an object its owner stored under user_<id>/.../<photoId>. */
    private List<String> photoKeys(JsonObject user, List<String> photoIds) {
        List<String> keys = new ArrayList<>();
        String prefix = BUCKET + "/user_" + user.get("userId").getAsString() + "/";
        for (String key : objects.keySet()) {
            if (key.startsWith(prefix) && photoIds.contains(key.substring(key.lastIndexOf('/') + 1))) {
                keys.add(key);
            }
        }
        return keys;
    }

    private JsonObject deletePhotos(Call call) {
        List<String> keys = photoKeys(call.user(), call.all("photoIds"));
        if (keys.isEmpty()) {
            return fail("照片不存在");
        }
        objects.keySet().removeAll(keys);
        return ok(null);
    }

    private JsonObject photoTime(Call call) {
        JsonObject user = call.user();
        List<String> keys = photoKeys(user, call.all("photoIds"));
        if (keys.isEmpty()) {
            return fail("照片不存在");
        }
        JsonObject times = user.has("photoTimes") ? user.getAsJsonObject("photoTimes") : new JsonObject();
        for (String key : keys) {
            times.addProperty(key, call.get("newTime"));
        }
        user.add("photoTimes", times);
        return ok(null);
    }

    private JsonObject share(Call call) {
        JsonObject user = call.user();
        List<String> keys = photoKeys(user, java.util.Arrays.asList(call.get("photoIds").split(",")));
        if (keys.isEmpty()) {
            return fail("照片不存在");
        }
        JsonObject share = new JsonObject();
        share.addProperty("url", storeUrl() + "/" + keys.get(0) + "?share=" + call.get("babyClientId"));
        return ok(share);
    }

    private JsonObject ownBaby(JsonObject user, String babyId) {
        JsonObject baby = babies.get(babyId);
        if (baby == null || !baby.get("owner").getAsString().equals(user.get("userId").getAsString())) {
            throw new Refusal(fail("宝宝不存在"));
        }
        return baby;
    }

    /** Adds or updates a baby from a BabyInfo; faces are kept by faceId. */
    private void putBaby(JsonObject user, JsonObject info) {
        String babyId = info.get("babyId").getAsString();
        JsonObject baby = babies.get(babyId);
        if (baby == null) {
            baby = new JsonObject();
            baby.addProperty("babyId", babyId);
            baby.addProperty("owner", user.get("userId").getAsString());
            baby.add("babyFace", new JsonObject());
            babies.put(babyId, baby);
        } else {
            ownBaby(user, babyId);
        }
        for (String name : new String[]{"babyName", "birthday", "babySex", "profilePhoto"}) {
            if (info.has(name) && !info.get(name).isJsonNull()) {
                baby.add(name, info.get(name));
            }
        }
        if (info.has("babyFace") && info.get("babyFace").isJsonArray()) {
            for (JsonElement face : info.getAsJsonArray("babyFace")) {
                putFace(baby, face.getAsJsonObject());
            }
        }
    }

    private void putFace(JsonObject baby, JsonObject face) {
        baby.getAsJsonObject("babyFace").add(face.get("faceId").getAsString(), face);
    }

    private JsonObject uploadBabies(Call call) {
        JsonObject user = call.user();
        for (JsonElement baby : new JsonParser().parse(call.get("json")).getAsJsonArray()) {
            putBaby(user, baby.getAsJsonObject());
        }
        return ok(null);
    }

    private JsonObject completeBaby(Call call) {
        JsonObject baby = ownBaby(call.user(), call.get("babyId"));
        baby.addProperty("babyName", call.get("babyName"));
        baby.addProperty("babySex", call.get("sex"));
        baby.addProperty("birthday", call.get("birthday"));
        if (call.opt("profilePhoto") != null) {
            baby.addProperty("profilePhoto", call.opt("profilePhoto"));
        }
        return ok(null);
    }

    private JsonObject deleteBaby(Call call) {
        ownBaby(call.user(), call.get("babyId"));
        babies.remove(call.get("babyId"));
        return ok(null);
    }

    private JsonObject uploadFaces(Call call) {
        JsonObject user = call.user();
        JsonArray faces = new JsonParser().parse(call.get("json")).getAsJsonArray();
        for (JsonElement face : faces) {
            ownBaby(user, face.getAsJsonObject().get("babyId").getAsString());
        }
        for (JsonElement face : faces) {
            putFace(babies.get(face.getAsJsonObject().get("babyId").getAsString()), face.getAsJsonObject());
        }
        return ok(null);
    }
}
