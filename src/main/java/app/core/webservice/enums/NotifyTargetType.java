package app.core.webservice.enums;

/**
 * What a push message opens, by its TargetType.
 * The names of Article, Video and Album are the info-module names.
 */
public enum NotifyTargetType {
    /**
     * Each name is the TargetType text it answers to, so renaming a constant changes which pushes
     * it matches. None is a value of its own.
     */
    ShopCategory, MallCategory, Inbox, SalePage, Question, TradesOrderList, Home, OpenApp, ShortUrl, LocationList,
    Coupon, CouponList, Article, Video, Album, Shipping, ExternalPage, StoreShipping, Tracking, ECoupon,
    GiftECoupon, MyECoupon, MyGiftECouponList, ECouponList, GiftCouponList, HotSaleRanking, None, Search, ArticleList, VideoList,
    AlbumList, Promotion, PromotionList, ActivityDetail, RewardPoint, MyStoreECouponList, VipMember, LoyaltyPoint, RegularOrder, Url,
    CustomPage, HiddenPage, PromotionEngine, RelayPage, PartialPickupRelay, Navigate, PaymentRedirect, LinePayRedirect, JKOPayRedirect, PxPayRedirect,
    EasyWalletRedirect, MyGiftECoupon, MyStoreECoupon, GaldaTecRedirect
}
