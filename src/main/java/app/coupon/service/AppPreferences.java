package app.coupon.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The coupon screens' preferences (such as a code kept while the member logs in).
 */
public class AppPreferences {

    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app. The name fixes which file is read.
        sharedPreferences = context.getSharedPreferences("com.torlanix.module.coupon", Context.MODE_PRIVATE);
    }
}
