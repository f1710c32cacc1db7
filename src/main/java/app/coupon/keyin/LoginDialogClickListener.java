/*
 * Keeps the view and the typed code so the login prompt's OK button can submit that code through
 * the view's presenter.
 */
package app.coupon.keyin;

import android.content.DialogInterface;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {

    public final CouponKeyinView owner;
    public final String code;

    public LoginDialogClickListener(CouponKeyinView owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.submitCode(code);
    }
}
