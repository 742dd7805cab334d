/*
 * Feeds the home feed's banner pages. Each page is a full-size, centre-cropped ImageView over a
 * background drawable, showing the entry's rounded book cover. Taps are debounced to one per 500
 * ms per image. Each tap is passed, as the page position, to the listener set through
 * setBannerClickListener, which the feed uses to open the book.
 */
package app.home.recommend;

import com.valtemex.hotnovel.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.recommend.Recommend4;
import com.youth.banner.adapter.BannerAdapter;

import app.util.ClickDebounce;
import app.util.ImageLoader;

import java.util.List;

public class RecommendBannerAdapter extends BannerAdapter<Recommend4.Data, RecommendBannerAdapter.BannerViewHolder> {

    public final Context context;

    public RecommendBannerAdapter(Context context, List<Recommend4.Data> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerViewHolder holder, Recommend4.Data data, int position, int size) {
        ImageLoader.loadRoundedBookCover(context, mDatas.get(position).getCover(), holder.image);
        // The listener is attached again on every bind, so it reports the position this holder was
        // last bound to.
        ClickDebounce.setDebouncedClickListener(holder.image, 500, v -> {
            onBannerItemClick(position, v);
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Built in code with MATCH_PARENT for both sizes, so each page fills the banner.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.white_cover_bg));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.image = view;
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * Must be set before any tap, because onBannerItemClick calls it with no null check.
     */
    public OnBannerClickListener clickListener;

    public void setBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    private void onBannerItemClick(int position, View v) {
        clickListener.onBannerClick(position);
    }
}
