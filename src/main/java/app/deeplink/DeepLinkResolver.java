/*
 * Turns three kinds of navigation input into an ActionHandler that opens an app screen, or into
 * null when no screen fits: push notification messages, layout template entries and plain URLs.
 * resolveNotifyMessage switches on a message's target type and reads its two custom fields.
 * resolveTemplateData switches on a template's target type and target id. Both pass URL-like
 * targets to resolveUrl. resolveUrl tries configured URL patterns, e-coupon use links and an
 * external-link keyword first, then keeps only hosts of the configured domains and walks an
 * ordered chain of path regexes. Many branches choose between a navigation route and a fragment
 * route by AppInstallUtils.isNavigationEnabled(), and the configured pattern list is cached in the
 * static AppConfig.configuredUrlPatterns.
 */
package app.deeplink;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTargetInfo;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.px.salepagelist.PxSalePageListMainFragment;

import app.AppEnvironment;
import app.AppStrings;
import app.core.R;
import app.core.activity.ActivityRoute;
import app.core.router.ActivityRouter;
import analytics.ecommerce.Analytics;
import app.core.base.res.BaseStrings;
import app.core.custompage.CustomPageMapper;
import app.core.external.ExternalLinkAction;
import app.common.config.AppConfig;
import app.core.framework.config.ShopGroup;
import app.core.framework.config.StringListTypeToken;
import app.core.framework.config.types.ContentKind;
import app.core.framework.layout.target.TargetType;
import app.core.framework.navigation.ActionResolver;
import app.core.framework.navigation.action.ActionHandler;
import app.core.framework.route.CategoryType;
import app.core.framework.route.ErrorReporter;
import app.core.framework.route.PhoneCallAction;
import app.core.common.util.nav.CouponActions;
import app.core.framework.route.actions.FragmentAction;
import app.ui.util.UiHelper;
import app.core.inbox.InboxMessageType;
import app.core.member.MemberProfileFragment;
import app.core.member.vip.VipMemberFragment;
import app.core.member.vip.loyalty.LoyaltyPointFragment;
import app.core.o2o.shoplist.ShopListFragment;
import app.core.reward.RewardPointFragment;
import app.core.salepage.OrderByOption;
import app.core.salepage.OrderType;
import app.core.salepage.SalePageListFragment;
import app.core.salepage.SearchOrderOption;
import app.core.salepage.label.ProductPageLabelSaleListActivity;
import app.core.util.CommonUtils;
import app.core.util.ListModeParser;
import app.core.util.ResultUtils;
import app.core.util.TextCompare;
import app.core.web.CustomerServiceFragment;
import app.core.web.ExternalWebFragment;
import app.core.web.FavoriteLocationFragment;
import app.core.web.PaymentRedirectFragment;
import app.core.web.PrivacyFragment;
import app.core.web.QuestionInsertFragment;
import app.core.web.RegularOrderFragment;
import app.core.web.ShippingWebFragment;
import app.core.web.StoreShippingWebFragment;
import app.core.web.TrackingWebFragment;
import app.core.web.TradesOrderListFragment;
import app.core.webservice.WebServiceConfig;
import app.core.webservice.enums.ListMode;
import app.core.webservice.enums.NotifyTargetType;
import app.core.webservice.model.salepage.ServiceType;
import app.shared.helpers.routing.RouteShortcuts;
import kotlin.text.Charsets;
import util.AppInstallUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declares no fields and reads all configuration through the static AppConfig.instance and
 * AppEnvironment.appContext, so one instance gives the same result as another for the same input.
 */
public class DeepLinkResolver implements ActionResolver {

    /**
     * Compiles the regex on every call and uses find(), so the first match anywhere in the input
     * wins; the whole string does not have to match. For example, "/(\\d+)/{0,1}" on
     * "/salepage/index/321/" finds "/321/" and returns 321. A path starting "/v2/" is skipped
     * because a digit must directly follow the slash. No match gives the sentinel -999. A group
     * too large for an int makes Integer.valueOf throw NumberFormatException, which this method
     * does not catch.
     */
    public static int extractIntGroup(String regex, int group, String input) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        if (matcher.find()) {
            return Integer.valueOf(matcher.group(group)).intValue();
        }
        return -999;
    }

    /**
     * Checks for the -999 sentinel from extractIntGroup; the digit patterns used with it carry no
     * sign, so a parsed id can never itself be -999.
     */
    public static boolean isValidId(int id) {
        return id != -999;
    }

    /**
     * Compares case-insensitively and accepts the domain itself or any subdomain of it. For
     * example, host "m.shop.example" matches domain "shop.example" through the "." + domain
     * suffix. The dot in that suffix keeps a host such as "othershop.example" from matching. A
     * null host, or a null or empty domain, gives false, so an unset configured domain matches no
     * host.
     */
    private static boolean isHostOf(String host, String domain) {
        if (host == null || domain == null || domain.isEmpty()) {
            return false;
        }
        String lowerHost = host.toLowerCase();
        String lowerDomain = domain.toLowerCase();
        return lowerHost.equals(lowerDomain) || lowerHost.endsWith("." + lowerDomain);
    }

    /**
     * Wraps the fragment in a FragmentAction that adds it to the back stack in the
     * R.id.content_frame container; the category and shop-list template targets use it.
     */
    public final FragmentAction createAddStackAction(Fragment fragment) {
        FragmentAction action = new FragmentAction();
        action.fragment = fragment;
        action.containerId = R.id.content_frame;
        action.mode = FragmentAction.TransactionMode.AddStack;
        return action;
    }

    /**
     * Reads the one character at index 6 of the target property and maps it through
     * ListMode.getListMode. Returns null when the info or its property is null. The property must
     * hold at least seven characters, or substring throws StringIndexOutOfBoundsException.
     */
    public final ListMode parseListMode(LayoutTargetInfo layoutTargetInfo) {
        if (layoutTargetInfo == null || layoutTargetInfo.getTargetProperty() == null) {
            return null;
        }
        return ListMode.getListMode(layoutTargetInfo.getTargetProperty().substring(6, 7));
    }

    /**
     * Reads the one character at index 2 of the target property and looks it up with
     * OrderByOption.valueOf. Returns null when the info or its property is null, and it needs at
     * least three characters.
     */
    public final OrderByOption parseOrderType(LayoutTargetInfo layoutTargetInfo) {
        if (layoutTargetInfo == null || layoutTargetInfo.getTargetProperty() == null) {
            return null;
        }
        return OrderByOption.valueOf(layoutTargetInfo.getTargetProperty().substring(2, 3));
    }

    /**
     * Returns null for a null message, a null target type or a type name that findEnum cannot map.
     * Every exception thrown while resolving, such as a bad number, a missing comma part or a null
     * custom field, is reported to ErrorReporter and also ends in null.
     */
    @Override
    public ActionHandler resolveNotifyMessage(NotifyMessage notifyMessage) {
        try {
            if (notifyMessage != null && notifyMessage.TargetType != null) {
                // findEnum maps the message's type string to a NotifyTargetType constant; the null
                // check below treats an unmapped name as "no action".
                NotifyTargetType targetType = (NotifyTargetType) ResultUtils.findEnum(notifyMessage.TargetType, NotifyTargetType.values());
                if (targetType == null) {
                    return null;
                }
                // Depending on the target, customField1 holds an id, a code, a URL or a
                // comma-separated list. customField2 is read only by the Navigate case.
                String customField1 = notifyMessage.CustomField1;
                String customField2 = notifyMessage.CustomField2;
                // Target types without a case here return null through default. Cases that break
                // instead of returning fall through to the question form after the switch.
                switch (targetType) {
                    case ShopCategory:
                        return ResultUtils.salePageCategory(CommonUtils.toInt(customField1), CategoryType.Shop, null, null);
                    case MallCategory:
                        return ResultUtils.salePageCategory(CommonUtils.toInt(customField1), CategoryType.Mall, null, null);
                    case Inbox:
                        return ResultUtils.inbox(InboxMessageType.NormalMessage);
                    case SalePage:
                        // A trimmed value made only of digits is a numeric sale page id, e.g. "
                        // 123 " gives 123. Any other value with no whitespace and no slash is
                        // treated as a sale page code. A value matching neither, such as one with
                        // a slash, reaches the break and so opens the question form.
                        if (customField1.trim().matches("(\\d+)")) {
                            // The value is already known to be all digits, so -999 can only mean
                            // no match. More than ten digits throws NumberFormatException, which
                            // the outer catch turns into null.
                            int salePageId = extractIntGroup("(\\d+)", 1, customField1.trim());
                            if (isValidId(salePageId)) {
                                return ResultUtils.salePage(salePageId);
                            }
                        } else if (customField1.trim().matches("([\\d\\S&&[^/]]+)")) {
                            // getPath drops any query or fragment, so "AB12?x=1" yields the code
                            // "AB12". If URI.create rejects the value, its
                            // IllegalArgumentException goes to the outer catch.
                            String codePath = URI.create(customField1.trim()).getPath();
                            Matcher matcher = Pattern.compile("([\\d\\S&&[^/]]+)").matcher(codePath);
                            if (matcher.find()) {
                                return ResultUtils.salePageByCode(matcher.group());
                            }
                        }
                        break;
                    case Question:
                        break;
                    case TradesOrderList:
                        // The same split recurs in many cases below: with navigation enabled a
                        // dedicated route helper is used, otherwise a fragment route built from
                        // the class name.
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return ResultUtils.telriNexList();
                        }
                        return ResultUtils.fragmentRoute(TradesOrderListFragment.class.getName(), null);
                    case Home: {
                        // The cast requires ResultUtils.home() to return an ActivityRoute; a
                        // ClassCastException would be caught below and give null. With resetTask
                        // set, the home screen is opened as a fresh task.
                        ActivityRoute homeRoute = (ActivityRoute) ResultUtils.home();
                        homeRoute.resetTask = true;
                        return homeRoute;
                    }
                    case ShortUrl:
                        // customField1 is appended as the path of a fixed short-link address and
                        // opened as a web page; it is not encoded first.
                        return ResultUtils.webPage("https://goo.gl/" + customField1);
                    case LocationList:
                        return ResultUtils.locationList(AppConfig.instance.getShopId());
                    case Coupon:
                        // Unlike the SalePage case, a field rejected by AppInstallUtils.isInvalid
                        // returns null here, so the question form is not opened.
                        if (!AppInstallUtils.isInvalid(customField1)) {
                            return CouponActions.couponDetail(CommonUtils.toInt(customField1), false);
                        }
                        return null;
                    case CouponList:
                        return CouponActions.couponList("store");
                    case Article:
                        // targetType.name().toLowerCase() gives the module key "article", "video"
                        // or "album". The screen title comes from the matching AppConfig content
                        // kind, and the same pattern repeats in the two cases below.
                        return ResultUtils.infoModuleDetail(targetType.name().toLowerCase(), CommonUtils.toInt(customField1), AppConfig.instance.getContentTitle(ContentKind.Article));
                    case Video:
                        return ResultUtils.infoModuleDetail(targetType.name().toLowerCase(), CommonUtils.toInt(customField1), AppConfig.instance.getContentTitle(ContentKind.Video));
                    case Album:
                        return ResultUtils.infoModuleDetail(targetType.name().toLowerCase(), CommonUtils.toInt(customField1), AppConfig.instance.getContentTitle(ContentKind.Album));
                    case Shipping: {
                        // With navigation enabled the raw field goes to shippingPage. Otherwise
                        // the field must hold at least three comma-separated parts, filling the
                        // three placeholders of the shipping URL format in order: "a,b,c" gives
                        // format(fmt, "a", "b", "c"). Fewer parts throw
                        // ArrayIndexOutOfBoundsException, which the outer catch turns into null.
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return ResultUtils.shippingPage(customField1);
                        }
                        String[] split = customField1.split(",");
                        Bundle bundle = new Bundle();
                        bundle.putString("com.torlanix.extra.url", String.format(WebServiceConfig.getShippingUrlFormat(), split[0], split[1], split[2]));
                        return CouponActions.fragmentPage(ShippingWebFragment.class.getName(), bundle);
                    }
                    case ExternalPage: {
                        // Both branches put the same external page URL into the bundle; only the
                        // route helper differs.
                        if (AppInstallUtils.isNavigationEnabled()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("com.torlanix.extra.url", WebServiceConfig.getExternalPageUrl(customField1));
                            return ResultUtils.fragmentClassRoute(ExternalWebFragment.class, bundle);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("com.torlanix.extra.url", WebServiceConfig.getExternalPageUrl(customField1));
                        return CouponActions.fragmentPage(ExternalWebFragment.class.getName(), bundle);
                    }
                    case StoreShipping: {
                        // Without navigation the field must split into at least five comma parts
                        // for the five placeholders of the store shipping URL format.
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return ResultUtils.storeShippingPage(customField1);
                        }
                        String[] split = customField1.split(",");
                        Bundle bundle = new Bundle();
                        bundle.putString("com.torlanix.extra.url", String.format(WebServiceConfig.getStoreShippingUrlFormat(), split[0], split[1], split[2], split[3], split[4]));
                        return ResultUtils.fragmentRoute(StoreShippingWebFragment.class.getName(), bundle);
                    }
                    case Tracking: {
                        // The first comma part chooses between the two query forms, and the format
                        // reads parts 2, 0 and 1 in that order. A first part other than the two
                        // tags leaves the query empty and never touches later parts, so a one-part
                        // value such as "x" does not throw. A tagged value with fewer than three
                        // parts does throw, and ends in null.
                        String[] split = customField1.split(",");
                        String trackingQuery = "";
                        if (TextCompare.areEqual(split[0], "ts")) {
                            trackingQuery = String.format("%s?tsCode=%s&source=%s", split[2], split[0], split[1]);
                        } else if (TextCompare.areEqual(split[0], "tm")) {
                            trackingQuery = String.format("%s?tmCode=%s&source=%s", split[2], split[0], split[1]);
                        }
                        String trackingUrl = WebServiceConfig.getTrackingUrl(trackingQuery);
                        if (AppInstallUtils.isNavigationEnabled()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("com.torlanix.extra.url", trackingUrl);
                            return ResultUtils.fragmentClassRoute(TrackingWebFragment.class, bundle);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("com.torlanix.extra.url", WebServiceConfig.getTrackingUrl(trackingQuery));
                        return ResultUtils.fragmentRoute(TrackingWebFragment.class.getName(), bundle);
                    }
                    case ECoupon:
                        // ECoupon and GiftECoupon differ only in the source tag string passed on;
                        // both pass 0L as the second argument.
                        return CouponActions.ecouponDetail(CommonUtils.toInt(customField1), 0L, "arg_from_other");
                    case GiftECoupon:
                        return CouponActions.giftEcouponDetail(CommonUtils.toInt(customField1), 0L, "arg_from_gift_coupon_link");
                    case MyECoupon:
                        return CouponActions.myEcoupon();
                    case MyGiftECouponList:
                        return CouponActions.myEcouponList("gift");
                    case ECouponList:
                        return CouponActions.ecouponList();
                    case GiftCouponList:
                        return CouponActions.couponList("gift");
                    case HotSaleRanking:
                        return CouponActions.hotSaleRanking();
                    case Search:
                        return ResultUtils.search(customField1, -1, CategoryType.Shop, ListMode.DEFAULT, SearchOrderOption.DEFAULT, AppConfig.instance.getShopId());
                    case ArticleList:
                        return CouponActions.infoModuleList(TargetType.Article, AppConfig.instance.getContentTitle(ContentKind.Article));
                    case VideoList:
                        return CouponActions.infoModuleList(TargetType.Video, AppConfig.instance.getContentTitle(ContentKind.Video));
                    case AlbumList:
                        return CouponActions.infoModuleList(TargetType.Album, AppConfig.instance.getContentTitle(ContentKind.Album));
                    case Promotion:
                        // Integer.valueOf throws NumberFormatException on a non-numeric field,
                        // which is caught and gives null. The PromotionEngine case below parses
                        // the same way.
                        return CouponActions.promotionDetail(Integer.valueOf(customField1), false);
                    case PromotionList:
                        return CouponActions.promotionList();
                    case ActivityDetail: {
                        // Builds the ActivityRoute directly and passes the id under the
                        // "activityId" extra instead of going through a ResultUtils helper.
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityId", CommonUtils.toInt(customField1));
                        ActivityRoute activityRoute = new ActivityRoute();
                        activityRoute.activityClass = ActivityDetailActivity.class;
                        activityRoute.extras = bundle;
                        return activityRoute;
                    }
                    case RewardPoint: {
                        // The analytics event is sent before the id is parsed, so it is recorded
                        // even when the parse throws and the result is null. The navigation branch
                        // parses with Integer.valueOf, the other with CommonUtils.toInt.
                        Analytics.sendEvent(AppEnvironment.appContext.getString(AppStrings.ga_category_reward_point), AppEnvironment.appContext.getString(AppStrings.ga_action_push_press), AppEnvironment.appContext.getString(AppStrings.ga_label_receive_and_click_notify_sms));
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return ResultUtils.rewardPoint(0, Integer.valueOf(customField1));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("rewardpoint.activity.id", CommonUtils.toInt(customField1));
                        return ResultUtils.fragmentRoute(RewardPointFragment.class.getName(), bundle);
                    }
                    case MyStoreECouponList:
                        return CouponActions.myEcouponList("store");
                    case VipMember:
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return ResultUtils.vipMember();
                        }
                        return ResultUtils.fragmentRoute(VipMemberFragment.class.getName(), new Bundle());
                    case LoyaltyPoint:
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return CouponActions.loyaltyPoint();
                        }
                        return CouponActions.fragmentPage(LoyaltyPointFragment.class.getName(), new Bundle());
                    case RegularOrder:
                        if (AppInstallUtils.isNavigationEnabled()) {
                            return ResultUtils.regularOrder();
                        }
                        return CouponActions.fragmentPage(RegularOrderFragment.class.getName(), new Bundle());
                    case Url: {
                        // Sends the URL through resolveUrl first so that links to known pages open
                        // natively; any URL it cannot map opens as a plain web page.
                        ActionHandler resolved = resolveUrl(customField1);
                        if (resolved != null) {
                            return resolved;
                        }
                        return ResultUtils.webPage(customField1);
                    }
                    case CustomPage: {
                        // A new CustomPageMapper is built per call. A code with a mapping opens
                        // the mapped page, and any other code opens the generic custom page.
                        CustomPageMapper customPageMapper = new CustomPageMapper(AppEnvironment.appContext);
                        if (customPageMapper.hasMapping(customField1)) {
                            return CouponActions.mappedCustomPage(customPageMapper.getMapping(customField1));
                        }
                        return ResultUtils.customPage(customField1);
                    }
                    case HiddenPage:
                        return ResultUtils.hiddenPage(customField1);
                    case PromotionEngine:
                        return CouponActions.promotionEngineDetail(Integer.valueOf(customField1), false);
                    // Both relay types share one handler that gets the raw field.
                    case RelayPage:
                    case PartialPickupRelay:
                        return ResultUtils.relayPage(customField1);
                    case Navigate:
                        // Only this case reads customField2, which is passed before customField1
                        // as the last two arguments.
                        return CouponActions.navigate(null, null, null, customField2, customField1);
                    // These five redirect types share one handler fed the raw field; the next case
                    // builds PaymentRedirectFragment itself with a fixed type string and the raw
                    // field as data.
                    case PaymentRedirect:
                    case LinePayRedirect:
                    case PxPayRedirect:
                    case EasyWalletRedirect:
                    case GaldaTecRedirect:
                        return CouponActions.paymentRedirect(customField1);
                    case JKOPayRedirect: {
                        Bundle bundle = new Bundle();
                        bundle.putString("com.torlanix.thirdpartypaymentredirect.type", "JKOPay");
                        bundle.putString("com.torlanix.thirdpartypaymentredirect.data", customField1);
                        return ResultUtils.fragmentClassRoute(PaymentRedirectFragment.class, bundle);
                    }
                    // These two map to the same lists as MyGiftECouponList and MyStoreECouponList
                    // above.
                    case MyGiftECoupon:
                        return CouponActions.myEcouponList("gift");
                    case MyStoreECoupon:
                        return CouponActions.myEcouponList("store");
                    default:
                        return null;
                }
                // Targets that were not resolved above open the question form
                if (AppInstallUtils.isNavigationEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.torlanix.web.QuestionInsertFragment.tab", "1");
                    return ResultUtils.fragmentClassRoute(QuestionInsertFragment.class, bundle);
                }
                Bundle bundle = new Bundle();
                bundle.putString("com.torlanix.web.QuestionInsertFragment.tab", "1");
                return ResultUtils.fragmentRoute(QuestionInsertFragment.class.getName(), bundle);
            }
        } catch (Exception e) {
            // Any exception from the switch is reported and then falls to the null return below.
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }

    /**
     * index is used only by the Link case for its fallback. NumberFormatException and
     * IllegalArgumentException are logged and give null; other exception types are not caught here
     * and reach the caller.
     */
    @Override
    public ActionHandler resolveTemplateData(LayoutTemplateData layoutTemplateData, int index) {
        try {
            // An unknown target type string maps to null, and null returns no action.
            TargetType targetType = (TargetType) ResultUtils.findEnum(layoutTemplateData.getTargetInfo().getTargetType(), TargetType.values());
            if (targetType == null) {
                return null;
            }
            switch (targetType) {
                case SalePage:
                    // Target ids are parsed with Integer.parseInt throughout this switch, so a
                    // non-numeric id ends in the NumberFormatException catch and null.
                    return ResultUtils.salePage(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()));
                case MallCategory:
                    // When the alternate list is configured, its fragment takes only the category
                    // id and the order option. The standard list also takes the category type and
                    // the list mode from the target property. Either way the fragment goes onto
                    // the back stack.
                    if (AppConfig.instance.useAlternateSalePageList()) {
                        return createAddStackAction(PxSalePageListMainFragment.newInstance(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()), parseOrderType(layoutTemplateData.getTargetInfo())));
                    }
                    return createAddStackAction(SalePageListFragment.newInstance(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()), CategoryType.Mall, parseListMode(layoutTemplateData.getTargetInfo()), parseOrderType(layoutTemplateData.getTargetInfo())));
                case ShopCategory:
                    if (AppConfig.instance.useAlternateSalePageList()) {
                        return createAddStackAction(PxSalePageListMainFragment.newInstance(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()), parseOrderType(layoutTemplateData.getTargetInfo())));
                    }
                    return createAddStackAction(SalePageListFragment.newInstance(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()), CategoryType.Shop, parseListMode(layoutTemplateData.getTargetInfo()), parseOrderType(layoutTemplateData.getTargetInfo())));
                case Home:
                    return ResultUtils.home();
                case Link: {
                    // A template of this type without a link gets the fallback for its index instead
                    // of null.
                    if (layoutTemplateData.getLink() == null) {
                        return ResultUtils.templateFallback(index);
                    }
                    // URI.create throws IllegalArgumentException on bad syntax. That is swallowed
                    // here, uri stays null, both host checks are skipped, and the raw link goes
                    // straight to resolveUrl.
                    URI uri = null;
                    try {
                        uri = URI.create(layoutTemplateData.getLink());
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (uri != null && uri.getHost() == null) {
                        layoutTemplateData.setLink("http://" + AppConfig.instance.getWebHost() + layoutTemplateData.getLink());
                    }
                    if (uri != null && uri.getHost() != null) {
                        // A ref link to another shop opens the home page
                        String refPattern = "http://(" + AppConfig.instance.getPrimaryDomain() + "|" + AppConfig.instance.getSecondaryDomain() + "|" + AppConfig.instance.getWebHost() + ")/ref/(\\d+)(/{0,1}|/.*)";
                        if (layoutTemplateData.getLink().matches(refPattern)) {
                            Matcher matcher = Pattern.compile(refPattern).matcher(layoutTemplateData.getLink());
                            // The whole link already matched, so find() yields a single match;
                            // only a foreign shop id returns early.
                            while (matcher.find()) {
                                if (!matcher.group(2).equals(String.valueOf(AppConfig.instance.getShopId()))) {
                                    return ResultUtils.home();
                                }
                            }
                        }
                    }
                    ActionHandler resolved = resolveUrl(layoutTemplateData.getLink());
                    if (resolved != null) {
                        return resolved;
                    }
                    return ResultUtils.webPage(layoutTemplateData.getLink());
                }
                case ShopList: {
                    // The target id is passed to ShopListFragment as a shop id argument, and the
                    // fragment is added to the back stack.
                    int shopId = Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId());
                    Fragment fragment = new ShopListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("com.torlanix.o2oshop.shoplist.ShopId", shopId);
                    fragment.setArguments(bundle);
                    return createAddStackAction(fragment);
                }
                case Coupon:
                    return CouponActions.couponDetail(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()), false);
                case Article: {
                    int articleId = Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId());
                    return CouponActions.infoModulePage(targetType.name().toLowerCase(), articleId, AppConfig.instance.getContentTitle(ContentKind.Article));
                }
                case Video: {
                    int videoId = Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId());
                    return CouponActions.infoModulePage(targetType.name().toLowerCase(), videoId, AppConfig.instance.getContentTitle(ContentKind.Video));
                }
                case Album: {
                    int albumId = Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId());
                    return CouponActions.infoModulePage(targetType.name().toLowerCase(), albumId, AppConfig.instance.getContentTitle(ContentKind.Album));
                }
                case ECoupon:
                    return CouponActions.ecouponDetail(Integer.parseInt(layoutTemplateData.getTargetInfo().getTargetId()), 0L, "arg_from_other");
                case ECouponList:
                    return CouponActions.ecouponList();
                case CustomLink: {
                    // Handled like Link, except that a missing link gives null instead of the
                    // index fallback and there is no foreign-shop ref check.
                    if (layoutTemplateData.getLink() == null) {
                        return null;
                    }
                    URI uri = null;
                    try {
                        uri = URI.create(layoutTemplateData.getLink());
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (uri != null && uri.getHost() == null) {
                        layoutTemplateData.setLink("http://" + AppConfig.instance.getWebHost() + layoutTemplateData.getLink());
                    }
                    ActionHandler resolved = resolveUrl(layoutTemplateData.getLink());
                    if (resolved != null) {
                        return resolved;
                    }
                    return ResultUtils.webPage(layoutTemplateData.getLink());
                }
                case HotSale:
                    return CouponActions.hotSaleRanking();
                case Promotion:
                    return CouponActions.promotionDetail(Integer.valueOf(layoutTemplateData.getTargetInfo().getTargetId()), false);
                case PromotionList:
                    return CouponActions.promotionList();
                case Activity:
                    return ResultUtils.activityDetail(Integer.valueOf(layoutTemplateData.getTargetInfo().getTargetId()));
                case PromotionEngine:
                    return CouponActions.promotionEngineDetail(Integer.valueOf(layoutTemplateData.getTargetInfo().getTargetId()), false);
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            CommonUtils.logError("unknown type? " + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            CommonUtils.logError("unknown type? " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks run in a fixed order, and the first that applies decides: tel: scheme, configured URL
     * patterns, e-coupon use links, the external-link keyword, the host allow-list, and then path
     * matching. Null means no in-app screen fits, and the callers above then open the URL as a web
     * page.
     */
    @Override
    public ActionHandler resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("tel:")) {
            // A tel: URL is handed to PhoneCallAction whole, before any parsing or host check.
            return new PhoneCallAction(url);
        }
        // Built before it is known to be needed; the pattern loop below matches against the
        // action's own url field, not the raw argument.
        CartWebPageAction cartWebPage = new CartWebPageAction(url);
        AppConfig appConfig = AppConfig.instance;
        // The configured URL patterns are loaded from the stored JSON on first use
        if (AppConfig.configuredUrlPatterns.isEmpty()) {
            String patternsJson = appConfig.getPreferences().getUrlPatterns();
            ArrayList<String> patterns = WebServiceConfig.gson.fromJson(patternsJson, new StringListTypeToken().getType());
            AppConfig.configuredUrlPatterns = patterns == null ? new ArrayList<>() : patterns;
        }
        boolean matchesConfiguredPattern = false;
        // The first matching pattern is enough. Matching happens on the undecoded, original-case
        // URL, before the lowercasing below.
        for (String pattern : AppConfig.configuredUrlPatterns) {
            if (AppInstallUtils.matchesPattern(cartWebPage.url, pattern)) {
                matchesConfiguredPattern = true;
                break;
            }
        }
        if (matchesConfiguredPattern) {
            return cartWebPage;
        }
        // ECouponUseAction decides for itself through canHandle whether the URL is one it serves.
        ECouponUseAction eCouponUse = new ECouponUseAction(url);
        if (eCouponUse.canHandle()) {
            return eCouponUse;
        }
        String lowerUrl;
        URL parsedUrl;
        try {
            // The URL is percent-decoded as UTF-8 and lowercased before parsing, so every path
            // pattern below is written in lowercase. For example, "%2FSalePage" becomes
            // "/salepage". Branches that need a code in its original case parse the raw url again.
            // A malformed result gives null.
            lowerUrl = URLDecoder.decode(url, Charsets.UTF_8.name()).toLowerCase();
            parsedUrl = new URL(lowerUrl);
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (parsedUrl.getPath() == null) {
            return null;
        }
        // The keyword is searched in the raw URL before the host check, so a URL carrying it gets
        // ExternalLinkAction whatever its host.
        if (url.contains(AppConfig.instance.getExternalLinkKeyword())) {
            return new ExternalLinkAction(url);
        }
        boolean isKnownHost = false;
        String urlHost = parsedUrl.getHost();
        // The primary and secondary domains, with their subdomains, are accepted first. Otherwise
        // the host must belong to the web host, or to the custom domain when one is set; any other
        // host returns null.
        if (isHostOf(urlHost, AppConfig.instance.getPrimaryDomain()) || isHostOf(urlHost, AppConfig.instance.getSecondaryDomain())) {
            isKnownHost = true;
        }
        if (!isKnownHost && (!isHostOf(urlHost, AppConfig.instance.getWebHost()) && (AppConfig.instance.getCustomDomain().isEmpty() || !isHostOf(urlHost, AppConfig.instance.getCustomDomain())))) {
            return null;
        }
        String path = parsedUrl.getPath();
        Uri lowerUri = Uri.parse(lowerUrl);
        if (lowerUri == null) {
            return null;
        }
        NumberExtractor numberExtractor = new NumberExtractor();
        String uriPath = lowerUri.getPath();
        // Matches "/ref/<shopId>" or "/v2/official/ref/<shopId>" with nothing after it or a slash
        // and more. With shop id 12, "/ref/12/coupon/5" matches, but "/ref/123" does not, because
        // the "3" is neither a slash nor the end. A ref path for another shop therefore skips this
        // block and goes to the general chain below.
        boolean isRefPath = uriPath == null ? false : Pattern.compile("/(ref|v2/official/ref)/" + AppConfig.instance.getShopId() + "(/|/\\S*|)").matcher(uriPath).matches();
        if (isRefPath) {
            // refPath is taken from the URL lowercased but not percent-decoded, unlike lowerUrl,
            // so the ref patterns see any encoded characters still encoded.
            Uri refUri = Uri.parse(url.toLowerCase());
            if (refUri != null) {
                String refPath = refUri.getPath();
                if (refPath != null) {
                    // Every ref path except the shop sale page pattern walks this chain. The sale
                    // page pattern skips it and has its id read after the chain.
                    if (!AppInstallUtils.matchesPattern(refPath, WebServiceConfig.getWebPathRefShopSalePage())) {
                        if (AppInstallUtils.matchesPattern(refPath, WebServiceConfig.getWebPathRefCustomPage())) {
                            // The page code keeps its case because it is read from the path of the
                            // raw url, not the lowered copy.
                            String originalPath = Uri.parse(url).getPath();
                            if (originalPath == null) {
                                return null;
                            }
                            Matcher matcher = Pattern.compile(WebServiceConfig.getWebPathRefCustomPage()).matcher(originalPath);
                            if (matcher.find()) {
                                // Group 2 of the configured ref custom-page pattern is used as the
                                // page code. A mapped code opens its mapped page, and any other
                                // code opens the generic custom page.
                                String pageCode = matcher.group(2);
                                Context appContext = AppEnvironment.appContext;
                                CustomPageMapper customPageMapper = new CustomPageMapper(appContext);
                                return customPageMapper.hasMapping(pageCode) ? CouponActions.mappedCustomPage(customPageMapper.getMapping(pageCode)) : ResultUtils.customPage(pageCode);
                            }
                        } else if (AppInstallUtils.matchesPattern(refPath, WebServiceConfig.getWebPathRefHiddenPage())) {
                            // Same as the custom-page branch: group 2 of the configured pattern,
                            // read from the original-case path, becomes the hidden page code.
                            String originalPath = Uri.parse(url).getPath();
                            if (originalPath == null) {
                                return null;
                            }
                            Matcher matcher = Pattern.compile(WebServiceConfig.getWebPathRefHiddenPage()).matcher(originalPath);
                            if (matcher.find()) {
                                return ResultUtils.hiddenPage(matcher.group(2));
                            }
                        } else if (AppInstallUtils.matchesPattern(refPath, WebServiceConfig.getWebPathRefShopSalePageCode())) {
                            // The sale page code is group 2 of the configured pattern, read in its
                            // original case.
                            String originalPath = Uri.parse(url).getPath();
                            if (originalPath == null) {
                                return null;
                            }
                            Matcher matcher = Pattern.compile(WebServiceConfig.getWebPathRefShopSalePageCode()).matcher(originalPath);
                            if (matcher.find()) {
                                return ResultUtils.salePageByCode(matcher.group(2));
                            }
                        } else if (AppInstallUtils.matchesPattern(refPath, "/mallsalepagecategory/\\d+/{0,1}")) {
                            // extractInt gives null when no number is found; the branch then
                            // returns null rather than the home fallback at the end of the chain.
                            Number number = numberExtractor.extractInt("/mallsalepagecategory/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return ResultUtils.salePageCategory(number.intValue(), CategoryType.Mall, null, null);
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/shopsalepagecategory/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/shopsalepagecategory/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return ResultUtils.salePageCategory(number.intValue(), CategoryType.Shop, null, null);
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/locationlist/{0,1}")) {
                            return ResultUtils.locationList(AppConfig.instance.getShopId());
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/couponlist/{0,1}")) {
                            return CouponActions.couponList("store");
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/coupon/\\d+/{0,1}")) {
                            // Coupon and e-coupon ids are extracted as long values, while every
                            // other id in this chain is extracted as an int.
                            Number number = numberExtractor.extractLong("/coupon/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.couponDetail(number.longValue(), false);
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/article/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/article/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.infoModulePage("article", number.intValue(), AppConfig.instance.getContentTitle(ContentKind.Article));
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/video/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/video/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.infoModulePage("video", number.intValue(), AppConfig.instance.getContentTitle(ContentKind.Video));
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/album/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/album/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.infoModulePage("album", number.intValue(), AppConfig.instance.getContentTitle(ContentKind.Album));
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/ecoupon/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractLong("/ecoupon/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.ecouponDetail(number.longValue(), 0L, "arg_from_other");
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/ecouponlist/{0,1}")) {
                            return CouponActions.ecouponList();
                        } else if (AppInstallUtils.matchesPattern(refPath, "/myecoupon/{0,1}")) {
                            return CouponActions.myEcoupon();
                        } else if (AppInstallUtils.matchesPattern(refPath, "/hotsaledaily/{0,1}")) {
                            return CouponActions.hotSaleRanking();
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/hotsaleweekly/{0,1}")) {
                            return CouponActions.hotSaleRanking();
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/promotion/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/promotion/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.promotionDetail(number.intValue(), false);
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/articlelist/{0,1}")) {
                            return CouponActions.infoModuleList(TargetType.Article, AppConfig.instance.getContentTitle(ContentKind.Article));
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/videolist/{0,1}")) {
                            return CouponActions.infoModuleList(TargetType.Video, AppConfig.instance.getContentTitle(ContentKind.Video));
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/albumlist/{0,1}")) {
                            return CouponActions.infoModuleList(TargetType.Album, AppConfig.instance.getContentTitle(ContentKind.Album));
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/activity/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/activity/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return ResultUtils.activityDetail(number.intValue());
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/tradesorderlist/{0,1}")) {
                            // The trades order list and question list entries use the same
                            // navigation-or-fragment split as the notification cases.
                            return AppInstallUtils.isNavigationEnabled() ? ResultUtils.telriNexList() : ResultUtils.fragmentRoute(TradesOrderListFragment.class.getName(), null);
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/questionlist/{0,1}")) {
                            return AppInstallUtils.isNavigationEnabled() ? RouteShortcuts.forClass(CustomerServiceFragment.class) : ResultUtils.fragmentRoute(CustomerServiceFragment.class.getName(), null);
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/locationrewardpoint/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/locationrewardpoint/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                int intValue = number.intValue();
                                // The analytics event is sent only once a number was extracted,
                                // and before the route is built.
                                Analytics.sendEvent(AppEnvironment.appContext.getString(AppStrings.ga_category_reward_point), AppEnvironment.appContext.getString(AppStrings.ga_action_message_press), AppEnvironment.appContext.getString(AppStrings.ga_label_receive_sms_link));
                                if (AppInstallUtils.isNavigationEnabled()) {
                                    return ResultUtils.rewardPoint(0, intValue);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("rewardpoint.activity.id", intValue);
                                return ResultUtils.fragmentRoute(RewardPointFragment.class.getName(), bundle);
                            }
                            return null;
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/promotionlist/{0,1}")) {
                            return CouponActions.promotionList();
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/loyaltypoint")) {
                            return AppInstallUtils.isNavigationEnabled() ? CouponActions.loyaltyPoint() : CouponActions.fragmentPage(LoyaltyPointFragment.class.getName(), new Bundle());
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/regularorder/{0,1}")) {
                            return AppInstallUtils.isNavigationEnabled() ? ResultUtils.regularOrder() : CouponActions.fragmentPage(RegularOrderFragment.class.getName(), new Bundle());
                        } else if (AppInstallUtils.matchesPattern(refPath, "(/v2/official|)/promotionengine/\\d+/{0,1}")) {
                            Number number = numberExtractor.extractInt("/promotionengine/(\\d+)/{0,1}", 1, refPath);
                            if (number != null) {
                                return CouponActions.promotionEngineDetail(number.intValue(), false);
                            }
                            return null;
                        }
                        // A ref path for this shop that fits none of the entries opens home. So
                        // does a custom, hidden or code path whose matcher failed to find its
                        // group.
                        return ResultUtils.home();
                    }
                    // Shop sale page ref path: the id after "/salepage/" opens that sale page.
                    // When no id is found, control falls through to the null return.
                    Number number = numberExtractor.extractInt("/salepage/(\\d+)/{0,1}", 1, refPath);
                    if (number != null) {
                        return ResultUtils.salePage(number.intValue());
                    }
                }
            }
            return null;
        }
        // The first pattern that matches wins, so narrower paths are listed before broader ones.
        // "/home/salepagecategory/..." opens home before the general category pattern,
        // "/ecoupon/list/giftecoupon" comes before "/ecoupon/list", and "/hotsaleranking/<word>"
        // comes before the general hot-sale pattern. A matching branch whose id is invalid still
        // ends the chain and gives null.
        if (path.matches(".*/salepage/index/\\d+(/.*|)")) {
            // Takes the first "/<digits>" in the path, e.g. "/salepage/index/321/x" gives 321.
            int salePageId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(salePageId)) {
                return ResultUtils.salePage(salePageId);
            }
        } else if (path.matches("(?i).*/salepage/index/([\\d\\S&&[^/]]+)(/.*|)")) {
            try {
                Matcher matcher = Pattern.compile("(?i).*/salepage/index/([\\d\\S&&[^/]]+)(/.*|)").matcher(new URL(url).getPath());
                if (matcher.find()) {
                    return ResultUtils.salePageByCode(matcher.group(1));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else if (path.matches("(/v2/official/\\d+/{0,1}|/\\d+/{0,1})")) {
            return ResultUtils.home();
        } else if (path.matches("/shop/home/\\d+(/.*|)")) {
            return ResultUtils.home();
        } else if (path.matches("/home/salepagecategory/\\d+(/.*|)")) {
            return ResultUtils.home();
        } else if (path.matches(".*/salepagecategory/\\d+(/.*|)")) {
            // Besides the category id, the list mode, the "o" order parameter and the service type
            // are read from the lowered URL. An order value that getByOrderType does not map to an
            // OrderByOption becomes null, and a missing or unknown service type becomes
            // ServiceType.Unknown.
            int categoryId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(categoryId)) {
                ListMode listMode = ListModeParser.fromUrl(lowerUrl);
                Uri categoryUri = Uri.parse(lowerUrl);
                String orderParameter;
                OrderByOption orderByOption;
                if (categoryUri != null && (orderParameter = categoryUri.getQueryParameter("o")) != null) {
                    OrderType orderType = OrderByOption.getByOrderType(orderParameter);
                    orderByOption = orderType instanceof OrderByOption ? (OrderByOption) orderType : null;
                } else {
                    orderByOption = null;
                }
                Uri serviceUri = Uri.parse(lowerUrl);
                ServiceType serviceType;
                if (serviceUri != null) {
                    // The key is lowercased because the whole URL, query keys included, was
                    // lowercased before parsing.
                    String serviceParameter = serviceUri.getQueryParameter("serviceType".toLowerCase());
                    serviceType = ServiceType.Companion.fromValue(serviceParameter);
                    if (serviceType == null) {
                        serviceType = ServiceType.Unknown;
                    }
                } else {
                    serviceType = ServiceType.Unknown;
                }
                return ResultUtils.salePageCategoryForService(categoryId, CategoryType.Shop, listMode, orderByOption, serviceType);
            }
        } else if (path.matches(".*/coupon/detail/\\d+(/.*|)")) {
            int couponId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(couponId)) {
                return CouponActions.couponDetail(couponId, false);
            }
        } else if (path.matches(".*/coupon/list(/.*|)")) {
            return CouponActions.couponList("store");
        } else if (path.matches(".*/article/detail/\\d+(/.*|)")) {
            int articleId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(articleId)) {
                return CouponActions.infoModulePage("article", articleId, AppConfig.instance.getContentTitle(ContentKind.Article));
            }
        } else if (path.matches(".*/video/detail/\\d+(/.*|)")) {
            int videoId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(videoId)) {
                return CouponActions.infoModulePage("video", videoId, AppConfig.instance.getContentTitle(ContentKind.Video));
            }
        } else if (path.matches(".*/album/detail/\\d+(/.*|)")) {
            int albumId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(albumId)) {
                return CouponActions.infoModulePage("album", albumId, AppConfig.instance.getContentTitle(ContentKind.Album));
            }
        } else if (path.matches(".*/search")) {
            // The query is read from the decoded, lowercased URL, so the search text arrives in
            // lowercase. The category id is passed as -1, and an unmapped order value becomes
            // null.
            String queryParameter = Uri.parse(lowerUrl).getQueryParameter("q");
            ListMode listMode = ListModeParser.fromUrl(lowerUrl);
            Uri searchUri = Uri.parse(lowerUrl);
            String orderParameter;
            SearchOrderOption searchOrder;
            if (searchUri != null && (orderParameter = searchUri.getQueryParameter("o")) != null) {
                OrderType orderType = SearchOrderOption.getByOrderType(orderParameter);
                searchOrder = orderType instanceof SearchOrderOption ? (SearchOrderOption) orderType : null;
            } else {
                searchOrder = null;
            }
            int shopId = AppConfig.instance.getShopId();
            return ResultUtils.search(queryParameter, -1, CategoryType.Shop, listMode, searchOrder, shopId);
        } else if (path.matches(".*/ecoupon/list/giftecoupon.*")) {
            return CouponActions.couponList("gift");
        } else if (path.matches(".*/ecoupon/list/coupon.*")) {
            return CouponActions.couponList("store");
        } else if (path.matches(".*/ecoupon/list(/.*|)")) {
            return CouponActions.ecouponList();
        } else if (path.matches(".*/ecoupon/detail/\\d+(/.*|)")) {
            int ecouponId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(ecouponId)) {
                // Only the presence of the redirectactivity parameter is checked, not its value;
                // it switches the source tag passed on to the detail screen.
                if (Uri.parse(lowerUrl).getQueryParameter("redirectactivity") != null) {
                    return CouponActions.ecouponDetail(ecouponId, 0L, "arg_from_promotion");
                }
                return CouponActions.ecouponDetail(ecouponId, 0L, "arg_from_other");
            }
        } else if (path.matches(".*/ecoupon/myecoupon/giftecoupon.*")) {
            return CouponActions.myEcouponList("gift");
        } else if (path.matches(".*/ecoupon/myecoupon(/.*|)")) {
            return CouponActions.myEcoupon();
        } else if (path.matches(".*/ecoupon/ecouponhistory(/.*|)")) {
            return CouponActions.ecouponHistory();
        } else if (path.matches("/hotsaleranking/\\w+(/.*|)")) {
            return CouponActions.hotSaleRanking();
        } else if (path.matches(".*/hotsaleranking(/.*|)")) {
            return CouponActions.hotSaleRanking();
        } else if (path.matches(".*/promotion/detail/\\d+(/.*|)")) {
            int promotionId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(promotionId)) {
                return CouponActions.promotionDetail(promotionId, false);
            }
        } else if (path.matches(".*/page/([\\d\\S&&[^/]]+)(/.*|)")) {
            try {
                // Reads the page code from the raw url's path so its case is kept; mapped codes
                // open their mapped custom page.
                Matcher matcher = Pattern.compile(".*/page/([\\d\\S&&[^/]]+)(/.*|)").matcher(new URL(url).getPath());
                if (matcher.find()) {
                    String pageCode = matcher.group(1);
                    Context appContext = AppEnvironment.appContext;
                    CustomPageMapper customPageMapper = new CustomPageMapper(appContext);
                    if (customPageMapper.hasMapping(pageCode)) {
                        return CouponActions.mappedCustomPage(customPageMapper.getMapping(pageCode));
                    }
                    return ResultUtils.customPage(pageCode);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else if (path.matches(".*/hidden/([\\d\\S&&[^/]]+)(/.*|)")) {
            try {
                // Same original-case extraction as the custom-page branch, for hidden page codes.
                Matcher matcher = Pattern.compile(".*/hidden/([\\d\\S&&[^/]]+)(/.*|)").matcher(new URL(url).getPath());
                if (matcher.find()) {
                    return ResultUtils.hiddenPage(matcher.group(1));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else if (path.matches(".*/storelist/\\d+(/.*|)")) {
            int shopId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(shopId)) {
                return ResultUtils.locationList(shopId);
            }
        } else if (path.matches("(/v2/official/{0,1}|/{0,1})")) {
            return ResultUtils.home();
        } else if (path.matches(".*/articledetail/\\d+/\\d+(/.*|)")) {
            // Takes the second of two numbers, e.g. "/articledetail/5/77" gives 77; the video and
            // album branches below do the same.
            int articleId = extractIntGroup("/(\\d+)/(\\d+)/{0,1}", 2, path);
            if (isValidId(articleId)) {
                return CouponActions.infoModulePage("article", articleId, AppConfig.instance.getContentTitle(ContentKind.Article));
            }
        } else if (path.matches(".*/videodetail/\\d+/\\d+(/.*|)")) {
            int videoId = extractIntGroup("/(\\d+)/(\\d+)/{0,1}", 2, path);
            if (isValidId(videoId)) {
                return CouponActions.infoModulePage("video", videoId, AppConfig.instance.getContentTitle(ContentKind.Video));
            }
        } else if (path.matches(".*/albumdetail/\\d+/\\d+(/.*|)")) {
            int albumId = extractIntGroup("/(\\d+)/(\\d+)/{0,1}", 2, path);
            if (isValidId(albumId)) {
                return CouponActions.infoModulePage("album", albumId, AppConfig.instance.getContentTitle(ContentKind.Album));
            }
        } else if (path.matches(".*/infomodulelist.*")) {
            // The whole lowered URL, query included, is searched for the list kind, in the order
            // article, album, video. When none is found, the module home opens.
            if (lowerUrl.matches(".*/articlelist(/?.*|)")) {
                return CouponActions.infoModuleList(TargetType.Article, AppConfig.instance.getContentTitle(ContentKind.Article));
            }
            if (lowerUrl.matches(".*/albumlist(/?.*|)")) {
                return CouponActions.infoModuleList(TargetType.Album, AppConfig.instance.getContentTitle(ContentKind.Album));
            }
            if (lowerUrl.matches(".*/videolist(/?.*|)")) {
                return CouponActions.infoModuleList(TargetType.Video, AppConfig.instance.getContentTitle(ContentKind.Video));
            }
            return CouponActions.infoModuleHome();
        } else if (path.matches(".*/activity/\\d+(/.*|)")) {
            int activityId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(activityId)) {
                return ResultUtils.activityDetail(activityId);
            }
        } else if (path.matches(".*/telrinex/tradesorderlist(/.*|)")) {
            if (AppInstallUtils.isNavigationEnabled()) {
                return ResultUtils.telriNexList();
            }
            return ResultUtils.fragmentRoute(TradesOrderListFragment.class.getName(), null);
        } else if (path.matches(".*/question/customerservicecenter(/.*|)")) {
            if (AppInstallUtils.isNavigationEnabled()) {
                // With navigation enabled this returns null, so the caller's web-page fallback
                // handles the link.
                return null;
            }
            return ResultUtils.fragmentRoute(CustomerServiceFragment.class.getName(), null);
        } else if (path.matches(".*/question/questioninsert/0")) {
            Uri questionUri = Uri.parse(url);
            Bundle bundle = new Bundle();
            bundle.putString("com.torlanix.extra.url", "https://" + AppConfig.instance.getWebHost() + questionUri.getPath() + (questionUri.getQuery() == null ? "" : "?" + questionUri.getQuery()));
            if (AppInstallUtils.isNavigationEnabled()) {
                return ResultUtils.questionInsert(bundle);
            }
            return ResultUtils.fragmentRoute(QuestionInsertFragment.class.getName(), bundle);
        } else if (path.matches(".*/vipmember(/|)") || path.matches(".*/vipmember/index(/|)")) {
            if (AppInstallUtils.isNavigationEnabled()) {
                return ResultUtils.vipMember();
            }
            return ResultUtils.fragmentRoute(VipMemberFragment.class.getName(), new Bundle());
        } else if (path.matches(".*/vipmember/profile(/.*|)")) {
            if (AppInstallUtils.isNavigationEnabled()) {
                return ResultUtils.memberProfile();
            }
            return ResultUtils.fragmentRoute(MemberProfileFragment.class.getName(), null);
        } else if (path.matches(".*/loyaltypoint/ecouponlist(/.*|)")) {
            if (AppInstallUtils.isNavigationEnabled()) {
                return CouponActions.pointExchangeCouponList();
            }
            // Without navigation, the point-exchange list opens through a scheme route named by a
            // string resource.
            return CouponActions.schemeRoute(null, CouponActions.context.getString(BaseStrings.scheme_coupon_point_exchange_list), new Bundle());
        } else if (path.matches(".*/loyaltypoint/index(/.*|)")) {
            if (AppInstallUtils.isNavigationEnabled()) {
                return CouponActions.loyaltyPoint();
            }
            return CouponActions.fragmentPage(LoyaltyPointFragment.class.getName(), null);
        } else if (path.matches(".*/promotion/list(/.*|)")) {
            return CouponActions.promotionList();
        } else if (path.matches(".*/storedetail/\\d+/\\d+(/.*|)")) {
            int storeId = extractIntGroup("/(\\d+)/(\\d+)/{0,1}", 2, path);
            if (isValidId(storeId)) {
                return ResultUtils.storeDetail(storeId);
            }
        } else if (path.matches(".*/shoppingcart/index.*")) {
            return CouponActions.shoppingCart();
        } else if (path.matches(".*/frontline/sendtocart")) {
            Bundle bundle = new Bundle();
            // The code is read from the raw url so its case is kept; a missing parameter stores
            // null in the bundle.
            bundle.putString("sendToCartCode", Uri.parse(url).getQueryParameter("sendToCartCode"));
            if (AppInstallUtils.isNavigationEnabled()) {
                return CouponActions.sendToCart(bundle);
            }
            return CouponActions.schemeRoute(null, AppEnvironment.appContext.getString(AppStrings.scheme_shoppingcart), bundle);
        } else if (path.matches(".*/promotionengine/detail/\\d+(/.*|)")) {
            int promotionId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(promotionId)) {
                return CouponActions.promotionEngineDetail(promotionId, false);
            }
        } else if (path.matches(".*/v2/vipmember/customlinkrelay.*")) {
            // Relays only when the shopId parameter equals this app's shop id and the shop group
            // is ShopGroup.PX. Integer.parseInt throws NumberFormatException for a non-numeric
            // shopId, and resolveUrl does not catch it.
            String shopIdParameter = Uri.parse(url).getQueryParameter("shopId");
            if (shopIdParameter != null && AppConfig.instance.getShopId() == Integer.parseInt(shopIdParameter) && AppConfig.instance.getShopGroup() == ShopGroup.PX) {
                return ResultUtils.relayPage(url);
            }
        } else if (path.matches(".*/v2/shop/customlinkrelay.*")) {
            // The type parameter is read from the raw url and compared with a lowercased constant,
            // so only an all-lowercase value relays.
            String typeParameter = Uri.parse(url).getQueryParameter("type");
            if ("GaldaTec".toLowerCase().equals(typeParameter)) {
                return ResultUtils.relayPage(url);
            }
        } else if (path.matches(".*/v2/partialpickup/(receiverelay|redirectrelay).*")) {
            return ResultUtils.relayPage(url);
        } else if (path.matches(".*/fsevent/\\d+/(.*|)")) {
            return ResultUtils.eventPage(url);
        } else if (path.matches(".*/myaccount/locationbooks(/|)")) {
            return ResultUtils.locationBook();
        } else if (path.matches(".*/v2/invoice/invoicedetail/.*")) {
            Bundle bundle = new Bundle();
            bundle.putString("com.torlanix.extra.url", url);
            // The invoice detail URL is shown in TrackingWebFragment with the raw url as its
            // extra.
            return ResultUtils.fragmentClassRoute(TrackingWebFragment.class, bundle);
        } else if (path.matches(".*/v2/location/bindingfavoritelocation.*")) {
            Bundle bundle = new Bundle();
            bundle.putString("com.torlanix.extra.url", url);
            if (AppInstallUtils.isNavigationEnabled()) {
                return ResultUtils.favoriteLocation(bundle);
            }
            return CouponActions.fragmentPage(FavoriteLocationFragment.class.getName(), bundle);
        } else if (path.matches(".*/myaccount/privacy.*")) {
            return RouteShortcuts.forClass(PrivacyFragment.class);
        } else if (path.matches(".*/catalog/collectionlist.*")) {
            return ResultUtils.collectionList();
        } else if (path.matches(".*/catalog/collectiondetail.*")) {
            // The collection id is the first "/<digits>" in the path and is passed as a string
            // with an empty second argument.
            int collectionId = extractIntGroup("/(\\d+)/{0,1}", 1, path);
            if (isValidId(collectionId)) {
                return ResultUtils.collectionDetail(String.valueOf(collectionId), "");
            }
        } else if (path.matches(".*/tagcategory/([\\p{Lo}\\p{S},]+)")) {
            // \p{Lo} accepts letters without case and \p{S} accepts symbols, separated by commas.
            // The path is already percent-decoded, so encoded tags arrive as characters, and
            // "/tagcategory/X,Y" gives the keys ["X", "Y"]. split drops trailing empty strings, so
            // "/tagcategory/," yields no keys and the branch falls through to null.
            Matcher matcher = Pattern.compile(".*/tagcategory/([\\p{Lo}\\p{S},]+)").matcher(path);
            if (matcher.find()) {
                String[] tagKeys = matcher.group(1).split(",");
                if (tagKeys.length > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("com.torlanix.extra.tagCategoryKey", tagKeys);
                    ActivityRouter router = ActivityRouter.of(ProductPageLabelSaleListActivity.class);
                    router.extras = bundle;
                    return router;
                }
            }
        } else if (path.matches("/shop/\\d+/{0,1}") && isValidId(extractIntGroup("/(\\d+)/{0,1}", 1, path))) {
            return ResultUtils.home();
        }
        // No pattern gave a screen, so null tells the caller to use its own fallback.
        return null;
    }
}
