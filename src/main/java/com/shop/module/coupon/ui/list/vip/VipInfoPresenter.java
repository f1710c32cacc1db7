/*
 * Connects the VIP header view to the shop's VIP settings and to navigation. Settings arrive
 * through onSettings, which shows or hides the point-exchange entry, and a click on that entry
 * opens the point-exchange coupon list from the given activity.
 */
package com.shop.module.coupon.ui.list.vip;

import android.app.Activity;

import com.shop.module.coupon.manager.CouponManager;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettingsData;

import app.common.rx.CompositeDisposableHelper;
import app.core.common.util.nav.CouponActions;

/**
 * Shows the coupon list's VIP header as the shop's VIP display settings say.
 */
public class VipInfoPresenter {

    public final CouponManager couponManager;
    public final VipInfoContract view;
    public final CompositeDisposableHelper disposableHelper;

    public VipInfoPresenter(CouponManager couponManager, VipInfoContract view, CompositeDisposableHelper disposableHelper) {
        this.couponManager = couponManager;
        this.view = view;
        this.disposableHelper = disposableHelper;
    }

    /**
     * Reads only the IsShowPointExchangeECoupon flag; a null settings object throws a
     * NullPointerException here.
     */
    public void onSettings(VIPMemberDisplaySettingsData settings) {
        view.showPointExchange(settings.IsShowPointExchangeECoupon);
    }

    public void onPointExchangeClick(Activity activity) {
        CouponActions.pointExchangeCouponList().handle(activity);
    }
}
