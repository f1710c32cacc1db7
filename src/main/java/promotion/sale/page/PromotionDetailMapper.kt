/*
 * Checks a fetched promotion detail and builds the sale page from it, returning either an empty
 * Flowable or one zipped Flowable of sale-page requests. A non-success return code, a start time
 * in the future or an end time in the past shows a message and returns the empty Flowable.
 * Otherwise it resets the presenter's cart display and group list, handles member tiers, builds
 * tabs or a category list, fills the header and requests one sale-page list per group. The
 * groupList and currentTagId written on the shared presenter decide which requests are made and
 * which tag the cart display writes to.
 */
package promotion.sale.page

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import app.api.ApiReturnCode
import app.common.config.AppConfig as AppSettings
import app.base.config.CmsConfig
import app.ui.date.DateUtils
import app.base.utils.promotion.type.PromotionType
import app.ui.util.UiHelper
import app.category.view.item.CategoryListItem
import app.category.view.item.CategoryTabItem
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail
import com.torlanix.data.model.promotion.v3.PromotionEngineGroup
import com.torlanix.data.model.promotion.v3.PromotionEngineTypeEnum
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import io.reactivex.functions.Function
import kotlin.NoWhenBranchMatchedException
import promotion.R
import promotion.sale.common.PromotionPageType
import promotion.sale.common.category.PromotionCategoryAdapter
import promotion.sale.page.list.wrapper.CategoryHeaderWrapper
import util.AppInstallUtils
import app.core.R as CoreR

/**
 * Checks the promotion detail, sets up the page and fetches the sale page list of each group.
 */
class PromotionDetailMapper(val presenter: PromotionPresenter) : Function<PromotionEngineDetail, Any> {
    override fun apply(promotion: PromotionEngineDetail): Any {
        // Any code other than API0001 is a failure: API0004 gets a modal dialog handled by
        // MessageDialogClickListener, every other code a plain error, and both return an empty
        // Flowable so no sale pages are requested.
        if (promotion.returnCode != ApiReturnCode.API0001.name) {
            if (promotion.returnCode == ApiReturnCode.API0004.name) {
                val fragment = presenter.fragment
                val message = promotion.message
                UiHelper.showMessageDialog(
                    fragment.requireActivity(), message, false,
                    fragment.requireActivity().getString(CoreR.string.ok), MessageDialogClickListener(fragment))
            } else {
                presenter.fragment.showError(promotion.message)
            }
            return Flowable.empty<Any>()
        }

        val now = DateUtils.currentTime()
        // A missing start time becomes 0, which is never later than now, so the start check
        // passes.
        val startTime = promotion.data?.startDateTime?.timeLong ?: 0L
        if (startTime > now) {
            presenter.fragment.showError(presenter.fragment.getString(R.string.promotion_has_not_yet_begun))
            return Flowable.empty<Any>()
        }

        // A missing end time becomes 0, which is below any positive current time, so a promotion
        // without an end date is reported as ended.
        val endTime = promotion.data?.endDateTime?.timeLong ?: 0L
        if (endTime < now) {
            presenter.fragment.showError(presenter.fragment.getString(R.string.strings_promotion_discount_is_end))
            return Flowable.empty<Any>()
        }

        // Clearing first keeps a reload from appending to the previous load's groups and items;
        // the code below reads groupList[0] as the first group of this load.
        presenter.cartDisplay.clear()
        presenter.groupList.clear()
        presenter.promotionPageType = PromotionPageType.PromotionSalePage

        // A null type skips the LiveData post and all member-tier handling.
        val type: PromotionType? = presenter.getPromotionType(promotion.data?.promotionEngineType)

        if (type != null) {
            // postValue hands the value to observers on the main thread, so this call works from
            // any thread.
            presenter.promotionTypeLiveData.postValue(type)

            // Promotion limited to member tiers
            val memberTierList = promotion.data?.promotionEngineMemberTierList ?: emptyList()
            // Tiers apply only when the promotion lists at least one and the presenter has not
            // hidden them.
            presenter.hasMemberTiers = memberTierList.isNotEmpty() && !presenter.isMemberTierHidden
            if (presenter.hasMemberTiers) {
                if (AppInstallUtils.isLoggedIn()) {
                    val shopId = AppSettings.instance.getShopId()
                    // The server checks the user's scope; MemberTierObserver handles the answer,
                    // and the subscription joins the presenter's composite so it can be disposed
                    // along with the other cart requests.
                    val disposable = TorlaNixApiClient.instance.webApiService
                        .isMatchedUserScopes(shopId, presenter.promotionId)
                        .subscribeWith(AppInstallUtils.wrap(MemberTierObserver(presenter, type, memberTierList)))
                    presenter.cartDisposable.compositeDisposable.add(disposable)
                } else {
                    // Guests instead see the basket login prompt and a dialog chosen by the
                    // reminder type.
                    val reminderType = presenter.getReminderType(type, memberTierList)
                    presenter.fragment.basketView.setBasketLoginVisibility(true)
                    val fragment = presenter.fragment
                    val levelName = reminderType.memberLevelName ?: ""
                    // Ordinals 0 and 1 insert the member level name (empty when null), 2 uses a
                    // fixed text, and any other ordinal throws NoWhenBranchMatchedException.
                    val message = when (reminderType.ordinal) {
                        0 -> fragment.getString(R.string.promotion_dialog_message_for_member_activity, levelName)
                        1 -> fragment.getString(R.string.promotion_dialog_message_for_reward_point_member_activity, levelName)
                        2 -> fragment.getString(R.string.promotion_dialog_message_for_reward_point_member_activity2)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    UiHelper.showAlertDialog(
                        fragment.requireContext(), fragment.getString(R.string.promotion_dialog_title),
                        message, fragment.getString(R.string.btn_label_sku_add_to_promote_detail_basket),
                        LoginReminderClickListener.INSTANCE, null, null, false, null)
                }
            }
        }

        // Elvis binds tighter than >, so a null group list counts as 0. Tabs are built only for
        // DiscountReachGroupsPiece with more than one group: three groups give three tabs, while
        // one group or another type goes to the else branch.
        if (promotion.data?.groupList?.size ?: 0 > 1 && promotion.data?.promotionEngineType == PromotionEngineTypeEnum.DiscountReachGroupsPiece.value) {
            promotion.data?.groupList?.let { presenter.groupList.addAll(it) }
            // The first group's tagId becomes the current tag, matching tab 0 selected below.
            presenter.currentTagId = presenter.groupList[0].tagId
            presenter.cartDisplay.setGroups(presenter.groupList)

            var needShowHint = true
            // The hint shows until the stored flag is true; without a prefs object it shows on
            // every load.
            presenter.salePageRepository.prefs?.let {
                needShowHint = !(it.getBoolean("com.torlanix.promotion.tabhint.haveshown", false))
            }

            // handle tab indicator hint
            if (needShowHint) {
                val hintFragment = presenter.fragment
                hintFragment.tabHintView.visibility = View.VISIBLE
                hintFragment.tabHintButton.setOnClickListener(TabHintClickListener(hintFragment))
                val triangle = hintFragment.tabHintView.findViewById<ImageView>(R.id.decoTriangle)
                triangle.outlineProvider = TriangleOutlineProvider()
            } else {
                presenter.fragment.hideHint()
            }
            presenter.fragment.initTabs(presenter.groupList)

            val fragment = presenter.fragment
            fragment.tabContainer.visibility = View.VISIBLE
            // Tabs are created from the pager here, so the strip styling and selection below run
            // after this call.
            fragment.tabLayout.setupWithViewPager(fragment.viewPager)
            // The first child is read as the tab strip; if it is missing or not a ViewGroup, the
            // exception is caught and the styling is skipped.
            val tabStrip: ViewGroup? = try {
                fragment.tabLayout.getChildAt(0) as ViewGroup
            } catch (e: Throwable) {
                null
            }
            tabStrip?.forEach {
                it.setBackgroundColor(fragment.mContext.resources.getColor(R.color.transparent, null))
            }
            fragment.setSelectedTab(0)
            fragment.tabLayout.addOnTabSelectedListener(PromotionTabSelectedListener(fragment))
            // The header gets an 8 dp bottom margin when tabs show and 0 dp in the else branch;
            // the cast throws if the header's params are not ConstraintLayout ones.
            val layoutParams = fragment.headerView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, UiHelper.dpToPx(8.0f, fragment.resources.displayMetrics))
        } else {
            // Without tabs one locally built group is used, so currentTagId and the request loop
            // below still have exactly one group.
            presenter.groupList.add(PromotionEngineGroup("", "defaultGroup", ""))
            presenter.currentTagId = presenter.groupList[0].tagId
            presenter.cartDisplay.setGroups(presenter.groupList)

            presenter.fragment.hideHint()
            presenter.fragment.initTabs(presenter.groupList)

            val fragment = presenter.fragment
            val layoutParams = fragment.headerView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, UiHelper.dpToPx(0.0f, fragment.resources.displayMetrics))
            fragment.tabContainer.visibility = View.GONE

            // The category list is built only when the CMS config enables it; an empty list gives
            // an adapter with no items.
            if (CmsConfig.getInstance().hasCategoryList()) {
                val categoryList = promotion.data?.categoryList ?: emptyList()
                val items = ArrayList<CategoryListItem>()
                for (c in categoryList) {

                    // A category with id 0 also becomes the presenter's header item; it is still
                    // added below like every other category, and if several have id 0 the last one
                    // wins.
                    if (c.categoryId == 0) {
                        val headerItem = CategoryTabItem(c)
                        presenter.categoryHeaderItem = headerItem
                        presenter.fragment.setPromotionCategoryTabHeader(headerItem)
                    }

                    items.add(CategoryTabItem(c))
                }
                val categoryFragment = presenter.fragment
                val adapter = PromotionCategoryAdapter(categoryFragment.context, items)
                categoryFragment.categoryAdapter = adapter
                val clickListener = CategoryClickListener(categoryFragment)
                val binder = adapter.binder
                // Parent and child binders share one listener, so clicks at either level reach the
                // same handler.
                binder.onCategoryClickListener = clickListener
                binder.childBinder.onCategoryClickListener = clickListener
                // If no category had id 0, categoryHeaderItem keeps whatever the presenter already
                // held, since it is not reset here.
                presenter.cartDisplay.addItem(presenter.currentTagId, CategoryHeaderWrapper(presenter.categoryHeaderItem))
            }
        }

        val data = promotion.data
        val imageUrl = data?.promotionImageUrl
        // isNullOrEmpty smart-casts imageUrl to non-null in the else branch.
        if (imageUrl.isNullOrEmpty()) {
            presenter.fragment.headerView.hideImage()
        } else {
            presenter.fragment.headerView.setImage(imageUrl)
        }

        val topLabel = data?.promotionTopLabel
        if (topLabel.isNullOrEmpty()) {
            presenter.fragment.headerView.hideTopLabel()
        } else {
            presenter.fragment.headerView.setMemberLevelText(topLabel)
        }
        presenter.fragment.headerView.setTitle(data?.name ?: "")

        // Null data gives false here, so setSchedule is then called with null data.
        if (data?.isRegular == true) {
            presenter.fragment.headerView.hideSchedule()
        } else {
            presenter.fragment.headerView.setSchedule(data, PromotionRegularListener(presenter.fragment))
        }

        // A null type leaves the rule area untouched, neither set nor hidden.
        val ruleType = presenter.getPromotionType(data?.promotionEngineType)
        if (ruleType != null) {
            // The groups-piece type gives its rules as a list, the others as one text
            if (ruleType != PromotionType.GroupsPiece) {
                val rule = data?.rule
                if (rule.isNullOrEmpty()) {
                    presenter.fragment.headerView.hideRule()
                } else {
                    // lines() splits the text at line breaks, e.g. "A\nB" becomes ["A", "B"].
                    presenter.fragment.headerView.setRule(rule.lines())
                }
            } else {
                val ruleList = data?.ruleList
                if (ruleList.isNullOrEmpty()) {
                    presenter.fragment.headerView.hideRule()
                } else {
                    presenter.fragment.headerView.setRule(ruleList)
                }
            }
        }
        presenter.fragment.headerView.setOnClickDetailListener(PromotionDetailClickListener(presenter.fragment, data))

        val repository = presenter.salePageRepository
        val promotionId = presenter.promotionId
        val salePageRequests = ArrayList<Flowable<*>>()
        // Each group gets one request, mapped by SalePageGroupMapper with its own group.
        for (group in presenter.groupList) {
            salePageRequests.add(
                repository.fetchPromoteSalePageList(promotionId, 0, 0, 100, group.tagId)
                    .map(SalePageGroupMapper(group)))
        }
        // zip emits only after every request has emitted, and an error in any request fails the
        // zipped stream; groupList always holds at least one group here.
        return Flowable.zip(salePageRequests, SalePageZipper.zipper)
    }
}
