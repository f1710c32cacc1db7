package app.core;

import android.content.DialogInterface;

/**
 * Confirms the shop-closed notice: the app cannot be used, so the activity closes.
 */
public class ShopClosedClickListener implements DialogInterface.OnClickListener {

    private final DialogHelper helper;

    public ShopClosedClickListener(DialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before finishing, so the dialog does not outlive the window it is shown over.
        dialog.dismiss();
        helper.context.finish();
    }
}
