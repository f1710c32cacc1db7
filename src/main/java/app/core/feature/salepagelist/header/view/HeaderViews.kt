package app.core.feature.salepagelist.header.view

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.core.bff.promotion.Promotion

/**
 * The header of the sale page list: the custom action bar title and the promotion banner of the
 * category, with its text, label and check box.
 */
class HeaderViews {
    var mainContainer: View? = null
    var touchDetectContainer: View? = null
    var actionBarView: View? = null
    var promotionText: View? = null
    var checkBox: View? = null
    var promotionLabel: View? = null
    var promoteBanner: PromoteBanner? = null

    fun createActionBarView(context: Context, title: String) {
        actionBarView = TextView(context).apply { text = title }
    }

    /** Adds the promotion banner at the top of the main container. */
    fun addPromoteBanner() {
        // Nothing is added when mainContainer is null or not a LinearLayout.
        val container = mainContainer as? LinearLayout ?: return
        promoteBanner = PromoteBanner(container.context).also { banner ->
            promotionText = banner.text
            promotionLabel = banner.label
            checkBox = banner.check
            // Index 0 puts the banner above the other children. A second call adds a second banner
            // and repoints the fields to it.
            container.addView(banner, 0)
        }
    }

    /** The banner: the promotions' titles. */
    class PromoteBanner(context: Context) : LinearLayout(context) {
        val text = TextView(context).also { addView(it) }
        val label = TextView(context).also { addView(it) }
        val check = CheckBox(context).also { addView(it) }

        fun setPromotions(promotions: List<Promotion>) {
            // An empty list gives empty text and a null label.
            text.text = promotions.joinToString(" / ") { it.title }
            // The label shows the value of the first flag-type promotion only.
            label.text = promotions.firstOrNull { it.type == Promotion.TYPE_FLAG }?.value
        }
    }
}

/**
 * A tap on the touch-detect layer closes it.
 */
class TouchDetectClickListener(private val headerViews: HeaderViews) : View.OnClickListener {
    override fun onClick(v: View) {
        headerViews.touchDetectContainer?.visibility = View.GONE
    }
}
