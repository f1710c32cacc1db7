/*
 * Thin wrappers that let the cart screen show dialogs and convert sizes through the app's shared
 * UI extension functions. Most dialog helpers take a nullable Context. When it is null they show
 * nothing, and the expression forms return null. The three-action list is the only dialog built
 * here directly, and it maps each tapped index to the listener at the same position.
 */
package app.shop.core.util.ui

import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.common.ui.R as CommonR
import app.ui.util.createTintedDrawableFromRes
import app.ui.util.showDialogWithButton
import app.ui.util.showDialogWithCancel
import app.ui.util.showMessageDialog

/** The cart screen's dialogs and drawing helpers, over the app's UI helpers. */
object UiUtils {
    fun dpToPx(dp: Float, metrics: DisplayMetrics) = app.ui.util.dpToPx(dp, metrics)

    /**
     * The dialog's button texts, listeners, cancelable flag and cancel listener all pass straight
     * through to the shared helper.
     */
    fun showConfirmDialog(context: Context?, title: String?, msg: String?, positiveText: String?, positive: DialogInterface.OnClickListener?,
                          negativeText: String?, negative: DialogInterface.OnClickListener?, cancelable: Boolean,
                          onCancel: DialogInterface.OnCancelListener?) =
        context?.showDialogWithCancel(title, msg, positiveText, positive, negativeText, negative, cancelable, onCancel)

    /** A titled list of three actions; cancelling the dialog tells [onCancel]. */
    fun showItemActionDialog(context: Context?, title: String?, text1: String, listener1: DialogInterface.OnClickListener,
                             text2: String, listener2: DialogInterface.OnClickListener, text3: String,
                             listener3: DialogInterface.OnClickListener, onCancel: DialogInterface.OnCancelListener) {
        // Kept in the same order as text1, text2 and text3, so a tapped entry's index selects its
        // own listener.
        val listeners = listOf(listener1, listener2, listener3)
        // A null context returns before anything is built. Tapping the second entry calls
        // listener2 with which = 1. Leaving with back or an outside tap calls onCancel and none of
        // the three listeners.
        AlertDialog.Builder(context ?: return).setTitle(title).setItems(arrayOf(text1, text2, text3)) { dialog, which ->
            listeners[which].onClick(dialog, which)
        }.setOnCancelListener(onCancel).show()
    }

    /**
     * A fragment that is not attached has no context, so no dialog is shown.
     */
    fun showMessageDialog(fragment: Fragment, msg: String) = fragment.context?.showMessageDialog(msg)

    fun showSingleButtonDialog(context: Context?, msg: String, cancelable: Boolean, text: String, listener: DialogInterface.OnClickListener?) =
        context?.showDialogWithButton(msg, cancelable, text, listener)

    /**
     * This dialog can never be cancelled and always uses the common OK label. After the safe call,
     * context is smart-cast to non-null for getString.
     */
    fun showAlertDialog(context: Context?, msg: String, listener: DialogInterface.OnClickListener?) =
        context?.showDialogWithButton(msg, false, context.getString(CommonR.string.ok), listener)

    /**
     * The normal and pressed colours are handed to the shared tinting helper together with the
     * drawable resource.
     */
    fun createRoundCornerDrawable(resId: Int, normal: Int, pressed: Int) = createTintedDrawableFromRes(resId, normal, pressed)
}
