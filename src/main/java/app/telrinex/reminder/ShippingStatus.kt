package app.telrinex.reminder

enum class ShippingStatus(val value: String) {
    /**
     * 等待出貨
     */
    WaitingToShipping("WaitingToShipping"),

    /**
     * 出貨確認
     */
    ConfirmedToShipping("ConfirmedToShipping"),

    /**
     * 出貨處理中
     */
    ShippingProcessing("ShippingProcessing"),

    /**
     * 賣家準備出貨
     */
    StaffPickupFinish("StaffPickupFinish"),

    /**
     * 等待物流取件
     */
    WaitingToCourierPickup("WaitingToCourierPickup"),

    /**
     * 配送中
     */
    Couriering("Couriering"),

    /**
     * 物流完成
     */
    CourierFinish("CourierFinish"),

    /**
     * 已取消
     */
    Cancel("Cancel"),

    /**
     * 物流超時
     */
    CourierOverdue("CourierOverdue"),

    /**
     * 待取消
     */
    CancelRequesting("CancelRequesting"),

    /**
     * 物流異常
     */
    CourierFail("CourierFail"),

    /**
     * The delivery order's statuses that the reminder shows (TelriNexReminderViewModel.applyStatus):
     * in progress (courier assigned, at the store, picked up, on the way, checking the time or the
     * payment), done, cancelled by the customer or the store, unusual, finished.
     */
    Assigned("Assigned"),
    Arrived("Arrived"),
    Pickup("Pickup"),
    OnTheWay("OnTheWay"),
    CheckTime("CheckTime"),
    CheckPayment("CheckPayment"),
    Done("Done"),
    CancelByCustomer("CancelByCustomer"),
    CancelByStore("CancelByStore"),
    Unusual("Unusual"),
    Finished("Finished"),
    /**
     * Fallback with an empty value, for status strings that match no other entry.
     */
    Unknown(""),

    /**
     * Semicolon ends the entry list so the companion object can follow.
     */
    ;

    /**
     * Empty companion, present so extension functions can be attached to ShippingStatus.
     */
    companion object
}
