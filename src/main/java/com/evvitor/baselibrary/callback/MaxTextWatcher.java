package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvitor.baselibrary.util.T;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Keeps a number field at or below max: a larger value shows msg and is replaced by max
 * (two decimals).
 */
public class MaxTextWatcher implements TextWatcher {
    private final double max;
    private final String msg;

    public MaxTextWatcher(double max, String msg) {
        this.max = max;
        this.msg = msg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        double value;
        try {
            value = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            return;//空或未输完的数字
        }
        if (value > max) {
            T.showShort(msg);
            // Rounded down, so the new text is never above max and does not trigger this again.
            s.replace(0, s.length(), BigDecimal.valueOf(max).setScale(2, RoundingMode.FLOOR).toPlainString());
        }
    }
}
