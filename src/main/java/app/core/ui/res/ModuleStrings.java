package app.core.ui.res;

import app.core.R;

/**
 * String ids of the core UI module, pointing at the R fields.
 */
public final class ModuleStrings {
    /**
     * Both ids are read from R when the class loads, and their names mirror the string resources.
     */
    public static final int blur_notify_dialog_login_button = R.string.blur_notify_dialog_login_button;
    public static final int blur_notify_dialog_cancel_button = R.string.blur_notify_dialog_cancel_button;

    private ModuleStrings() {
    }
}
