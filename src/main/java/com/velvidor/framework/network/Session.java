/*
 * Holds the debug flag that turns on Api's logging and stack traces, plus an online flag that Api
 * updates.
 */
package com.velvidor.framework.network;

public class Session {
    public final boolean debug;

    private boolean isOnLine;

    public Session(boolean debug, boolean initialOnLineState) {
        this.debug = debug;
        isOnLine = initialOnLineState;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }
}
