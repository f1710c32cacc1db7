/*
 * A history row with no data that reports view type 1.
 */
package app.coupon.history.row;

public class FooterRow implements HistoryRow {

    @Override
    public int getViewType() {
        return 1;
    }
}
