package core.app.config;

/**
 * Feature switches of the app. {@link #alternateApiEnabled} sends GraphQL requests to the
 * alternate handlers of {@code TorlaNixApiClient} when they are set.
 */
public class AppFeatures {

    /**
     * One shared, mutable instance; the flag starts false.
     */
    public static AppFeatures instance = new AppFeatures();

    public boolean alternateApiEnabled;
}
