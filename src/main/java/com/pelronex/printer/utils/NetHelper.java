/*
 * Raw TCP link to a network printer. openNetDevice connects a socket with a 5-second timeout, and
 * the two sendData2NetDevice overloads write only while that socket is connected, logging I/O
 * errors rather than throwing. The list form writes small byte arrays back to back and flushes
 * roughly every 1400 bytes. closeNetDevice closes the socket.
 */
package com.pelronex.printer.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;

public class NetHelper {
    private Socket socket;
    private OutputStream outputStream;
    private String _ipAddress;
    private int _port;

    public boolean openNetDevice(String ipAddress, int port) {
        // Becomes true only when connect succeeds; on failure the socket is set to null, so later
        // sends do nothing.
        boolean isOpen = false;
        this._ipAddress = ipAddress;
        this._port = port;

        try {
            // a socket still open from an earlier call is closed first
            closeNetDevice();
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(this._ipAddress, this._port);
            //连接
            socket.connect(socketAddress, 5000);
            isOpen = true;
        } catch (IOException ioException) {
            Log.e("Error", ioException.toString());
            socket = null;
        }

        return isOpen;
    }

    /**
     * Closes only a connected socket; the field keeps its reference afterwards.
     */
    public void closeNetDevice() {
        if(socket != null) {
            if(socket.isConnected()) {
                try {
                    socket.close();
                } catch(IOException ioException) {
                    Log.e("Error", ioException.toString());
                }
            }
        }
    }

    /**
     * 发送数据到网络设备
     */
    public void sendData2NetDevice(List<byte[]> listData) {
        if(socket != null)
            if(socket.isConnected()) {
                try {
                    outputStream = socket.getOutputStream();

                    int totalSize = 0;
                    // This is a flush threshold in bytes, not a split size, because each array is
                    // written whole.
                    int iMaxSize = 1400;
                    int iCount = listData.size();

                    byte[] dataContent;

                    for (int i = 0; i < iCount; i++) {
                        dataContent = listData.get(i);

                        totalSize = totalSize + dataContent.length;
                        // Example: arrays of 800 and 700 bytes give running totals of 800 and then
                        // 1500. The second exceeds 1400, so it is written and flushed, and the
                        // count restarts at 0.
                        if (totalSize > iMaxSize) {
                            outputStream.write(dataContent);
                            outputStream.flush();
                            totalSize = 0;
                        } else {
                            outputStream.write(dataContent);
                        }
                    }

                    // Pushes out any tail written since the last flush; an empty list writes and
                    // flushes nothing.
                    if (iCount > 0) {
                        outputStream.flush();
                    }
                } catch (IOException ioException) {
                    Log.e("Error", ioException.toString());
                }
        }
    }

    /**
     * 发送数据到网络设备
     * @param content:发送内容
     */
    public void sendData2NetDevice(byte[] content) {
        if(socket != null)
            if(socket.isConnected()) {
                try {
                    outputStream = socket.getOutputStream();
                    outputStream.write(content);
                    outputStream.flush();
                } catch (IOException ioException) {
                    Log.e("Error", ioException.toString());
                }
            }
    }
}
