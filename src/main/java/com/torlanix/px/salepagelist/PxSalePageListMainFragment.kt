/*
 * Shows a sale-page list screen with a category list, a promotion banner header, an order
 * dropdown, and a tabbed pager of sale pages with a sub-category strip. The arguments bundle
 * stores the selected category id, the service type and the order option. newInstance and the
 * companion extensions write these values, and the properties read them back with defaults.
 * onViewCreated connects views to the view model's live data through observer classes and starts
 * the promotion and category fetches. The pager, tabs and sub-category list are built only when
 * scrollToTopEvent emits.
 */
package com.torlanix.px.salepagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torlanix.base.views.custom.ScrimView
import com.torlanix.px.salepagelist.toolbar.PxShareActionProvider
import com.torlanix.px.salepagelist.toolbar.PxSortActionProvider
import com.torlanix.searchview.ui.DropdownLayout
import com.torlanix.searchview.ui.SearchOrderLayout
import app.AppEnvironment
import app.core.salepage.OrderByOption
import app.core.R
import analytics.ecommerce.Analytics
import app.core.base.component.dialog.ProgressBarDialog
import app.core.base.component.fragment.CartFragment
import app.common.config.AppConfig
import app.core.base.menu.share.ShareListener
import app.prefs.shop.RetailStorePrefs
import app.core.base.ui.util.PageLevel
import app.salepage.list.CategoryNoMatchObserver
import app.salepage.list.CategoryScrollCallback
import app.salepage.list.CategorySelectedCallback
import app.salepage.list.OrderByChangeListener
import app.salepage.list.OrderTypeObserver
import app.salepage.list.PageTabConfigurator
import app.salepage.list.PagesObserver
import app.salepage.list.PromotionObserver
import app.salepage.list.SalePageListPagerAdapter
import app.salepage.list.SalePageListViewModel
import app.salepage.list.SalePageListViewModelFactory
import app.salepage.list.SubCategoryPlaceholderCallback
import app.salepage.list.SubCategorySelectedCallback
import app.salepage.list.SubCategoryTabSelectedListener
import app.core.feature.salepagelist.category.main.CategoryListAdapter
import app.core.feature.salepagelist.category.main.CategoryListObserver
import app.core.feature.salepagelist.category.sub.SubCategoryAdapterObserver
import app.core.feature.salepagelist.category.sub.SubCategoryViewModel
import app.core.feature.salepagelist.category.sub.SubCategoryViewModelObserver
import px.salepagelist.data.PxSalePageListRepository
import app.core.feature.salepagelist.header.view.HeaderViews
import app.core.feature.salepagelist.header.view.TouchDetectClickListener
import app.core.webservice.model.salepage.ServiceType
import app.core.share.link.ShareLinkBuilder

class PxSalePageListMainFragment : CartFragment() {

    /**
     * Scoped to this fragment and created on first access, so the factory's repository is built
     * with the shop id and app context only then.
     */
    val viewModel: SalePageListViewModel by viewModels(
        ownerProducer = {this},
        factoryProducer = {
            SalePageListViewModelFactory(
                PxSalePageListRepository(AppConfig.instance.shopId, AppEnvironment.context)
            )
        },
    )

    /**
     * Assigned in onViewCreated; the sort menu listener reads it only when the sort item is
     * clicked.
     */
    private lateinit var orderDropDownLayout: DropdownLayout
    private lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Holds the header views that onViewCreated assigns and creates.
     */
    val headerViews: HeaderViews = HeaderViews()

    private val categoryAdapter = CategoryListAdapter()

    override fun getLevel(): PageLevel = PageLevel.LevelZero

    /**
     * Read from arguments on every access: a missing or non-ServiceType value gives All, and a
     * value whose value field equals Unknown's also gives All; for example RetailStore stays
     * RetailStore.
     */
    val serviceType: ServiceType
        get() = ((arguments?.getSerializable(PARAM_KEY_SERVICE_TYPE) as? ServiceType) ?: ServiceType.All).run {
            when (value) {
                ServiceType.Unknown.value -> ServiceType.All
                else -> this
            }
        }

    /**
     * Defaults to 0 when there are no arguments or no stored id; the setter writes into arguments,
     * creating the bundle if needed.
     */
    var selectedCategory: Int
        get() = (arguments?.getInt(PARAM_KEY_SELECTED_CATEGORY, 0) ?: 0)
        set(value) = putSelectedCategory(value)

    /**
     * Sends a view event only while a sub-category id is selected; with none selected nothing is
     * tracked.
     */
    fun trackCategoryView() {

        viewModel.let {
            if (it.selectedSubCategoryId != null) {
                Analytics.trackView(
                    getString(R.string.fa_sale_page_category),
                    it.selectedSubCategoryName,
                    it.selectedSubCategoryId.toString(),
                    false
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A toast is shown only while a context is available, so events after detaching are
        // dropped.
        viewModel.messageEvent.value.observe(viewLifecycleOwner) { event ->
            context?.let {
                Toast.makeText(it, event.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates through the activity's menu inflater rather than the inflater passed in.
        activity?.menuInflater?.inflate(R.menu.px_sale_page_list_menu, menu)

        val shareItem = menu.findItem(R.id.px_toolbar_share)
        (MenuItemCompat.getActionProvider(shareItem) as? PxShareActionProvider)?.shareListener = object : ShareListener {
            override fun onShare() {
                // The dialog stays up until the observer below receives a link, which also
                // dismisses it.
                progressBarDialog.show()
                viewModel.fetchShareLink()
                // The observer of an earlier tap is removed first, so each link is handled once.
                viewModel.shareLinkEventLiveData.removeObservers(viewLifecycleOwner)
                viewModel.shareLinkEventLiveData.observe(viewLifecycleOwner) { link ->
                    progressBarDialog.dismiss()
                    // The link is shared only when a sub-category is selected; otherwise the
                    // dialog is just dismissed.
                    viewModel.selectedSubCategoryId?.let {
                        val title = viewModel.selectedSubCategoryName
                        context?.let {
                            ShareLinkBuilder().apply {
                                this.title = title
                                this.link = link
                            }.build().share(it)
                        }
                    }
                }
                // Tracked on every tap, before any link arrives; with no sub-category selected the
                // id is sent as the text "null".
                Analytics.trackEvent(
                    getString(R.string.fa_share_button),
                    viewModel.selectedSubCategoryId.toString(),
                    viewModel.selectedSubCategoryName,
                    getString(R.string.fa_sale_page_category),
                    null,
                    null
                )
            }
        }

        val sortDownItem = menu.findItem(R.id.px_toolbar_sort_down)
        (MenuItemCompat.getActionProvider(sortDownItem) as? PxSortActionProvider)?.setSortMenuClickListener {
            orderDropDownLayout.toggle(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.salepage_list_main_px, container, false)
    }

    override fun onResume() {
        super.onResume()
        trackCategoryView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize header view
        headerViews.mainContainer = view.findViewById(R.id.sale_page_list_main_container)
        // Hidden at first; its click listener receives headerViews so it can act on the header.
        headerViews.touchDetectContainer = view.findViewById<View>(R.id.touch_detect_container)
            .apply {
                visibility = View.GONE
            }
        headerViews.touchDetectContainer?.setOnClickListener(TouchDetectClickListener(headerViews))

        headerViews.createActionBarView(
            view.context,
            title = getString(R.string.salepage_category)
        )
        headerViews.actionBarView?.run {
            // The custom action bar view is set only while the fragment is added.
            if (isAdded) {
                actionBarHelper.setCustomView(this, actionBarLayoutParams)
            }
        }

        headerViews.addPromoteBanner()

        // The observer is registered before the fetch so the promotion list is received when it
        // arrives.
        viewModel.promotionListLiveData.observe(viewLifecycleOwner, PromotionObserver(this))
        viewModel.fetchPromotionList(selectedCategory)

        // Inflated without a parent, so layout params are set to fill the parent; adding it as the
        // root's last child draws it above the other children, and the root must be a ViewGroup.
        orderDropDownLayout = LayoutInflater.from((view as ViewGroup).context).inflate(
            R.layout.dropdown_order_layout,
            null,
            false
        ).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } as DropdownLayout

        val searchOrderLayout: SearchOrderLayout = orderDropDownLayout.findViewById(R.id.dropdown_content)
        view.addView(orderDropDownLayout)
        // Order type changes from categoryEventLiveData update the order list, and picking an item
        // goes to OrderByChangeListener.
        viewModel.categoryEventLiveData.observe(viewLifecycleOwner, OrderTypeObserver(this, searchOrderLayout))
        searchOrderLayout.setOrderListItemClickListener(OrderByChangeListener(this))

        (view.findViewById(R.id.recyclerview_category) as RecyclerView)
            .apply {
                layoutManager = LinearLayoutManager(view.context)
                adapter = categoryAdapter
            }

        // For RetailStore with location store disabled, a toast is shown, All is stored, and the
        // flag is false; the serviceType read on the next line then returns All. Every other case
        // gives true.
        val isRetailStore = if (serviceType == ServiceType.RetailStore && !RetailStorePrefs.getInstance(view.context).isLocationStoreEnable) {
            Toast.makeText(view.context, viewModel.getServiceNotMatchMessage(serviceType), Toast.LENGTH_LONG).show()
            arguments?.putSerializable(PARAM_KEY_SERVICE_TYPE, ServiceType.All)
            false
        } else {
            true
        }
        viewModel.fetchCategoryList(selectedCategory, serviceType, true, isRetailStore)

        // Observed with viewLifecycleOwner, so this observer and the category list it scrolls go
        // with the view.
        viewModel.mainCategoriesLiveData.observe(
            viewLifecycleOwner,
            CategoryListObserver(
                adapter = categoryAdapter,
                categoryScrollCallback = CategoryScrollCallback(
                    fragment = this,
                    categoryRecyclerView = view.findViewById(R.id.recyclerview_category)
                ),
            )
        )

        // Category taps go to CategorySelectedCallback.
        categoryAdapter.callback = CategorySelectedCallback(this)
        viewModel.categoryNoMatchEvent.value.observe(viewLifecycleOwner, CategoryNoMatchObserver(this))

        // Everything below runs on each emission, so each one sets a new pager adapter, attaches a
        // new mediator and adds more observers and tab listeners.
        viewModel.scrollToTopEvent.value.observe(viewLifecycleOwner) {

            val viewPager = view.findViewById<ViewPager2>(R.id.viewpager_category).apply {
                adapter = SalePageListPagerAdapter(this@PxSalePageListMainFragment)
                // Swiping is disabled, so pages change only through the tabs.
                isUserInputEnabled = false
            }
            val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout_category)
            TabLayoutMediator(tabLayout, viewPager, PageTabConfigurator(viewPager.adapter as SalePageListPagerAdapter)).apply {
                attach()
            }

            /* Init Page fragment */
            viewModel.setupSalePageData(
                categoryId = selectedCategory,
                orderByOption = arguments?.getSerializable("com.torlanix.px.salepagelist.OrderBy") as? OrderByOption,
                lifecycleScope = lifecycleScope
            )
            // The order option passed to setupSalePageData is read with the same literal key that
            // newInstance writes; PagesObserver fills the pager and tabs from the page types.
            viewModel.servicePageTypesLiveData.observe(viewLifecycleOwner, PagesObserver(fragment = this, viewPager, tabLayout, viewPager.adapter as SalePageListPagerAdapter))

            /* Sub category list */
            view.findViewById<ScrimView>(R.id.scrim_view).let { scrimView ->
                view.findViewById<LinearLayout>(R.id.container_sub_category).let { container ->
                    view.findViewById<View>(R.id.placeholder_sub_category).let { placeHolder ->
                        if (viewModel.subCategoriesLiveData.value.size <= 1) {
                            // Checked once, against the sub-category count at this moment: zero or
                            // one entry hides the placeholder.
                            placeHolder.visibility = View.GONE
                        }
                        // Built over the sub-category container and scrim view.
                        SubCategoryViewModel(
                            recyclerContainer = container,
                            scrimView = scrimView
                        ).let { subCategoryViewModel ->
                            viewModel.subCategoriesLiveData.let { data ->
                                data.observe(viewLifecycleOwner, SubCategoryAdapterObserver(subCategoryViewModel.adapter))
                                // The same live data drives both the list adapter and the
                                // sub-category view model.
                                data.observe(viewLifecycleOwner, SubCategoryViewModelObserver(subCategoryViewModel))
                            }
                            // Sub-category taps and placeholder actions both get the placeholder
                            // and root view.
                            subCategoryViewModel.adapter.callback = SubCategorySelectedCallback(this, placeHolder, view)
                            subCategoryViewModel.callback = SubCategoryPlaceholderCallback(this, placeHolder, view)
                            // Tab selection changes are forwarded to the sub-category view model.
                            view.findViewById<TabLayout>(R.id.tabLayout_category)
                                .addOnTabSelectedListener(SubCategoryTabSelectedListener(subCategoryViewModel))
                        }
                    }
                }
            }
        }
        // Created last; the share action shows and dismisses it, so it must exist before a share
        // tap.
        progressBarDialog = ProgressBarDialog(view.context)
    }

    /**
     * Only calls super; observers above use viewLifecycleOwner and are removed when the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val PARAM_KEY_SELECTED_CATEGORY = "com.torlanix.px.salepagelist.SelectedCategory"
        private const val PARAM_KEY_SERVICE_TYPE = "com.torlanix.px.salepagelist.service.type"

        /**
         * Creates and assigns a bundle when arguments are null, then stores the id.
         */
        fun PxSalePageListMainFragment.putSelectedCategory(
            categoryId: Int
        ) {
            (arguments ?: Bundle().also { arguments = it }).putInt(PARAM_KEY_SELECTED_CATEGORY, categoryId)
        }

        /**
         * Stored as given; Unknown is mapped to All only when serviceType is read.
         */
        fun PxSalePageListMainFragment.putServiceType(
            serviceType: ServiceType
        ) {
            (arguments ?: Bundle().also { arguments = it }).putSerializable(PARAM_KEY_SERVICE_TYPE, serviceType)
        }

        /**
         * No service type is stored, so serviceType reads as All until putServiceType is called.
         */
        @JvmStatic
        fun newInstance(categoryId: Int, orderByOption: OrderByOption?): PxSalePageListMainFragment {
            return PxSalePageListMainFragment().run {
                arguments = Bundle().apply {
                    putInt(PARAM_KEY_SELECTED_CATEGORY, categoryId)
                    // This key is read back when scrollToTopEvent emits; a null option is read
                    // back as null.
                    putSerializable("com.torlanix.px.salepagelist.OrderBy", orderByOption)
                }
                this
            }
        }
    }
}
