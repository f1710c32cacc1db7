/*
 * Starts an app activity named by class name, with a bundle of extras. handle, the ActionHandler
 * entry point, just forwards to start, so callers fill extras before handing the router on.
 */
package app.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.framework.navigation.action.ActionHandler;

/**
 * Opens an activity of the app by its class name, with extras.
 */
public class ActivityRouter implements ActionHandler {

    public final String className;
    /**
     * Public and mutable: callers such as AppUtils.getRouter add extras after construction and
     * before start.
     */
    public Bundle extras = new Bundle();

    public ActivityRouter(String className) {
        this.className = className;
    }

    public static ActivityRouter of(Class<?> activityClass) {
        return new ActivityRouter(activityClass.getName());
    }

    public void start(Context context) {
        context.startActivity(new Intent().setClassName(context, className).putExtras(extras));
    }

    @Override
    public void handle(Activity activity) {
        start(activity);
    }
}
