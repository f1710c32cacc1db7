package app.logging;

import android.content.Context;

/**
 * The logger of a screen's events, for the context it runs in.
 */
public class EventLogger {

    /**
     * Public so callers can reach the screen's context.
     */
    public final Context context;

    public EventLogger(Context context) {
        this.context = context;
    }
}
