/*
 * Shows chapters as rows of a name plus a status icon, with BaseQuickAdapter calling convert for
 * each row. A row click is reported through a BaseItemAdapter.OnItemClickListener with the
 * holder's current adapter position. markChapterFree changes a chapter's status in place and
 * redraws its row.
 */
package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.bean.book.ChapterInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CategoryAdapter extends BaseQuickAdapter<ChapterInfo, BaseViewHolder> {
    public BaseItemAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(BaseItemAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }


    private void handleItemClick(BaseViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
        }
    }

    public CategoryAdapter() {
        super(2131558466, new ArrayList<>());
    }

    /**
     * Scans dataModels without stopping, so with duplicate ids the last match is the row
     * refreshed; if none matches, freashPos stays 0 and row 0 is refreshed.
     */
    public void markChapterFree(int chapterId) {
        final List<ChapterInfo> dataModels = r();
        int freashPos = 0;
        for (int i = 0; i < dataModels.size(); i++) {
            ChapterInfo chapterInfo = dataModels.get(i);
            if (chapterId == chapterInfo.getChapter_id()) {
                chapterInfo.setIsFree(3);
                freashPos = i;
            }
        }
        notifyItemChanged(freashPos);
    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, ChapterInfo chapterInfo) {
        View itemView = holder.itemView;
        TextView textView = holder.getView(R.id.text);
        ImageView imageView = holder.getView(2131362089);
        textView.setText(chapterInfo.getChapter_name());
        imageView.setVisibility(View.VISIBLE);


        // The icon is made visible first because rows are recycled; status 1 hides it, 2 and 3
        // each set a different image, and any other value keeps the image the view last had.
        if(1 == chapterInfo.getIsFree()) {
            imageView.setVisibility(View.INVISIBLE);
        } else if(2 == chapterInfo.getIsFree()) {
            imageView.setImageResource(2131755056);
        }  else if(3 == chapterInfo.getIsFree()) {
            imageView.setImageResource(2131755103);
        }
        itemView.setOnClickListener(
                v -> handleItemClick(holder, v));
    }
}
