/*
 * Supplies its layout and title to BaseActivity; in setupViews it places a PaymentHistoryFragment
 * into history_container and hands it the balance TextView.
 */
package app.payment;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valtemex.hotnovel.R;

import app.ui.BaseActivity;

/**
 * Order history: the payment-history list (type 1, orders) under the coin balance it refreshes.
 * Opened from the Mine tab and by the push command 2003, whose "cmd" extra the list sends along.
 */
@Route(path = "/base/GoodsHistoryActivity")
public class GoodsHistoryActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_history;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.goods_history_title);
    }

    @Override
    public void setupViews() {
        // The base setup runs first, before this activity looks up the balance view in the content
        // layout.
        super.setupViews();
        TextView balanceView = findViewById(R.id.balance);
        // Uses replace, not add, so a second setupViews call swaps in a new fragment instead of
        // stacking two.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.history_container, PaymentHistoryFragment.newInstance(1, balanceView))
                .commit();
    }
}
