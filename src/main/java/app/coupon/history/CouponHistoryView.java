/*
 * Shows coupon-use history as a vertical list, with a progress bar while loading and an empty
 * panel when there is nothing to show. The constructor inflates the layout and gives the list a
 * linear layout manager, an item decoration and an adapter. It also styles the empty panel's
 * button and sends its clicks to a CouponEmptyButtonListener that holds this view. Callers then
 * move the view between states through showLoading, showHistory, showEmpty and showError, and only
 * showHistory and showEmpty notify the refreshed listener.
 */
package app.coupon.history;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppStrings;
import app.coupon.CouponIds;
import app.coupon.CouponLayouts;
import app.coupon.history.row.HistoryRow;
import app.coupon.viewmodel.CouponHistoryViewModel;
import app.ui.util.ActionButtonStyler;

import java.util.List;

public class CouponHistoryView extends RelativeLayout implements HistoryView {

    /**
     * Must be set through setOnCouponHistoryRefreshedListener before showHistory or showEmpty run,
     * since both call it without a null check.
     */
    public OnRefreshedListener refreshedListener;
    public RecyclerView historyList;
    public HistoryAdapter adapter;
    public View emptyView;
    public ProgressBar progressBar;
    public CouponHistoryViewModel viewModel;

    public CouponHistoryView(Context context) {
        super(context);
        inflate(getContext(), CouponLayouts.coupon_history_view, this);

        this.historyList = this.findViewById(CouponIds.coupon_history_list);
        this.historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.historyList.addItemDecoration(new HistoryItemDecoration());

        this.adapter = new HistoryAdapter(getContext());
        this.historyList.setAdapter(adapter);

        this.emptyView = this.findViewById(CouponIds.coupon_history_empty);
        Button emptyButton = emptyView.findViewById(CouponIds.coupon_empty_button);

        ActionButtonStyler.getInstance().applyButtonStyle(emptyButton);

        emptyButton.setOnClickListener(new CouponEmptyButtonListener(this));

        this.progressBar = this.findViewById(CouponIds.coupon_history_progressbar);
    }

    @Override
    public void showEmpty() {
        this.emptyView.setVisibility(VISIBLE);
        this.refreshedListener.onRefreshed();
        this.progressBar.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        // Clears the adapter's current list in place; after showHistory that is the very list the
        // caller passed, so the caller's list is emptied too.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        this.progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showError(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(errorMsg);
        builder.setPositiveButton(AppStrings.ok, null);
        builder.show();
        // Unlike the other result states, an error leaves the empty panel's visibility as it was
        // and does not call the refreshed listener.
        this.progressBar.setVisibility(GONE);
    }

    public void setOnCouponHistoryRefreshedListener(OnRefreshedListener listener) {
        this.refreshedListener = listener;
    }

    public void setViewModel(CouponHistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void showHistory(List<HistoryRow> history) {
        adapter.items = history;
        adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(GONE);
        this.refreshedListener.onRefreshed();
        this.progressBar.setVisibility(GONE);
    }

    @Override
    public void setPresenter(CouponHistoryPresenter presenter) {

    }

    public interface OnRefreshedListener {

        void onRefreshed();
    }
}
