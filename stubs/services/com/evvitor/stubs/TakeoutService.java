/*
 * Stand-in for the delivery-platform service of the cloud (what http.TakeoutRequest and
 * app.service.BindService reach): a plain HTTP server on 127.0.0.1 (free port) that answers the
 * takeout calls from the orders it holds, and a WebSocket endpoint (org.java-websocket's server,
 * another free port) that pushes a new-order message to every connected app when an order is added.
 * The delivery keys (refreshWaimaiInfo) are served by CloudService from the store row.
 *
 * Platforms: M 美团, E 饿了么, W 微店. Every call must carry Authorization = the access token, else
 * {code:401}. Answers are {code (0 = ok), msg, data}.
 *   GET  /order/classifiedNotConfirm[?platform=X]  data = {M:[orderId], E:[...], W:[...]}, the
 *                                                  orders not confirmed yet.
 *   GET  /order/list?platform=X                    data = {records: [the platform's orders, newest
 *                                                  first]}, each with the WaimaiOrder.RecordsBean
 *                                                  fields, platform and status ("0" new, "1" confirmed).
 *   POST /order/confirm {platform, orderId}        confirms it: data = {records: [the order]}; an
 *                                                  unknown order gives 40401, a confirmed one 40901.
 * Push (ws): {"type": "meituanDealOrder" | "elmDealOrder" | "wangdianmirStoreCusrOrder",
 *             "orderNo": orderId, "platformOrderNo": orderId}.
 * A customer's order (the platform's own side, no token), as a person places one while the start runs:
 *   POST /customer/order {platform, goodsName, quantity, price}  adds and pushes it: data = orderId.
 */
package com.evvitor.stubs;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TakeoutService {

    private final String accessToken;
    private final HttpServer server;
    private final Push push;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<String> confirmed = new ArrayList<>();
    private final AtomicInteger seq = new AtomicInteger(1000);

    private TakeoutService(String accessToken) throws Exception {
        this.accessToken = accessToken;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order/", this::handle);
        server.createContext("/customer/order", this::customerOrder);
        server.start();
        push = new Push();
        push.start();
        if (!push.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("websocket server did not start");
        }
    }

    /** Starts the service; calls must carry accessToken. */
    public static TakeoutService start(String accessToken) throws Exception {
        return new TakeoutService(accessToken);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + push.getPort() + "/aposWs";
    }

    public String accessToken() {
        return accessToken;
    }

    /** Points the app's takeout domain and push address at this service. */
    public void configure() {
        Sp.setApos_waimai_domain(url());
        Sp.setApos_ws_url(wsUrl());
    }

    public void stop() {
        server.stop(0);
        try {
            push.stop(1000);
        } catch (InterruptedException ignored) {
        }
    }

    //-------------------- API for tests and the start --------------------

    /** Adds a new (not confirmed) order of one goods line and pushes it to the connected apps. */
    public void addOrder(String platform, String orderId, String goodsName, int quantity, double price) {
        JsonObject line = new JsonObject();
        line.addProperty("barCode", "");
        line.addProperty("goodsName", goodsName);
        line.addProperty("quantity", quantity);
        line.addProperty("price", price);
        line.addProperty("total", quantity * price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("platform", platform);
        o.addProperty("status", "0");
        o.addProperty("orderId", orderId);
        o.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("description", "");
        o.addProperty("userExtraInfo", "[]");
        o.addProperty("boxPrice", 0);
        o.addProperty("deliverFee", 0);
        o.addProperty("totalPrice", quantity * price);
        o.addProperty("recipientName", "顾客");
        o.addProperty("recipientAddress", "配送地址");
        o.addProperty("recipientPhone", "13800000000");
        o.addProperty("payType", "2");
        o.addProperty("payName", "在线支付");
        o.add("waimaiDetailList", lines);
        synchronized (this) {
            orders.add(0, o);
        }
        String type = "M".equals(platform) ? "meituanDealOrder" : "E".equals(platform) ? "elmDealOrder" : "wangdianmirStoreCusrOrder";
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        msg.addProperty("orderNo", orderId);
        msg.addProperty("platformOrderNo", orderId);
        push.broadcast(msg.toString());
    }

    /** Ids of the orders confirmed by the app, oldest first. */
    public synchronized List<String> confirmed() {
        return new ArrayList<>(confirmed);
    }

    /** Apps connected to the push endpoint. */
    public int connections() {
        return push.getConnections().size();
    }

    //-------------------- HTTP --------------------

    private void customerOrder(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            JsonObject o = JsonParser.parseString(body(ex)).getAsJsonObject();
            String platform = str(o, "platform");
            if (!"M".equals(platform) && !"E".equals(platform) && !"W".equals(platform)) {
                answer = answer(40001, "platform 应为 M、E 或 W", null);
            } else {
                String orderId = platform + seq.incrementAndGet();
                addOrder(platform, orderId, str(o, "goodsName"), o.get("quantity").getAsInt(), o.get("price").getAsDouble());
                answer = answer(0, "下单成功", new JsonPrimitive(orderId));
            }
        } catch (RuntimeException e) {
            answer = answer(40001, "请求有误：" + e.getMessage(), null);
        }
        reply(ex, answer);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        if (!accessToken.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            answer = answer(401, "accessToken无效", null);
        } else {
            String path = ex.getRequestURI().getPath();
            String platform = query(ex, "platform");
            synchronized (this) {
                if (path.equals("/order/classifiedNotConfirm")) {
                    JsonObject data = new JsonObject();
                    for (String p : new String[]{"M", "E", "W"}) {
                        if (platform == null || platform.equals(p)) {
                            JsonArray ids = new JsonArray();
                            for (JsonObject o : orders) {
                                if (p.equals(str(o, "platform")) && "0".equals(str(o, "status"))) {
                                    ids.add(str(o, "orderId"));
                                }
                            }
                            data.add(p, ids);
                        }
                    }
                    answer = answer(0, "", data);
                } else if (path.equals("/order/list")) {
                    JsonArray records = new JsonArray();
                    for (JsonObject o : orders) {
                        if (str(o, "platform").equals(platform)) {
                            records.add(o);
                        }
                    }
                    answer = answer(0, "", records(records));
                } else if (path.equals("/order/confirm")) {
                    answer = confirm(JsonParser.parseString(body(ex)).getAsJsonObject());
                } else {
                    answer = answer(404, "没有这个接口：" + path, null);
                }
            }
        }
        reply(ex, answer);
    }

    private static void reply(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject confirm(JsonObject body) {
        for (JsonObject o : orders) {
            if (str(o, "platform").equals(str(body, "platform")) && str(o, "orderId").equals(str(body, "orderId"))) {
                if (!"0".equals(str(o, "status"))) {
                    return answer(40901, "订单已接单", null);
                }
                o.addProperty("status", "1");
                confirmed.add(str(o, "orderId"));
                JsonArray records = new JsonArray();
                records.add(o);
                return answer(0, "接单成功", records(records));
            }
        }
        return answer(40401, "订单不存在", null);
    }

    private static JsonObject records(JsonArray records) {
        JsonObject data = new JsonObject();
        data.add("records", records);
        return data;
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String query(HttpExchange ex, String name) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    //-------------------- push --------------------

    private static final class Push extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Push() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
