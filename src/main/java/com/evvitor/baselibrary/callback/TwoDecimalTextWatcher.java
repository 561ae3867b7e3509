/*
 * Trims a number field's text to at most two digits after the point.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只允许输入两位小数：多出的小数位被删掉
 */
public class TwoDecimalTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf('.');
        if (dot >= 0 && s.length() - dot - 1 > 2) {
            // Example: "12.3456" has its dot at 2 and four decimals, so "12.34" remains; the
            // delete re-enters afterTextChanged, which then finds two decimals and stops.
            s.delete(dot + 3, s.length());
        }
    }
}
