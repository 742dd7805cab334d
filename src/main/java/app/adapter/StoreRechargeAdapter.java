package app.adapter;

import com.valtemex.hotnovel.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.store.StoreRecharge;
import com.valtemex.hotnovel.pay.PayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.ClickDebounce;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying store recharge options in a RecyclerView
 */
public class StoreRechargeAdapter extends BaseQuickAdapter<StoreRecharge, BaseViewHolder> {
    public final Context context;
    /**
     * The same list is handed to super, so selection flags changed here are what the rows bind
     * from.
     */
    public final List<StoreRecharge> recharges;
    /**
     * Always two decimals, e.g. 4.5 shows "4.50".
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.00");
    public PayListener payListener;

    /**
     * Interface for handling payment actions
     */
    public interface PayListener {
        /**
         * Called when a payment is initiated
         * 
         * @param channel The payment channel
         * @param position The position in the list
         * @param skuId The SKU ID
         * @param price The price
         */
        void onPay(int channel, int position, String skuId, double price);
    }

    /**
     * Constructor
     * 
     * @param context The context
     * @param recharges The list of recharge options
     */
    public StoreRechargeAdapter(Context context, List<StoreRecharge> recharges) {
        super(R.layout.adapter_store_recharge, recharges);
        this.context = context;
        this.recharges = recharges;
    }

    /**
     * Convert the StoreRecharge object to a view
     * 
     * @param holder The ViewHolder
     * @param item The StoreRecharge object to convert
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NotNull BaseViewHolder holder, StoreRecharge item) {
        View itemView = holder.itemView;
        TextView goldCount = itemView.findViewById(R.id.coinCount);
        TextView onePrice = itemView.findViewById(R.id.mini_price);
        View parent = itemView.findViewById(R.id.item_parent);
        View selected = itemView.findViewById(R.id.pay_check);
        TextView discount = itemView.findViewById(R.id.give);
        TextView percent = itemView.findViewById(R.id.discount);
        View flag = itemView.findViewById(R.id.bestFlag);
        View layoutGoogle = itemView.findViewById(R.id.google_layout);
        View layoutHplay = itemView.findViewById(R.id.hplay_layout);
        TextView priceGoogle = itemView.findViewById(R.id.google_price);
        TextView priceHplay = itemView.findViewById(R.id.hplay_price);

        onePrice.setText("$" + priceFormat.format(item.getPrice()));
        
        // Show/hide selection indicator
        if (item.isSelect()) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }
        
        // Set discount and gold count
        if (item.getDiscount() == 0) {
            // No discount
            percent.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
            goldCount.setText(String.valueOf(item.getGoldCount()));
        } else {
            // With discount
            percent.setVisibility(View.VISIBLE);
            discount.setVisibility(View.VISIBLE);
            
            // The discount is a bonus percent on top of the base coins. With discount 20 and
            // goldCount 1200, d is 1.2, base is 1200 / 1.2 = 1000.00, and the bonus shown is +200.
            double d = (item.getDiscount() * 1.0 / 100) + 1;
            BigDecimal bigDecimal1 = new BigDecimal(d);
            BigDecimal bigDecimal2 = new BigDecimal(item.getGoldCount());
            // intValue drops the fraction after rounding to 2 places, e.g. 1000 / 1.3 gives
            // 769.23, so 769 base and +231 bonus.
            int actualCoins = bigDecimal2.divide(bigDecimal1, 2, RoundingMode.HALF_DOWN).intValue();
            String realNum = String.format("+%s", item.getGoldCount() - actualCoins);
            percent.setText("+" + item.getDiscount() + "%");
            discount.setText(realNum + " " + context.getString(R.string.coins));
            goldCount.setText(String.valueOf(actualCoins));
        }

        // Process SKU items
        List<StoreRecharge.SkuBean> skus = item.getSku();
        // Only pay types 1 and 2 are shown. Any other type is ignored.
        for (int j = 0; j < skus.size(); j++) {
            StoreRecharge.SkuBean bean = skus.get(j);
            if (bean.getPayType() == 1) {
                // Google Play SKU
                layoutGoogle.setTag(bean.getSku_id());
                layoutGoogle.setVisibility(View.VISIBLE);
                if (bean.getDiscount() == 0) {
                    priceGoogle.setText(context.getString(R.string.pay));
                } else {
                    priceGoogle.setText(bean.getGoldCount() + " " + context.getString(R.string.coins));
                }
            } else if (bean.getPayType() == 2) {
                // HPlay SKU
                layoutHplay.setTag(bean.getSku_id());
                layoutHplay.setVisibility(View.VISIBLE);
                if (bean.getDiscount() == 0) {
                    priceHplay.setText(context.getString(R.string.pay));
                } else {
                    priceHplay.setText(bean.getGoldCount() + " " + context.getString(R.string.coins));
                }
            }
        }

        // Highlight first item
        if (holder.getBindingAdapterPosition() == 0) {
            parent.setBackgroundResource(R.drawable.bg_recharge_selected);
            flag.setVisibility(View.VISIBLE);
        } else {
            parent.setBackgroundResource(android.R.color.white);
            flag.setVisibility(View.GONE);
        }

        // Set click listeners
        ClickDebounce.setDebouncedClickListener(layoutGoogle, 2000, 
                v -> onGooglePayClick(holder, item, layoutGoogle, v));
                
        ClickDebounce.setDebouncedClickListener(layoutHplay, 2000, 
                v -> onHplayPayClick(holder, item, layoutHplay, v));
                
        ClickDebounce.setDebouncedClickListener(parent, 2000, 
                v -> onSkuClick(item, holder, layoutGoogle, layoutHplay, v));
    }

    /**
     * Handle SKU item click
     * 
     * @param recharge The recharge option
     * @param holder The ViewHolder
     * @param layoutGoogle The Google Play layout
     * @param layoutHplay The HPlay layout
     * @param v The view that was clicked
     */
    private void onSkuClick(StoreRecharge recharge, BaseViewHolder holder, 
            View layoutGoogle, View layoutHplay, View v) {
        if (payListener == null) {
            return;
        }
        
        // With several SKUs, a tap clears every other selection and flips this one, so tapping a
        // selected row deselects it. With one SKU the payment starts directly.
        if (recharge.getSku().size() > 1) {
            // Multiple SKUs - update selection
            boolean b = recharge.isSelect();
            for (StoreRecharge offer : recharges) {
                if (offer.isSelect()) {
                    offer.setSelect(false);
                }
            }
            recharge.setSelect(!b);
            notifyDataSetChanged();
        } else {
            // Single SKU - process payment based on type
            List<StoreRecharge.SkuBean> skus = recharge.getSku();
            // For a single SKU this loop runs once and pays with that SKU's type.
            for (StoreRecharge.SkuBean bean : skus) {
                if (bean.getPayType() == 1) {
                    // Google Play payment
                    notifyPay(holder, recharge, layoutGoogle, PayManager.PayType.GOOGLE.getIndex());
                } else if (bean.getPayType() == 2) {
                    // HPlay payment
                    notifyPay(holder, recharge, layoutHplay, PayManager.PayType.HPLAY.getIndex());
                }
            }
        }
    }

    /**
     * Handle Google Play payment click
     * 
     * @param holder The ViewHolder
     * @param recharge The recharge option
     * @param layoutGoogle The Google Play layout
     * @param v The view that was clicked
     */
    private void onGooglePayClick(BaseViewHolder holder, StoreRecharge recharge, 
            View layoutGoogle, View v) {
        if (payListener == null) {
            return;
        }
        notifyPay(holder, recharge, layoutGoogle, PayManager.PayType.GOOGLE.getIndex());
    }

    /**
     * Handle HPlay payment click
     * 
     * @param holder The ViewHolder
     * @param recharge The recharge option
     * @param layoutHplay The HPlay layout
     * @param v The view that was clicked
     */
    private void onHplayPayClick(BaseViewHolder holder, StoreRecharge recharge, 
            View layoutHplay, View v) {
        if (payListener == null) {
            return;
        }
        notifyPay(holder, recharge, layoutHplay, PayManager.PayType.HPLAY.getIndex());
    }

    /**
     * Notify the payment listener
     * 
     * @param holder The ViewHolder
     * @param recharge The recharge option
     * @param pay The payment view
     * @param type The payment type
     */
    public void notifyPay(BaseViewHolder holder, StoreRecharge recharge, View pay, int type) {
        if (payListener == null) {
            return;
        }
        // The tag is set only while binding a SKU of the matching type, so pay must be a layout
        // that received one.
        Object tag = pay.getTag();
        // The position is read at click time, not the one at bind time.
        payListener.onPay(type, holder.getBindingAdapterPosition(), tag.toString(), recharge.getPrice());
    }

    /**
     * Set the payment listener
     * 
     * @param payListener The listener
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
}
