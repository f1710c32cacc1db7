/*
 * Toggles only the placeholder view. True makes it visible, and false sets it to GONE, so it takes
 * no layout space.
 */
package app.salepage.list

import android.view.View
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class SubCategoryPlaceholderCallback(
    fragment: PxSalePageListMainFragment,
    private val subCategoryPlaceholder: View,
    private val subCategoryContainer: View
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show) {
            subCategoryPlaceholder.visibility = View.VISIBLE
        } else {
            subCategoryPlaceholder.visibility = View.GONE
        }
    }
}
