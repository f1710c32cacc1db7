package app.core.framework.config;

/**
 * The group of shops an app belongs to.
 */
public enum ShopGroup {
    Default, PX
}
