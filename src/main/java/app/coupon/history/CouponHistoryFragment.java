/*
 * Builds the coupon history page in code: a SwipeRefreshLayout wrapping a CouponHistoryView, with
 * one CouponHistoryViewModel serving as both the view's model and its presenter. Each load, on
 * creation or from a pull, first shows the loading state and then calls load(). The view model's
 * history and error LiveData then switch the view to the empty, list or error state.
 */
package app.coupon.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.shop.core.base.fragment.PullRefreshFragment;

import app.coupon.R;
import app.coupon.viewmodel.CouponHistoryViewModel;

/**
 * The page of the member's coupon history: hosts the history view over its view model and reloads
 * it on a pull.
 */
public class CouponHistoryFragment extends PullRefreshFragment {

    private CouponHistoryViewModel viewModel;
    private CouponHistoryView historyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setActionBarTitle(R.string.coupon_history_title);
        // swipeRefreshLayout is inherited, and it is assigned and filled with the history view
        // before setupSwipeRefresh is called.
        swipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        historyView = new CouponHistoryView(inflater.getContext());
        swipeRefreshLayout.addView(historyView);
        setupSwipeRefresh();
        viewModel = new ViewModelProvider(this).get(CouponHistoryViewModel.class);
        historyView.setViewModel(viewModel);
        historyView.setPresenter(viewModel);
        // When the view reports that a refresh has finished, stopRefresh ends the pull spinner.
        historyView.setOnCouponHistoryRefreshedListener(this::stopRefresh);
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again for each new view.
        viewModel.history.observe(getViewLifecycleOwner(), rows -> {
            // An empty result shows the empty state instead of an empty list.
            if (rows.isEmpty()) {
                historyView.showEmpty();
            } else {
                historyView.showHistory(rows);
            }
        });
        viewModel.error.observe(getViewLifecycleOwner(), e -> {
            // The error path calls stopRefresh itself as well as showing the error text.
            stopRefresh();
            historyView.showError(getString(R.string.coupon_history_error));
        });
        historyView.showLoading();
        viewModel.load();
        return swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        historyView.showLoading();
        viewModel.load();
    }
}
