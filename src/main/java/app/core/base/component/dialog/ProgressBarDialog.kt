package app.core.base.component.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A modal spinner shown while something loads.
 */
class ProgressBarDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        // Back and outside taps do not close it, so the caller has to dismiss it.
        setCancelable(false)
    }
}
