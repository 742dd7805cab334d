/*
 * Shows first-time recharge offers, one row per FirstTimeSku, with price, total coins, the bonus
 * percentage and a "base + bonus" split of the coins. The split works backwards from the total: it
 * divides the coin count by (1 + discount/100) to get the base amount, and the remainder is the
 * bonus.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.FirstTimeSku;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FirstTimeSkuAdapter extends BaseQuickAdapter<FirstTimeSku, BaseViewHolder> {

    public final DecimalFormat priceFormat = new DecimalFormat("0.00");

    public FirstTimeSkuAdapter() {
        super(R.layout.first_time_sku_recharge_item, new ArrayList<>());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NotNull BaseViewHolder helper, FirstTimeSku item) {
        TextView discountView = helper.getView(R.id.discount);
        TextView priceView = helper.getView(R.id.price);
        TextView goldView = helper.getView(R.id.coin_number);
        TextView bonusView = helper.getView(R.id.bonus);
        priceView.setText(String.valueOf(item.getPrice()));
        goldView.setText(String.valueOf(item.getGoldCount()));
        discountView.setText("+" + item.getDiscount() + "%");

        // Turns the percentage into a multiplier, e.g. a discount of 20 gives 1.2.
        double rate = item.getDiscount() * 1.0 / 100 + 1;
        BigDecimal rateB = new BigDecimal(rate);
        BigDecimal goldB = new BigDecimal(item.getGoldCount());
        // The division keeps 2 decimals and intValue then drops them. Worked example: 1200 coins
        // at 20% gives 1200 / 1.2 = 1000.00, so the text reads "1000 + 200". The double passed to
        // BigDecimal is not exactly 1.2, but at 2 decimals the result still rounds to 1000.
        int gold = goldB.divide(rateB, 2, RoundingMode.HALF_DOWN).intValue();
        bonusView.setText(gold + " + " + (item.getGoldCount() - gold));

        // Registers the row's parent view so taps on it arrive as child-click events on this
        // adapter.
        addChildClickViewIds(R.id.parent);
    }
}
