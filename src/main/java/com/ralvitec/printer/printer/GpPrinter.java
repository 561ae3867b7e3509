package com.ralvitec.printer.printer;

import android.content.Context;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网口打印: sends a template's command to a network printer on the raw printing port 9100. The
 * connection stays open until CloseIP.
 */
public class GpPrinter {
    public static final int PORT = 9100;
    private static GpPrinter instance;
    private Socket socket;

    public static synchronized GpPrinter getInstance(Context context) {
        if (instance == null) {
            instance = new GpPrinter();
        }
        return instance;
    }

    /**
     * false when the printer at ip cannot be reached or the write fails
     */
    public synchronized boolean printStringExc(String ip, EscCommand command) {
        try {
            if (socket == null) {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(ip, PORT), 5000);
                socket = s;
            }
            OutputStream out = socket.getOutputStream();
            out.write(GpUtils.ByteTo_byte(command.getCommand()));
            out.flush();
            return true;
        } catch (Exception e) {
            CloseIP();
            return false;
        }
    }

    public synchronized void CloseIP() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
