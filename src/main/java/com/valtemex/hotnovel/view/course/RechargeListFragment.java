/*
 * Shows a purchase-history list for one typeId in a RecyclerView. newInstance stores the id both
 * in a field and in the fragment arguments, so the id survives the fragment being recreated by the
 * system. createContentView reads the id back, attaches an empty adapter and starts the first
 * request. reload sends the same request again. Each successful response installs a fresh adapter,
 * so the list shows only the latest result.
 */
package com.valtemex.hotnovel.view.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.common.utils.Toaster;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.GoogsHistory;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import app.ui.BaseFragment;
import com.valtemex.hotnovel.view.adapter.GoodsHistoryListAdapter;
import com.valtemex.net_okgo.callback.ListCallback;

import java.util.List;

public class RechargeListFragment extends BaseFragment {
    private int typeId;
    private RecyclerView recyclerView;
    private GoodsHistoryListAdapter adapter;

    private void loadHistory(){
        APIContext.getConsumerCoinApi().getGoodsHistory(typeId, new ListCallback<GoogsHistory>(GoogsHistory.class,"data") {
            @Override
            public void onSuccess(List<GoogsHistory> list) {
                // A new adapter is created on every success, so rows from an earlier load are
                // dropped instead of being added to with duplicates.
                adapter=new GoodsHistoryListAdapter();
                recyclerView.setAdapter(adapter);
                adapter.addData(list);
            }

            @Override
            public void fail(String msg) {
                // On failure the message is only shown, and the list keeps whatever it already
                // showed.
                Toaster.show(getContext(),msg);
            }
        });
    }

    public void reload() {
        loadHistory();
    }

    public static RechargeListFragment newInstance(int typeId){
        RechargeListFragment fragment=new RechargeListFragment();
        fragment.typeId=typeId;
        Bundle args=new Bundle();
        args.putInt("typeId",typeId);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments()!=null){
            // The argument wins over the field, and the field is only the fallback when the key is
            // missing. After recreation the field is back to 0, but the argument still holds the
            // real id.
            typeId=getArguments().getInt("typeId",typeId);
        }
        View root=inflater.inflate(R.layout.recharge_list,null);
        recyclerView=root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This empty adapter lets the list lay out before the network response arrives.
        adapter=new GoodsHistoryListAdapter();
        recyclerView.setAdapter(adapter);
        loadHistory();
        return root;
    }
}
