package com.shop.module.coupon.ui.list.vip;

import app.coupon.ui.MvpView;

/**
 * The coupon list's VIP header, as its presenter drives it.
 */
public interface VipInfoContract extends MvpView<VipInfoPresenter> {

    /** Shows or hides the entry to the coupons members exchange points for. */
    void showPointExchange(boolean visible);
}
