package app.core.framework.navigation.action;

import android.app.Activity;

/**
 * One navigation step, such as opening a page or an activity, run on the given activity.
 */
public interface ActionHandler {
    void handle(Activity activity);

    /** {@link #handle} under the name the result routes use. */
    default void navigate(Activity activity) {
        // Overriding handle alone changes navigate too; both run the same step.
        handle(activity);
    }
}
