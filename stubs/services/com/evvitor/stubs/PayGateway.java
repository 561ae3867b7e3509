/*
 * Stand-in for the scan-code payment gateways (billing services) that HlmSdk and YzzfSdk call:
 * a plain HTTP server on 127.0.0.1 (free port) that answers from the request what the code reads.
 * Nothing here comes from a gateway's documents: the error codes other than the ones the code
 * compares with ("10000", "00000000", "0", "N", "SUCCESS") are this stand-in's own.
 *
 * Addresses (the PayUrl of the config rows, see configure()):
 *   HLM   hlmUrl()  = url() + "/hlm"  (the app adds /pay and /query): signed JSON envelope
 *         {sys_id, sign_type, data: "<data json>", sign}; sign must be SHA256withRSA over the data
 *         string with hlmKey() (the merchant's private key, Remark2), checked with its public half.
 *   YZZF  yzzfUrl() = url() + "/yzzf" (one address, field "service" picks micropay or query):
 *         flat signed XML; sign must be MD5 of "k=v&..." (fields but sign in ASCII order) + "&key=" + yzzfKey().
 *
 * Outcome of a micropay by the last digit of the customer's pay code (auth_code):
 *   ...1  refused with an error (HLM: resp_code "20001" "余额不足"; YZZF: err_code "NOTENOUGH" "余额不足")
 *   ...2  pending; the first query answers pending again, the second answers paid
 *   ...3  failed (HLM: pending, then each query answers 交易失败; YZZF: result_code 1 and
 *         need_query N with no err_code)
 *   other paid at once
 * A request with a bad signature, no merchant id, no pay code or an amount not above 0 is refused.
 * received() keeps every request's fields (HLM: the data fields; YZZF: the XML fields) with "path".
 */
package com.evvitor.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.wp_store_payconfigWrite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public final class PayGateway {

    public static final String HLM_MCH = "6666000100001";
    public static final String YZZF_MCH = "755000000001";

    private final HttpServer server;
    private final KeyPair hlmKeys;
    private final String yzzfKey = UUID.randomUUID().toString().replace("-", "");
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Order> orders = new HashMap<>();
    private final AtomicInteger seq = new AtomicInteger(1000);

    /** When set (the start does), each request is shown on the console with the answer. */
    public volatile boolean echo;

    private static final class Order {
        String id;
        String outTradeNo;
        String reqDate;
        boolean pending;
        boolean failed;
        int queries;
    }

    private PayGateway() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        hlmKeys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hlm/", this::hlm);
        server.createContext("/yzzf", this::yzzf);
        server.start();
    }

    public static PayGateway start() {
        try {
            return new PayGateway();
        } catch (Exception e) {
            throw new IllegalStateException("payment gateway stand-in: " + e, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String hlmUrl() {
        return url() + "/hlm";
    }

    public String yzzfUrl() {
        return url() + "/yzzf";
    }

    /** The HLM merchant's private key (PKCS#8, Base64), for Remark2. */
    public String hlmKey() {
        return Base64.getEncoder().encodeToString(hlmKeys.getPrivate().getEncoded());
    }

    public String yzzfKey() {
        return yzzfKey;
    }

    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Writes the HLM and YZZF config rows of the app's database, pointing at this stand-in, and
     * their enabled payment methods (POS_Payment, which checkout offers), as a store's back office does.
     */
    public void configure() {
        String sql = "REPLACE INTO wp_store_payconfig(Id,PayType,MchId,Remark2,PayUrl,IsDelete) VALUES(?,?,?,?,?,0)";
        wp_store_payconfigWrite write = new wp_store_payconfigWrite();
        write.execSQL(sql, "HLM", "HLM", HLM_MCH, hlmKey(), hlmUrl());
        write.execSQL(sql, "YZZF", "YZZF", YZZF_MCH, yzzfKey, yzzfUrl());
        sql = "REPLACE INTO POS_Payment(Id,PayCode,PayName,Disabled,SortNo,IsDelete) VALUES(?,?,?,0,?,0)";
        POS_PaymentWrite payments = new POS_PaymentWrite();
        payments.execSQL(sql, "HLM", "HLM", "HLM", 210);
        payments.execSQL(sql, "YZZF", "YZZF", "YZZF", 220);
    }

    // ---- HLM: JSON ----

    private void hlm(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject envelope = JSON.parseObject(read(exchange));
        String data = envelope.getString("data");
        JSONObject d = data == null ? new JSONObject() : JSON.parseObject(data);
        Map<String, String> fields = new HashMap<>();
        for (String key : d.keySet()) {
            fields.put(key, d.getString(key));
        }
        fields.put("path", path);
        received.add(fields);

        JSONObject reply = new JSONObject();
        JSONObject out = new JSONObject();
        if (!hlmSignOk(data, envelope.getString("sign"))) {
            reply.put("resp_code", "20002");
            reply.put("resp_desc", "验签失败");
        } else if (path.endsWith("/pay")) {
            String error = check(d.getString("huifu_id"), d.getString("auth_code"), d.getString("trans_amt"));
            String authCode = d.getString("auth_code");
            if (error == null && authCode.endsWith("1")) {
                error = "余额不足";
            }
            if (error != null) {
                reply.put("resp_code", "20001");
                reply.put("resp_desc", error);
            } else {
                Order order = newOrder(d.getString("mer_ord_id"), d.getString("req_date"), authCode.endsWith("2") || authCode.endsWith("3"));
                order.failed = authCode.endsWith("3");
                reply.put("resp_code", "10000");
                reply.put("resp_desc", "成功");
                out.put("resp_code", order.pending ? "00000100" : "00000000");
                out.put("resp_desc", order.pending ? "处理中" : "交易成功");
                out.put("hf_seq_id", order.id);
                out.put("req_date", order.reqDate);
                out.put("trans_amt", d.getString("trans_amt"));
                reply.put("data", out);
            }
        } else if (path.endsWith("/query")) {
            Order order = query(d.getString("hf_seq_id"));
            if (order == null || !order.reqDate.equals(d.getString("org_req_date"))) {
                reply.put("resp_code", "20004");
                reply.put("resp_desc", "原交易不存在");
            } else {
                reply.put("resp_code", "10000");
                reply.put("resp_desc", "成功");
                out.put("org_resp_code", order.failed ? "20003" : order.pending ? "00000100" : "00000000");
                out.put("org_resp_desc", order.failed ? "交易失败" : order.pending ? "处理中" : "交易成功");
                out.put("hf_seq_id", order.id);
                out.put("org_req_date", order.reqDate);
                reply.put("data", out);
            }
        } else {
            reply.put("resp_code", "20005");
            reply.put("resp_desc", "不支持的接口");
        }
        show(path + " auth_code=" + d.getString("auth_code") + " trans_amt=" + d.getString("trans_amt"), reply.toJSONString());
        write(exchange, "application/json; charset=utf-8", reply.toJSONString());
    }

    private boolean hlmSignOk(String data, String sign) {
        if (data == null || sign == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(hlmKeys.getPublic());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- YZZF: XML ----

    private void yzzf(HttpExchange exchange) throws IOException {
        Map<String, String> f = new TreeMap<>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(read(exchange).getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    f.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                }
            }
        } catch (Exception e) {
            f.clear();
        }
        Map<String, String> fields = new HashMap<>(f);
        fields.put("path", exchange.getRequestURI().getPath());
        received.add(fields);

        Map<String, String> reply = new TreeMap<>();
        String service = f.get("service");
        if (!yzzfSignOk(f)) {
            reply.put("result_code", "1");
            reply.put("err_code", "SIGN_ERROR");
            reply.put("err_msg", "签名错误");
        } else if ("unified.trade.micropay".equals(service)) {
            String error = check(f.get("mch_id"), f.get("auth_code"), f.get("total_fee"));
            if (error == null && f.get("auth_code").endsWith("1")) {
                error = "余额不足";
            }
            if (error != null) {
                reply.put("result_code", "1");
                reply.put("err_code", "NOTENOUGH");
                reply.put("err_msg", error);
            } else if (f.get("auth_code").endsWith("3")) {
                reply.put("result_code", "1");
                reply.put("need_query", "N");
                reply.put("err_msg", "交易失败");
            } else {
                Order order = newOrder(f.get("out_trade_no"), null, f.get("auth_code").endsWith("2"));
                reply.put("result_code", "0");
                reply.put("need_query", order.pending ? "Y" : "N");
                reply.put("out_trade_no", order.outTradeNo);
                reply.put("transaction_id", order.id);
                reply.put("total_fee", f.get("total_fee"));
            }
        } else if ("unified.trade.query".equals(service)) {
            Order order = query(f.get("transaction_id"));
            if (order == null) {
                reply.put("result_code", "1");
                reply.put("err_code", "ORDER_NOT_EXIST");
                reply.put("err_msg", "订单不存在");
            } else {
                reply.put("result_code", "0");
                reply.put("trade_state", order.pending ? "PAYING" : "SUCCESS");
                reply.put("out_trade_no", order.outTradeNo);
                reply.put("transaction_id", order.id);
            }
        } else {
            reply.put("result_code", "1");
            reply.put("err_code", "SERVICE_ERROR");
            reply.put("err_msg", "不支持的接口");
        }
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : reply.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue())
                    .append("</").append(e.getKey()).append('>');
        }
        show(service + " auth_code=" + f.get("auth_code") + " total_fee=" + f.get("total_fee"), reply.toString());
        write(exchange, "text/xml; charset=utf-8", xml.append("</xml>").toString());
    }

    private void show(String request, String answer) {
        if (echo) {
            System.out.println("[payment gateway: " + request + " -> " + answer + "]");
        }
    }

    private boolean yzzfSignOk(Map<String, String> fields) {
        String sign = fields.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        text.append("&key=").append(yzzfKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(sign);
        } catch (Exception e) {
            return false;
        }
    }

    // ---- common ----

    /** Error text for a payment that cannot be made, or null. */
    private static String check(String merchant, String authCode, String amount) {
        if (merchant == null || merchant.isEmpty()) {
            return "商户号不存在";
        }
        if (authCode == null || authCode.isEmpty()) {
            return "付款码不能为空";
        }
        try {
            if (new BigDecimal(amount).signum() <= 0) {
                return "金额必须大于0";
            }
        } catch (RuntimeException e) {
            return "金额格式错误";
        }
        return null;
    }

    private synchronized Order newOrder(String outTradeNo, String reqDate, boolean pending) {
        Order order = new Order();
        order.id = "PG" + System.currentTimeMillis() + seq.incrementAndGet();
        order.outTradeNo = outTradeNo;
        order.reqDate = reqDate;
        order.pending = pending;
        orders.put(order.id, order);
        return order;
    }

    /** Finds the order for a query; a pending one is paid at its second query. */
    private synchronized Order query(String id) {
        Order order = id == null ? null : orders.get(id);
        if (order != null && order.pending && ++order.queries >= 2) {
            order.pending = false;
        }
        return order;
    }

    private static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
