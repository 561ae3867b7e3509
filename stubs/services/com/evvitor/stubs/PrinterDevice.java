/*
 * Stand-in for the receipt/label printer on the network (a device): listens on a port of this
 * machine (the raw printing port 9100 the app connects to) and keeps every byte it receives, so a
 * test can read what was printed. text() gives the printed text: the bytes decoded as GB18030 with
 * the ESC/POS commands (and raster image data) left out.
 */
package com.evvitor.stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class PrinterDevice {
    public static final int PORT = 9100;

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int jobs;

    /**
     * When set (the start does), each job that ends is shown on the console: its text, or its bytes
     * in hex; a raster image in it (GS v 0) is saved as a PNG in this folder, as the paper shows it.
     */
    public volatile File echo;

    private PrinterDevice(ServerSocket server) {
        this.server = server;
        Thread accept = new Thread(this::acceptLoop, "printer-device");
        accept.setDaemon(true);
        accept.start();
    }

    /** Listens on 127.0.0.1:port (0: a free port). */
    public static PrinterDevice start(int port) throws IOException {
        return new PrinterDevice(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
    }

    public int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> receive(socket), "printer-job");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void receive(Socket socket) {
        byte[] buf = new byte[8192];
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            int n;
            while ((n = in.read(buf)) > 0) {
                job.write(buf, 0, n);
                synchronized (this) {
                    received.write(buf, 0, n);
                }
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            if (echo != null) {
                System.out.println(show("printer", job.toByteArray(), new File(echo, "job-" + (jobs + 1) + ".png")));
            }
            jobs++;
            notifyAll();
        }
    }

    /** A job as the console shows it: its text, or its bytes in hex; a raster image in it is saved as png. */
    static String show(String printer, byte[] job, File png) {
        String text = text(job).trim();
        StringBuilder hex = new StringBuilder();
        for (byte b : job) hex.append(String.format(" %02x", b));
        String image = image(job, png);
        return "[" + printer + ": " + job.length + " bytes" + image + "]"
                + (text.isEmpty() && image.isEmpty() ? "\n" + hex.toString().trim() : text.isEmpty() ? "" : "\n" + text);
    }

    // the GS v 0 rasters of a job one under the other, black dots on white, saved as a PNG
    private static String image(byte[] b, File file) {
        List<int[]> rows = new ArrayList<>();
        int width = 0;
        for (int i = 0; i + 7 < b.length; i++) {
            if (b[i] == 0x1D && b[i + 1] == 'v' && b[i + 2] == '0') {
                int wb = (b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8;
                int h = (b[i + 6] & 0xFF) | (b[i + 7] & 0xFF) << 8;
                for (int y = 0; y < h && i + 8 + (y + 1) * wb <= b.length; y++) {
                    int[] row = new int[wb * 8];
                    for (int x = 0; x < wb * 8; x++) {
                        row[x] = (b[i + 8 + y * wb + x / 8] >> (7 - x % 8) & 1) == 1 ? 0xFF000000 : 0xFFFFFFFF;
                    }
                    rows.add(row);
                }
                width = Math.max(width, wb * 8);
                i += 7 + wb * h;
            }
        }
        if (rows.isEmpty()) return "";
        BufferedImage img = new BufferedImage(width, rows.size(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rows.size(); y++) {
            img.setRGB(0, y, rows.get(y).length, 1, rows.get(y), 0, width);
        }
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(img, "png", file);
            return ", image " + width + "x" + rows.size() + " saved " + file.getPath();
        } catch (IOException e) {
            return ", image " + width + "x" + rows.size() + " not saved: " + e.getMessage();
        }
    }

    /** Every byte received since the start or the last clear. */
    public synchronized byte[] bytes() {
        return received.toByteArray();
    }

    /** Connections that have ended (one a print job). */
    public synchronized int jobs() {
        return jobs;
    }

    /** Waits until at least n connections have ended; false on time-out. */
    public synchronized boolean awaitJobs(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (jobs < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return jobs >= n;
    }

    public synchronized void clear() {
        received.reset();
        jobs = 0;
    }

    public void stop() throws IOException {
        server.close();
    }

    /** The printed text: ESC/POS commands skipped, line feeds kept. */
    public String text() {
        return text(bytes());
    }

    private static String text(byte[] b) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i] & 0xFF;
            if (c == 0x1B || c == 0x1D) {
                int cmd = i + 1 < b.length ? b[i + 1] & 0xFF : 0;
                i += 2 + params(b, i, c, cmd);
            } else if (c == 0x10) { // DLE EOT n
                i += 3;
            } else {
                if (c >= 0x20 || c == '\n') {
                    text.write(c);
                }
                i++;
            }
        }
        return new String(text.toByteArray(), Charset.forName("GB18030"));
    }

    // count of parameter and data bytes after ESC/GS and the command byte at i
    private static int params(byte[] b, int i, int prefix, int cmd) {
        if (prefix == 0x1B) {
            return cmd == '@' ? 0 : cmd == 'p' ? 3 : cmd == 'B' ? 2 : 1;
        }
        if (cmd == 'V') {
            int m = i + 2 < b.length ? b[i + 2] & 0xFF : 0;
            return m == 65 || m == 66 ? 2 : 1;
        }
        if (cmd == 'v' && i + 7 < b.length) { // GS v 0 m xL xH yL yH data
            int wb = (b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8;
            int h = (b[i + 6] & 0xFF) | (b[i + 7] & 0xFF) << 8;
            return 6 + wb * h;
        }
        return 1;
    }
}
