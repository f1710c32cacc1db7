package app.core.ui.res;

import app.core.R;

/**
 * Layout ids of the core UI module, pointing at the R fields.
 */
public final class ModuleLayouts {
    /**
     * Read from R when the class loads. The name must match a layout of this module.
     */
    public static final int blur_notify_dialog_layout = R.layout.blur_notify_dialog_layout;

    private ModuleLayouts() {
    }
}
