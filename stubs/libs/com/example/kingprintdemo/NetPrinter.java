/*
 * Stands in for the printer vendor's demo class NetPrinter (not served anywhere reachable): sends
 * ESC/POS bytes to a network printer at ip:port over a plain socket. Only the members the app
 * calls; own code written from its callers.
 */
package com.example.kingprintdemo;

import android.graphics.Bitmap;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetPrinter {
    private final String ip;
    private final int port;
    private Socket socket;

    public NetPrinter(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    private void open() throws IOException {
        if (socket == null) {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), 5000);
            socket = s;
        }
    }

    /**
     * "normal" when the printer takes a connection (kept for the next print), else "error".
     */
    public String getPosStatus() {
        try {
            open();
            return "normal";
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * The bitmap as an ESC/POS raster image.
     */
    public byte[] draw2PxPoint(Bitmap bitmap) {
        EscCommand esc = new EscCommand();
        esc.addRastBitImage(bitmap, bitmap.getWidth(), 0);
        return GpUtils.ByteTo_byte(esc.getCommand());
    }

    /**
     * Sends data, then feeds feedLines lines (ESC d n), and closes the connection.
     */
    public void print(byte[] data, int feedLines) throws IOException {
        open();
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            if (feedLines > 0) {
                out.write(new byte[]{0x1B, 0x64, (byte) feedLines});
            }
            out.flush();
        } finally {
            socket.close();
            socket = null;
        }
    }
}
