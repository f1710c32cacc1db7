package app.coupon.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Date;

import app.AppStrings;
import app.coupon.R;
import app.format.CouponDisplayFormatter;

/**
 * The dialog of a gift coupon just claimed: the server's message, the date it can be used from
 * when that is still to come, and a button that views the coupon (or only closes the dialog).
 */
public class ConfirmDialog {

    private final AlertDialog.Builder builder;

    public ConfirmDialog(Context context, long startTime, boolean viewable, Callback callback) {
        // Cancelling with back or an outside tap runs dismiss, like the close button. The positive
        // button always runs onConfirm, whether it reads view or OK.
        builder = new AlertDialog.Builder(context).setTitle(callback.getMessage())
                .setOnCancelListener(dialog -> callback.dismiss())
                .setPositiveButton(viewable ? R.string.coupon_gift_dialog_view : AppStrings.ok, (dialog, which) -> callback.onConfirm());
        if (viewable) {
            builder.setNegativeButton(R.string.coupon_gift_dialog_close, (dialog, which) -> callback.dismiss());
        }
        // The start date shows only while it lies ahead. A coupon that is already usable gets a
        // title and no message.
        if (startTime > System.currentTimeMillis()) {
            builder.setMessage(context.getString(R.string.coupon_gift_dialog_start, CouponDisplayFormatter.formatDate(context, new Date(startTime))));
        }
    }

    public void show() {
        builder.show();
    }

    /** What the dialog shows and what its buttons do. */
    public interface Callback {
        void dismiss();

        String getMessage();

        void onConfirm();
    }
}
