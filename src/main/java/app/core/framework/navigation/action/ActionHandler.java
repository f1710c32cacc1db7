package app.core.framework.navigation.action;

import android.app.Activity;

/**
 * One navigation step, such as opening a page or an activity, run on the given activity.
 */
public interface ActionHandler {
    void handle(Activity activity);
}
