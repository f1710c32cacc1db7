package app.core.ui.res;

import app.core.R;

/**
 * Color ids of the core UI module, pointing at the R fields.
 */
public final class ModuleColors {
    /**
     * Read from R when the class loads. The name must match a color of this module.
     */
    public static final int ui_default = R.color.ui_default;

    private ModuleColors() {
    }
}
