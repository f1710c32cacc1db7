package com.shop.module.coupon.ui.list.vip;

import android.util.Log;

import com.torlanix.data.model.memberzone.VIPMemberDisplaySettingsData;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hands the shop's VIP display settings to the VIP header's presenter; without them the header stays hidden.
 */
public class VipSettingsObserver extends DisposableSingleObserver<VIPMemberDisplaySettingsData> {

    public final VipInfoPresenter presenter;

    public VipSettingsObserver(VipInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VIPMemberDisplaySettingsData settings) {
        presenter.onSettings(settings);
    }

    @Override
    public void onError(Throwable e) {
        // A failure is only logged; showPointExchange is never called, so nothing changes on
        // screen.
        Log.w("Coupon", e);
    }
}
