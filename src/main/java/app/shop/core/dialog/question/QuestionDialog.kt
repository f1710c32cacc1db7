/*
 * Builds an alert dialog from the fragment's arguments each time it is created, its two buttons
 * wired to the fragment's listener fields.
 */
package app.shop.core.dialog.question

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A question with two answers: arguments "title", "message", "positiveButtonText" (runs
 * [clickListener]) and "negativeButtonText" (runs [clickJumpListener], which jumps elsewhere).
 */
class QuestionDialog : DialogFragment() {
    /**
     * Read only in onCreateDialog, so set both before the dialog is created; they are not saved
     * with the fragment, so a recreated dialog's buttons only dismiss.
     */
    var clickListener: DialogInterface.OnClickListener? = null
    var clickJumpListener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment was shown without arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positiveButtonText"), clickListener)
            .setNegativeButton(args.getString("negativeButtonText"), clickJumpListener)
            .create()
    }
}
