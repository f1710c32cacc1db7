package app.core.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens an activity of the app by its class name, with extras.
 */
public class ActivityRouter {

    public final String className;
    public final Bundle extras = new Bundle();

    public ActivityRouter(String className) {
        this.className = className;
    }

    public void start(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, className).putExtras(extras));
    }
}
