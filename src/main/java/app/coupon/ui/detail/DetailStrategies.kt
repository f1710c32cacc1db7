package app.coupon.ui.detail

import android.view.View
import app.coupon.R
import app.coupon.model.Coupon
import app.gift.coupon.card.BaseCouponCard
import app.gift.coupon.card.InvalidCouponCard
import app.gift.coupon.card.UsedCouponCard
import app.ui.countdown.CountdownManager
import app.ui.util.ActionButtonStyler
import util.AppInstallUtils

/** An e-coupon (a link, a push, a list row): its periods, limitation, where it is used, name, description and rules. */
internal class DefaultDetailStrategy(private val view: GiftCouponDetailView) : CouponDetailStrategy {
    /**
     * Rows appear in the order of these calls, so reordering them reorders the page.
     */
    override fun render(contentView: View) {
        view.refresh()
        view.addLimitation()
        view.addUsablePlace()
        view.addName()
        view.addDescription()
        view.addUseRule()
        view.showOnlyChild(contentView)
    }
}

/** An e-coupon had for points: its card, rows with the points it costs, and its exchange buttons. */
internal class PointExchangeDetailStrategy(private val view: GiftCouponDetailView) : CouponDetailStrategy {
    override fun render(contentView: View) {
        // The header goes in before any row, so it sits above them.
        view.addHeaderView(pointExchangeHeader(view))
        view.refresh()
        view.addExchangePoint()
        view.addLimitation()
        view.addUsablePlace()
        view.addName()
        view.addDescription()
        view.addUseRule()
        exchangeButtons(view)
        view.showOnlyChild(contentView)
    }
}

/** A gift coupon had for points: its card, the gift's rows, the points it costs, the notice, and its exchange buttons. */
internal class PointExchangeGiftDetailStrategy(private val view: GiftCouponDetailView) : CouponDetailStrategy {
    override fun render(contentView: View) {
        view.addHeaderView(pointExchangeHeader(view))
        giftRows(view)
        view.addExchangePoint()
        view.addNotice()
        exchangeButtons(view)
        view.showOnlyChild(contentView)
    }
}

/** A gift coupon the member holds (the member's gift card): its ticket, the gift's rows and the buttons to pick it up. */
internal class MyGiftDetailStrategy(private val view: GiftCouponDetailView) : CouponDetailStrategy {
    override fun render(contentView: View) {
        // The held gift shows the member's own ticket view as its header rather than a points
        // card.
        view.addHeaderView(view.myGiftCouponView)
        giftRows(view)
        view.setPickUpButtons()
        view.showOnlyChild(contentView)
    }
}

/** A gift coupon of the cart's chooser: its ticket and the gift's rows, no buttons (it is chosen in the chooser). */
internal class ShoppingCartChooserDetailStrategy(private val view: GiftCouponDetailView) : CouponDetailStrategy {
    override fun render(contentView: View) {
        view.addHeaderView(view.myGiftCouponView)
        giftRows(view)
        // Hidden outright, since the coupon is picked in the chooser, not here.
        view.buttonLayout.visibility = View.GONE
        view.showOnlyChild(contentView)
    }
}

/** The rows of a gift: its store, features, periods, minimum order, where it is used, branch, name, description and rules. */
private fun giftRows(view: GiftCouponDetailView) {
    // The store row here takes whether the coupon is offline-enabled, while the features and
    // usable-place rows take isOnlineExchange.
    view.addStoreInfo(view.coupon.isOfflineEnabled)
    view.addGiftFeatures(view.isOnlineExchange)
    view.refresh()
    view.addMinPriceLimit()
    view.addUsablePlace(view.isOnlineExchange)
    view.addBranchStore()
    view.addName()
    view.addDescription()
    view.addUseRuleGift()
}

/** The card of a coupon had for points: greyed when used, or out of stock or invalidated; else the card with its points. */
private fun pointExchangeHeader(view: GiftCouponDetailView): View {
    val coupon = view.coupon
    // Redeemed is checked first, so a used coupon shows as used even when it is also out of stock
    // or invalidated. A stock of zero or below counts as out of stock.
    val card: BaseCouponCard = when {
        coupon.isRedeemed -> UsedCouponCard(view.context)
        coupon.isInvalidated || coupon.stock <= 0 -> InvalidCouponCard(view.context)
        else -> return view.giftCouponViewForPointExchange
    }
    // Each greyed card gets its own countdown manager; the view's own card, returned above, is not
    // rebound here.
    card.setCountdownManager(CountdownManager())
    card.bindCoupon(coupon)
    return card
}

/**
 * The buttons of a coupon had for points: once exchanged, those to use it; before, its points, which
 * exchange it (a guest is asked to log in first).
 */
private fun exchangeButtons(view: GiftCouponDetailView) {
    // Once exchanged, only the use buttons are set and the points button below is never built.
    if (view.coupon.status == Coupon.Status.EXCHANGED) {
        view.setExchangeButtons()
        return
    }
    view.buttonLayout.visibility = View.VISIBLE
    view.leftButton.visibility = View.GONE
    // The points are cut to a whole number before showing, e.g. 150.9 shows as 150.
    view.rightButton.text = view.context.getString(R.string.coupon_point_exchange_list_point_exchange, view.coupon.exchangePoint.toInt().toString())
    ActionButtonStyler.instance().applyPrimaryStyle(view.rightButton)
    // Login is read once, at render: a member who logs in afterwards keeps the login-dialog
    // listener until the page renders again.
    view.rightButton.setOnClickListener(if (AppInstallUtils.isLoggedIn()) View.OnClickListener(view::onExchangeButtonClick)
            else View.OnClickListener(view::showLoginDialog))
}
