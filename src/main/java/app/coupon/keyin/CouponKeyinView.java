/*
 * Lets the user type a coupon code and claim it, with a warning panel, the input field and a
 * styled submit button. A click on the button checks the text and hides the keyboard. If the user
 * is logged in, it then hands the code to the presenter; if not, it asks first in a dialog whose
 * OK button also submits the code. The presenter reports back through the KeyinView methods here,
 * which show toasts, dialogs or messages, and most of them clear the field. The presenter and
 * message manager are set from outside and must be present before the first click.
 */
package app.coupon.keyin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlanix.data.model.ecoupon.MemberCouponSetupItem;

import app.AppStrings;
import app.coupon.CouponColors;
import app.coupon.CouponIds;
import app.coupon.CouponLayouts;
import app.coupon.CouponStrings;
import app.coupon.dialog.ConfirmDialog;
import app.ui.util.ActionButtonStyler;
import app.ui.util.UiHelper;
import app.core.common.util.nav.CouponActions;
import com.shop.module.coupon.manager.CouponMessageManager;

public class CouponKeyinView extends LinearLayout implements KeyinView, View.OnClickListener {

    public ViewGroup warningPanel;
    public ViewGroup inputPanel;
    public EditText inputField;
    public Button submitButton;
    /**
     * Used without null checks by onClick, showResult and showFailure, so setMsgManager must run
     * before any of them.
     */
    public CouponMessageManager msgManager;
    public KeyinPresenter presenter;
    /**
     * Replaced on each showLoading; dismissLoading cancels whichever toast was made last, so it
     * needs a prior showLoading.
     */
    public Toast loadingToast;

    public CouponKeyinView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);

        inflate(getContext(), CouponLayouts.keyin, this);

        warningPanel = findViewById(CouponIds.coupon_keyin_warning_panel);
        inputPanel = findViewById(CouponIds.coupon_keyin_input_panel);

        /* 設定注意事項的圖示顏色 */
        ImageView warningIcon = findViewById(CouponIds.warning);
        UiHelper.tintImageView(warningIcon, getResources().getColor(CouponColors.cms_color_black_40),
                getResources().getColor(CouponColors.cms_color_black_40));

        inputField = findViewById(CouponIds.ecoupon_keyin_input);
        inputField.addTextChangedListener(new KeyinTextWatcher(this));
        // The hint is the three string resources joined directly, with no separator added between
        // them.
        String hint = getResources().getString(CouponStrings.ecoupon_keyin_hint_first)
                + getResources().getString(CouponStrings.ecoupon_keyin_hint_second)
                + getResources().getString(CouponStrings.ecoupon_keyin_hint_third);
        inputField.setHintTextColor(getResources().getColor(CouponColors.cms_color_black_735, getContext().getTheme()));
        inputField.setHint(hint);

        submitButton = findViewById(CouponIds.ecoupon_keyin_get_button);
        ActionButtonStyler.getInstance().applyButtonStyle(submitButton);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void setWarningVisible(boolean visible) {
        if (visible) {
            warningPanel.setVisibility(VISIBLE);
        } else {
            warningPanel.setVisibility(GONE);

            // When the warning is hidden, the input panel gets a 15 dp top margin by editing its
            // layout params in place. Showing the warning again later leaves that margin set.
            int topMargin = UiHelper.dpToPx(15, getResources().getDisplayMetrics());
            LayoutParams params = (LayoutParams) inputPanel.getLayoutParams();
            params.setMargins(0, topMargin, 0, 0);
        }
    }

    @Override
    public void showGiftDialog(final String message,
            final MemberCouponSetupItem memberCouponSetupItem,
            final KeyinPresenterImpl.Scope scope) {
        // Both closing paths clear the input. Only a confirm with scope All also opens the
        // coupon's detail, so with GiftECoupon or ECoupon, confirming just empties the field.
        final ConfirmDialog.Callback callback = new ConfirmDialog.Callback() {
            @Override
            public void dismiss() {
                inputField.setText("");
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public void onConfirm() {
                inputField.setText("");

                boolean isFromDirectGiftList = scope == KeyinPresenterImpl.Scope.All;

                if (isFromDirectGiftList) {
                    CouponActions.openCouponDetail(
                            getContext(),
                            memberCouponSetupItem.getECouponId(),
                            memberCouponSetupItem.getECouponSlaveId(),
                            "arg_from_direct_gift_coupon_list"
                    );
                }
            }
        };

        // The dialog gets the item's using start time as a long and whether the claim came in
        // under scope All.
        new ConfirmDialog(
                getContext(),
                memberCouponSetupItem.getUsingStartDateTime().getTimeLong(),
                scope == KeyinPresenterImpl.Scope.All,
                callback
        ).show();
    }

    @Override
    public void openLogin() {
        CouponActions.openLogin(getContext(), null, "", new Bundle());
    }

    @Override
    public void showError(String errorMessage) {
        // The rejected code is cleared before the message is shown, so the user types afresh.
        inputField.setText("");

        UiHelper.showOkDialog(getContext(), errorMessage, null);
    }

    @Override
    public void showLoading() {
        String loadingMsg = getContext().getString(CouponStrings.ecoupon_keyin_loading);
        loadingToast = Toast.makeText(getContext().getApplicationContext(), loadingMsg, Toast.LENGTH_SHORT);
        loadingToast.show();
    }

    @Override
    public void dismissLoading() {
        loadingToast.cancel();
    }

    @Override
    public void showResult(KeyinPresenterImpl.Scope scope, String successMessage) {
        // ECoupon and All both show the fixed success title and ignore the server message, while
        // GiftECoupon shows that message in an OK dialog. A null scope would throw here.
        switch (scope) {
            case ECoupon:
                msgManager.showMessage(getContext(),
                        getContext().getString(CouponStrings.ecoupon_get_title));
                break;
            case GiftECoupon:
                UiHelper.showOkDialog(getContext(), successMessage, null);
                break;
            case All:
                msgManager.showMessage(getContext(),
                        getContext().getString(CouponStrings.ecoupon_get_title));
        }

        inputField.setText("");
    }

    @Override
    public void showFailure() {
        // Unlike showResult and showError, a failure keeps the typed code in the field.
        msgManager.showMessage(getContext(),
                getContext().getString(CouponStrings.ecoupon_get_fail_title));
    }

    @Override
    public void setPresenter(KeyinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        String keyin = inputField.getText().toString();
        /* 輸入空字串時，不往下執行 */
        if ("".equals(keyin)) {
            String msg = getContext().getString(CouponStrings.ecoupon_keyin_empty_alert);
            this.msgManager.showMessage(getContext(),
                    msg);
        } else {
            // The keyboard is hidden only when the field still has focus, and a missing input
            // method service is tolerated.
            if (inputField.hasFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                }
            }

            if (presenter.isLoggedIn()) {
                presenter.submitCode(keyin);
            } else {
                // When not logged in, the OK button hands the code to LoginDialogClickListener,
                // which calls submitCode. The presenter then stores the code and opens login if
                // the user is still logged out.
                AlertDialog.Builder verifyBuilder = new AlertDialog.Builder(
                        getContext());
                verifyBuilder.setTitle(CouponStrings.coupon_login_dialog_title);

                verifyBuilder.setPositiveButton(AppStrings.ok, new LoginDialogClickListener(this, keyin));
                verifyBuilder.show();
            }
        }
    }

    public void setMsgManager(CouponMessageManager msgManager) {
        this.msgManager = msgManager;
    }
}
