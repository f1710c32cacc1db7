/*
 * Dismisses the dialog held in the shared reference when clicked, and does nothing while that
 * reference is still empty.
 */
package app.shoppingcart.deliveryperiod

import android.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

class DialogDismissListener(private val dialogRef: Ref.ObjectRef<AlertDialog?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (null != dialogRef.element) {
            dialogRef.element!!.dismiss()
        }
    }
}
