/*
 * Holds the category, sub-category, promotion and service-page state of a sale page list and
 * reloads it through the repository. fetchCategoryList builds main categories with their
 * sub-category lists and marks the entries that match the requested id. When nothing matches, it
 * falls back to main category 0 and raises no-match events. Selecting a main category selects its
 * leading "all" sub-category, which re-filters every service page state and reloads promotions.
 * Work runs in viewModelScope, and results are posted into LiveData that the UI observes.
 */
package app.salepage.list

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.AppStrings
import app.core.salepage.OrderByOption
import app.livedata.MutableEventLiveData
import app.livedata.MutableStateLiveData
import app.livedata.SingleEventLiveData
import app.livedata.StateLiveData
import app.core.bff.promotion.Promotion
import app.salepage.list.model.MainCategory
import app.salepage.list.model.SubCategory
import app.core.webservice.model.salepage.ServiceType
import app.ui.util.UiHelper
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import kotlinx.coroutines.launch
import px.salepagelist.data.CategoryEvent
import px.salepagelist.data.PxSalePageListRepository
import px.salepagelist.data.SalePageItem
import px.salepagelist.data.ServicePageState

class SalePageListViewModel(val repo: PxSalePageListRepository) : ViewModel() {

    /**
     * These are lazy wrappers, so each event LiveData is created on its first `.value` access, and
     * callers always reach it through `.value`.
     */
    val messageEvent = lazy { SingleEventLiveData<ShowToast>() }
    val categoryNoMatchEvent = lazy { SingleEventLiveData<CategoryNoMatch>() }
    val scrollToTopEvent = lazy { SingleEventLiveData<PxSalePageListEmptyMarker>() }
    val mainCategories = MutableStateLiveData<List<MainCategory>>(emptyList())
    val mainCategoriesLiveData: StateLiveData<List<MainCategory>> = mainCategories
    val subCategories = MutableStateLiveData<List<SubCategory>>(emptyList())
    val subCategoriesLiveData: StateLiveData<List<SubCategory>> = subCategories
    val promotionList = MutableStateLiveData<List<Promotion>>(emptyList())
    val promotionListLiveData: StateLiveData<List<Promotion>> = promotionList

    val categoryEvent = MutableEventLiveData<CategoryEvent>()
    val categoryEventLiveData: LiveData<CategoryEvent> = categoryEvent

    val servicePageTypes = MutableLiveData<List<ServicePageWrapper>>()
    val servicePageTypesLiveData: LiveData<List<ServicePageWrapper>> = servicePageTypes

    /**
     * Entries are read by the loading and empty state getters and by applyCategoryFilter, and a
     * wrapper with no entry makes those getters return null.
     */
    val serviceTypeStates = hashMapOf<ServicePageWrapper, ServicePageState>()
    val serviceTypePagedLists = hashMapOf<ServicePageWrapper, MutableEventLiveData<PagedList<SalePageItem<*>>>>()

    val shareLinkEvent = SingleEventLiveData<String>()
    val shareLinkEventLiveData: LiveData<String> = shareLinkEvent

    fun applyCategoryFilter(categoryId: Int, isEnabled: Boolean) {
        // Every state gets the same category id and enable flag. Invalidating a data source makes
        // its paged list reload with the new filter, and a state without a data source only keeps
        // the filter.
        serviceTypeStates.map {
            val state = it.value
            state.filter = state.filter.copy(categoryId = categoryId, isEnabled = isEnabled)
            state.dataSource?.invalidate()
        }
    }

    fun fetchCategoryList(
        categoryId: Int,
        serviceType: ServiceType?,
        scrollToTop: Boolean,
        showNotMatchMessage: Boolean
    ) {
        viewModelScope.launch {
            // failures while loading are ignored
            try {
                // The old sub-categories are cleared before loading, so if the load throws they
                // stay empty.
                subCategories.postValue(emptyList())

                // A null service type queries with ServiceType.All.value; otherwise with the
                // type's own value.
                val typeValue = if (serviceType == null) ServiceType.All.value else serviceType.value

                var isCategoryIdChanged = false
                var isSubCategoryIdChanged = false

                mainCategories.postValue(mutableListOf<MainCategory>().apply {

                    for (category in repo.getCategoryList(typeValue)) {

                        // A main category counts as selected when its own id matches or when any
                        // of its sub-categories matches, which the inner loop checks.
                        var isSelected = category.id == categoryId
                        val subCategoryList = mutableListOf<SubCategory>()

                        for (subCategory in category.subCategories) {

                            if (subCategory.id == categoryId) {
                                isSubCategoryIdChanged = true
                                isSelected = true
                            }

                            subCategoryList.add(
                                SubCategory(
                                    subCategory.id, subCategory.name,
                                    category.id, category.name, subCategory.id == categoryId
                                )
                            )
                        }

                        // The "all" entry goes at index 0 with the main category's own id. For
                        // category 5 with subs 51 and 52 the list is [5, 51, 52], and categoryId
                        // 52 marks entry 52 and main category 5.
                        subCategoryList.add(
                            0,
                            SubCategory(
                                category.id,
                                repo.context.resources.getString(AppStrings.px_salepage_list_sub_category_all),
                                category.id, category.name,
                                category.id == categoryId
                            )
                        )

                        // Only a selected main category publishes its sub-category list, so the
                        // sub-category row follows the match.
                        if (isSelected) {
                            isCategoryIdChanged = true
                            subCategories.postValue(subCategoryList)
                        }

                        add(
                            MainCategory(
                                category.id,
                                category.name,
                                subCategoryList,
                                isSelected
                            )
                        )
                    }

                    // Both flags still false means no main or sub-category id matched the request.
                    if (!isCategoryIdChanged && !isSubCategoryIdChanged) {

                        // The fallback marks main category 0 only if the loaded list has one.
                        firstOrNull { it.id == 0 }?.selected = true

                        // selectMainCategory reads mainCategories.value, so the new list is set
                        // first; it is posted again below.
                        mainCategories.value = this
                        // This selects the "all" entry of category 0 and applies its filter to
                        // every service page.
                        selectMainCategory(0)

                        // The event carries 0, the id the view fell back to.
                        categoryNoMatchEvent.value.postValue(CategoryNoMatch(0))

                        if (showNotMatchMessage) {
                            messageEvent.value.postValue(ShowToast(getServiceNotMatchMessage(serviceType)))
                        }
                    }
                })

                // This is reached only after the category load succeeds, because an exception
                // skips it.
                if (scrollToTop) {
                    UiHelper.renotifyObserver(scrollToTopEvent.value)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun getServiceNotMatchMessage(serviceType: ServiceType?): String {
        // An empty name is used when no cached entry has that status.
        val text = repo.getCachedCategoryList().firstOrNull { it.status == serviceType }?.name ?: ""

        return repo.context.resources.getString(
            AppStrings.px_salepage_list_service_not_match_category_message,
            text
        )
    }

    /**
     * Returns null when no state is registered for the wrapper.
     */
    fun getLoadingState(type: ServicePageWrapper) = serviceTypeStates[type]?.loadingState

    fun getEmptyState(type: ServicePageWrapper) = serviceTypeStates[type]?.emptyState

    fun getSelectedSubCategory(): SubCategory? {
        // Returns null when the list is empty or no entry is selected.
        return subCategories.value.firstOrNull { it.selected }
    }

    val selectedSubCategoryId: Int? get() = getSelectedSubCategory()?.id

    /**
     * The "all" entry has id equal to parentId, so it shows the parent's name. For example, (5,
     * "All", 5, "Shoes") gives "Shoes".
     */
    val selectedSubCategoryName: String? get() {
        return getSelectedSubCategory()?.run {
            if (id == parentId) parentName else name
        }
    }

    /**
     * The current list is read right away while the new one is posted, so a read before the post
     * lands still sees the old selection.
     */
    fun selectMainCategory(mainCategoryId: Int) {

        mainCategories.postValue(mutableListOf<MainCategory>().apply {

            mainCategories.value.forEach { category ->

                if (category.id == mainCategoryId) {
                    add(category.copy(selected = true))
                    // Passing the main category's id selects its leading "all" entry. If no id
                    // matches, every main category ends up unselected and the sub-categories are
                    // left as they were.
                    selectSubCategory(mainCategoryId, category.subCategories)
                } else {
                    add(category.copy(selected = false))
                }
            }
        })
    }

    fun selectSubCategory(categoryId: Int, subCategoryList: List<SubCategory>) {

        viewModelScope.launch {
            // failures while loading are ignored
            try {
                // Each entry is rebuilt, and only entries whose id equals categoryId are selected.
                this@SalePageListViewModel.subCategories.postValue(

                    subCategoryList.map { SubCategory(it.id, it.name, it.parentId, it.parentName, it.id == categoryId) }
                )

                // This flag becomes isEnabled on every filter. If the call throws, the filters and
                // promotions stay unchanged.
                val isCuratorable: Boolean = repo.getIsCuratorable(categoryId)

                applyCategoryFilter(categoryId, isCuratorable)

                // The promotions load in their own coroutine, so a failure there posts an empty
                // list without undoing the filter already applied.
                viewModelScope.launch {
                    this@SalePageListViewModel.promotionList.run {

                        try {
                            postValue(repo.getPromotionByCategoryId(categoryId))
                        } catch (e: Exception) {
                            postValue(emptyList())
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns null when no paged list is registered for the wrapper.
     */
    fun getPagedList(type: ServicePageWrapper) = serviceTypePagedLists[type]

    /** Loads the promotions of the category into [promotionList] (none when that fails). */
    fun fetchPromotionList(categoryId: Int) {
        viewModelScope.launch {
            promotionList.postValue(try { repo.getPromotionByCategoryId(categoryId) } catch (e: Exception) { emptyList() })
        }
    }

    /** Builds the service pages of the category and their paged lists, in the order given. */
    fun setupSalePageData(categoryId: Int, orderByOption: OrderByOption?, lifecycleScope: LifecycleCoroutineScope) {
        // The helper gets this view model, the caller's lifecycle scope and the launched
        // coroutine's scope.
        viewModelScope.launch { SetupSalePageDataCoroutine(this@SalePageListViewModel, categoryId, lifecycleScope, orderByOption).run(this) }
    }

    /** Asks for the share link of the selected sub-category; it arrives in [shareLinkEvent]. */
    fun fetchShareLink() {
        viewModelScope.launch { FetchShareLinkCoroutine(this@SalePageListViewModel).run() }
    }
}
