package app.coupon.ui.detail;

import com.shop.module.coupon.manager.CouponManager;

import java.math.BigDecimal;

import app.coupon.model.Coupon;

/**
 * What the coupon detail page's actions do: reload it, collect a gift, exchange points for the
 * coupon, and the member's points for that.
 */
public interface CouponDetailPresenter {

    /** The action button (and a dialog's OK that asks to): loads the coupon again. */
    void onActionClick();

    /** Exchanges the member's points for the coupon. */
    void onExchangePoints(Coupon coupon);

    /** The member's points, or null while unknown (a guest). */
    BigDecimal getExchangePoints();

    /** Exchanges the member's points for the coupon, to be received through the channel. */
    void onExchange(Coupon coupon, CouponManager.ExchangeChannel channel);

    /** Whether the member has the points the coupon costs. */
    boolean canExchangePoints();

    /** Collects the gift coupon to use in a store. */
    void onOfflineUse(Coupon coupon);
}
