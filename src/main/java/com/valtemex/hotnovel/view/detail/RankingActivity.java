/*
 * Shows a ranking list for one book. onCreate binds views, sets up the adapter, then makes one
 * request. The response is appended to the adapter, and its first three entries also fill the
 * three top slots with a nickname and an avatar.
 */
package com.valtemex.hotnovel.view.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.RankEntity;
import com.valtemex.hotnovel.view.weight.RoundImageView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.adapter.RankAdapter;

import app.net.ObjectCallback;

import app.util.ImageLoader;

import com.valtemex.hotnovel.utils.ToastUtils;

import api.ApiClient;

import java.util.List;

@Route(path = "/base/RankingActivity")
public class RankingActivity extends BaseActivity {

    /**
     * Set from the "bookId" Intent extra and passed unchanged to the ranking request.
     */
    @Autowired
    public long bookId;

    @BindView(R.id.recycler_view)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recyclerView;

    @BindView(R.id.ranking_1)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout ranking1;

    @BindView(R.id.userIcon1)
    @SuppressLint("NonConstantResourceId")
    RoundImageView userIcon1;

    @BindView(R.id.ic_rank_1)
    @SuppressLint("NonConstantResourceId")
    ImageView icRank1;

    @BindView(R.id.rankName1)
    @SuppressLint("NonConstantResourceId")
    TextView rankName1;

    @BindView(R.id.ranking_2)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout ranking2;

    @BindView(R.id.userIcon2)
    @SuppressLint("NonConstantResourceId")
    RoundImageView userIcon2;

    @BindView(R.id.ic_rank_2)
    @SuppressLint("NonConstantResourceId")
    ImageView icRank2;

    @BindView(R.id.rankName2)
    @SuppressLint("NonConstantResourceId")
    TextView rankName2;

    @BindView(R.id.ranking_3)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout ranking3;

    @BindView(R.id.userIcon3)
    @SuppressLint("NonConstantResourceId")
    RoundImageView userIcon3;

    @BindView(R.id.ic_rank_3)
    @SuppressLint("NonConstantResourceId")
    ImageView icRank3;

    @BindView(R.id.rankName3)
    @SuppressLint("NonConstantResourceId")
    TextView rankName3;

    public RankAdapter rankAdapter;

    /**
     * Reads the adapter's whole data list, so entries appended by several responses all count.
     * Indexes 0, 1 and 2 fill slots 1, 2 and 3, and the loop stops at index 3. With two entries,
     * slots 1 and 2 are filled and slot 3 keeps whatever the layout shows. An entry with an empty
     * icon gets the round placeholder drawable instead of a loaded avatar.
     */
    public final void showRankings() {
        List<RankEntity.DataBean> list = this.rankAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            RankEntity.DataBean item = list.get(i);
            // Starts at slot 1's image so index 0 needs no reassignment; the other branches
            // overwrite it.
            RoundImageView icon = this.userIcon1;
            if (i == 0) {
                this.rankName1.setText(item.getNickname());
            }else if (i == 1) {
                icon = this.userIcon2;
                this.rankName2.setText(item.getNickname());
            }else if (i == 2) {
                icon = this.userIcon3;
                this.rankName3.setText(item.getNickname());
            } else {
                // 只有前三名有头像位置
                break;
            }
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageLoader.loadAvatar(this, item.getIcon(), icon);
            } else {
                ImageLoader.loadCircleResource(this, R.drawable.nopic_150_150, icon);
            }
        }
    }

    /**
     * Must run before loadRankings, since the response handler writes into rankAdapter.
     */
    public final void initRankList() {

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        this.rankAdapter = new RankAdapter();
        this.recyclerView.setAdapter(this.rankAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.ranking_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 绑定当前的View
        ButterKnife.bind(this);

        // 初始化列表
        this.initRankList();

        // 加载排行
        this.loadRankings();
    }

    /**
     * Requests the ranking for bookId with 1 as the fixed second argument. Success appends the
     * list and refreshes the top slots; failure only shows a snackbar with the message.
     */
    public final void loadRankings() {

        ApiClient.payService().getRankList(this.bookId, 1, new ObjectCallback<RankEntity>(RankEntity.class, "data") {
            @Override
            public void onSuccessObject(RankEntity object) {
                RankingActivity.this.rankAdapter.addData(object.getData());
                RankingActivity.this.showRankings();
            }

            @Override
            public void fail(String message) {
                ToastUtils.showSnackbar(RankingActivity.this.findViewById(android.R.id.content), message);
            }
        });
    }
}
