package app.coupon.ui.detail;

import android.view.View;

/**
 * What a coupon detail page shows for where it was opened from: its rows and buttons, rendered
 * into the page's content view.
 */
public interface CouponDetailStrategy {
    /**
     * Implementations add rows in call order and end by showing the content view alone.
     */
    void render(View contentView);
}
