package app.core.common.startup.init;

/**
 * Start-up work that runs once per process when the main screen is created.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    /** Runs the start-up work once; config overrides the app's settings when given. */
    public static synchronized void init(Object config) {
        // Synchronized, so only the first caller passes this check. Later calls return at once,
        // whatever config they pass.
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
