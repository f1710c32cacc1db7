package com.torlanix.data.model.px;

import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The active delivery orders of the signed-in member: how many there are, the one to display and
 * how often to ask again.
 */
public class TelriNexStatus extends ReturnCode<TelriNexStatus.ActiveOrders> {

    /**
     * Null when the answer carries no Data.
     */
    public ActiveOrders getData() {
        return Data;
    }

    /** The answer's data. */
    public static class ActiveOrders {
        /**
         * Boxed, so a missing count is null; check before unboxing.
         */
        public Long activeOrdersCount;
        public DisplayedOrder displayedOrder;
        public Polling polling;
    }

    /** The order the reminder shows. */
    public static class DisplayedOrder {
        public String tradesOderGroupCode;
        public String status;
        public String statusMessage;
        public String bookingPeriod;
        public String address;
    }

    /** Whether and how often (seconds) the app asks again. */
    public static class Polling {
        /**
         * Both are null when omitted; check them before scheduling a poll.
         */
        public Long intervalSeconds;
        public Boolean isEnable;
    }
}
