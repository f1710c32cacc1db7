package app.core;

/**
 * Remembers a first back press, so a second one within the delay leaves the app.
 */
public class ExitGuard {

    /**
     * Set on the first back press; ExitGuardRunnable clears it once the delay has passed.
     */
    public boolean pressedOnce;
}
