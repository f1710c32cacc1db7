/*
 * Reads the device guid from the application's private preferences file, opening that file on the
 * first read.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.TorlaNixApplication;

/**
 * Holds the device's guid, stored once the device is registered.
 */
public class IdManager {

    public static final String KEY_GUID = "com.torlanix.app.guid";

    public SharedPreferences preferences;

    public void loadPreferences() {
        preferences = TorlaNixApplication.getInstance().getSharedPreferences("com.torlanix.id", Context.MODE_PRIVATE);
    }

    public String getGuid() {
        if (preferences == null) {
            loadPreferences();
        }
        // Until a guid is stored under KEY_GUID, this returns an empty string rather than null.
        return preferences.getString(KEY_GUID, "");
    }
}
