package app;

/**
 * Colour ids used by the app's screens, pointing at the R fields.
 */
public final class AppColors {
    public static final int black = R.color.black;
    public static final int dark_sky_blue = R.color.dark_sky_blue;

    /**
     * Private so this holder of colour ids cannot be instantiated from outside.
     */
    private AppColors() {
    }
}
