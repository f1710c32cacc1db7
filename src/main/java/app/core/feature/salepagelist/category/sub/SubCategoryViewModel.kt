package app.core.feature.salepagelist.category.sub

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.salepagelist.category.main.CategoryRowAdapter
import app.salepage.list.model.SubCategory
import com.torlanix.base.views.custom.ScrimView

/**
 * The sub-category bar: a horizontal list in [recyclerContainer]. [callback] is told whether the bar
 * has anything to choose (more than the "all" entry); after a page change it [needsRefresh].
 */
class SubCategoryViewModel(recyclerContainer: LinearLayout, private val scrimView: ScrimView) {
    val adapter = SubCategoryAdapter()
    var callback: ((Boolean) -> Unit)? = null
    var needsRefresh = false
    private var categories: List<SubCategory> = emptyList()

    init {
        // Clears the container so it holds only this horizontal list.
        recyclerContainer.removeAllViews()
        recyclerContainer.addView(RecyclerView(recyclerContainer.context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@SubCategoryViewModel.adapter
        })
    }

    /**
     * Only stores the list and tells callback; the adapter is fed separately by
     * SubCategoryAdapterObserver.
     */
    fun update(categories: List<SubCategory>) {
        this.categories = categories
        // Refresh clears it straight away.
        needsRefresh = true
        refresh()
    }

    fun refresh() {
        needsRefresh = false
        // One entry is only "all", so 0 or 1 gives false; [all, shoes] gives true.
        callback?.invoke(categories.size > 1)
    }
}

/** The sub-categories, one text row each; a tap gives its id to [callback]. */
class SubCategoryAdapter : CategoryRowAdapter<SubCategory>()

/** Puts the sub-categories into the bar's adapter. */
class SubCategoryAdapterObserver(private val adapter: SubCategoryAdapter) : Observer<List<SubCategory>> {
    override fun onChanged(categories: List<SubCategory>) {
        adapter.categories = categories
        adapter.notifyDataSetChanged()
    }
}

/** Tells the bar its sub-categories. */
class SubCategoryViewModelObserver(private val viewModel: SubCategoryViewModel) : Observer<List<SubCategory>> {
    override fun onChanged(categories: List<SubCategory>) = viewModel.update(categories)
}
