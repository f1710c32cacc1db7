package com.torlanix.data.model.notify;

/**
 * One push notification profile: its type (e.g. "TelriNex", "ECoupon") and whether it is on.
 */
public class NotifyProfile {
    public String type;
    /**
     * Primitive, so an unset profile reads as off.
     */
    public boolean switchValue;
}
