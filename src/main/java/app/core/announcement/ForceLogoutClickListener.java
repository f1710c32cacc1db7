package app.core.announcement;

import android.content.DialogInterface;

import app.core.common.util.nav.CouponActions;

/**
 * Confirms the forced logout: the dialog is gone and the member is sent to log in again.
 */
public class ForceLogoutClickListener implements DialogInterface.OnClickListener {

    private final ForceLogoutChecker checker;

    public ForceLogoutClickListener(ForceLogoutChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The callback is optional. It hears false because the dialog is gone.
        if (checker.callback != null) {
            checker.callback.onResult(false);
        }
        // Opened from the activity, with no fragment, no next page and no extras.
        CouponActions.openLogin(checker.context, null, "", null);
    }
}
