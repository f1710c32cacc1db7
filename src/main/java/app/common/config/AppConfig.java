package app.common.config;

import java.net.URI;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import app.AppEnvironment;
import app.base.common.model.ShopFunType;
import app.core.common.config.feature.FeatureType;
import app.core.framework.config.ConfigPreferences;
import app.core.framework.config.ShopGroup;
import app.core.framework.config.types.ContentKind;
import com.torlanix.data.model.openapp.GetShopStaticSetting;

/**
 * The app's configuration. {@link #apiHost} is the one setting every server address derives from
 * (REST services and GraphQL endpoints, see {@code app.retrofit.ApiClientSetup}); the launcher and
 * the tests point it at the backend replacement on 127.0.0.1. The web hosts links are matched
 * against are the bare host names derived from it. The other settings are the shop's: its id,
 * group and the features it runs.
 */
public class AppConfig {

    /**
     * Created at class load. instance starts as this same object; reassigning instance leaves
     * INSTANCE, and isStoreCouponEnabled, on the old one.
     */
    public static final AppConfig INSTANCE = new AppConfig();

    /** The same configuration under the name that Kotlin and the deep-link code use. */
    public static AppConfig instance = INSTANCE;

    /** URL patterns of pages that open in the cart's web page; the deep-link resolver fills it. */
    public static List<String> configuredUrlPatterns = new ArrayList<>();

    /** Scheme, host and port of the shop's servers, without a trailing slash. */
    private String apiHost = "https://webapi.shopfive.example";

    /** The shop the app sells for. */
    public int shopId = 1;
    /** The app's version name as built (the manifest's versionName). */
    public String versionName = "1.0.0";
    public ShopGroup shopGroup = ShopGroup.Default;
    /** Whether the home screen shows the analytics home bar. */
    public boolean faHomeEnabled;
    public boolean couponEnabled = true;
    /** Whether the coupon area has the store coupons' tab. */
    public boolean storeCouponEnabled = true;
    /**
     * Every feature starts on; remove an entry to switch that feature off.
     */
    public final Set<FeatureType> features = EnumSet.allOf(FeatureType.class);
    /** True: banner categories open the alternate sale page list. */
    public boolean alternateSalePageList;
    public String secondaryDomain = "";
    public String customDomain = "";
    /** The shop's mobile web domain (used when enabled and not empty) and whether it serves the mobile pages. */
    public boolean mobileDomainEnabled;
    public boolean isEnableMobileUrl;
    public String mobileDomain = "";
    public boolean retailStoreEnabled;

    private ConfigPreferences preferences;

    /** Whether the login page shows the anti-fraud notice. */
    public static boolean isAntiFraudEnabled;
    /** The market the app behaves for (see {@code AppBehavior}): "Tw", "Px", ... */
    public String behaviorName = "Tw";
    /** The shop's static setting as the welcome-page query gives it (the login page reads it). */
    public GetShopStaticSetting shopStaticSetting;

    public String getBehaviorName() {
        return behaviorName;
    }

    /** LocationMember: when the shop's static setting lets its members sign in with the shop's own (third-party) accounts. */
    public boolean isShopFunctionActive(ShopFunType function) {
        // False for any other function, and always false until shopStaticSetting has been set.
        return function == ShopFunType.LocationMember && shopStaticSetting != null
                && shopStaticSetting.getData().getThirdpartyBasedAuthSetting().isThirdpartyBasedAuthEnabled();
    }

    public String getApiHost() {
        return apiHost;
    }

    /**
     * getWebHost and the domains derived from it read this on each call, so a change shows there
     * at once.
     */
    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public int getShopId() {
        return shopId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isFaHomeEnabled() {
        return faHomeEnabled;
    }

    public boolean isFeatureEnabled(FeatureType feature) {
        return features.contains(feature);
    }

    public static boolean isStoreCouponEnabled() {
        return INSTANCE.storeCouponEnabled;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    /** The shop's web host: the api host's name without a leading "webapi." label, no scheme or port. */
    public String getWebHost() {
        // apiHost must be an absolute URL with a host, because getHost() returns null otherwise.
        // For example, host "webapi.a.b" with port 8443 gives "a.b".
        String host = URI.create(apiHost).getHost();
        // Drops only an exact, case-sensitive leading "webapi." label; "api.a.b" stays unchanged.
        return host.startsWith("webapi.") ? host.substring("webapi.".length()) : host;
    }

    public boolean isMobileDomainEnabled() {
        return mobileDomainEnabled;
    }

    /** The domain settings (isEnableMobileUrl). */
    public AppConfig getDomainSettings() {
        // Returns this object itself, because the domain flags are its own fields.
        return this;
    }

    public String getMobileDomain() {
        return mobileDomain;
    }

    /**
     * Same value as getWebHost(), so changing apiHost moves the web and primary domains too.
     */
    public String getWebDomain() {
        return getWebHost();
    }

    public boolean isRetailStoreEnabled() {
        return retailStoreEnabled;
    }

    public String getPrimaryDomain() {
        return getWebHost();
    }

    public String getSecondaryDomain() {
        return secondaryDomain;
    }

    public String getCustomDomain() {
        return customDomain;
    }

    /** A link holding this opens in the external browser. */
    public String getExternalLinkKeyword() {
        return "openExternalBrowser=true";
    }

    /** The title of an info-module content page of the kind. */
    public String getContentTitle(ContentKind kind) {
        // The constant's name is the title, so renaming a kind changes the title shown.
        return kind.name();
    }

    public boolean useAlternateSalePageList() {
        return alternateSalePageList;
    }

    public ShopGroup getShopGroup() {
        return shopGroup;
    }

    public ConfigPreferences getPreferences() {
        // Built on the first call, which must come after the Application has set the context.
        if (preferences == null) {
            preferences = new ConfigPreferences(AppEnvironment.getContext());
        }
        return preferences;
    }
}
