/*
 * Supplies one PxSalePageListFragment per service page to a ViewPager2, passing the page to it as
 * a Parcelable argument.
 */
package app.salepage.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torlanix.px.salepagelist.PxSalePageListFragment
import com.torlanix.px.salepagelist.data.ServicePageWrapper

class SalePageListPagerAdapter(hostFragment: Fragment) : FragmentStateAdapter(hostFragment) {

    /**
     * Item count and fragment positions follow this list directly, so position 2 builds a fragment
     * for pages[2].
     */
    var pages: List<ServicePageWrapper> = listOf()

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]

        return PxSalePageListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PxSalePageListFragment.PAGE_TYPE_ARG, page)
            }
        }
    }
}
