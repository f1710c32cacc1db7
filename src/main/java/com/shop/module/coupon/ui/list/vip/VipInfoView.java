/*
 * A centred blue text entry to the point-exchange coupon list, hidden until its presenter calls
 * showPointExchange(true); a tap passes the hosting activity to the presenter.
 */
package com.shop.module.coupon.ui.list.vip;

import android.app.Activity;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.shop.module.coupon.R;

/**
 * The coupon list's VIP header: an entry to the coupons members exchange points for, shown when the
 * shop's settings say so.
 */
public class VipInfoView extends AppCompatTextView implements VipInfoContract {

    public VipInfoPresenter presenter;

    public VipInfoView(Activity activity) {
        super(activity);
        setText(R.string.coupon_point_exchange_entry);
        setTextColor(getResources().getColor(R.color.cms_color_regularBlue, null));
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding);
        setPadding(padding, padding, padding, padding);
        // Starts GONE, so the entry stays hidden when the settings never arrive.
        setVisibility(GONE);
        // The presenter is read when the tap happens, so setPresenter must run before the first
        // tap or the click throws a NullPointerException.
        setOnClickListener(v -> presenter.onPointExchangeClick(activity));
    }

    @Override
    public void setPresenter(VipInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPointExchange(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
