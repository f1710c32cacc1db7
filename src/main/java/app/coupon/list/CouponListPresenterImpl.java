/*
 * Loads the member's coupons of one type for the coupon manager's shop, sorts them into rows, and
 * drives the list view through its loading, empty and filled states. A resume starts a load that
 * shows the progress bar, while each update from the coupon manager starts one without it. The
 * update subscription and every request are added to the given CompositeDisposable. The key-in
 * view reference is held only so getKeyinView can return it.
 */
package app.coupon.list;

import android.content.Context;

import com.shop.module.coupon.R;
import com.shop.module.coupon.manager.CouponManager;
import com.shop.module.coupon.model.Coupon;
import com.shop.module.coupon.ui.exchange.list.item.ExchangeCouponItem;
import com.shop.module.coupon.ui.exchange.list.item.HistoryCouponItem;
import com.shop.module.coupon.ui.list.item.CouponCardItem;
import com.shop.module.coupon.ui.list.item.CouponListItem;
import com.shop.module.coupon.ui.list.item.GiftCouponListItem;
import com.shop.module.coupon.ui.list.item.SeparatorItem;
import com.torlanix.retrofit.apiservice.ECouponService;

import java.util.ArrayList;
import java.util.List;

import app.coupon.keyin.CouponKeyinView;
import app.coupon.service.AppPreferences;
import core.app.transform.ResultTransformer;
import io.reactivex.disposables.CompositeDisposable;
import util.AppInstallUtils;

/**
 * Loads the member's coupons of the list's type and shows them as rows: the usable ones (e-coupon
 * cards; taken gifts' cards, gifts to take), then, after a separator, the used and expired ones.
 * Reloads whenever the member's coupons change (a claimed code).
 */
public class CouponListPresenterImpl implements CouponListPresenter {

    public final ECouponService couponService;
    public final CouponManager couponManager;
    public final CouponListView view;
    public final CompositeDisposable compositeDisposable;
    public final Context context;
    public final AppPreferences settings;
    public final String type;
    public CouponKeyinView keyinView;

    public CouponListPresenterImpl(ECouponService couponService, CouponManager couponManager, CouponListView view,
                                   CompositeDisposable compositeDisposable, Context context, AppPreferences settings, String type) {
        this.couponService = couponService;
        this.couponManager = couponManager;
        this.view = view;
        this.compositeDisposable = compositeDisposable;
        this.context = context;
        this.settings = settings;
        this.type = type;
        // Subscribed in the constructor, so every update reloads the list until the composite
        // disposable is cleared or disposed.
        compositeDisposable.add(couponManager.couponUpdates.subscribe(update -> loadCoupons(false)));
    }

    @Override
    public void onResume() {
        loadCoupons(true);
    }

    /** Loads the list, showing the progress bar when asked (not on a pull to refresh). */
    public void loadCoupons(boolean showLoading) {
        if (showLoading) {
            setLoading(true);
        }
        compositeDisposable.add(couponService.getMemberECouponList(couponManager.shopId, type).compose(new ResultTransformer<>())
                .subscribe(result -> {
                    // The progress bar hides, and the layout's refreshed listener fires, before
                    // any rows are set, on both success and failure.
                    setLoading(false);
                    List<CouponListItem> items = toItems(result.Data);
                    // setEmpty(false) clears the list and then the new rows are set, so a
                    // non-empty result replaces the old rows; an empty result leaves only the
                    // empty row.
                    setEmpty(items.isEmpty());
                    if (!items.isEmpty()) {
                        view.setCouponList(items);
                    }
                }, e -> {
                    setLoading(false);
                    // On failure the list keeps its previous rows and only the error message
                    // shows.
                    view.showError(context.getString(R.string.coupon_list_load_error));
                }));
    }

    /** The rows of the coupons. */
    public List<CouponListItem> toItems(List<Coupon> coupons) {
        // Open coupons go into items in the server's order, and ended ones into their own list,
        // which is appended last.
        List<CouponListItem> items = new ArrayList<>();
        List<CouponListItem> ended = new ArrayList<>();
        for (Coupon coupon : coupons) {
            // Being redeemed or expired is checked before the type, so an ended gift coupon still
            // becomes a history row.
            if (coupon.isRedeemed || coupon.isExpired) {
                ended.add(new HistoryCouponItem(coupon));
            } else if (!"GiftECoupon".equals(coupon.type)) {
                // A coupon whose use starts tomorrow gets NotStarted; one whose start is now or
                // already past gets Usable.
                CouponCardItem.CardState state = coupon.usingStartDateTime.timeLong > System.currentTimeMillis()
                        ? CouponCardItem.CardState.NotStarted : CouponCardItem.CardState.Usable;
                items.add(new CouponCardItem(coupon, state, CouponManager.getCouponTagText(context, coupon)));
            } else if (coupon.isTaken) {
                items.add(new GiftCouponListItem(coupon));
            } else {
                items.add(new ExchangeCouponItem(coupon, ExchangeCouponItem.State.Available));
            }
        }
        // The separator appears only when both groups have rows: 2 open and 1 ended give 4 rows,
        // while 2 open and 0 ended give 2.
        if (!items.isEmpty() && !ended.isEmpty()) {
            items.add(new SeparatorItem());
        }
        items.addAll(ended);
        return items;
    }

    /** Opens the coupon: a gift's page to take or use it, else the e-coupon's. */
    @Override
    public void onCouponClick(Coupon coupon) {
        // Gift coupons are opened with the direct-gift-list origin, and every other coupon with
        // the generic origin.
        view.navigateToCoupon(coupon, "GiftECoupon".equals(coupon.type) ? "arg_from_direct_gift_coupon_list" : "arg_from_other");
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        if (isEmpty) {
            view.showEmptyState();
        } else {
            view.hideEmptyState();
        }
    }

    @Override
    public CouponKeyinView getKeyinView() {
        return keyinView;
    }

    @Override
    public boolean isLoggedIn() {
        // The login state is read on each call, not cached.
        return AppInstallUtils.isLoggedIn();
    }

    @Override
    public String getType() {
        return type;
    }
}
