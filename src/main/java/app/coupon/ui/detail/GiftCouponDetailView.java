/*
 * Builds a coupon detail screen: it inflates a fixed layout, fills an inner vertical list with
 * info rows, store cards and a coupon card header, and sets up a bottom bar of pickup, checkout or
 * exchange buttons. A CouponDetailStrategy picked by setFrom decides what goes on screen.
 * bindCoupon stores the coupon, clears the list and hands the content view to that strategy's
 * render. The public add and set helpers all read the shared coupon field and append to the list
 * in call order. Clicks go to the presenter, to navigation helpers or to dialogs, so setFrom,
 * setPresenter and setActivity must run before binding or user input.
 */
package app.coupon.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torlanix.data.model.newo2o.LocationListDataList;

import app.AppStrings;
import app.coupon.R;
import app.coupon.model.Coupon;
import app.coupon.ui.exchange.ExchangeDialogCancelListener;
import app.coupon.ui.exchange.ExchangeDialogClickListener;
import app.coupon.ui.exchange.OnOkClickListener;
import app.format.CouponDisplayFormatter;
import app.gift.coupon.card.GiftCouponCardView;
import app.gift.coupon.card.BaseCouponCard;
import app.gift.coupon.card.PointExchangeCouponCard;
import app.gift.coupon.card.TakeCouponCard;
import app.o2o.O2oStoreActivity;
import app.core.util.ResultUtils;
import app.core.router.ActivityRouter;
import app.ui.PointFormatter;
import app.ui.RuleTextBuilder;
import app.ui.countdown.CountdownManager;
import app.core.common.util.nav.CouponActions;
import app.ui.format.DiscountLimit;
import app.ui.format.DiscountLimitFactory;
import app.ui.util.ActionButtonStyler;
import app.ui.util.UiHelper;
import com.shop.module.coupon.manager.CouponAnalytics;
import com.shop.module.coupon.manager.CouponManager;
import util.AppInstallUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Turns off lint's format-string check for the many getString calls with arguments in this class.
 */
@SuppressLint("StringFormatInvalid")
public class GiftCouponDetailView extends RelativeLayout implements CouponDetailContractView  {

    /**
     * The inflated content container, handed to the strategy's render on every bindCoupon.
     */
    public View contentView;
    /**
     * Navigation target for the offline exchange route; stays null until setActivity is called.
     */
    @Nullable
    public FragmentActivity          activity;
    /**
     * Set by bindCoupon and read by almost every helper; addGiftFeatures and
     * addUsablePlace(boolean) also write its isOnline flag.
     */
    public Coupon            coupon;
    /**
     * Null until setFrom runs, and bindCoupon calls render on it without a check, so setFrom must
     * come first.
     */
    @VisibleForTesting
    public CouponDetailStrategy contentStrategy;
    public View              errorView;
    public Button            actionButton;
    /**
     * Copy of coupon.isOnline taken at bind time; later writes to coupon.isOnline do not update
     * it.
     */
    public boolean           isOnlineExchange = false;
    public TextView          exchangePointWording;

    public Button            leftButton;
    public Button            rightButton;
    public View buttonLayout;
    public TextView          onlineEmptyWording; //線上兌換，無取件方式
    /**
     * Shared by addUseRange and addUsePeriod; it formats epoch milliseconds in the device's
     * default time zone as a 24-hour year/month/day hour:minute value.
     */
    public SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public CouponDetailPresenter presenter;

    public LinearLayout contentLayout;
    public View progressView;

    public View emptyView;

    public CouponAnalytics couponAnalytics;

    /**
     * One shared instance, used only for the gift-coupon-link source; bindCoupon compares against
     * it by identity to pick a more specific strategy from the coupon type.
     */
    public final CouponDetailStrategy defaultStrategy = new DefaultDetailStrategy(this);
    /**
     * When true, addUseRange always uses the take-period title. refresh clears it.
     */
    public boolean titleOverride = false;

    public GiftCouponDetailView(@NonNull final Context context) {
        super(context);
        inflate(getContext(), R.layout.coupon_detail_layout, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_coupon_detail));

        contentView = findViewById(R.id.content);
        contentLayout = findViewById(R.id.content_inner);
        emptyView = findViewById(R.id.empty_view);
        progressView = findViewById(R.id.progress);
        errorView = findViewById(R.id.coupon_detail_error);

        actionButton = findViewById(R.id.coupon_common_action_button);
        ActionButtonStyler.getInstance().applyPrimaryStyle(actionButton);
        // The presenter is read when the button is clicked, not here, so it only has to be set
        // before the first click.
        actionButton.setOnClickListener(v->presenter.onActionClick());

        buttonLayout     = findViewById(R.id.gift_coupon_detail_button_layout);
        rightButton      = findViewById(R.id.gift_coupon_detail_right_button);
        leftButton       = findViewById(R.id.gift_coupon_detail_left_button);
        onlineEmptyWording = findViewById(R.id.online_gift_empty_wording);
        exchangePointWording = findViewById(R.id.exchange_point_wording);
    }

    @Override
    public void setPresenter(CouponDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Appends a usage-period row, or nothing when no text comes out. Absolute coupons need both
     * times; a missing one means no row. Relative coupons in an already collected, exchanged, used
     * or time-bounded status show their concrete times. Otherwise the row is worded as days from
     * collection. Any other usingTimeType gives no row.
     */
    public final void addUsePeriod() {
        String title = coupon.isGiftCoupon() ? getContext().getString(R.string.detail_item_title_use_period_for_gift_coupon):
                getContext().getString(R.string.detail_item_title_use_period);
        String content = "";
        if ("Absolute".equals(coupon.usingTimeType)) {
            if (coupon.useStartTime != null && coupon.useEndTime != null) {
                String start = dateFormat.format(new Date(coupon.useStartTime.getTimeLong()));
                String end = dateFormat.format(new Date(coupon.useEndTime.getTimeLong()));
                content = start + " - " + end;
            }
        } else if ("Relative".equals(coupon.usingTimeType)) {
            // These statuses are the only relative cases that read useStartTime and useEndTime,
            // and they are not null-checked here.
            if (coupon.status.equals(Coupon.Status.COLLECTED) || coupon.status.equals(Coupon.Status.EXCHANGED)
                    || coupon.status.equals(Coupon.Status.BEFORE_USE_TIME) || coupon.status.equals(Coupon.Status.AFTER_USE_TIME) || coupon.status.equals(Coupon.Status.USED)) {
                String start = dateFormat.format(new Date(coupon.useStartTime.getTimeLong()));
                String end = dateFormat.format(new Date(coupon.useEndTime.getTimeLong()));
                content = start + " - " + end;
            } else {
                // The check is true only when relativeStartDay is above 0. For example,
                // relativeStartDay 2 and relativeUsableDays 7 format the "not now" text with "3"
                // and "7". relativeStartDay 0 uses the "now" text with just "7".
                if (coupon.relativeStartDay + 1 > 1) {
                    content = getContext().getString(R.string.coupon_detail_usingtime_not_now,
                            String.valueOf(coupon.relativeStartDay + 1),
                            String.valueOf(coupon.relativeUsableDays));
                } else {
                    content = getContext()
                            .getString(R.string.coupon_detail_usingtime_now, String.valueOf(coupon.relativeUsableDays));
                }
            }
        }
        if (!content.isEmpty()) {
            addInfoRow(title, content);
        }
    }

    /**
     * Appends a full-width title/content row at the end of the list, so rows appear in the order
     * helpers are called. A CharSequence is accepted so HTML and spanned text keep their styling.
     */
    public final void addInfoRow(String titles, CharSequence content) {
        UseInfoRowView infoRowView = new UseInfoRowView(getContext());
        infoRowView.titleView.setText(titles);
        infoRowView.contentView.setText(content);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoRowView, layoutParams);
    }

    /*
     * 組合電話資訊，使其成為可用格式。
     *
     * @param LocationListDataList：o2o店家詳細資訊model。
     * @return String：回傳電話字串，無資料時為空字串。
     * */
    public final String formatStorePhone(LocationListDataList o2oStore) {
        // For a prefix P and number N the result is "(P)N"; a prefix alone gives "(P)" and a
        // number alone gives "N".
        StringBuffer phoneNumber = new StringBuffer();
        if (o2oStore != null) {
            // 必須有電話前置碼，號碼開頭才會帶 ()。
            if (!AppInstallUtils.isEmpty(o2oStore.getTelPrepend())) {
                phoneNumber.append("(").append(o2oStore.getTelPrepend()).append(")");
            }
            if (!AppInstallUtils.isEmpty(o2oStore.getTel())) {
                phoneNumber.append(o2oStore.getTel());
            }
        }
        // A null store or two empty parts give "", which addStoreInfo reads as "no phone".
        return phoneNumber.length() > 0 ? phoneNumber.toString() : "";
    }

    public void hideProgress() {
        progressView.setVisibility(GONE);
    }

    /**
     * Passed as the "check detail" action of the gift-features row.
     */
    public void openDetailLink(View v) {
        CouponActions.openUrl(getContext(), coupon.detailLink);
    }

    /**
     * Callback from the exchange-way dialog. Online goes to the point confirmation with the Online
     * channel. Offline navigates to the result route with the coupon id and the Gson JSON of the
     * view's coupon field, not of the parameter. activity must have been set for that navigation.
     */
    public void onExchangeConfirmed(Coupon coupon, boolean isOnline) {
        if (isOnline) {
            showExchangeConfirmDialog(CouponManager.ExchangeChannel.Online);
        } else {
            ResultUtils.createRoute(String.valueOf(coupon.couponId), new Gson().toJson(this.coupon)).navigate(activity);
        }
    }

    /**
     * Has the dialog-listener signature, ignores both arguments and goes to the post-exchange
     * screen.
     */
    public void onExchangeDialogOk(DialogInterface dialog, int which) {
        CouponActions.navigateAfterExchange(getContext());
    }

    /**
     * Click handler for the exchange-points wording shown by setExchangeButtons. Yes sends the
     * current coupon to presenter.onExchangePoints; No only dismisses the dialog.
     */
    public void onExchangePointsClick(View v) {
        DialogInterface.OnClickListener confirmListener =
                (dialog, which) -> presenter.onExchangePoints(coupon);
        DialogInterface.OnClickListener cancelListener =
                (dialog, which) -> dialog.dismiss();
        UiHelper.showAlertDialog(getContext(),
                null,
                getContext().getString(R.string.coupon_exchange_points_wording),
                getContext().getString(R.string.dialog_btn_yes),
                confirmListener,
                getContext().getString(R.string.dialog_btn_no),
                cancelListener, false, null);
    }

    /**
     * Dialog-listener form of the action button click; it does nothing when no presenter has been
     * set.
     */
    public void notifyPresenterOk(DialogInterface dialog, int which) {
        if (null != presenter) {
            presenter.onActionClick();
        }
    }

    /**
     * Opens the store screen with the coupon's store as a parcelable extra under "o2oStore".
     * addStoreInfo attaches it only for stores that are neither deleted nor invisible.
     */
    public void openO2oStore(View v) {
        Context context = getContext();
        LocationListDataList o2oStore = coupon.o2oStore;
        Bundle bundle = new Bundle();
        bundle.putParcelable("o2oStore", o2oStore);
        ActivityRouter router = ActivityRouter.of(O2oStoreActivity.class);
        router.extras = bundle;
        router.start(context);
    }

    /**
     * Attached to the store phone view, so the cast expects an AppCompatTextView. Text that
     * already has "tel:" is used as it is; "(P)N" becomes "tel:(P)N". ACTION_DIAL only opens the
     * dialer with the number filled in.
     */
    public void dialPhone(View view) {
        AppCompatTextView textView = (AppCompatTextView) view;
        CharSequence phoneNumber = textView.getText();

        Context context = getContext();
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        String uriString = "";

        if (phoneNumber.toString().contains("tel:")) {
            uriString = phoneNumber.toString();
        } else {
            uriString = "tel:" + phoneNumber;
        }

        phoneIntent.setData(Uri.parse(uriString));
        // Devices with no app for ACTION_DIAL would make startActivity throw
        // ActivityNotFoundException, so a long toast is shown there instead.
        if (context.getPackageManager().resolveActivity(phoneIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(phoneIntent);
        } else {
            String string = context.getString(app.core.R.string.no_dialing_function_message);
            Toast.makeText(context.getApplicationContext(), string, Toast.LENGTH_LONG).show();
        }
    }

    public void onOfflineUseClick(View view) {
        presenter.onOfflineUse(coupon);
    }

    /**
     * The OK action opens login with null, an empty string and an empty Bundle, the same arguments
     * openLogin uses.
     */
    public void showLoginDialog(View view) {
        DialogInterface.OnClickListener listener = (dialog, which) -> CouponActions.openLogin(getContext(),
                null, "", new Bundle());

        UiHelper.showMessageDialog(
                getContext(),
                getContext().getString(R.string.coupon_login_dialog_title),
                listener
        );
    }

    /**
     * Static so it can serve as a method-reference dialog listener that only dismisses.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Chooses the exchange flow. Offline-only and exchangeable skips all dialogs and goes straight
     * to the result route. Online and offline and exchangeable asks for the channel first. Every
     * other case, including non-exchangeable coupons, goes to the point confirmation with the All
     * channel.
     */
    public void onExchangeButtonClick(View v) {
        if (!coupon.isOnlineEnabled
                && coupon.isOfflineEnabled && coupon.isExchangeable) {
            ResultUtils.createRoute(String.valueOf(coupon.couponId), new Gson().toJson(this.coupon)).navigate(activity);
        } else if (coupon.isOnlineEnabled && coupon.isOfflineEnabled
                && coupon.isExchangeable) {
            showExchangeWayDialog(coupon);
        } else {
            showExchangeConfirmDialog(CouponManager.ExchangeChannel.All);
        }
    }


    public void openLogin(View view) {
        CouponActions.openLogin(getContext(), null, "", new Bundle());
    }

    /**
     * Confirm action of showOfflineUseDialog; it passes the coupon and offline-use ids, a fixed
     * route string and the "gift" tag.
     */
    public void openOfflineUse(View v) {
        CouponActions.openOfflineUse(getContext(), coupon.couponId, coupon.offlineUseId, "com.torlanix.module.coupon.ui.use.offline.use", "gift");
    }

    /**
     * Shows a disabled gray-background action button with the reason text and removes the other
     * button. The Theme-taking getColor overload needs API level 23 or later.
     */
    public final void setInvalidButton(Button notExchangeBtn, Button actionBtn, int reasonRes) {
        actionBtn.setText(getContext().getString(reasonRes));
        actionBtn.setTextColor(getContext().getResources().getColor(R.color.cms_color_white, getContext().getTheme()));
        actionBtn.setBackgroundResource(R.drawable.coupon_invalid_btn_bg);
        actionBtn.setEnabled(false);
        notExchangeBtn.setVisibility(View.GONE);
    }

    /**
     * Both channels open: the left secondary button asks to confirm in-store pickup, and the right
     * primary button opens the shopping cart.
     */
    private void setBothOnlineOfflineBtnForGiftCoupon(String pickUpWording) {
        leftButton.setVisibility(View.VISIBLE);
        ActionButtonStyler.getInstance().applySecondaryStyle(leftButton);
        leftButton.setText(pickUpWording);
        leftButton.setOnClickListener(v -> showOfflineUseDialog());

        ActionButtonStyler.getInstance().applyPrimaryStyle(rightButton);
        rightButton.setText(getContext().getString(R.string.coupon_button_store_checkout_to_receive_for_gift_coupon));
        rightButton.setOnClickListener(v -> CouponActions.openShoppingCart(getContext()));
    }

    /**
     * Offline only: the left button is removed and the right primary button takes the pickup
     * wording and dialog.
     */
    private void setOnlyOfflineBtnForGiftCoupon(String pickUpWording) {
        leftButton.setVisibility(View.GONE);
        ActionButtonStyler.getInstance().applyPrimaryStyle(rightButton);
        rightButton.setText(pickUpWording);
        rightButton.setOnClickListener(v -> showOfflineUseDialog());
    }

    /**
     * Online only: the left button is removed and the right button opens the shopping cart.
     */
    public final void setStoreCheckoutButton() {
        leftButton.setVisibility(View.GONE);
        ActionButtonStyler.getInstance().applyPrimaryStyle(rightButton);
        rightButton.setText(getContext().getString(R.string.coupon_button_store_checkout_to_receive_for_gift_coupon));
        rightButton.setOnClickListener(v -> CouponActions.openShoppingCart(getContext()));
    }

    /**
     * Compares by identity against this layout's direct children only. A view that is not one of
     * them leaves every child GONE.
     */
    public void showOnlyChild(View childToShow) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child == childToShow) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * The context is cast to Activity to get its inflater, so the view must sit in an Activity.
     * The positive listener gets the shopping-cart radio button so it can read the choice and
     * report isOnline through onExchangeConfirmed. setCancelable(false) means back or an outside
     * tap cannot close it.
     */
    public final void showExchangeWayDialog(@NonNull final Coupon coupon) {
        Context context = getContext();
        OnOkClickListener onOkClickListener = isOnline -> onExchangeConfirmed(coupon, isOnline);
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.coupon_gift_exchange_way_dialog, null);
        RadioButton shoppingCartButton = dialogView.findViewById(R.id.radio_button_shoppingcart);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setPositiveButton(AppStrings.ok, new ExchangeDialogClickListener(onOkClickListener, shoppingCartButton));
        builder.setNegativeButton(AppStrings.cancel, ExchangeDialogCancelListener.INSTANCE);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void showExchangeConfirmDialog(CouponManager.ExchangeChannel exchangeChannel) {
        // The int cast drops any fractional part of the coupon's point cost before it goes into
        // the message.
        int pointToExchange = (int) coupon.exchangePoint;
        String pointToExchangeString = String.valueOf(pointToExchange);

        // When the presenter returns null points, no dialog appears and the exchange does not
        // start.
        if (null != presenter.getExchangePoints()) {
            String exchangePoint = PointFormatter.format(presenter.getExchangePoints());
            String msgString = getContext().getString(R.string.coupon_point_exchange_list_point_to_exchange,
                    exchangePoint,
                    pointToExchangeString);
            UiHelper.showConfirmDialog(getContext(),
                    msgString,
                    true,
                    getContext().getString(R.string.coupon_point_exchange_list_ok),
                    (dialog, which) -> presenter.onExchange(coupon, exchangeChannel),
                    getContext().getString(R.string.coupon_point_exchange_list_cancel),
                    null);
        }
    }

    public void addDescription() {
        String description = coupon.description;
        // Null, empty or whitespace-only descriptions add no row.
        if (description != null && description.trim().length() != 0) {
            addInfoRow(getContext().getString(R.string.detail_item_title_description), coupon.description);
        }
    }

    /**
     * Builds the header card for a direct gift coupon. The exchange button is made INVISIBLE so it
     * still takes its space. An invalid coupon keeps its card but gets a grayed invalid tag.
     */
    public View getDirectGiftCouponView() {
        TakeCouponCard card = new TakeCouponCard(getContext());
        card.setCountdownManager(new CountdownManager());
        card.bind(coupon, false, coupon.isOnline);
        card.getExchangeButton()
                .setVisibility(View.INVISIBLE);
        card.setupGiftImageClick();
        boolean invalid;
        if (coupon.isOnline) {
           // Online coupons count as invalid if they have expired, are used, or have not started
           // yet.
           invalid = coupon.useEndTime.getTimeLong() < System.currentTimeMillis()
                    || coupon.status == Coupon.Status.USED
                    || coupon.useStartTime.getTimeLong() > System.currentTimeMillis();
        } else {
            // && binds tighter than ||, so the member-card clause is one term: logged in, card
            // required and not verified. Any one of it, expiry, no remaining count or a passed
            // take window makes the coupon invalid.
            invalid = coupon.useEndTime.getTimeLong() < System.currentTimeMillis()
                    || coupon.remainingCount <= 0 // do not has coupon
                    || coupon.takeEndTime.getTimeLong() < System.currentTimeMillis() // 在領券時間外
                    || AppInstallUtils.isLoggedIn()
                    && coupon.requireMemberCard && !coupon.isMemberCardVerified; //需驗證會員卡
        }
        if (invalid) {
            card.getTagText()
                    .setBackgroundResource(R.drawable.bg_coupon_offline_tag_invalid);
            card.getTagText()
                    .setTextColor(ContextCompat.getColor(card.getContext(), R.color.cms_color_black_40));
        }
        return card;
    }

    public View getGiftCouponViewForPointExchange() {
        BaseCouponCard card = new PointExchangeCouponCard(getContext());
        card.setCountdownManager(new CountdownManager());
        card.bindCoupon(coupon);
        card.getExchangeButton().setVisibility(View.INVISIBLE);
        card.setupGiftImageClick();
        return card;
    }

    public View getMyGiftCouponView() {
        GiftCouponCardView giftCouponView = new GiftCouponCardView(getContext());
        giftCouponView.setCountdownManager(new CountdownManager());
        giftCouponView.bind(coupon);
        giftCouponView.hideExchangeButton();
        giftCouponView.bindGiftImageClick();

        return giftCouponView;
    }

    /**
     * Rebinding is allowed because the list is cleared before render, so rows are not duplicated.
     * When the shared default strategy is active, it is replaced here by the point-exchange gift
     * or direct-list strategy according to the coupon.
     */
    public void bindCoupon(Coupon coupon) {
        this.coupon = coupon;
        isOnlineExchange = coupon.isOnline;

        if (contentStrategy == defaultStrategy) {
            setFrom(coupon.isPointExchange() ?
                    "arg_from_point_exchange_gift_coupon" :
                    "arg_from_direct_gift_coupon_list");
        }

        contentLayout.removeAllViews();
        contentStrategy.render(contentView);
    }

    /**
     * Shows the pickup bar. Checks run in order: expired, then used, then not started. An expired,
     * used coupon therefore shows the after-time reason. When both channels are open and one
     * non-All channel is set, only that channel's button appears. If nothing matches, the buttons
     * keep their earlier state.
     */
    public void setPickUpButtons() {
        buttonLayout.setVisibility(View.VISIBLE);
        onlineEmptyWording.setVisibility(View.GONE);
        String pickUpWording = getContext().getString(R.string.coupon_button_store_pick_up_for_gift_coupon);
        if (coupon.useEndTime.getTimeLong() < System.currentTimeMillis()) {
            setInvalidButton(leftButton, rightButton, R.string.coupon_detail_no_action_reason_after_time);
        } else if (coupon.status == Coupon.Status.USED) {
            setInvalidButton(leftButton, rightButton, R.string.detail_action_used);
        } else if (coupon.useStartTime.getTimeLong() > System.currentTimeMillis()) {
            setInvalidButton(leftButton, rightButton, R.string.gift_coupon_not_yet_started);
        } else if (coupon.isOnlineEnabled && coupon.isOfflineEnabled
                && coupon.exchangeChannel != null
                && coupon.exchangeChannel != CouponManager.ExchangeChannel.All) {
            if (coupon.exchangeChannel == CouponManager.ExchangeChannel.Offline) {
                setOnlyOfflineBtnForGiftCoupon(pickUpWording);
            } else if (coupon.exchangeChannel == CouponManager.ExchangeChannel.Online) {
                setStoreCheckoutButton();
            }
        } else if (coupon.isOnlineEnabled && coupon.isOfflineEnabled) {
            setBothOnlineOfflineBtnForGiftCoupon(pickUpWording);
        } else if (CouponManager.isOfflineOnly(getContext(), coupon)) {
            setOnlyOfflineBtnForGiftCoupon(pickUpWording);
        } else if (CouponManager.isOnlineOnly(getContext(), coupon)) {
            setStoreCheckoutButton();
        }
    }

    public void setExchangeButtons() {
        buttonLayout.setVisibility(View.VISIBLE);
        onlineEmptyWording.setVisibility(View.GONE);
        // The link text is two spans, gray then blue, and the whole TextView is clickable to start
        // the points exchange.
        if (presenter.canExchangePoints()) {
            SpannableStringBuilder spanWording = new SpannableStringBuilder();
            String wording_1 = getContext().getString(R.string.coupon_exchange_point_wording_1);
            SpannableString ss = new SpannableString(wording_1);
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.cms_color_black_20)), 0, wording_1.length(), 0);
            spanWording.append(ss);
            String wording_2 = getContext().getString(R.string.coupon_exchange_point_wording_2);
            ss = new SpannableString(wording_2);
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.cms_color_regularBlue)), 0, wording_2.length(), 0);
            spanWording.append(ss);

            exchangePointWording.setText(spanWording, TextView.BufferType.SPANNABLE);
            exchangePointWording.setVisibility(View.VISIBLE);
            exchangePointWording.setOnClickListener(this::onExchangePointsClick);
        }
        String pickUpWording = coupon.isGiftCoupon() ? getContext().getString(R.string.coupon_button_store_pick_up_for_gift_coupon)
                : getContext().getString(R.string.coupon_button_store_pick_up);
        // 判斷當前日期是否開始
        if (coupon.useStartTime.getTimeLong() > (new Date()).getTime()) {
            leftButton.setVisibility(View.GONE);
            rightButton.setTextColor(getContext().getResources().getColor(R.color.cms_color_white));
            rightButton.setBackgroundResource(R.drawable.coupon_invalid_btn_bg);
            rightButton.setText(getContext().getString(R.string.gift_collection_not_yet_started));
            rightButton.setEnabled(false);
        } else if (coupon.isOnlineEnabled && coupon.isOfflineEnabled
                && coupon.exchangeChannel != null
                && coupon.exchangeChannel != CouponManager.ExchangeChannel.All) {
            if (coupon.exchangeChannel == CouponManager.ExchangeChannel.Offline) {
                setOnlyOfflineBtnForGiftCoupon(pickUpWording);
            } else if (coupon.exchangeChannel == CouponManager.ExchangeChannel.Online) {
                setStoreCheckoutButton();
            }
        } else if (coupon.isOnlineEnabled && coupon.isOfflineEnabled) {
            setBothOnlineOfflineBtnForGiftCoupon(pickUpWording);
        } else if (CouponManager.isOfflineOnly(getContext(), coupon)) {
            setOnlyOfflineBtnForGiftCoupon(pickUpWording);
        } else if (CouponManager.isOnlineOnly(getContext(), coupon)) {
            setStoreCheckoutButton();
        }
    }

    public void addExchangePoint() {
        if (AppInstallUtils.isLoggedIn()) {
            // "#,##0" adds grouping separators and no decimals, so 12345 shows as "12,345".
            // DecimalFormat's default HALF_EVEN rounding applies to any fraction.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            String formatedPoint = decimalFormat.format(coupon.exchangePoint);
            addInfoRow(getContext().getString(R.string.detail_item_title_exchange_point),
                       getContext().getString(R.string.detail_item_title_points, formatedPoint));
        } else {
            addInfoRow(getContext().getString(R.string.detail_item_title_exchange_point),
                       getContext().getString(R.string.login_to_view_points));
        }
    }

    /**
     * Adds the store card only when offline use is on and a store exists. A deleted or invisible
     * store shows the unavailable group and gets an empty click listener, which replaces any
     * earlier one.
     */
    public void addStoreInfo(boolean isOfflineEnabled) {
        if (isOfflineEnabled && coupon.o2oStore != null) {
            ExchangeStoreView exchangeInfoView = new ExchangeStoreView(getContext());
            if (coupon.o2oStore.isDelete() || coupon.o2oStore.isInvisible()) {
                exchangeInfoView.getNoExchangeGroup().setVisibility(View.VISIBLE);
                exchangeInfoView.getCanExchangeGroup().setVisibility(View.GONE);
                exchangeInfoView.getTel().setVisibility(GONE);
                exchangeInfoView.setOnClickListener(v -> {
                });
            } else {
                exchangeInfoView.getNoExchangeGroup().setVisibility(View.GONE);
                exchangeInfoView.getCanExchangeGroup().setVisibility(View.VISIBLE);
                exchangeInfoView.getTel().setVisibility(VISIBLE);
                exchangeInfoView.setOnClickListener(this::openO2oStore);
            }
            // This runs after the branch above and sets the phone view's visibility by itself, so
            // any non-empty phone is shown and dialable, even for a deleted store.
            if (!"".equals(formatStorePhone(coupon.o2oStore))) {
                exchangeInfoView.getTel().setText(formatStorePhone(coupon.o2oStore));
                exchangeInfoView.getTel().setOnClickListener(this::dialPhone);
                exchangeInfoView.getTel().setVisibility(VISIBLE);
            } else {
                exchangeInfoView.getTel().setVisibility(GONE);
            }
            exchangeInfoView.getAddress().setText(coupon.o2oStore.getAddress());
            exchangeInfoView.getStoreName().setText(coupon.o2oStore.getName());
            exchangeInfoView.getTitle().setText(getContext().getString(R.string.detail_store_info_store_title));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = UiHelper.dpToPx(8, getResources().getDisplayMetrics());
            contentLayout.addView(exchangeInfoView, layoutParams);
        }
    }

    /**
     * Inserted at index 0, so the header sits above rows added earlier; a null header is ignored.
     */
    public void addHeaderView(View header) {
        if (header != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = UiHelper.dpToPx(15, getResources().getDisplayMetrics());
            params.bottomMargin = UiHelper.dpToPx(9, getResources().getDisplayMetrics());
            params.rightMargin = UiHelper.dpToPx(12, getResources().getDisplayMetrics());
            params.leftMargin = UiHelper.dpToPx(12, getResources().getDisplayMetrics());
            contentLayout.addView(header, 0, params);
        }
    }

    /**
     * The requested mode is written onto the shared coupon before the CouponManager checks and
     * stays there for later callers.
     */
    public void addGiftFeatures(boolean isOnline) {
        if (isOnline) {
            coupon.isOnline = true;
        } else {
            coupon.isOnline = false;
        }

        if (CouponManager.isOnlineOnly(getContext(), coupon) ||
                CouponManager.isOnlineAndOffline(getContext(), coupon)) {
            String title = getContext().getString(R.string.detail_item_title_gift_features);
            List<String> contentList = AppInstallUtils.splitLines(coupon.giftFeatures);
            StringBuilder contentBuilder = new StringBuilder();

            int contentLength = contentList.size();

            // Empty lines are dropped and each kept line ends in a newline, so ["a", "", "b"]
            // builds "a\nb\n".
            for (int i = 0; i < contentLength; i++) {
                if (!contentList.get(i).isEmpty()) {
                    contentBuilder.append(contentList.get(i));
                    contentBuilder.append("\n");
                }
            }

            // Any kept line gives at least two characters, so this always removes the final
            // newline when there is content: "a\nb\n" becomes "a\nb".
            if (contentBuilder.length() > 1) {
                int lastIndex = contentBuilder.length() - 1;
                contentBuilder.delete(lastIndex, lastIndex + 1);
            }

            String content = contentBuilder.toString();

            UseInfoRowView infoRowView = new UseInfoRowView(getContext());
            infoRowView.titleView.setText(title);
            infoRowView.contentView.setText(content);
            // Content is limited to four lines, and the check-detail action opens the coupon's
            // detailLink.
            infoRowView.setContentMaxLines(4);
            infoRowView.setCheckDetail(this::openDetailLink);

            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(infoRowView, layoutParams);
        }
    }

    public void addMinPriceLimit() {
        if (coupon.hasDiscountLimit) {
            // The minimum price is shown with its unit and wrapped in the min-price text; a coupon
            // without a discount limit gets no row.
            DiscountLimit discountLimit = DiscountLimitFactory.create(coupon.minPrice);
            discountLimit.showUnit = true;
            String conditionDescription = discountLimit.toString();
            addInfoRow(getContext().getString(R.string.detail_item_title_limitation), getContext().getString(R.string.coupon_using_min_price, conditionDescription));
        }
    }

    /**
     * Always adds exactly one limitation row, chosen by two facts: whether a minimum-price
     * condition exists and whether the maximum discount is zero. The max-discount string is built
     * first but only used in the two non-zero cases.
     */
    public void addLimitation() {
        String maxDiscountString = CouponDisplayFormatter.formatMaxDiscount(getContext(), coupon);
        if (coupon.hasDiscountLimit) {
            //組合可折抵的前情描述
            DiscountLimit discountLimit = DiscountLimitFactory.create(coupon.minPrice);
            discountLimit.showUnit = true;
            String conditionDescription = discountLimit.toString();
            //設定無實際可折抵的內容描述
            if (coupon.getECouponMaxDiscountLimit().compareTo(BigDecimal.ZERO) == 0) {
                addInfoRow(getContext().getString(R.string.detail_item_title_limitation), getContext().getString(R.string.detail_item_content_limitation_no_limit, conditionDescription));
            } else {
                addInfoRow(getContext().getString(R.string.detail_item_title_limitation), getContext().getString(R.string.detail_item_content_limitation, conditionDescription, maxDiscountString));

            }
        } else if (coupon.getECouponMaxDiscountLimit().compareTo(BigDecimal.ZERO) == 0) {
            addInfoRow(getContext().getString(R.string.detail_item_title_limitation),
                       getContext().getString(R.string.detail_item_content_limitation_zero_no_limit));

        } else {
            addInfoRow(getContext().getString(R.string.detail_item_title_limitation),
                       getContext().getString(R.string.detail_item_content_limitation_zero, maxDiscountString));
        }
    }

    public void addName() {
        String name = coupon.name;
        if (name != null && name.trim().length() != 0) {
            addInfoRow(getContext().getString(R.string.detail_item_title_name), coupon.name);
        }
    }

    public void addNotice() {
        // The resource holds HTML markup, parsed into styled text for the row.
        Spanned htmlSpan = Html.fromHtml(getContext().getString(R.string.detail_notice_pointexchagne_gift_coupon));
        addInfoRow(getContext().getString(R.string.detail_item_title_notice), htmlSpan);
    }

    // Shows the message when present, otherwise the default one
    public void showErrorMessage(String defaultMessage, String message) {
        String displayMessage = message != null && !message.isEmpty() ? message : defaultMessage;
        UiHelper.showMessageDialog(getContext(), displayMessage, null);
    }

    /**
     * The title depends on, in order: the override flag, then gift coupon, then point exchange,
     * and otherwise the take period. No row is added unless both take times exist.
     */
    public final void addUseRange() {
        if (coupon.takeStartTime != null && coupon.takeEndTime != null) {
            String start = dateFormat.format(new Date(coupon.takeStartTime.getTimeLong()));
            String end = dateFormat.format(new Date(coupon.takeEndTime.getTimeLong()));
            String period = start + " - " + end;
            String periodHeader =
                    titleOverride ? getContext().getString(R.string.detail_item_title_take_period) :
                            coupon.isGiftCoupon() ? getContext().getString(R.string.detail_item_title_exchange_time_for_gift_coupon) :
                                    coupon.isPointExchange() ?
                                            getContext().getString(R.string.detail_item_title_exchange_time) :
                                    getContext().getString(R.string.detail_item_title_take_period);

            addInfoRow(periodHeader, period);
        }
    }

    /**
     * Does not clear the list, so the two rows are added after whatever is already there.
     */
    public void refresh() {
        titleOverride = false;
        addUseRange();
        addUsePeriod();
    }

    public void addUsablePlace() {
        addInfoRow(getContext().getString(R.string.detail_item_title_use_range), getContext().getString(R.string.detail_item_content_use_range));
    }

    /**
     * Like addGiftFeatures, this writes the online flag onto the shared coupon before
     * getUsablePlace reads the coupon.
     */
    public void addUsablePlace(boolean isOnline) {
        if (isOnline) {
            coupon.isOnline = true;
        } else {
            coupon.isOnline = false;
        }
        String content = CouponManager.getUsablePlace(getContext(), coupon);
        addInfoRow(coupon.isGiftCoupon() ?
                        getContext().getString(R.string.detail_item_title_usable_place_for_gift_coupon) :
                        getContext().getString(R.string.detail_item_title_usable_place),
                content);
    }

    /**
     * Only coupons usable offline get a branch-store row, and an empty branch name is skipped.
     */
    public void addBranchStore() {
        if(CouponManager.isOfflineOnly(getContext(), coupon) ||
            CouponManager.isOnlineAndOffline(getContext(), coupon)){
            String content = coupon.branchStoreName;
            if (!AppInstallUtils.isEmpty(content)) {
                addInfoRow(getContext().getString(R.string.coupon_branch_store), content);
            }
        }
    }

    /**
     * Confirming calls openOfflineUse through a View-taking method reference.
     */
    public final void showOfflineUseDialog() {
        UiHelper.showUseConfirmDialog(getContext(),
                getContext().getString(R.string.coupon_offline_dialog_confirm_use_msg),
                CouponManager.getOfflineUseText(getContext(), coupon, false),
                this::openOfflineUse
        );
    }

    public void addUseRule() {
        // 13 dp is converted to pixels with the current display metrics before it is passed to the
        // rule builder.
        CharSequence rule = RuleTextBuilder.build(coupon.useRules, UiHelper.dpToPx(13, getResources().getDisplayMetrics()));
        addInfoRow(getContext().getString(R.string.detail_item_title_use_rule), rule);
    }

    /**
     * Fills the gift rule text with two unit-bearing amounts: the coupon's minimum price and the
     * factory default amount. The result is parsed as HTML.
     */
    public void addUseRuleGift() {
        DiscountLimit discountLimit;
        discountLimit = DiscountLimitFactory.create(coupon.minPrice);
        discountLimit.showUnit = true;
        String conditionDescription = discountLimit.toString();

        discountLimit = DiscountLimitFactory.create(DiscountLimitFactory.defaultAmount());
        discountLimit.showUnit = true;
        String maxDiscountDescription = discountLimit.toString();

        String content = getContext().getString(R.string.detail_use_rule_gift_coupon, conditionDescription, maxDiscountDescription);
        Spanned rule = Html.fromHtml(content);
        addInfoRow(getContext().getString(R.string.detail_item_title_use_rule), rule);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setCouponAnalytics(CouponAnalytics couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    /**
     * Maps a source string to a strategy; null or unknown strings fall to the last branch because
     * the literal is on the left of equals. The two direct-gift sources differ only in the boolean
     * flag. The gift-link source gets the shared default, which bindCoupon replaces; the fresh
     * default from the last branch is not identical to it, so bindCoupon keeps it.
     */
    public void setFrom(String from) {
        if ("arg_from_point_exchange".equals(from)) {
            contentStrategy = new PointExchangeDetailStrategy(this);

        } else if ("arg_from_point_exchange_gift_coupon".equals(from)) {
            contentStrategy = new PointExchangeGiftDetailStrategy(this);

        } else if ("arg_from_my_gift_coupon".equals(from)) {
            contentStrategy = new MyGiftDetailStrategy(this);

        } else if ("arg_from_shopping_cart_gift_coupon_chooser".equals(from)) {
            contentStrategy = new ShoppingCartChooserDetailStrategy(this);

        } else if ("arg_from_shopping_cart_gift_coupon_chooser_direct".equals(from)) {
            contentStrategy = new DirectGiftDetailStrategy(this, false);

        } else if ("arg_from_direct_gift_coupon_list".equals(from)) {
            contentStrategy = new DirectGiftDetailStrategy(this, true);

        } else if ("arg_from_gift_coupon_link".equals(from)) {
            contentStrategy = defaultStrategy;

        } else {
            contentStrategy = new DefaultDetailStrategy(this);
        }
    }

}
