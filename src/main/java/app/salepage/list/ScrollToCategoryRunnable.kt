/*
 * Scrolls the category list so that the given position sits at its start edge, but only when the
 * layout manager is a LinearLayoutManager.
 */
package app.salepage.list

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollToCategoryRunnable(
    private val callback: CategoryScrollCallback,
    private val position: Int
) : Runnable {
    override fun run() {
        (callback.categoryRecyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(position, 0)
    }
}
