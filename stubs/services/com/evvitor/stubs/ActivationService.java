/*
 * Stand-in for the activation (licence) service that ActivateFragment asks: a plain HTTP server on
 * 127.0.0.1 (free port). It is a licence server, so it refuses every code, always: each request is
 * answered {"errorCode":40001,"msg":"激活码无效"} (this stand-in's own code), which the app shows as
 * the failure. It never accepts and makes no key. received() keeps every request body.
 * Address: url() + "/activate", written to Sp.setActivateUrl by configure().
 */
package com.evvitor.stubs;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivationService {

    public static final String REFUSAL = "{\"errorCode\":40001,\"msg\":\"激活码无效\"}";

    private final HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private ActivationService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ActivationService start() {
        try {
            return new ActivationService();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's activation setting at this service. */
    public void configure() {
        Sp.setActivateUrl(url() + "/activate");
    }

    /** Bodies of the requests received, oldest first. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        received.add(read(exchange.getRequestBody()));
        byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
