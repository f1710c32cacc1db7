/*
 * A navigation step that hands its URL to whichever app handles ACTION_VIEW, typically the
 * browser.
 */
package app.core.external;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.framework.navigation.action.ActionHandler;

/**
 * Opens a link outside the app, in the browser.
 */
public class ExternalLinkAction implements ActionHandler {

    public final String url;

    public ExternalLinkAction(String url) {
        this.url = url;
    }

    @Override
    public void handle(Activity activity) {
        // Uri.parse does not validate the text, so a malformed URL fails only when startActivity
        // runs.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
