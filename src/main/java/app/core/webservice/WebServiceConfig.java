package app.core.webservice;

import com.google.gson.Gson;

import app.common.config.AppConfig;

/**
 * The shop's web pages that the app opens (on the web host of {@link AppConfig}), the ref path
 * patterns of links, and the app's Gson.
 */
public final class WebServiceConfig {

    public static final Gson gson = new Gson();

    private WebServiceConfig() {
    }

    private static String web() {
        // The host is read on every call, so a changed web host applies to URLs built afterwards.
        return "https://" + AppConfig.instance.getWebHost();
    }

    /** Shipping status: shipping type, order code and shop id. */
    public static String getShippingUrlFormat() {
        // The three %s slots are filled in order from ResultUtils.shippingPage's comma-separated
        // fields.
        return web() + "/v2/shipping/status?type=%s&code=%s&shopId=%s";
    }

    /** Store pickup shipping status: type, order code, shop id, store id and store name. */
    public static String getStoreShippingUrlFormat() {
        return web() + "/v2/shipping/store?type=%s&code=%s&shopId=%s&storeId=%s&storeName=%s";
    }

    public static String getExternalPageUrl(String code) {
        return web() + "/v2/external/" + code;
    }

    /** The tracking page at the path with its query. */
    public static String getTrackingUrl(String pathAndQuery) {
        // The path is placed after a slash, so a path that begins with one gives a double slash.
        return web() + "/" + pathAndQuery;
    }

    /** A ref link to a sale page by id. */
    public static String getWebPathRefShopSalePage() {
        // Only digits may end this path, so a sale page given by code does not match here. The
        // code pattern below also matches numeric ids.
        return "/(ref|v2/official/ref)/\\d+/salepage/\\d+/?$";
    }

    /** A ref link to a custom page; group 2 is the page code. */
    public static String getWebPathRefCustomPage() {
        return "/(ref|v2/official/ref)/\\d+/page/([^/?]+)";
    }

    /** A ref link to a hidden page; group 2 is the page code. */
    public static String getWebPathRefHiddenPage() {
        return "/(ref|v2/official/ref)/\\d+/hidden/([^/?]+)";
    }

    /** A ref link to a sale page by code; group 2 is the code. */
    public static String getWebPathRefShopSalePageCode() {
        return "/(ref|v2/official/ref)/\\d+/salepage/([^/?]+)";
    }
}
