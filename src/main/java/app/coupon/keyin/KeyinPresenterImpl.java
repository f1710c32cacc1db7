/*
 * Claims a coupon code for the logged-in member through the coupon service and reports the outcome
 * to the key-in view. submitCode shows loading and sends the shop id, the code, the member id, the
 * scope name and the source type. It keeps the subscription in the shared composite. A result
 * opens either a gift dialog or a plain result, and an error shows either the server message or a
 * generic failure. When the user is logged out, the code is saved to shared preferences and the
 * login screen is opened instead.
 */
package app.coupon.keyin;

import android.content.SharedPreferences;

import com.torlanix.data.model.ecoupon.MemberCouponSetupReturnData;
import com.torlanix.module.coupon.service.TakeCouponException;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.coupon.service.AppPreferences;
import app.common.rx.CompositeDisposableHelper;
import com.shop.module.coupon.manager.CouponManager;
import app.logging.EventLogger;
import app.rx.RxHelper;
import util.AppInstallUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.subscribers.DisposableSubscriber;

public class KeyinPresenterImpl implements KeyinPresenter {

    public final KeyinView view;
    public final CompositeDisposableHelper subscriptions;
    public final CouponManager couponManager;
    public final AppPreferences preferences;
    /**
     * Defaults to All. Its name, such as "All", goes in the request, and the same value tells the
     * view how to report the result.
     */
    public Scope filter = Scope.All;

    public KeyinPresenterImpl(CouponManager couponManager,
            EventLogger logger,
            KeyinView view,
            CompositeDisposableHelper subscriptions,
            boolean warningVisible,
            AppPreferences preferences) {
        this.couponManager = couponManager;
        this.view = view;
        this.subscriptions = subscriptions;
        this.preferences = preferences;
        // The view is told at construction whether to show the warning, so it must already accept
        // calls then.
        view.setWarningVisible(warningVisible);
    }

    @Override
    public boolean isLoggedIn() {
        return AppInstallUtils.isLoggedIn();
    }

    @Override
    public void submitCode(String code) {
        // Login is checked again here because LoginDialogClickListener calls this without the
        // view's check.
        if (AppInstallUtils.isLoggedIn()) {
            view.showLoading();

            this.subscriptions.disposables.add(
                    RxHelper.applySchedulers(TorlaNixApiClient.instance.eCouponService.setMemberECouponByCodeWithType(
                            couponManager.shopId, code, couponManager.memberIdentity.getId(), filter.name(),
                            couponManager.sourceType))
                            .doOnError(couponManager.errorHandler.errorConsumer)
                            .map(CouponManager::unwrapSetupResult)
                            .subscribeWith(new DisposableSubscriber<MemberCouponSetupReturnData>() {
                                @Override
                                public void onNext(MemberCouponSetupReturnData value) {
                                    view.dismissLoading();

                                    // The type string is compared ignoring case, so "giftecoupon"
                                    // also opens the gift dialog.
                                    if (CouponType.GiftECoupon.name().equalsIgnoreCase(
                                            value.getMemberCouponSetupItem().getECouponType())) {
                                        view.showGiftDialog(value.getMessage(),
                                                value.getMemberCouponSetupItem(),
                                                filter);
                                    } else {
                                        view.showResult(filter, value.getMessage());
                                    }

                                    // Has the coupon screens reload after each successful claim.
                                    couponManager.refresh();
                                }

                                // A TakeCouponException shows its message from the server; any
                                // other error shows the generic failure.
                                @Override
                                public void onError(@NonNull Throwable e) {
                                    view.dismissLoading();
                                    if (e instanceof TakeCouponException) {
                                        TakeCouponException ex = (TakeCouponException) e;
                                        view.showError(ex.errorMessage);
                                    } else {
                                        view.showFailure();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            })
            );
        } else {
            // The pending code is written with apply, which saves asynchronously, and no loading
            // is shown on this path.
            SharedPreferences.Editor keyinCouponEditor = this.preferences.sharedPreferences.edit();
            keyinCouponEditor.putString("com.torlanix.module.coupon.pending_code_coupon_code", code);
            keyinCouponEditor.apply();

            view.openLogin();
        }
    }

    /**
     * Constant names travel to the server as the scope string, so renaming one changes the
     * request.
     */
    public enum Scope {
        All,
        GiftECoupon,
        ECoupon;
    }

    public enum CouponType {
        GiftECoupon,
        ECoupon;
    }
}
