package app.core.base.component.fragment

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.core.base.ui.util.PageLevel

/**
 * Base of the shop's pages: their [PageLevel] and their activity's action bar.
 */
open class CartFragment : Fragment() {
    /**
     * Pages are one level deep unless they override this.
     */
    open fun getLevel(): PageLevel = PageLevel.LevelOne

    val actionBarLayoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)

    /**
     * A new helper on each read. A null activity, or one that is not an AppCompatActivity, makes
     * its calls do nothing.
     */
    val actionBarHelper: ActionBarHelper get() = ActionBarHelper(activity as? AppCompatActivity)

    /** Sets views on the activity's support action bar, if it has one. */
    class ActionBarHelper(private val activity: AppCompatActivity?) {
        fun setCustomView(view: View, params: ActionBar.LayoutParams) {
            activity?.supportActionBar?.apply {
                // The custom view shows only while this display option is on.
                setDisplayShowCustomEnabled(true)
                setCustomView(view, params)
            }
        }
    }
}
