/*
 * Offers first-purchase products in a two-column grid and buys the tapped one through PayManager.
 * onCreate sets up the window and list, then loadSkus fetches the products for the dialog's mode.
 * A tap registers a result callback, initializes PayManager and starts the payment, in that order.
 * A successful result marks the purchase and closes the dialog, so a caller can check isPurchased
 * after dismissal; every dismissal releases PayManager.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.FirstTimeSku;
import com.valtemex.hotnovel.pay.PayManager;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.adapter.FirstTimeSkuAdapter;
import api.ApiClient;
import app.net.ChapterCallback;

import java.util.List;

public class RechargeDialog extends Dialog {
    public final Activity activity;
    public FirstTimeSkuAdapter skuAdapter;
    /**
     * Chooses which product set is requested from the server and whether the discount tag shows: 1
     * shows it, 2 hides it, and any other value leaves the layout's own visibility.
     */
    public final int mode;
    public boolean purchased = false;

    public RechargeDialog(@NonNull Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialog_slide_anim);
        initView();
        loadSkus();
    }

    public final void initView(){
        RecyclerView rv = findViewById(R.id.sku_list);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv.setAdapter(skuAdapter = new FirstTimeSkuAdapter());
        skuAdapter.setOnItemClickListener(this::onSkuClick);

        findViewById(R.id.dialog_cancel).setOnClickListener(this::onCloseClick);

        View modeTag = findViewById(R.id.discount_tag);
        if(mode == 1){
            modeTag.setVisibility(View.VISIBLE);
        }else if(mode == 2){
            modeTag.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public final void loadSkus(){
        ApiClient.payApi().getFirstTimeSkus(mode, new ChapterCallback<FirstTimeSku>(FirstTimeSku.class, "skuObjectArray") {
            @Override
            public void onSuccessList(List<FirstTimeSku> list) {
                // setList replaces the adapter's data instead of appending to it.
                skuAdapter.setList(list);
            }

            @Override
            public void fail(String message) {
                ToastUtils.showSnackbar(findViewById(android.R.id.content), message);
            }
        });
    }

    private void onSkuClick(BaseQuickAdapter adapter, View view, int position) {
        FirstTimeSku sku = skuAdapter.getData().get(position);
        // The result callback is set before the payment starts; a failure shows its message and
        // leaves the dialog open for another try.
        PayManager.getInstance().switchPayType(PayManager.PayType.GOOGLE, (result, msg) -> {
            if(result){
                purchased = true;
                dismiss();
            }else {
                ToastUtils.showSnackbar(findViewById(android.R.id.content), msg);
            }
        });
        PayManager.getInstance().init(activity.getApplication());
        PayManager.getInstance().startPay(activity, sku.getSku(), sku.getPrice());
    }

    @Override
    public void dismiss() {
        // PayManager is released on every path that closes the dialog, including a successful
        // purchase and the close view.
        PayManager.getInstance().release();
        super.dismiss();
    }

    public boolean isPurchased() {
        return purchased;
    }
}
