/*
 * Binds a fixed list of GiftCouponWrapper items into chooser rows. Each bind picks a row state
 * from stock and the amount still to reach, restores the check box from wrapper.checked, and fills
 * in the end date and receive info. Check box changes write back into the wrapper and call
 * onRefresh through GiftCouponCheckedListener. The detail link calls onCouponSelected. Both go
 * through the listener held by each view holder.
 */
package app.coupon.ui.giftchooser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.coupon.R
import app.coupon.model.GiftCouponWrapper
import app.common.util.date.DateTimeFormatter
import app.common.util.number.NumberFormatterFactory
import java.math.BigDecimal

internal class GiftCouponAdapter(private val wrapperList: List<GiftCouponWrapper>,
                                 private val listener: GiftCouponAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return wrapperList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as GiftCouponViewHolder
        val wrapper = wrapperList[position]

        holder.title.text = wrapper.title

        /**
         * 用銷售條件判斷 下列條件需符合:
         * 1. 庫存要 > 0
         * 2. 達成消費金額 (if any)
         */
        when {
            // There are three states. In stock with nothing left to reach is selectable. In stock
            // with an amount left to reach shows that amount and blocks selection. Out of stock
            // shows a warning and blocks selection.
            wrapper.inStock -> when {
                wrapper.amountToReach > BigDecimal.ZERO -> {
                    holder.title.setTextColor(ContextCompat.getColor(holder.context, R.color.cms_color_black_40))
                    holder.checkBox.visibility = View.INVISIBLE
                    holder.outOfStockWarning.visibility = View.VISIBLE
                    holder.outOfStockWarning.text = holder.context.getString(R.string.gift_coupon_not_yet_reach)
                            .format(NumberFormatterFactory.create(wrapper.amountToReach).apply { shortened = true }.toString())
                    // The row listener is cleared because a recycled holder may still carry a
                    // toggle listener from a selectable item.
                    holder.itemLayout.setOnClickListener(null)
                }
                else -> {
                    holder.title.setTextColor(ContextCompat.getColor(holder.context, R.color.cms_color_black))
                    holder.checkBox.visibility = View.VISIBLE
                    holder.outOfStockWarning.visibility = View.GONE
                    holder.itemLayout.setOnClickListener(CheckBoxToggleListener(holder))
                }
            }
            else -> {
                holder.title.setTextColor(ContextCompat.getColor(holder.context, R.color.cms_color_black_40))
                holder.outOfStockWarning.text = holder.context.getString(R.string.gift_coupon_out_of_stock)
                holder.checkBox.visibility = View.INVISIBLE
                holder.outOfStockWarning.visibility = View.VISIBLE
                holder.itemLayout.setOnClickListener(null)
            }
        }

        // The old listener is removed before the checked state is set. Otherwise a recycled holder
        // would fire the previous item's listener, writing this value into that wrapper and
        // triggering onRefresh.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = wrapper.checked
        holder.checkBox.setOnCheckedChangeListener(GiftCouponCheckedListener(holder, wrapper))

        holder.dateView.text = holder.context.getString(R.string.gift_coupon_endtime)
                .format(DateTimeFormatter(wrapper.endTime).toString())

        when {
            // Both flags give the combined label and online alone gives the online label. Offline
            // alone, or neither flag, hides the line.
            wrapper.isOnline && wrapper.isOffline -> {
                holder.receiveInfo.visibility = View.VISIBLE
                holder.receiveInfo.text = holder.context.getString(R.string.gift_coupon_offline_and_online)
            }
            wrapper.isOnline -> {
                holder.receiveInfo.visibility = View.VISIBLE
                holder.receiveInfo.text = holder.context.getString(R.string.gift_coupon_online)
            }
            else -> {
                holder.receiveInfo.visibility = View.GONE
            }
        }

        holder.goToDetail.setOnClickListener(GiftCouponDetailClickListener(holder, wrapper))
    }

    interface GiftCouponAdapterListener {
        fun onCouponSelected(coupon: GiftCouponWrapper)
        fun onRefresh()
    }

    /**
     * The second argument is not used, and every row inflates the same layout. The view is not
     * attached to the parent because RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val context: Context = viewGroup.context
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.gift_coupon_chooser_item, viewGroup, false)
        return GiftCouponViewHolder(view, listener)
    }
}
