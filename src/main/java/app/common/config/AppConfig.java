package app.common.config;

/**
 * The app's configuration. {@link #apiHost} is the one setting every server address derives from
 * (REST services and GraphQL endpoints, see {@code app.retrofit.ApiClientSetup}); the launcher and
 * the tests point it at the backend replacement on 127.0.0.1.
 */
public class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    /** The same configuration under the name that Kotlin and the deep-link code use. */
    public static AppConfig instance = INSTANCE;

    /** Scheme, host and port of the shop's servers, without a trailing slash. */
    private String apiHost = "https://webapi.shopfive.example";

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    /** The shop this app serves. */
    public int getShopId() {
        return 1;
    }

    /** The host of {@link #apiHost} (no scheme or port), a leading "webapi." label dropped. */
    public String getWebHost() {
        return java.net.URI.create(apiHost).getHost().replaceFirst("^webapi\\.", "");
    }
}
