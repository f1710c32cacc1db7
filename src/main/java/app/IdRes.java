/*
 * Gives a constant for each view id the screens look up, and each one copies the R.id field of the
 * same name. Changing a layout's id therefore means changing its line here too.
 */
package app;

/**
 * View ids used by the app's screens, pointing at the R fields.
 */
public final class IdRes {
    public static final int activity_main_root_view = R.id.activity_main_root_view;
    public static final int activity_main_toolbar = R.id.activity_main_toolbar;
    public static final int content_frame = R.id.content_frame;
    public static final int retail_store_bubble_hint = R.id.retail_store_bubble_hint;
    public static final int bubble_hint_message = R.id.bubble_hint_message;
    public static final int px_shop_main_view_pager = R.id.px_shop_main_view_pager;
    public static final int px_shop_main_tab = R.id.px_shop_main_tab;
    /**
     * This has the same name as AppStrings.trades_order_reminder_delivery_time, but it copies
     * R.id, a view id, while that one copies R.string.
     */
    public static final int trades_order_reminder_delivery_time = R.id.trades_order_reminder_delivery_time;
    public static final int trades_order_reminder_expand_status_description = R.id.trades_order_reminder_expand_status_description;
    public static final int trades_order_reminder_expand_process_group = R.id.trades_order_reminder_expand_process_group;
    public static final int trades_order_reminder_collapse_btn = R.id.trades_order_reminder_collapse_btn;
    public static final int trades_order_reminder_expand_process_2 = R.id.trades_order_reminder_expand_process_2;

    /**
     * Private, so the class is never instantiated.
     */
    private IdRes() {
    }
}
