/*
 * Describes a data-free spacer row as view type 30, with a 14dp top margin converted to pixels
 * once per instance.
 */
package app.shoppingcart.checksale.viewholder.promotion

import app.AppEnvironment
import app.ui.adapter.CartItemWrapper
import app.ui.util.UiHelper

class SpacerWrapper : CartItemWrapper {
    private val topMargin =
        UiHelper.dpToPx(14f, AppEnvironment.getAppResources().displayMetrics)

    private val viewType = 30

    override fun getViewType() = viewType

    override fun getTopMargin() = topMargin
}
