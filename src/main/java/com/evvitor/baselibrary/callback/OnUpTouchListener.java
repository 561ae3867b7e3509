package com.evvitor.baselibrary.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onUpTouch when the finger is lifted. The touch is consumed, so a text field using it
 * opens no keyboard.
 */
public abstract class OnUpTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onUpTouch(v, event);
        }
        return true;
    }

    public abstract void onUpTouch(View v, MotionEvent e);
}
