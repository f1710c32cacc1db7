/*
 * A FrameLayout holds a full-size RecyclerView of coupon rows and a centered ProgressBar that
 * starts hidden, and implements the list view that the presenter drives. The adapter is created
 * only in setPresenter, which passes it the analytics and countdown manager held at that moment.
 * So setCouponAnalytics has to come before setPresenter, and setAdapterOnGiftClickListener after
 * it. Messages, errors and countdowns all go through the message manager, and each hideLoading
 * tells the refreshed listener that a load has ended.
 */
package app.coupon.list;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.module.coupon.R;
import com.shop.module.coupon.manager.CouponAnalytics;
import com.shop.module.coupon.manager.CouponMessageManager;
import com.shop.module.coupon.manager.CouponManager;
import com.shop.module.coupon.model.Coupon;
import com.shop.module.coupon.ui.list.item.CouponListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.common.util.nav.CouponActions;
import app.gift.coupon.card.GiftClickListener;
import app.ui.countdown.CountdownManager;
import app.ui.util.UiHelper;

/**
 * The coupon list: its rows ({@link CouponListAdapter}, spaced by {@link CouponItemDecoration}) and a
 * progress bar, as the presenter drives them. The end of each load is reported to the refresh listener.
 */
public class CouponListLayout extends FrameLayout implements CouponListView {

    public CouponListPresenter presenter;
    public CouponAnalytics couponAnalytics;
    public CouponManager couponManager;
    public CouponMessageManager msgManager;
    public OnCouponListRefreshedListener refreshedListener;
    public CouponListAdapter adapter;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    /**
     * One countdown manager is shared by every adapter this layout creates, and so by all their
     * rows.
     */
    public final CountdownManager countdownManager = new CountdownManager();

    public CouponListLayout(Activity activity) {
        super(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new CouponItemDecoration());
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCouponManager(CouponManager couponManager) {
        this.couponManager = couponManager;
    }

    public void setMsgManager(CouponMessageManager msgManager) {
        this.msgManager = msgManager;
    }

    public void setCouponAnalytics(CouponAnalytics couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    public void setOnCouponListRefreshedListener(OnCouponListRefreshedListener listener) {
        this.refreshedListener = listener;
    }

    @Override
    public void setPresenter(CouponListPresenter presenter) {
        this.presenter = presenter;
        // Each call builds and attaches a new adapter, so rows or an exchange listener set on an
        // earlier adapter are not carried over.
        adapter = new CouponListAdapter(getContext(), presenter, countdownManager, couponAnalytics);
        recyclerView.setAdapter(adapter);
    }

    /** The listener of the rows' take buttons (set after the presenter). */
    public void setAdapterOnGiftClickListener(GiftClickListener listener) {
        adapter.exchangeListener = listener::onCouponClick;
    }

    @Override
    public void setCouponList(List<CouponListItem> couponUis) {
        // The given list is used as is, not copied, and the whole list is redrawn.
        adapter.couponItems = couponUis;
        adapter.notifyDataSetChanged();
    }

    /** Opens the coupon, saying where from: a gift coupon's page, else the e-coupon's. */
    @Override
    public void navigateToCoupon(Coupon coupon, String from) {
        // Gift coupons are addressed by coupon id and slave id, all others by coupon id and
        // instance id.
        if ("GiftECoupon".equals(coupon.type)) {
            CouponActions.navigateToCouponDetail(getContext(), coupon.couponId, coupon.getSlaveId(), from);
        } else {
            CouponActions.navigateToCoupon(getContext(), coupon.couponId, coupon.instanceId, from);
        }
    }

    @Override
    public void showCountdown(long seconds) {
        // Hours are not wrapped at a day: 3725 s gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 %
        // 60 = 5, so "01 : 02 : 05"; 90000 s gives "25 : 00 : 00".
        showMessage(getContext().getString(R.string.coupon_card_countdown,
                String.format("%02d : %02d : %02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(GONE);
        // The presenter calls this at the end of every load, on success and on failure alike, so
        // the listener always learns that the load finished.
        refreshedListener.onCouponListRefreshed();
    }

    @Override
    public void clearList() {
        // Clearing means setting an empty list, which also redraws.
        setCouponList(new ArrayList<>());
    }

    /** The list shows the empty row (view type 4). */
    @Override
    public void showEmptyState() {
        // CouponListItem is a functional interface, so a lambda makes the single row; the list is
        // immutable, so it gets replaced, never appended to.
        setCouponList(Collections.singletonList(() -> 4));
    }

    @Override
    public void hideEmptyState() {
        // Hiding the empty state clears every row, so it must run before new rows are set; the
        // presenter keeps that order by calling setEmpty before setCouponList.
        clearList();
    }

    @Override
    public void showError(String errorMessage) {
        // Errors show the same way as any other message.
        showMessage(errorMessage);
    }

    @Override
    public void showMessage(String message) {
        msgManager.showMessage(getContext(), message);
    }

    @Override
    public void showDialog(String dialogTitle, String dialogContent) {
        // No button texts or listeners are passed; both are null.
        UiHelper.showAlertDialog(getContext(), dialogTitle, dialogContent, null, null);
    }

    /** Told when a load of the list has ended. */
    public interface OnCouponListRefreshedListener {
        void onCouponListRefreshed();
    }
}
