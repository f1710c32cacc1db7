/*
 * Turns a list of CouponIntroTab entries into pager pages, creating each fragment by class name
 * through the fragment factory and attaching the tab's arguments only when they are non-null.
 */
package app.coupon.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CouponIntroPagerAdapter(
    private val context: FragmentActivity,
    private val supportFragmentManager: FragmentManager,
    private val list: ArrayList<CouponIntroTab>
) : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return list.size
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state,
     * and getItem is called only when the manager holds no fragment for that position.
     */
    override fun getItem(pos: Int): Fragment {
        return supportFragmentManager.fragmentFactory.instantiate(
            context.classLoader, list[pos].fragmentName)
            .apply {
                list[pos].arguments?.let {
                    arguments = it
                }
            }
    }

    override fun getPageTitle(position: Int): CharSequence = list[position].title

    //Disable FragmentPagerAdapter behavior to reload fragment content
    override fun getItemPosition(position: Any): Int = POSITION_NONE
}
