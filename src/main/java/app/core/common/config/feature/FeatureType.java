package app.core.common.config.feature;

/**
 * Features the shop can switch on or off.
 */
public enum FeatureType {
    /**
     * The only switchable feature.
     */
    ECoupon
}
