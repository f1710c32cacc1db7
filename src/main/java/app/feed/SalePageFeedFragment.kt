/*
 * Takes the layout built by ArgumentsFragment, appends a RecyclerView under it, and fills that
 * list once the view exists by loading the feed in a coroutine tied to the view's lifecycle. The
 * fragment passes itself to the repository as the staff-board callback, so a tapped work comes
 * back here and opens the staffBoardDetail page with the item's id.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.config.AppConfig
import app.core.common.util.nav.CouponActions
import app.core.page.ArgumentsFragment
import app.shop.R
import com.torlanix.data.model.cms.model.data.CmsStaffBoardItem
import com.torlanix.staffboarddetail.ui.StaffBoardItemCallback
import kotlinx.coroutines.launch

/**
 * The sale page that a link, push or banner opens (argument salePageId): its name and arguments as
 * before, and under them its feed from the shop's GraphQL data. A tapped staff-board work opens
 * its staff-board page.
 */
class SalePageFeedFragment : ArgumentsFragment(), StaffBoardItemCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the parent's root view to be a ViewGroup; the feed is added as its
        // last child.
        val layout = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        val feed = RecyclerView(inflater.context).apply {
            // This id lets the coroutine in onViewCreated find the list again when it sets the
            // adapter.
            id = R.id.sale_page_feed
            layoutManager = LinearLayoutManager(inflater.context)
        }
        // With LinearLayout params of height 0 and weight 1, the list fills whatever height
        // remains after the earlier children.
        layout.addView(feed, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getInt returns 0 when the salePageId argument is absent, and that 0 is then queried as
        // the page id.
        val salePageId = requireArguments().getInt("salePageId")
        // The view lifecycle scope cancels the load if the view is destroyed first, so the adapter
        // is never set on a view that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val rows = SalePageFeedRepository(AppConfig.instance.shopId).load(salePageId, this@SalePageFeedFragment)
            view.findViewById<RecyclerView>(R.id.sale_page_feed).adapter = FeedAdapter(rows)
        }
    }

    override fun onStaffBoardItem(item: CmsStaffBoardItem) {
        CouponActions.page("staffBoardDetail", CouponActions.args("id", item.id)).handle(requireActivity())
    }
}
