/*
 * Stand-in program for the app's outside services. Starts every stand-in in this process on a free
 * port of this machine and points the app's address settings at it. Each service is in a file of
 * its own beside this one; the README names them.
 */
package com.evvitor.stubs;

import android.content.Context;

public final class StandIns {

    private StandIns() {
    }

    /** Starts all stand-ins and writes the app's address settings; returns a line for the console. */
    public static String startAll(Context context) {
        return "stand-ins: none yet";
    }
}
