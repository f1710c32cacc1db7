package app.core.framework.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.framework.navigation.action.ActionHandler;

/**
 * Opens the phone's dialer with the number of a "tel:" link.
 */
public class PhoneCallAction implements ActionHandler {

    public final String url;

    public PhoneCallAction(String url) {
        this.url = url;
    }

    @Override
    public void handle(Activity activity) {
        // ACTION_DIAL only fills in the dialer. The user places the call, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    }
}
