/*
 * Binds each RecommendViewAll book to an item_today_rank_list row showing its cover, name, summary
 * and author. The summary is parsed with Html.fromHtml, so markup in it shows as styled text
 * rather than raw tags.
 */
package com.valtemex.hotnovel.view.adapter.recommend;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.common.utils.GlideUtils;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.recommend.RecommendViewAll;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class RecommendViewAllAdapter extends BaseQuickAdapter<RecommendViewAll, BaseViewHolder> {


    /**
     * Every row uses the same layout, and the adapter starts from an empty list.
     */
    public RecommendViewAllAdapter() {
        super(R.layout.item_today_rank_list, new ArrayList<>());
    }



    @Override
    protected void convert(@NotNull BaseViewHolder holder, RecommendViewAll item) {

        holder.itemView.findViewById(R.id.image);
        ImageView imageView = holder.itemView.findViewById(R.id.image);
        TextView bookname = holder.itemView.findViewById(R.id.bookname);
        TextView introduce = holder.itemView.findViewById(R.id.introduce);
        TextView author = holder.itemView.findViewById(R.id.author);
        GlideUtils.loadImage(getContext(), item.getCover(),imageView);
        bookname.setText(item.getName());
        introduce.setText(Html.fromHtml(item.getSummary()));
        author.setText(item.getAuthor());
        a(R.id.parent);
    }
}
