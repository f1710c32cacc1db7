/*
 * On each emitted CategoryNoMatch, it overwrites the fragment's selected category with the
 * payload's default id and does nothing else.
 */
package app.salepage.list

import androidx.lifecycle.Observer
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class CategoryNoMatchObserver(
    private val fragment: PxSalePageListMainFragment
) : Observer<CategoryNoMatch> {
    override fun onChanged(categoryNoMatch: CategoryNoMatch) {
        fragment.selectedCategory = categoryNoMatch.defaultCategoryId
    }
}
