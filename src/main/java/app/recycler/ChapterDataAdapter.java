/*
 * Binds ChapterData rows, each with a name and a lock icon, through BaseQuickAdapter's convert.
 * The text colour comes from highlightColor, a colour resource resolved on each bind, except on
 * the row at selectedPosition, which is drawn red. markUnlocked sets a chapter's status to 3 and
 * redraws that row. Clicks go to the registered listener with the holder's adapter position.
 */
package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.bean.book.ChapterData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChapterDataAdapter extends BaseQuickAdapter<ChapterData, BaseViewHolder> {
    public BaseItemAdapter.OnItemClickListener itemClickListener;
    public int highlightColor = R.color.theme_highlight;
    /**
     * -1 means no row is selected, because adapter positions are never negative.
     */
    public int selectedPosition = -1;

    public ChapterDataAdapter() {
        super(R.layout.adapter_chapter_item, new ArrayList<>());
    }

    /**
     * Stops at the first chapter with the id; if none matches, freashPos stays 0 and row 0 is
     * still refreshed.
     */
    public void markUnlocked(int chapterId) {
        ChapterData chapterInfo;
        int freashPos = 0;
        final List<ChapterData> dataModels = getData();
        for (int i = 0; i < dataModels.size(); i++) {
            chapterInfo = dataModels.get(i);
            if (chapterId == chapterInfo.getChapterId()) {
                chapterInfo.setIsFree(3);
                freashPos = i;
                break;
            }
        }
        notifyItemChanged(freashPos);
    }

    private void handleItemClick(BaseViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ChapterData model) {
        TextView textView = holder.getView(R.id.text);
        ImageView imageView = holder.getView(R.id.chapter_lock);

        textView.setText(model.getChapterName());
        textView.setTextColor(ContextCompat.getColor(getContext(), highlightColor));
        // Reset before the icon is chosen because recycled views keep their last state; status 1
        // hides the icon, 2 shows ic_lock, 3 shows ic_unlock, and other values keep the old image.
        imageView.setVisibility(View.VISIBLE);

        if (1 == model.getIsFree()) {
            imageView.setVisibility(View.INVISIBLE);
        } else if (2 == model.getIsFree()) {
            imageView.setImageResource(R.mipmap.ic_lock);
        } else if (3 == model.getIsFree()) {
            imageView.setImageResource(R.mipmap.ic_unlock);
        }

        // 根据选中位置来改变颜色
        if (selectedPosition == holder.getBindingAdapterPosition()) {
            // Opaque red in ARGB, overriding the highlight colour set above.
            textView.setTextColor(0xffff0000);
        }
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
    }

    public void setHighlightColor(int colorResId) {
        this.highlightColor = colorResId;
        notifyDataSetChanged(); // 刷新数据以应用新颜色
    }

    /**
     * Rows are not refreshed here; the colour changes when the rows are next bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(BaseItemAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
