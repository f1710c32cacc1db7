package app.coupon.ui.exchange

import android.content.DialogInterface
import android.widget.RadioButton

/** The exchange-way dialog's OK: whether the coupon is to be received online (through the cart). */
fun interface OnOkClickListener {
    fun onOkClick(isOnline: Boolean)
}

/** The exchange-way dialog's OK button: tells the listener whether the shopping-cart way is checked. */
class ExchangeDialogClickListener(private val listener: OnOkClickListener, private val shoppingCartButton: RadioButton) :
    DialogInterface.OnClickListener {
    /**
     * The radio button is read when OK is tapped, not when the dialog is built, so the member's
     * last choice counts.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = listener.onOkClick(shoppingCartButton.isChecked)
}

/** The exchange-way dialog's cancel button: closes it. */
object ExchangeDialogCancelListener : DialogInterface.OnClickListener {
    /**
     * Only dismisses; the OK listener is never called.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
