package com.evvitor.baselibrary.callback;

/**
 * Result callback of a dialog; the arguments are defined by each dialog.
 */
public interface MyOnClickListener {
    void onClick(Object... objects);
}
