/*
 * When called with a category position, it queues a scroll of the category list to that position
 * and records a category view.
 */
package app.salepage.list

import androidx.recyclerview.widget.RecyclerView
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class CategoryScrollCallback(
    private val fragment: PxSalePageListMainFragment,
    val categoryRecyclerView: RecyclerView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The scroll is posted to the view's queue, so it runs after the current message rather
        // than immediately.
        categoryRecyclerView.post(ScrollToCategoryRunnable(this, position))
        fragment.trackCategoryView()
    }
}
