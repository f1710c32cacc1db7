/*
 * Feeds a RecyclerView from a list of coupon items, with an extra header row at adapter position
 * 0. Every list index is therefore shifted by one. getItemViewType returns 5 for the header and
 * otherwise the item's own type code. onCreateViewHolder builds a card view for that code and
 * wires it to the shared presenter, analytics and countdown manager plus a click handler.
 * onBindViewHolder then casts the shifted item to the class that code implies and binds it. The
 * codes an item reports must match the cases below, or the casts fail.
 */
package app.coupon.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.util.nav.CouponActions;
import app.ui.countdown.CountdownManager;
import com.shop.module.coupon.R;
import com.shop.module.coupon.manager.CouponAnalytics;
import com.shop.module.coupon.model.Coupon;
import com.shop.module.coupon.ui.direct.card.DirectGiftCouponCardView;
import com.shop.module.coupon.ui.direct.card.DirectGiftCouponViewHolder;
import com.shop.module.coupon.ui.exchange.list.ExchangeCouponViewHolder;
import com.shop.module.coupon.ui.exchange.list.HistoryCouponViewHolder;
import com.shop.module.coupon.ui.exchange.list.item.ExchangeCouponItem;
import com.shop.module.coupon.ui.exchange.list.item.HistoryCouponItem;
import com.shop.module.coupon.ui.list.holder.BaseViewHolder;
import com.shop.module.coupon.ui.list.holder.CouponCardViewHolder;
import com.shop.module.coupon.ui.list.holder.EmptyViewHolder;
import com.shop.module.coupon.ui.list.holder.GiftCouponViewHolder;
import com.shop.module.coupon.ui.list.holder.HeaderViewHolder;
import com.shop.module.coupon.ui.list.holder.SeparatorViewHolder;
import com.shop.module.coupon.ui.list.item.CouponCardItem;
import com.shop.module.coupon.ui.list.item.CouponListItem;
import com.shop.module.coupon.ui.list.item.GiftCouponListItem;
import com.shop.module.coupon.ui.view.BaseCouponCardView;
import com.shop.module.coupon.ui.view.CouponCardView;
import com.shop.module.coupon.ui.view.ExchangeCouponCardView;
import app.gift.coupon.card.GiftCouponCardView;
import com.shop.module.coupon.ui.view.GiftCouponSimpleCardView;
import com.shop.module.coupon.ui.view.HistoryCouponCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * View type codes: 0 separator, 1 coupon card, 2 gift card, 3 simple gift card, 4 empty state, 5
 * header, 6 exchange card, 7 history card, 8 direct gift card.
 */
public class CouponListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final CouponListPresenter presenter;
    public final CountdownManager countdownManager;
    /**
     * May stay null; exchange-button clicks are then dropped.
     */
    public OnExchangeClickListener exchangeListener;
    public CouponAnalytics couponAnalytics;

    /**
     * Holds only the real items, without the header. This adapter has no setter, so whoever
     * replaces or edits the list must notify the adapter.
     */
    public List<CouponListItem> couponItems = new ArrayList<>();

    public CouponListAdapter(Context context,
                             CouponListPresenter presenter,
                             CountdownManager countdownManager,
                             CouponAnalytics couponAnalytics) {
        this.context = context;
        this.presenter = presenter;
        this.countdownManager = countdownManager;
        this.couponAnalytics = couponAnalytics;
        this.inflater = LayoutInflater.from(context);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // extra header at top
        return this.couponItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // header
            return 5;
        } else {
            // offset position by -1 because header does not have item
            return this.couponItems.get(position - 1).getViewType();
        }
    }

    /**
     * A code not covered by a case leaves viewHolder as null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View separatorView = inflater.inflate(R.layout.coupon_list_item_separator, parent, false);
                viewHolder = new SeparatorViewHolder(separatorView);
                break;
            case 5:
                View headerView = inflater.inflate(R.layout.coupon_list_item_header, parent, false);
                viewHolder = new HeaderViewHolder(headerView, presenter);
                break;
            case 4:
                View emptyView = inflater.inflate(R.layout.coupon_list_item_empty, parent, false);
                viewHolder = new EmptyViewHolder(emptyView);
                break;
            case 1:
                CouponCardView couponCard = new CouponCardView(context);
                couponCard.setPresenter(presenter);
                couponCard.setCouponAnalytics(couponAnalytics);
                // Types 1, 2 and 3 each get their own GiftClickRelay, which opens the coupon with
                // its instance id.
                couponCard.setOnClickCouponListener(new GiftClickRelay(this));
                couponCard.setCountdownManager(countdownManager);
                viewHolder = new CouponCardViewHolder(couponCard);
                break;
            case 2:
                GiftCouponCardView giftCouponCard = new GiftCouponCardView(context);
                giftCouponCard.setCountdownManager(countdownManager);
                giftCouponCard.setOnClickCouponListener(new GiftClickRelay(this));
                viewHolder = new GiftCouponViewHolder(giftCouponCard);
                break;
            case 3:
                GiftCouponSimpleCardView couponCardSimpleView = new GiftCouponSimpleCardView(context);
                couponCardSimpleView.setOnClickCouponListener(new GiftClickRelay(this));
                viewHolder = new GiftCouponViewHolder(couponCardSimpleView);
                break;
            case 6:
                ExchangeCouponCardView exchangeCardView = new ExchangeCouponCardView(context);

                // Each exchange card gets a new CountdownManager of its own rather than the shared
                // countdownManager.
                exchangeCardView.setCountdownManager(new CountdownManager());

                exchangeCardView.setOnClickExchangeListener(coupon -> {
                    if (exchangeListener != null) {
                        exchangeListener.onExchangeClick(coupon);
                    }
                });

                exchangeCardView.setOnClickCouponListener(coupon -> {
                    // A null instance id is sent as 0. Coupons without an available detail page
                    // ignore the click.
                    long id = (coupon.getInstanceId() != null) ? coupon.getInstanceId() : 0L;
                    if (coupon.isDetailAvailable()) {
                        CouponActions.navigateToCouponDetail(context, coupon.getCouponId(), id, "arg_from_direct_gift_coupon_list");
                    }
                });

                viewHolder = new ExchangeCouponViewHolder(exchangeCardView);
                break;
            case 7:
                BaseCouponCardView couponHistoryCardView = new HistoryCouponCardView(context);

                couponHistoryCardView.setOnClickCouponListener(coupon -> {
                    long id = (coupon.getInstanceId() != null) ? coupon.getInstanceId() : 0L;
                    if (coupon.isDetailAvailable()) {
                        CouponActions.navigateToCouponDetail(context, coupon.getCouponId(), id, "arg_from_direct_gift_coupon_list");
                    }
                });

                viewHolder = new HistoryCouponViewHolder(couponHistoryCardView);
                break;
            case 8:
                DirectGiftCouponCardView card = new DirectGiftCouponCardView(context);
                card.setCountdownManager(countdownManager);
                // Direct gift cards go through onCouponClick, which passes the slave id rather
                // than the instance id.
                card.setOnClickCouponListener(this::onCouponClick);
                viewHolder = new DirectGiftCouponViewHolder(card);
                break;
        }

        return viewHolder;
    }

    public void onCouponClick(Coupon coupon) {
        CouponActions.navigateToCouponDetail(context, coupon.couponId, coupon.getSlaveId(), "arg_from_direct_gift_coupon_list");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        BaseViewHolder couponViewHolder = (BaseViewHolder) holder;

        // offset position by -1 because header does not have item
        int position = itemIndex - 1;
        // The switch uses the holder's own type, set when it was created, so each cast matches the
        // holder class onCreateViewHolder built.
        int viewType = couponViewHolder.getItemViewType();

        switch (viewType) {
            case 0:
                // separators are shown without text
                ((SeparatorViewHolder) couponViewHolder).textView.setText(null);
                break;
            case 1:
                // The item must be a CouponCardItem whenever it reports type 1.
                CouponCardItem couponUi = (CouponCardItem) this.couponItems.get(position);
                ((CouponCardViewHolder) couponViewHolder).cardView.bindCouponCard(couponUi.coupon, couponUi.cardState, couponUi.cardTag);
                break;
            case 2:
            case 3:
                GiftCouponListItem couponGiftUi = (GiftCouponListItem) this.couponItems.get(position);
                ((GiftCouponViewHolder) couponViewHolder).cardView.bind(couponGiftUi.coupon);
                break;
            case 6:
                ExchangeCouponItem exchangeCouponUi = (ExchangeCouponItem) this.couponItems.get(position);
                ((ExchangeCouponViewHolder) couponViewHolder).cardView.bindExchangeCard(exchangeCouponUi.coupon,
                        exchangeCouponUi.state == ExchangeCouponItem.State.Collecting,
                        exchangeCouponUi.state == ExchangeCouponItem.State.Collected);
                break;
            case 7:
                HistoryCouponItem couponHistoryUi = (HistoryCouponItem) this.couponItems.get(position);
                ((HistoryCouponViewHolder) couponViewHolder).cardView.bind(couponHistoryUi.coupon);
                break;
            case 8:
                // Direct gift rows share the item class of types 2 and 3 but use their own card
                // and holder.
                GiftCouponListItem directGiftUi = (GiftCouponListItem) this.couponItems.get(position);
                ((DirectGiftCouponViewHolder) couponViewHolder).cardView.bind(directGiftUi.coupon);
                break;
            default:
                // The header (5) and empty state (4) need no data, so they bind nothing.
                break;
        }
    }

    /**
     * Set by the owner of the adapter to handle taps on an exchange card's exchange action.
     */
    public interface OnExchangeClickListener {
        void onExchangeClick(Coupon coupon);
    }
}
