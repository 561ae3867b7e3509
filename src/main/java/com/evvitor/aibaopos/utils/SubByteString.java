package com.evvitor.aibaopos.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 按打印字节数截取字符串
 */
public class SubByteString {
    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * Cuts s into lines of at most byteLen GB2312 bytes (a Chinese character takes 2), never in
     * the middle of a character.
     */
    public static String[] getSubedStrings(String s, int byteLen) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            String c = s.substring(i, i + 1);
            int n = c.getBytes(GB2312).length;
            if (len + n > byteLen && line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
                len = 0;
            }
            line.append(c);
            len += n;
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines.toArray(new String[lines.size()]);
    }
}
