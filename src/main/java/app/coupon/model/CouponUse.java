package app.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * A use of a coupon in the member's coupon history: the coupon ({@link #id}, {@link #slaveId}), its
 * name, when it was used and its state.
 */
public class CouponUse {

    public long id;
    public long slaveId;
    public String name;
    public String state;
    /**
     * The history adapter reads timeLong from this, so it must not be null for a card row.
     */
    public TorlanixDate usedDateTime;
}
