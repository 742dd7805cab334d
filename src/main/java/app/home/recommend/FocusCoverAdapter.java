/*
 * Supplies the cover images for the home feed's focus carousel. Each row is a fixed-size cover
 * with margins set in code, and Glide loads it from the item's cover URL. The list passed in is
 * kept as is, so the caller and this adapter read the same items. Tapping a cover looks up the
 * item at the holder's current binding position. Unless another tap in this adapter came within
 * 500 ms, it routes to the detail screen with that book's id.
 */
package app.home.recommend;

import com.valtemex.hotnovel.R;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.recommend.BaseRecommendData;
import com.valtemex.hotnovel.bean.recommend.Recommend10;
import com.bumptech.glide.Glide;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FocusCoverAdapter extends RecyclerView.Adapter<FocusCoverAdapter.CoverViewHolder> {
    /**
     * Incremented for each created view, so views are tagged 1, 2, 3 in creation order, not by
     * data position.
     */
    public int viewTagCounter = 0;
    public final List<Recommend10.Data> items;
    /**
     * Shared by every holder of this adapter, so the 500 ms window spans taps on different covers.
     */
    public long lastClickTime = 0;

    public FocusCoverAdapter(Context context, List<Recommend10.Data> items) {
        this.items = items;
    }

    /**
     * Converts dp to pixels using the display density; at density 2.0, 25 dp gives 50 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        Recommend10.Data data = items.get(position);
        Glide.with(holder.itemView).load(data.getCover()).into(holder.cover);

    }

    @NotNull
    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_focus_cover, parent, false);

        // Margins and size are forced over the inflated layout: a 100 x 140 dp cover with 25 dp
        // margins and no right margin. The float results are truncated by the int cast.
        var lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = (int)dpToPx(view.getContext(),25);
        lp.bottomMargin = (int)dpToPx(view.getContext(),25);
        lp.leftMargin = (int)dpToPx(view.getContext(),25);
        lp.rightMargin = (int)dpToPx(view.getContext(),0);
        lp.width = (int)dpToPx(view.getContext(),100);
        lp.height= (int)dpToPx(view.getContext(),140);
        view.setTag(++viewTagCounter);
        return new CoverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;

        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_cover);
            itemView.setOnClickListener(this::onCoverClick);
        }

        private void onCoverClick(View view) {
            int adapterPosition = getBindingAdapterPosition();
            // A holder that is being removed or is not yet bound has no position, so the tap is
            // dropped rather than indexing the list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            BaseRecommendData item = items.get(adapterPosition);
            long clickTime = System.currentTimeMillis();
            // Checked against the adapter-wide time: a tap at 1000 ms opens, one at 1300 ms is
            // ignored and one at 1500 ms opens.
            if (clickTime - lastClickTime < 500) {
                return;
            }

            lastClickTime = clickTime;
            ARouter.getInstance().build("/base/DetailActivity")
                    .withLong("bookId", item.getId())
                    .navigation();
        }
    }
}
