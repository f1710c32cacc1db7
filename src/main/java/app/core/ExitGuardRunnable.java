package app.core;

/**
 * Disarms the exit guard once the double-press delay has passed.
 */
public class ExitGuardRunnable implements Runnable {

    private final ExitGuard guard;

    public ExitGuardRunnable(ExitGuard guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        // After this, the next back press counts as a first one again.
        guard.pressedOnce = false;
    }
}
