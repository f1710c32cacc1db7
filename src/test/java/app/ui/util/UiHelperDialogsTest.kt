/*
 * Drives the dialog helpers on a real AppCompatActivity under Robolectric and inspects the most
 * recently shown dialog through ShadowDialog. The main test walks a table of (expected button
 * label, button id, show call). For each entry it checks the message and label, clicks that button
 * and counts listener calls for that id, testing text and wiring in one loop. Two further tests
 * cover the alert's hidden cancel button and the coupon-use dialog's texts and dismissal.
 */
package app.ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.AppEnvironment
import app.common.ui.R as CommonR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UiHelperDialogsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // Shares the Robolectric application through AppEnvironment.context before the activity is
        // built.
        AppEnvironment.context = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * The helpers may show either the AppCompat or the framework AlertDialog, so getButton is
     * reached through whichever type the dialog is. Any other dialog type fails the cast.
     */
    private fun button(d: Dialog, which: Int): Button =
            if (d is AlertDialog) d.getButton(which) else (d as android.app.AlertDialog).getButton(which)

    @Test
    fun eachDialogShowsItsMessageAndRunsTheActionOnTheRightButton() {
        val p = DialogInterface.BUTTON_POSITIVE
        val n = DialogInterface.BUTTON_NEGATIVE
        // The listener goes into whichever slot a helper uses for the button under test, and the
        // other slots get null. The label doubles as the expected button text and as the assertion
        // message.
        val cases = listOf<Triple<String, Int, (DialogInterface.OnClickListener) -> Unit>>(
                Triple("OK", p) { l -> UiHelper.showConfirmDialog(activity, "", "m", l, null) },
                Triple("Cancel", n) { l -> UiHelper.showConfirmDialog(activity, "", "m", null, l) },
                Triple("Yes", p) { l -> UiHelper.showConfirmDialog(activity, "m", true, "Yes", l, "No", null) },
                Triple("OK", p) { l -> UiHelper.showAlertDialog(activity, "", "m", l, null) },
                Triple("No", n) { l -> UiHelper.showAlertDialog(activity, null, "m", "Yes", null, "No", l, false, null) },
                Triple("OK", p) { l -> UiHelper.showOkDialog(activity, "m", l) },
                Triple("I know", p) { l -> UiHelper.showMessageDialog(activity, "m", l) },
                Triple("Go", p) { l -> UiHelper.showMessageDialog(activity, "m", false, "Go", l) },
                Triple("OK", p) { l -> activity.showMessageDialogWithOk("m", l) },
                Triple("Cancel", n) { l -> activity.showLoginProcessDialog(null, "m", null, l) },
                Triple("Continue", p) { l -> activity.showLoginProcessDialog(null, "m", l, null) },
                Triple("Reset password", p) { l -> activity.showForgetPasswordDialog(null, "m", l, null) },
                Triple("Keep", DialogInterface.BUTTON_NEUTRAL) { l ->
                    activity.showMoveToFavoriteDialog("m", "Move", null, "Delete", null, "Keep", l, null) },
                Triple("OK", p) { l -> UiHelper.showSimpleDialog(activity, "m", l) })
        for ((label, which, show) in cases) {
            var ran = 0
            // Counts only clicks reported with the expected button id. A listener wired to a
            // different button leaves ran at 0, and the check fails.
            show(DialogInterface.OnClickListener { _, w -> if (w == which) ran++ })
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(label, "m", dialog.findViewById<TextView>(android.R.id.message).text.toString())
            assertEquals(label, button(dialog, which).text.toString())
            button(dialog, which).performClick()
            // AlertDialog buttons deliver the click to the listener through a handler message. The
            // looper is therefore idled before the count is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(label, 1, ran)
        }
    }

    @Test
    fun anAlertHasACancelButtonOnlyWithItsListener() {
        UiHelper.showAlertDialog(activity, "", "m", DialogInterface.OnClickListener { _, _ -> }, null)
        val dialog = ShadowDialog.getLatestDialog()
        // With a positive listener and null for cancel, the negative button exists but is GONE.
        assertEquals(View.GONE, button(dialog, DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun couponDialogShowsItsTextsAndRunsTheActionBeforeClosing() {
        var clicks = 0
        // Arguments are content, then subtitle, then the action for the use button. The warning
        // line and the "Use now" label come from the helper itself.
        UiHelper.showUseConfirmDialog(activity, "Use it at the counter", "Store A", View.OnClickListener { clicks++ })
        val dialog = ShadowDialog.getLatestDialog()
        val text = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        assertEquals("A used coupon cannot be recovered", text(CommonR.id.txv_image))
        assertEquals("Store A", text(CommonR.id.txv_sub_title))
        assertEquals("Use it at the counter", text(CommonR.id.txv_content))
        assertEquals("Use now", text(CommonR.id.btn_ok))
        // Clicking the use button runs the action exactly once and closes the dialog.
        dialog.findViewById<View>(CommonR.id.btn_ok).performClick()
        assertEquals(1, clicks)
        assertFalse(dialog.isShowing)

        // A null subtitle hides its view. The cancel button closes the dialog without running the
        // action, so clicks stays at 1.
        UiHelper.showUseConfirmDialog(activity, "m", null, View.OnClickListener { clicks++ })
        val untitled = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, untitled.findViewById<View>(CommonR.id.txv_sub_title).visibility)
        untitled.findViewById<View>(CommonR.id.btn_cancel).performClick()
        assertEquals(1, clicks)
        assertFalse(untitled.isShowing)
    }
}
