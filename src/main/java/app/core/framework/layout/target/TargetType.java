package app.core.framework.layout.target;

/**
 * What a layout banner opens, by its TargetType.
 * The names of Article, Video and Album are the info-module names.
 */
public enum TargetType {
    SalePage, MallCategory, ShopCategory, Home, Link, ShopList, Coupon, Article, Video, Album,
    ECoupon, ECouponList, CustomLink, HotSale, None, Promotion, PromotionList, Activity, PromotionEngine
}
