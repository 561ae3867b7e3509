/*
 * Wraps the text in a SpannableString and paints every case-insensitive match of the keyword red,
 * matching the keyword literally rather than as a regex.
 */
package com.evvitor.baselibrary.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关键字高亮
 */
public class KeywordUtil {

    /**
     * Every occurrence of keyword in text, ignoring case, is shown in red.
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty or null keyword returns the text unstyled.
        if (TextUtils.isEmpty(keyword)) {
            return s;
        }
        // Pattern.quote makes "." or "(" match only themselves: text "A.b" with keyword "a." gets
        // a red span over 0..2.
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
