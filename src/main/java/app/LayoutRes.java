package app;

/**
 * Layout ids used by the app's screens, pointing at the R fields.
 */
public final class LayoutRes {
    public static final int activity_main = R.layout.activity_main;
    public static final int shop_main_layout_px = R.layout.shop_main_layout_px;

    /**
     * Private so this holder of layout ids cannot be instantiated from outside.
     */
    private LayoutRes() {
    }
}
