/*
 * Fills a coupon detail screen for a direct gift coupon by calling builder methods on
 * GiftCouponDetailView in a fixed order, then sets up the action buttons. The header, store info
 * and features come first. Then come the usage rows, an optional member tier row, place and branch
 * rows, name, description, the legal notice and gift rules. Button setup runs only when
 * allowAction is true and picks one state from online exchange, unavailability, expiry, stock,
 * collect period, login and tier match, tested in that order. The last call shows contentView as
 * the only child.
 */
package app.coupon.ui.detail

import android.text.Html
import android.view.View
import app.coupon.R
import app.ui.util.ActionButtonStyler
import util.AppInstallUtils
import java.util.Date

/**
 * Implementation for coupon detail page with type direct gift.
 */
internal class DirectGiftDetailStrategy(private val view: GiftCouponDetailView,
                                        private val allowAction: Boolean) : CouponDetailStrategy {

    override fun render(contentView: View) {
        val header: View = view.directGiftCouponView
        view.addHeaderView(header)
        view.addStoreInfo(view.isOnlineExchange)
        view.addGiftFeatures(view.isOnlineExchange)

        view.titleOverride = true

        view.addUseRange()
        view.addUsePeriod()
        if (view.coupon.isMemberLevelLimited) {
            val sb = StringBuilder()
            // Joins card names with ", " and puts a single space after the last one, so the names
            // Gold and Silver give "Gold, Silver ". A null list adds no names, but the row is
            // still added.
            view.coupon.crmCardList?.let {
                for (i in it.indices) {
                    sb.append(it[i].crmCardName)
                    // If it is last element.
                    if (i == it.size - 1) {
                        sb.append(" ")
                    } else {
                        sb.append(", ")
                    }
                }
            }

            // The joined names are the format argument of the tier content string.
            view.addInfoRow(view.context.getString(R.string.gift_member_tier_level_title),
                view.context.getString(R.string.gift_member_tier_level_content, sb))
        }

        view.addMinPriceLimit()
        view.addUsablePlace(view.isOnlineExchange)
        view.addBranchStore()

        view.addName()
        view.addDescription()

        // The notice string is parsed as HTML so its markup shows as styled text in the row.
        val legalNotice = Html.fromHtml(view.context.getString(R.string.detail_notice_direct_gift_coupon))
        view.addInfoRow(view.context.getString(R.string.detail_item_title_notice), legalNotice)

        view.addUseRuleGift()

        // When actions are not allowed, no button state is set here at all.
        if (allowAction) {
            if (view.isOnlineExchange) {
                view.setPickUpButtons()
            } else {
                // An unavailable offline coupon hides the whole button area and skips every later
                // check.
                if (view.coupon.isUnavailable) {
                    view.buttonLayout.visibility = View.GONE
                } else {
                    /**
                     * Setup default status of buttons for direct gift coupon.
                     */
                    view.buttonLayout.visibility = View.VISIBLE
                    // These resets run before every branch below, so each outcome starts with only
                    // the right button shown.
                    view.leftButton.visibility = View.GONE
                    view.onlineEmptyWording.visibility = View.GONE
                    view.exchangePointWording.visibility = View.GONE

                    // The checks run from expiry to tier match and the first one that matches
                    // wins, so a coupon both expired and out of stock shows only the expired
                    // reason. Both time tests compare epoch milliseconds with the current time.
                    if (view.coupon.useEndTime.timeLong < System.currentTimeMillis()) {
                        /**
                         * The gift coupon has expired.
                         */
                        view.setInvalidButton(view.leftButton, view.rightButton, R.string.coupon_detail_no_action_reason_after_time)
                    } else if (view.coupon.stock <= 0) {
                        /**
                         * The gift coupon is out of stock.
                         */
                        view.setInvalidButton(view.leftButton, view.rightButton, R.string.coupon_list_item_status_out_of_stock)
                    } else if (view.coupon.collectEndTime.timeLong < Date().time) {
                        /**
                         * The gift coupon is out of its collect period.
                         */
                        view.setInvalidButton(view.leftButton, view.rightButton, R.string.over_coupon_end_time)
                    } else if (AppInstallUtils.isLoggedIn()) {
                        // A logged-in user is blocked only when the coupon has a tier limit and
                        // the user's tier does not match it. With no limit the collect button is
                        // enabled.
                        if (view.coupon.isMemberLevelLimited && !view.coupon.isMemberLevelMatched) {
                            // not match the members' tier level limit
                            view.setInvalidButton(view.leftButton,
                                view.rightButton,
                                R.string.coupon_list_item_status_invalidate)
                        } else {
                            /**
                             * The gift coupon can be collected.
                             */
                            view.rightButton.text = view.context.getString(R.string.detail_action_collect)

                            view.rightButton.setBackgroundResource(R.drawable.coupon_common_button_bg)
                            ActionButtonStyler.instance().applyStyle(view.rightButton)
                            view.rightButton.isEnabled = true
                            view.rightButton.setOnClickListener {
                                view.onOfflineUseClick(it)
                            }
                        }
                    } else {
                        /**
                         * The guest mode.
                         */
                        view.rightButton.text = view.context.getString(R.string.detail_action_collect)

                        ActionButtonStyler.instance().applyStyle(view.rightButton)
                        // Guests get the collect label, but a tap opens the login dialog instead
                        // of collecting.
                        view.rightButton.setOnClickListener {
                            view.showLoginDialog(it)
                        }
                    }

                }
            }
        }

        // Runs on every path, after all rows and buttons are set up.
        view.showOnlyChild(contentView)
    }
}
