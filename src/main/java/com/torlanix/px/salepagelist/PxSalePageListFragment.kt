/*
 * Shows one paged list of sale pages, chosen by a ServicePageWrapper passed in the arguments. The
 * view model belongs to the parent fragment, so sibling fragments share it and each asks for its
 * own page's LiveData by pageType. Three observers drive the UI: new pages go into the adapter,
 * the empty flag swaps the list for the empty view, and the loading flag toggles the progress bar
 * and ends pull-to-refresh. Views are bound in onViewCreated and observers are attached in
 * onResume and removed in onPause, so only the visible page receives updates. Item and banner taps
 * send analytics events and then navigate.
 */
package com.torlanix.px.salepagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.R
import analytics.ecommerce.Analytics
import app.ui.util.UiHelper
import app.core.webservice.model.salepage.ServiceType as ServicePageType
import app.core.framework.navigation.ActionResolver
import app.core.util.ResultUtils
import app.salepage.list.SalePageListViewModel
import px.salepagelist.data.SalePageItem as ServiceItem
import app.core.store.salepage.list.SalePageAdapter
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import com.torlanix.views.TorlanixEmptyView

class PxSalePageListFragment : Fragment() {
    private lateinit var pageType: ServicePageWrapper
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var emptyView: TorlanixEmptyView
    /**
     * Scoped to the parent fragment, so every page hosted by the same parent reads from one
     * SalePageListViewModel.
     */
    private val viewModel: SalePageListViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val adapter = SalePageAdapter()
    private val pagedListObserver = Observer<PagedList<ServiceItem<*>>> {
        adapter.submitList(it)
    }
    /**
     * Reads the lateinit views; this is only reached after onViewCreated because observation
     * starts in onResume.
     */
    private val emptyViewObserver = Observer<Boolean> { isShowEmptyView ->
        if (isShowEmptyView) {
            swipeRefreshView.visibility = View.GONE
            emptyView.apply {
                visibility = View.VISIBLE
                setEmptyImage(R.drawable.bg_null_category)
            }
        } else {
            swipeRefreshView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Finishing a load also stops the swipe refresh spinner, whether the load came from a pull or
     * not.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            swipeRefreshView.isRefreshing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an argument the page falls back to an empty name with ServicePageType.Unknown
        // rather than failing.
        pageType = arguments?.getParcelable(PAGE_TYPE_ARG) ?: ServicePageWrapper("", ServicePageType.Unknown)
        return inflater.inflate(R.layout.salepage_list_px, container, false)
    }

    /**
     * Removing on pause, in addition to the viewLifecycleOwner binding, keeps a page that is paged
     * out of view from reacting to its data.
     */
    override fun onPause() {
        super.onPause()
        viewModel.getPagedList(pageType)?.removeObserver(pagedListObserver)
        viewModel.getEmptyState(pageType)?.removeObserver(emptyViewObserver)
        viewModel.getLoadingState(pageType)?.removeObserver(loadingObserver)
    }

    /**
     * Each getter returns a nullable LiveData; a page type the view model does not know simply
     * gets no observer.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getPagedList(pageType)?.observe(viewLifecycleOwner, pagedListObserver)
        viewModel.getEmptyState(pageType)?.observe(viewLifecycleOwner, emptyViewObserver)
        viewModel.getLoadingState(pageType)?.observe(viewLifecycleOwner, loadingObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = view.findViewById(R.id.salepagelist_progress_bar)
        recyclerView = view.findViewById(R.id.recyclerview_sale_page_list)
        swipeRefreshView = view.findViewById(R.id.swipe_refresh_sale_page_list)
        // Invalidating the current data source is how a pull refreshes; the new pages arrive
        // through pagedListObserver, and loadingObserver turns the spinner off.
        swipeRefreshView.setOnRefreshListener {
            viewModel.serviceTypeStates[pageType]?.dataSource?.invalidate()
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@PxSalePageListFragment.adapter
        }
        adapter.apply {
            // The sale page id is sent to analytics as a string together with the title before the
            // sale page is opened.
            onItemClick = { salePageId: Int, salePageTitle: String, spCategoryId: Int ->
                Analytics.trackSalePageSelect(
                    getString(R.string.fa_product),
                    salePageId.toString(), salePageTitle, getString(R.string.fa_sale_page_category),
                    null, null)
                ResultUtils.openSalePage(activity, salePageId)
            }
            onBannerClick = { templateData ->
                Analytics.trackCategoryBanner(getString(R.string.fa_sale_page_category), getString(R.string.fa_category_banner), null, null)
                UiHelper.getAppComponent(activity)
                    ?.let {
                        // The banner resolves at the repository's banner index; nothing happens
                        // when the app component is absent.
                        (it as ActionResolver).resolveTemplateData(templateData, viewModel.repo.bannerIndex)?.handle(activity)
                    }
            }
        }
        this.emptyView = view.findViewById(R.id.salepagelist_empty_img)
        // Gives the empty view a top margin of 70 with top gravity before it is rendered.
        this.emptyView.setMarginTopWithGravityTop(70)
        this.emptyView.render()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val PAGE_TYPE_ARG = "com.torlanix.px.salepagelist.PxSalePageListFragment.page.type"
    }
}
