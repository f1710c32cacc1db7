/*
 * Keeps the key-in view's submit button activated exactly while the code field holds text, checked
 * after every edit; the other two callbacks do nothing.
 */
package app.coupon.keyin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the key-in view's button active while a code is typed.
 */
public class KeyinTextWatcher implements TextWatcher {

    public final CouponKeyinView owner;

    public KeyinTextWatcher(CouponKeyinView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setActivated changes only the activated state, not the enabled one, so an empty field
        // does not block clicks.
        owner.submitButton.setActivated(s.length() > 0);
    }
}
