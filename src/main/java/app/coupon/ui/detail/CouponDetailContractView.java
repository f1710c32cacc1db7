package app.coupon.ui.detail;

import app.coupon.ui.MvpView;

/**
 * The coupon detail page's view, driven by a {@link CouponDetailPresenter}.
 */
public interface CouponDetailContractView extends MvpView<CouponDetailPresenter> {
}
