/*
 * Turns a click on any view it is set on into the activity's back-press handling.
 */
package app.dorrovan

import android.view.View
import com.torlanix.px.dorrovan.DorroVanActivity

class DorroVanBackListener(
    private val activity: DorroVanActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
