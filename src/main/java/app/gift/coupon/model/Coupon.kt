package app.gift.coupon.model

/** The gift cards' coupon: the coupon lists' coupon, one class for both. */
typealias Coupon = com.shop.module.coupon.model.Coupon
