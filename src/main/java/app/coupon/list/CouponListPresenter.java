/*
 * Actions the coupon list view and its cards call on their presenter, plus queries for login state
 * and list type.
 */
package app.coupon.list;

import com.shop.module.coupon.model.Coupon;
import app.coupon.keyin.CouponKeyinView;

public interface CouponListPresenter {
    void onResume();

    void onCouponClick(Coupon coupon);

    void setLoading(boolean isLoading);

    void setEmpty(boolean isEmpty);

    CouponKeyinView getKeyinView();

    boolean isLoggedIn();

    String getType();
}
