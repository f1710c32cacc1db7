/*
 * Operations a coupon list presenter calls on its view: replace or clear the list, and toggle the
 * loading and empty states. It can also navigate to a coupon, start a countdown, and show errors,
 * messages or dialogs.
 */
package app.coupon.list;

import com.shop.module.coupon.model.Coupon;
import app.coupon.ui.MvpView;
import com.shop.module.coupon.ui.list.item.CouponListItem;

import java.util.List;

public interface CouponListView extends MvpView<CouponListPresenter> {

    void setCouponList(List<CouponListItem> couponUis);

    void navigateToCoupon(Coupon coupon, String from);

    void showCountdown(long seconds);

    void showLoading();

    void hideLoading();

    void clearList();

    void showEmptyState();

    void hideEmptyState();

    void showError(String errorMessage);

    void showMessage(String message);

    void showDialog(String dialogTitle, String dialogContent);
}
