/*
 * Carries a long timestamp as a history row that reports view type 2.
 */
package app.coupon.history.row;

public class TimestampRow implements HistoryRow {

    public long timestamp;

    public TimestampRow(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
