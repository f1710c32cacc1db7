package promotion.sale.common.category

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.view.item.CategoryListItem

/** The category tabs of a promotion's list: a tap on one goes to the binder's listener; the selected one is bold. */
class PromotionCategoryAdapter(private val context: Context?, private val items: List<CategoryListItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read at tap time, so a listener set after binding still gets taps.
     */
    val binder = CategoryBinder()
    var selected: CategoryListItem? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context ?: parent.context).apply { setPadding(24, 12, 24, 12) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            text = item.title
            // Compared by identity: an equal but distinct item is not bold. A new selected item
            // shows only after a rebind.
            setTypeface(null, if (item === selected) Typeface.BOLD else Typeface.NORMAL)
            // A tap does nothing while no listener is set.
            setOnClickListener { binder.onCategoryClickListener?.invoke(item) }
        }
    }

    /** What a tap on a category (and on a child category, [childBinder]) does. */
    class CategoryBinder {
        var onCategoryClickListener: ((CategoryListItem) -> Unit)? = null
        /**
         * Created on first use.
         */
        val childBinder: CategoryBinder by lazy { CategoryBinder() }
    }
}
