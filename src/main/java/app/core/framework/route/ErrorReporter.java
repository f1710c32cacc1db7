package app.core.framework.route;

import android.util.Log;

/**
 * Reports errors that navigation caught and got past, to the log.
 */
public final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        // Logs only, at error level with the stack trace; the error goes no further.
        Log.e("TorlaNix", "navigation failed", error);
    }
}
