package app.core.announcement;

/**
 * The member's login record, as far as the forced logout reads it.
 */
public interface LoginInfo {

    /** The app version the member logged in with. */
    String getAppVersion();
}
