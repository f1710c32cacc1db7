package app.shoppingcart.shippingfooter.ui.data

import androidx.recyclerview.widget.DiffUtil

/** Which list the shipping area picker shows: the countries (oversea areas) or one country's regions. */
enum class ShippingAreaMode { Oversea, Region }

/** The hints the shipping area picker shows over its list. */
enum class ShippingHintFlag { OnlySomeArea }

/** The changes between two area lists: the same area by id and delivery type, the same contents when equal. */
class ShippingDataDiffCallback(private val old: List<ShippingDataWrapper>, private val new: List<ShippingDataWrapper>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    /**
     * Identity needs both the id and the delivery type, so one area under two delivery types
     * counts as two items.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition].id == new[newPosition].id && old[oldPosition].deliveryTypeId == new[newPosition].deliveryTypeId

    /**
     * This uses data class equality, so a change in selected alone counts as changed contents.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == new[newPosition]
}
