package app.core;

import android.app.Activity;

/**
 * Holds the activity that the main screen's dialogs are shown over.
 */
public class DialogHelper {

    /**
     * Public so the dialog listeners, such as ShopClosedClickListener, can finish this activity.
     */
    public final Activity context;

    public DialogHelper(Activity context) {
        this.context = context;
    }
}
