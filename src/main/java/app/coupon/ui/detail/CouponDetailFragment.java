package app.coupon.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.shop.module.coupon.CouponComponentHolder;
import com.shop.module.coupon.di.CouponCommonComponent;
import com.shop.module.coupon.manager.CouponManager;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.math.BigDecimal;

import app.coupon.R;
import app.coupon.model.Coupon;
import app.gift.coupon.card.ExchangeAnimatorListener;
import app.gift.coupon.card.TakeCouponCard;
import app.ui.util.UiHelper;
import core.app.transform.ResultTransformer;
import core.common.text.util.ApiUtils;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import util.AppInstallUtils;

/**
 * The coupon detail page (the coupon links, a card's or row's tap open it): a
 * {@link GiftCouponDetailView} of the coupon of the arguments ("ecouponId", the member's
 * "memberCouponId", and "source", where it was opened from, which picks the view's strategy), from
 * the e-coupon detail service. It is the view's presenter: it loads the coupon (and a member's
 * points) again, collects a gift and exchanges points for a coupon.
 */
public class CouponDetailFragment extends Fragment implements CouponDetailPresenter {

    public GiftCouponDetailView detailView;
    private CouponManager couponManager;
    private BigDecimal points;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the holder's component to be the coupon common component, or it throws.
        CouponCommonComponent component = (CouponCommonComponent) CouponComponentHolder.getInstance().component;
        couponManager = component.couponManagerProvider.get();
        detailView = new GiftCouponDetailView(requireActivity());
        detailView.setPresenter(this);
        detailView.setActivity(requireActivity());
        detailView.setCouponAnalytics(component.couponAnalyticsProvider.get());
        // Null when the arguments carry no source.
        detailView.setFrom(requireArguments().getString("source"));
        // The first load runs the same path as the retry action.
        onActionClick();
        return detailView;
    }

    @Override
    public void onDestroyView() {
        // Pending loads and calls are dropped with the view, so no answer reaches a destroyed
        // view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActionClick() {
        detailView.showOnlyChild(detailView.progressView);
        // Cleared so that a failed points load blocks exchanging instead of using an older
        // balance.
        points = null;
        if (!AppInstallUtils.isLoggedIn()) {
            loadCoupon();
            return;
        }
        // Points load first. The coupon loads whether this succeeds or fails, so a failed balance
        // only blocks exchanging.
        disposables.add(TorlaNixApiClient.getLoyaltyPoints(couponManager.shopId).subscribe(result -> {
            points = result.Data.getAsJsonObject().get("TotalBalancePoint").getAsBigDecimal();
            loadCoupon();
        }, e -> loadCoupon()));
    }

    /** The coupon, bound to the view; one the server does not know shows the empty view, a failed load the error view. */
    private void loadCoupon() {
        long id = requireArguments().getLong("ecouponId");
        // The time is sent in whole seconds, so 1700000000123 ms becomes 1700000000.
        disposables.add(TorlaNixApiClient.getECouponDetail(id, 0, (int) (System.currentTimeMillis() / 1000)).subscribe(
                result -> detailView.bindCoupon(new Gson().fromJson(result.Data, Coupon.class)),
                e -> detailView.showOnlyChild(e instanceof ResultTransformer.ApiException ? detailView.emptyView : detailView.errorView)));
    }

    @Override
    public void onExchangePoints(Coupon coupon) {
        onExchange(coupon, CouponManager.ExchangeChannel.All);
    }

    @Override
    public BigDecimal getExchangePoints() {
        return points;
    }

    /** The exchange's message; its OK goes on to the member's gift coupons. */
    @Override
    public void onExchange(Coupon coupon, CouponManager.ExchangeChannel channel) {
        call(TorlaNixApiClient.instance.eCouponService.exchangeECouponByPoints(couponManager.shopId, coupon.couponId, channel.name()),
                R.string.coupon_exchange_fail, result -> {
                    couponManager.refresh();
                    UiHelper.showMessageDialog(requireContext(), result.Message, detailView::onExchangeDialogOk);
                });
    }

    @Override
    public boolean canExchangePoints() {
        // Null points, when logged out or after a failed load, never allow an exchange. An equal
        // balance is enough, so 100 points pays for a 100-point coupon.
        return points != null && points.compareTo(BigDecimal.valueOf(detailView.coupon.exchangePoint)) >= 0;
    }

    /**
     * Collects the gift: the coupon's card plays the take animation, ending taken, and the message's
     * OK loads the page again.
     */
    @Override
    public void onOfflineUse(Coupon coupon) {
        call(TorlaNixApiClient.instance.eCouponService.collectGiftECoupon(couponManager.shopId, coupon.couponId),
                R.string.detail_collect_fail, result -> {
                    // Kept on the coupon so the rebound card carries the new instance.
                    coupon.offlineUseId = result.Data;
                    couponManager.refresh();
                    View header = detailView.contentLayout.getChildAt(0);
                    // Only a take card in the first place animates. Any other header just gets the
                    // dialog.
                    if (header instanceof TakeCouponCard) {
                        TakeCouponCard card = (TakeCouponCard) header;
                        card.bind(coupon, true, false);
                        // The listener is told whether the coupon has already started.
                        card.getAnimators().getAnimatorSet().addListener(new ExchangeAnimatorListener(card, !coupon.isNotStarted()));
                    }
                    UiHelper.showMessageDialog(requireContext(), result.Message, detailView::notifyPresenterOk);
                });
    }

    /** Runs a coupon call: its answer goes to the action when it succeeded, else its message (or the default) shows. */
    private <T> void call(Flowable<ReturnCode<T>> request, int failure, io.reactivex.functions.Consumer<ReturnCode<T>> action) {
        // A transport error shows only the default failure text, with no server message.
        disposables.add(ApiUtils.wrap(request).subscribe(result -> {
            // Only the success code runs the action. Any other code shows the server's message
            // under the default title.
            if (ResultTransformer.SUCCESS.equals(result.ReturnCode)) {
                action.accept(result);
            } else {
                detailView.showErrorMessage(getString(failure), result.Message);
            }
        }, e -> detailView.showErrorMessage(getString(failure), null)));
    }
}
