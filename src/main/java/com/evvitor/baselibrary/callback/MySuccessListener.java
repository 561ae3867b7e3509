package com.evvitor.baselibrary.callback;

/**
 * Success or failure callback of a dialog; the arguments are defined by each dialog.
 */
public interface MySuccessListener {
    void success(Object... objects);

    void fail(Object... objects);
}
