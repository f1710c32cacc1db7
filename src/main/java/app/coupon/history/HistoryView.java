package app.coupon.history;

import java.util.List;

import app.coupon.history.row.HistoryRow;

/**
 * The coupon history screen, as its host drives it.
 */
public interface HistoryView {

    void showEmpty();

    void showLoading();

    void showError(String errorMsg);

    /**
     * Called only with a non-empty list, because an empty one goes to showEmpty.
     */
    void showHistory(List<HistoryRow> history);

    void setPresenter(CouponHistoryPresenter presenter);
}
