package util;

/**
 * Small checks shared across the app.
 */
public final class AppInstallUtils {

    private AppInstallUtils() {
    }

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The link to share for a request: the request's page link. */
    public static String requestShareLink(app.common.share.ShareLinkRequest request) {
        return request.getLink();
    }
}
