package com.shop.module.coupon.ui.list.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coupon.list.CouponListPresenter
import app.gift.coupon.card.BaseCouponItem
import com.shop.module.coupon.ui.view.CouponCardView

/** A row holder of the coupon list. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** The separator row; its text view shows no text. */
class SeparatorViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * The cast throws ClassCastException unless the row's view is a TextView.
     */
    @JvmField
    val textView = itemView as TextView
}

/** The list's first row: it holds the presenter's key-in view, where a member claims a coupon by code. */
class HeaderViewHolder(itemView: View, presenter: CouponListPresenter) : BaseViewHolder(itemView) {
    init {
        // A view has one parent. The key-in view is detached from any earlier header first, else
        // addView throws IllegalStateException.
        val keyin = presenter.keyinView
        (keyin.parent as? ViewGroup)?.removeView(keyin)
        (itemView as ViewGroup).addView(keyin)
    }
}

/** The row of an empty list. */
class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView)

/** An e-coupon card's row. */
class CouponCardViewHolder(@JvmField val cardView: CouponCardView) : BaseViewHolder(cardView)

/** A gift coupon card's row (the gift ticket or its simple card). */
class GiftCouponViewHolder(@JvmField val cardView: BaseCouponItem) : BaseViewHolder(cardView as View)
