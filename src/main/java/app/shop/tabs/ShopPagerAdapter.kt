/*
 * Maps each ChannelPage in pages to a fragment and supplies the colours and styled titles the tab
 * strip uses. Page type picks the fragment: NewPage gets an empty fragment, Switch gets
 * HomeFragment for the Home channel or a CustomPageFragment keyed by the channel code.
 */
package app.shop.tabs

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.util.UiHelper
import retail.model.channel.ChannelPage
import app.pages.CustomPageFragment
import app.core.main.HomeFragment
import app.core.retail.RetailStoreNavigator.ChannelType
import app.core.retail.RetailStoreNavigator.PageSwitchMode

class ShopPagerAdapter(hostFragment: Fragment) : FragmentStateAdapter(hostFragment) {
    /**
     * Filled by the host fragment before the adapter is set on the pager; every position passed to
     * these methods must be below its size.
     */
    val pages = mutableListOf<ChannelPage>()

    // Unknown page types fall back to Switch
    fun getPageType(position: Int): PageSwitchMode {
        val pageType = pages[position].pageType
        return PageSwitchMode.values().firstOrNull { it.value == pageType } ?: PageSwitchMode.Switch
    }

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int): Fragment = when (getPageType(position)) {
        // NewPage tabs open another screen on tap, so this page carries no content.
        PageSwitchMode.NewPage -> Fragment() // Holder fragment as placeholder
        PageSwitchMode.Switch -> {
            if (ChannelType.toChannelType(pages[position].channelType) == ChannelType.Home) {
                HomeFragment()
            } else {
                val code = pages[position].code
                CustomPageFragment().apply {
                    arguments = Bundle().apply {
                        putString("CustomPageHashCode", code)
                        putBoolean("CustomPageShouldHideFloatingToolbox", true)
                        putBoolean("CustomPageShouldSetActionBarTitle", false)
                    }
                }
            }
        }
    }

    /**
     * Focused titles take the indicator colour; unfocused ones take selectedColorHex, or #999999
     * when it is empty. Color.parseColor throws on a malformed hex string.
     */
    fun buildTabTitle(position: Int, focus: Boolean) = if (focus) {
        SpannableStringBuilder().also {
            UiHelper.appendWithSpan(it, pages[position].title, ForegroundColorSpan(getTabIndicatorColor(position)))
        }
    } else {
        SpannableStringBuilder().also {
            UiHelper.appendWithSpan(it, pages[position].title, ForegroundColorSpan(pages[position].selectedColorHex.let { if (it.isEmpty()) Color.parseColor("#999999") else Color.parseColor(it) }))
        }
    }

    /**
     * An empty colorHex gives #666666; any other value is parsed as a colour string.
     */
    fun getTabIndicatorColor(position: Int) = pages[position].colorHex.let {
        if (it.isEmpty()) Color.parseColor("#666666") else Color.parseColor(it)
    }
}
