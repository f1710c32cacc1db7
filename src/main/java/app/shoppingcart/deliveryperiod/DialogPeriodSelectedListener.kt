/*
 * Handles a period picked in the dialog. It first reports the period to the dropdown's presenter,
 * then shows it as the dropdown's label, then closes the dialog held in the shared reference if
 * there is one.
 */
package app.shoppingcart.deliveryperiod

import android.app.AlertDialog
import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList
import kotlin.jvm.internal.Ref

internal class DialogPeriodSelectedListener(private val dropdownView: PeriodDropdownView,
                                            private val dialogRef: Ref.ObjectRef<AlertDialog?>) : PeriodSelectedListener {
    override fun onPeriodSelected(period: DeliveryPeriodList) {
        dropdownView.mPresenter.onPeriodSelected(period)
        dropdownView.showSelectedPeriod(period)
        if (null != dialogRef.element) {
            dialogRef.element!!.dismiss()
        }
    }

}
