package com.torlanix.data.model.appmain;

/**
 * An app version that forces members who logged in with an older app to log in again, with the message shown.
 */
public class ForceLogoutVersion {

    public String Version;
    public String Message;

    /**
     * Both arguments are stored as given, null included.
     */
    public ForceLogoutVersion(String version, String message) {
        this.Version = version;
        this.Message = message;
    }
}
