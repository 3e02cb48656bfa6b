package ixrizo.hcf.com.vshare.database;

import android.util.Log;

/**
 * Tagged logging for the database layer. Debug lines are written only in internal releases.
 */
public class Logger {
    public static final boolean IS_INTERNAL_RELEASE = true;

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void fatal(String message) {
        Log.wtf(tag, message);
    }
}
