package com.shop.module.coupon.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the coupon screens' short messages as toasts.
 */
public class CouponMessageManager {

    public void showMessage(Context context, String message) {
        // Call on a thread with a Looper, usually the main one; Toast needs it.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
