package com.shop.module.coupon.ui.exchange.list

import com.shop.module.coupon.ui.list.holder.BaseViewHolder
import com.shop.module.coupon.ui.view.BaseCouponCardView
import com.shop.module.coupon.ui.view.ExchangeCouponCardView

/** The row of a gift coupon to take. */
class ExchangeCouponViewHolder(@JvmField val cardView: ExchangeCouponCardView) : BaseViewHolder(cardView)

/** The row of a used or expired coupon. */
class HistoryCouponViewHolder(@JvmField val cardView: BaseCouponCardView) : BaseViewHolder(cardView)
