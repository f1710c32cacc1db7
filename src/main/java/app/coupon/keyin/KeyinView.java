/*
 * Callbacks the key-in presenter uses to drive the screen: loading toasts, result and failure
 * messages, the gift dialog, errors, login and the warning panel.
 */
package app.coupon.keyin;

import com.torlanix.data.model.ecoupon.MemberCouponSetupItem;

import app.coupon.ui.MvpView;

public interface KeyinView extends MvpView<KeyinPresenter> {

    void showLoading();

    void dismissLoading();

    void showResult(KeyinPresenterImpl.Scope scope, String successMessage);

    void showFailure();

    void openLogin();

    void showError(String errorMessage);

    void setWarningVisible(boolean visible);

    void showGiftDialog(String message,
            MemberCouponSetupItem memberCouponSetupItem,
            KeyinPresenterImpl.Scope scope);
}
