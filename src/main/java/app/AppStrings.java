/*
 * Gives Java and Kotlin code one constant for each string resource id the screens use, and each
 * field copies the R.string field of the same name. The class computes and stores nothing besides
 * these ids. It cannot be instantiated, so callers only read the statics, for example
 * AppStrings.ok in place of R.string.ok.
 */
package app;

/**
 * String ids used by the app's screens, pointing at the R fields.
 */
public final class AppStrings {
    /**
     * Each field name must match its R.string field exactly. Renaming or removing a string
     * resource therefore means changing its line here as well, or this class stops compiling.
     */
    public static final int fa_home = R.string.fa_home;
    public static final int force_logout_confirm = R.string.force_logout_confirm;
    public static final int leaving_app = R.string.leaving_app;
    public static final int notice = R.string.notice;
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int shop_closed = R.string.shop_closed;
    public static final int ga_category_reward_point = R.string.ga_category_reward_point;
    public static final int ga_action_push_press = R.string.ga_action_push_press;
    public static final int ga_action_message_press = R.string.ga_action_message_press;
    public static final int ga_label_receive_and_click_notify_sms = R.string.ga_label_receive_and_click_notify_sms;
    public static final int ga_label_receive_sms_link = R.string.ga_label_receive_sms_link;
    public static final int scheme_shoppingcart = R.string.scheme_shoppingcart;
    public static final int fa_sale_page_category = R.string.fa_sale_page_category;
    public static final int fa_sale_page_main_category = R.string.fa_sale_page_main_category;
    public static final int fa_sale_page_sub_category = R.string.fa_sale_page_sub_category;
    public static final int px_salepage_list_sub_category_all = R.string.px_salepage_list_sub_category_all;
    public static final int px_salepage_list_service_not_match_category_message = R.string.px_salepage_list_service_not_match_category_message;
    public static final int fa_retail_store_delivery_trades_order = R.string.fa_retail_store_delivery_trades_order;
    public static final int trades_order_reminder_check_order_list = R.string.trades_order_reminder_check_order_list;
    public static final int trades_order_reminder_check_order_list_with_count = R.string.trades_order_reminder_check_order_list_with_count;
    public static final int trades_order_reminder_delivery_address = R.string.trades_order_reminder_delivery_address;
    /**
     * This shares its name with IdRes.trades_order_reminder_delivery_time, which copies a view id
     * instead. The two hold different ints, so passing one where the other is expected finds the
     * wrong resource or none.
     */
    public static final int trades_order_reminder_delivery_time = R.string.trades_order_reminder_delivery_time;
    public static final int trades_order_reminder_status_success_description = R.string.trades_order_reminder_status_success_description;
    public static final int trades_order_reminder_status_cancel_description = R.string.trades_order_reminder_status_cancel_description;
    public static final int trades_order_reminder_contact_customer_service = R.string.trades_order_reminder_contact_customer_service;
    public static final int trades_order_reminder_status_fail_description = R.string.trades_order_reminder_status_fail_description;
    public static final int trades_order_reminder_status_fail_contact_customer_service = R.string.trades_order_reminder_status_fail_contact_customer_service;
    /**
     * Despite their icon prefix, these come from R.string, so they point at string resources, not
     * drawable ones.
     */
    public static final int icon_common_close = R.string.icon_common_close;
    public static final int icon_common_top = R.string.icon_common_top;

    /**
     * The private constructor stops instances; the class only groups static ids.
     */
    private AppStrings() {
    }
}
