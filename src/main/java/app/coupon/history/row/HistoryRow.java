/*
 * Rows of the history list, each telling which view type should show it.
 */
package app.coupon.history.row;

public interface HistoryRow {

    int getViewType();
}
