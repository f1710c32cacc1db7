package app.core.feature.salepagelist.category.main

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.salepage.list.model.CategoryRow
import app.salepage.list.model.MainCategory

/**
 * Category rows, one text row each (the selected one bold); a tap gives its id to [callback].
 */
open class CategoryRowAdapter<T : CategoryRow> : RecyclerView.Adapter<CategoryRowAdapter.Holder>() {
    var callback: ((Int) -> Unit)? = null
    var categories: List<T> = emptyList()

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        (holder.itemView as TextView).apply {
            text = category.name
            // A null typeface keeps the default family and only changes the weight.
            setTypeface(null, if (category.selected) Typeface.BOLD else Typeface.NORMAL)
            // Set on every bind so a recycled row reports the id of the category now shown in it.
            setOnClickListener { callback?.invoke(category.id) }
        }
    }

    /** A category row. */
    class Holder(view: TextView) : RecyclerView.ViewHolder(view)
}

/** The main categories. */
class CategoryListAdapter : CategoryRowAdapter<MainCategory>()

/**
 * Shows the main categories and scrolls to the selected one.
 */
class CategoryListObserver(
    private val adapter: CategoryListAdapter,
    private val categoryScrollCallback: (Int) -> Unit
) : Observer<List<MainCategory>> {
    override fun onChanged(categories: List<MainCategory>) {
        adapter.categories = categories
        adapter.notifyDataSetChanged()
        // Runs after the adapter has the new list. The first selected row wins, and with none
        // selected (-1) there is no scroll.
        categories.indexOfFirst { it.selected }.takeIf { it >= 0 }?.let(categoryScrollCallback)
    }
}
