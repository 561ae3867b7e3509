/*
 * Connects to the given URI over the RFC 6455 WebSocket protocol through the Java-WebSocket
 * library, and each lifecycle callback (open, text message, close, error) only writes a log line
 * under one tag.
 */
package com.evvitor.aibaopos.http.websocket;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        // Logger is given the exception itself so its stack trace is recorded; the Log line after
        // it only marks that the callback ran.
        Logger.e(ex,"JWebSocketClient.onError");
        Log.e("JWebSocketClient", "onError()");
    }
}
