package com.shop.module.coupon.ui.exchange.list

import com.shop.module.coupon.ui.list.holder.BaseViewHolder
import com.shop.module.coupon.ui.view.BaseCouponCardView
import com.shop.module.coupon.ui.view.ExchangeCouponCardView

class ExchangeCouponViewHolder(@JvmField val cardView: ExchangeCouponCardView) : BaseViewHolder(cardView)

class HistoryCouponViewHolder(@JvmField val cardView: BaseCouponCardView) : BaseViewHolder(cardView)
