package app.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.framework.navigation.action.ActionHandler;

/**
 * Opens an activity with extras; without a class it opens the app's launcher activity (home).
 * With {@link #resetTask} the activity starts a fresh task in place of the current one.
 */
public class ActivityRoute implements ActionHandler {

    public Class<?> activityClass;
    public Bundle extras;
    public boolean resetTask;

    @Override
    public void handle(Activity activity) {
        // Without a class, the package's launch intent is used. It is null when the package has no
        // launcher activity.
        Intent intent = activityClass != null ? new Intent(activity, activityClass)
                : activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (resetTask) {
            // NEW_TASK with CLEAR_TASK removes the current task's activities, so back does not
            // return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}
