package promotion.sale.page

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Outline
import android.graphics.Path
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import app.base.utils.promotion.type.PromotionType
import app.category.view.item.CategoryListItem
import app.category.view.item.CategoryTabItem
import app.core.common.rx.CartDisposable
import app.core.common.util.nav.CouponActions
import app.ui.util.UiHelper
import app.ui.util.showTitledOkDialog
import com.google.android.material.tabs.TabLayout
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail
import com.torlanix.data.model.promotion.v3.PromotionEngineGroup
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList
import io.reactivex.functions.Function
import promotion.R

/** OK on the dialog of a promotion that can't be shown: the page closes. */
class MessageDialogClickListener(private val fragment: PromotionSalePageFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Leaves the page by popping the parent manager's back stack; which button was pressed is
        // not read.
        fragment.parentFragmentManager.popBackStack()
    }
}

/** The member-tier check of a member: one outside the promotion's tiers is told whom it is for. */
class MemberTierObserver(private val presenter: PromotionPresenter, private val type: PromotionType,
                         private val tiers: List<PromotionTargetMemberTierList>) : CartDisposable<ReturnCode<Boolean>>() {
    override fun onNext(result: ReturnCode<Boolean>) {
        // Only a Data of true passes; false and null both bring the reminder.
        if (result.Data != true) {
            val fragment = presenter.fragment
            // Tier names are joined with ", ". With no names, that part of the message is empty.
            val message = fragment.getString(R.string.promotion_dialog_message_for_member_activity, presenter.getReminderType(type, tiers).memberLevelName)
            UiHelper.showOkDialog(fragment.requireContext(), message, null)
        }
    }
}

/** The login button of the member-tier reminder: the login page opens. */
class LoginReminderClickListener private constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Throws if the DialogInterface is not a Dialog. The other arguments go as null.
        CouponActions.openLogin((dialog as Dialog).context, null, null, null)
    }

    companion object {
        /**
         * One shared instance with no state; Java reads it as a static field.
         */
        @JvmField
        val INSTANCE = LoginReminderClickListener()
    }
}

/** The tab hint's button: the hint goes and is not shown again. */
class TabHintClickListener(private val fragment: PromotionSalePageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The hint hides first. When prefs is null, the flag is not saved and the hint can show
        // again.
        fragment.hideHint()
        fragment.presenter.salePageRepository.prefs?.edit()?.putBoolean("com.torlanix.promotion.tabhint.haveshown", true)?.apply()
    }
}

/** The outline of the tab hint's pointer: a triangle pointing down. */
class TriangleOutlineProvider : ViewOutlineProvider() {
    @Suppress("DEPRECATION")
    override fun getOutline(view: View, outline: Outline) {
        // Drawn from (0,0) to top-right to bottom-centre. For example, a 20×10 view gives (0,0),
        // (20,0), (10,10), which is convex as setConvexPath needs.
        outline.setConvexPath(Path().apply {
            lineTo(view.width.toFloat(), 0f)
            lineTo(view.width / 2f, view.height.toFloat())
            close()
        })
    }
}

/** A group's tab: its list is the one shown (and more of it loads); tapped again, its list goes back to the first sale page. */
class PromotionTabSelectedListener(private val fragment: PromotionSalePageFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab positions must follow groupList order; a position past its end throws.
        fragment.presenter.currentTagId = fragment.presenter.groupList[tab.position].tagId
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {
        val page = fragment.mViewPagerAdapter.pages[tab.position]
        // firstSalePagePosition is -1 when there is no sale page, so it is clamped to the top.
        page.view.scrollToPosition(maxOf(0, page.adapter.firstSalePagePosition))
    }
}

/** A category tab: the list shows that category's sale pages. */
class CategoryClickListener(private val fragment: PromotionSalePageFragment) : (CategoryListItem) -> Unit {
    override fun invoke(item: CategoryListItem) {
        // Throws for an item that is not a CategoryTabItem.
        fragment.setPromotionCategoryTabHeader(item as CategoryTabItem)
        // The fetch is for the shown group's tag, from offset 0.
        fragment.presenter.loadCategory(item.category.categoryId)
    }
}

/** A tap on the promotion's schedule: its period in a dialog. */
class PromotionRegularListener(private val fragment: PromotionSalePageFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tapped view's own text is the body, so v must be a TextView.
        fragment.requireContext().showTitledOkDialog(fragment.getString(R.string.promotion_period), (v as TextView).text.toString(), null)
    }
}

/** The header's detail button: the promotion's name and rules in a dialog. */
class PromotionDetailClickListener(private val fragment: PromotionSalePageFragment, private val data: PromotionEngineDetail.Data?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Uses ruleList when it has entries; otherwise the rule text "a\nb" splits into two lines.
        // No data gives an empty body.
        val rules = data?.ruleList?.takeIf { it.isNotEmpty() } ?: data?.rule?.lines().orEmpty()
        fragment.requireContext().showTitledOkDialog(data?.name.orEmpty(), rules.joinToString("\n"), null)
    }
}

/** A group's first list, paired with the group's tag. */
class SalePageGroupMapper(private val group: PromotionEngineGroup) :
    Function<PromotionEngineSalePageList, Pair<String, PromotionEngineSalePageList>> {
    /**
     * Tags each list so zipped results can be told apart by group.
     */
    override fun apply(list: PromotionEngineSalePageList) = group.tagId to list
}

/** The first lists of all groups as one map by tag, in the groups' order. */
object SalePageZipper {
    @Suppress("UNCHECKED_CAST")
    val zipper = Function<Array<Any>, HashMap<String, PromotionEngineSalePageList>> { lists ->
        LinkedHashMap(lists.associate { it as Pair<String, PromotionEngineSalePageList> })
    }
}
