/*
 * Shows a list of payment history records from the server, chosen by the type given at creation
 * and by the "cmd" extra of the hosting activity's intent. createContentView builds the list and
 * starts the first load, and refresh repeats that load. After a successful load with type 1, a
 * second request fetches the balance and writes it into the TextView handed in by the caller.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiCallback;
import app.net.ChapterCallback;
import app.adapter.OrderHistoryAdapter;
import app.ui.BaseFragment;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.GoogsHistory;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.fastjson.JSON;

import api.ApiClient;

import java.util.List;

public class PaymentHistoryFragment extends BaseFragment {
    public TextView balanceView;
    public int type;
    public OrderHistoryAdapter adapter;

    /**
     * Sets type and balanceView directly on the new instance. balanceView must be non-null when
     * type is 1, because the balance callback writes to it without a check.
     */
    public static PaymentHistoryFragment newInstance(int type, TextView balanceView) {
        PaymentHistoryFragment fragment = new PaymentHistoryFragment();
        fragment.type = type;
        fragment.balanceView = balanceView;
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inf_pay_history, null);
        RecyclerView recyclerView = view.findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is assigned before loadHistory because the success callback fills it.
        // Swapping these two lines would hand the list to a null adapter.
        recyclerView.setAdapter(adapter = new OrderHistoryAdapter());
        loadHistory();
        return view;
    }

    // Loads the history list; for type 1 the shown balance is refreshed afterwards.
    public final void loadHistory() {
        // A missing extra gives null, which is passed on to the request unchanged.
        String cmd = requireActivity().getIntent().getStringExtra("cmd");
        ApiClient.getInstance().request(type, cmd, new ChapterCallback<GoogsHistory>(GoogsHistory.class, "data") {
            @Override
            public void onSuccessList(List<GoogsHistory> list) {
                adapter.setList(list);
                // The balance request runs only for type 1 and only after the list has arrived, so
                // a failed list load leaves the balance text as it was.
                if (PaymentHistoryFragment.this.type == 1) {
                    ApiClient.getPaymentApi().requestBalance(new ApiCallback() {
                        @Override
                        public void success(String body) {
                            // getIntValue yields 0 when "saldo" is absent, so the view then shows
                            // "0".
                            int balance = JSON.parseObject(body).getIntValue("saldo");
                            balanceView.setText(String.valueOf(balance));
                        }

                        // A failed balance request is ignored and the previous text stays.
                        @Override
                        public void fail(String message) {
                        }
                    });
                }
            }

            @Override
            public void fail(String message) {
                // requireActivity throws when the fragment is no longer attached, and the catch
                // drops the message in that case.
                try {
                    ToastUtils.showSnackbar(requireActivity().findViewById(android.R.id.content), message);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Re-runs the whole load, including the balance fetch for type 1.
     */
    public void refresh() {
        loadHistory();
    }
}
