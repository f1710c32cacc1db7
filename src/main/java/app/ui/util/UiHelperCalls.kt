/*
 * Gives Java callers static entry points to the extension and top-level helpers of package
 * app.ui.util. Each member forwards its arguments and adds no state of its own; the receiver of an
 * extension becomes the first parameter. Some members only fill in fixed values, such as the
 * common OK string or null listeners. Several names forward to the same helper.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import app.common.ui.R as CommonR

/**
 * The helpers of UiHelper.kt under the name `UiHelper` that Java and Kotlin callers write
 * (`UiHelper.x(receiver, ...)`), including the other argument forms those callers use.
 */
object UiHelper {
    /**
     * The package-qualified name is needed because an unqualified call would resolve to this
     * member and call itself forever.
     */
    @JvmStatic
    fun dpToPx(dp: Float, metrics: DisplayMetrics) = app.ui.util.dpToPx(dp, metrics)

    /**
     * Converts to Float first, so 2 and 2f give the same pixel count.
     */
    @JvmStatic
    fun dpToPx(dp: Int, metrics: DisplayMetrics) = app.ui.util.dpToPx(dp.toFloat(), metrics)

    /**
     * Qualified for the same reason as dpToPx, since the member's name matches the top-level
     * function it calls.
     */
    @JvmStatic
    fun getDimenPixelSize(@DimenRes resId: Int) = app.ui.util.getDimenPixelSize(resId)

    @JvmStatic
    fun createDefaultFactory() = app.ui.util.createDefaultFactory()

    @JvmStatic
    fun logCallerLocation(tag: String) = app.ui.util.logCallerLocation(tag)

    /**
     * The nullable activity is passed on as the receiver, so the extension decides what a null
     * activity yields.
     */
    @JvmStatic
    fun getAppComponent(activity: Activity?) = activity.getAppComponent()

    /**
     * The spread operator passes each span as its own argument.
     */
    @JvmStatic
    fun formatSpannable(text: String, vararg spans: CharSequence?) = text.formatSpannable(*spans)

    /**
     * Without the spread, the whole array would be accepted as a single span, because an array is
     * also an Any.
     */
    @JvmStatic
    fun appendWithSpan(builder: SpannableStringBuilder, string: String, vararg spans: Any) = builder.appendWithSpan(string, *spans)

    /**
     * Passes the colour for the normal state and the colour for the pressed state on unchanged.
     */
    @JvmStatic
    fun tintImageView(view: ImageView, normal: Int, pressed: Int) = view.tintImageView(normal, pressed)

    /** Posts the value again so observers see an in-place change. */
    @JvmStatic
    fun <T> renotifyObserver(data: MutableLiveData<T>) = data.notifyObserver()

    /**
     * Same as renotifyObserver.
     */
    @JvmStatic
    fun <T> notifyDataChanged(data: MutableLiveData<T>) = data.notifyObserver()

    /** The last argument is not used by the drawable. */
    @JvmStatic
    fun createIconStateDrawable(context: Context?, iconStateView: TextView?, @StringRes iconResId: Int, @StringRes textResId: Int?,
                                textSize: Float?, unit: Int, uncheckColor: Int, checkColor: Int, @Suppress("UNUSED_PARAMETER") size: Int) =
            app.ui.util.createIconStateDrawable(context, iconStateView, iconResId, textResId, textSize, unit, uncheckColor, checkColor)

    @JvmStatic
    fun showOkDialog(context: Context, msg: String, listener: DialogInterface.OnClickListener?) = context.showOkDialog(msg, listener)

    /** A message with the "I know" button. */
    @JvmStatic
    fun showMessageDialog(context: Context, msg: String, listener: DialogInterface.OnClickListener?) = context.showKnownDialog(msg, listener)

    @JvmStatic
    fun showDialog(context: Context, msg: String, listener: DialogInterface.OnClickListener?) = context.showKnownDialog(msg, listener)

    /**
     * The caller sets the button text and whether the dialog can be cancelled.
     */
    @JvmStatic
    fun showMessageDialog(context: Context, msg: String, cancelable: Boolean, okText: String, listener: DialogInterface.OnClickListener?) =
            context.showDialogWithButton(msg, cancelable, okText, listener)

    /** Confirm and cancel buttons, confirm labelled "OK". */
    @JvmStatic
    fun showConfirmDialog(context: Context, title: String?, msg: String?, positive: DialogInterface.OnClickListener?, negative: DialogInterface.OnClickListener?) =
            context.showConfirmDialog(title, msg, positive, context.getString(CommonR.string.ok), negative)

    /**
     * Both button texts come from the caller, unlike the five-argument form, which uses the common
     * OK string.
     */
    @JvmStatic
    fun showConfirmDialog(context: Context, msg: String, cancelable: Boolean, okText: String, positive: DialogInterface.OnClickListener?,
                          noText: String, negative: DialogInterface.OnClickListener?) =
            context.showYesNoDialog(msg, cancelable, okText, positive, noText, negative)

    /** An alert with an OK button and, when [cancel] is given, a cancel button. */
    @JvmStatic
    fun showAlertDialog(context: Context, title: String?, msg: String?, ok: DialogInterface.OnClickListener?, cancel: DialogInterface.OnClickListener?) =
            context.showAlert(title, msg, null, ok, null, cancel, null)

    /**
     * Left and right buttons with their own texts, plus a listener that runs when the dialog is
     * cancelled.
     */
    @JvmStatic
    fun showAlertDialog(context: Context, title: String?, msg: String?, leftText: String?, left: DialogInterface.OnClickListener?, rightText: String?,
                        right: DialogInterface.OnClickListener?, cancelable: Boolean, onCancel: DialogInterface.OnCancelListener?) =
            context.showDialogWithCancel(title, msg, leftText, left, rightText, right, cancelable, onCancel)

    /**
     * Shows no title, and its single button is labelled with the common OK string.
     */
    @JvmStatic
    fun showSimpleDialog(context: Context, msg: String, listener: DialogInterface.OnClickListener?) =
            context.showSimpleDialog("", msg, context.getString(CommonR.string.ok), listener)

    /** The coupon dialog: [msg] with [title] under it, its confirm button runs [listener]. */
    @JvmStatic
    fun showUseConfirmDialog(context: Context, msg: String, title: String?, listener: View.OnClickListener) = context.showCouponDialog(msg, title, listener)
}
