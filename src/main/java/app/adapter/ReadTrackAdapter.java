/*
 * Shows reading history: one row per ReadTrack, plus an optional header view at the top and an
 * optional footer view at the end. Positions map onto tracks by subtracting one when a header
 * exists. In select mode every row shows a checkbox that is mirrored into the track's select flag.
 * deleteSelected removes the flagged tracks from the list and the database, then leaves select
 * mode. Row taps, long presses, check changes and the footer tap are reported through
 * ReadTrackListener, which setListener must supply first.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.db.SQL;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.util.ClickDebounce;

public class ReadTrackAdapter extends HeaderFooterAdapter {
    /**
     * The adapter's own list. setTracks copies into it, so the caller's list is never held.
     */
    public final List<ReadTrack> tracks;
    public boolean selectMode = false;
    public final Context context;

    public ReadTrackAdapter(Context context) {
        this.context = context;
        tracks = new ArrayList<>();
    }

    /**
     * Clears and refills the owned list rather than keeping the argument, then redraws every row.
     */
    public void setTracks(List<ReadTrack> tracks) {
        this.tracks.clear();
        this.tracks.addAll(tracks);
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).setSelect(true);
        }
        notifyDataSetChanged();
    }
    /**
     * Walks backwards so each removal only shifts entries already visited. The removed tracks are
     * then deleted through SQL in one call, and select mode is switched off. The method returns
     * the live owned list, not a copy.
     */
    public List<ReadTrack> deleteSelected() {
        List<ReadTrack> deleteTracks = new ArrayList<>();
        for (int i = tracks.size() - 1; i >= 0; i--) {
            if (tracks.get(i).isSelect()) {
                ReadTrack note = tracks.get(i);
                deleteTracks.add(note);
                tracks.remove(note);
            }
        }
        SQL.getInstance().delReadTrack(deleteTracks);
        setSelectMode(false);
        notifyDataSetChanged();
        return tracks;
    }


    /**
     * Type 1 marks the last position when a footer exists, type 3 marks position 0 when a header
     * exists, and type 2 marks a track row. Example: header, footer and 3 tracks give 5 positions:
     * 0 is type 3, 4 is type 1, and 1 to 3 are tracks.
     */
    @Override
    public int getItemViewType(int position) {
        if (getHeaderView() != null || getFooterView() != null) {
            if (getFooterView() != null && position == getItemCount() - 1) {
                return 1;
            } else if (getHeaderView() != null && position == 0) {
                return 3;
            }
        }
        return 2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer view is built into a HeaderViewHolder (see buildViewHolder), so this branch
        // wires the footer's tap. The header view, held in a FooterViewHolder, gets no binding.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).view.setOnClickListener(this::onHeaderClick);
        } else if (holder instanceof FooterViewHolder) {
        } else {
            // Shifts the adapter position to a track index. With a header, adapter position 1
            // becomes track 0.
            if (getHeaderView() != null) {
                position -= 1;
            }
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Every listener below captures the index as it was at bind time.
            int finalPosition = position;
            viewHolder.clickArea.setOnClickListener(view -> ReadTrackAdapter.this.onItemClick(finalPosition, view));
            if (selectMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // The checkbox shows the stored flag, so a rebind keeps what the user ticked.
                viewHolder.checkBox.setChecked(tracks.get(position).isSelect());
                viewHolder.checkBox.setOnClickListener(view -> ReadTrackAdapter.this.onCheckChanged(finalPosition, viewHolder, view));
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(tracks.get(position).getBook_name());
            if (TextUtils.isEmpty(tracks.get(position).getChapter_name())) {
                viewHolder.chapterView.setText(context.getString(R.string.readtrack_not_read));
            } else {
                viewHolder.chapterView.setText(context.getString(R.string.read_chapter, tracks.get(position).getChapter_name()));
            }
            // The action view is always hidden, although its click listener is still set.
            viewHolder.actionView.setVisibility(View.GONE);
            viewHolder.actionView.setOnClickListener(view -> ReadTrackAdapter.this.onActionClick(finalPosition, view));
            // The cover loads with 10-pixel rounded corners.
            Glide.with(context)
                    .load(tracks.get(position).getPoster())
                    .apply(RequestOptions.bitmapTransform(
                            new RoundedCorners(10))
                    )
                    .into(viewHolder.cover);

            // Taps on the row closer than 500 ms apart are filtered before onRowClick runs.
            ClickDebounce.setDebouncedClickListener(viewHolder.layout, 500, view -> ReadTrackAdapter.this.onRowClick(finalPosition,viewHolder,view));
            viewHolder.layout.setOnLongClickListener(view -> ReadTrackAdapter.this.onRowLongClick(finalPosition,viewHolder,view));

        }
    }

    /**
     * Reached from the footer view's tap, since that view sits in a HeaderViewHolder, and reported
     * as onFooterClick.
     */
    private void onHeaderClick(View view) {
        listener.onFooterClick();
    }

    private void onActionClick(int position, View view) {
        listener.onTrackAction(tracks.get(position));
    }

    /**
     * Copies the checkbox state into the track's flag, which is what deleteSelected later reads.
     */
    private void onCheckChanged(int position,ItemViewHolder viewHolder,View view) {
        tracks.get(position).setSelect(viewHolder.checkBox.isChecked());
    }

    public View getFooterView() {
        return footerView != null ? footerView : null;
    }

    public View getHeaderView() {
        return headerView != null ? headerView : null;
    }

    /**
     * Adds one slot for each of the header and footer that is present.
     */
    @Override
    public int getItemCount() {
        if ((getHeaderView() != null) && (getFooterView() != null)) {
            return tracks.size() + 2;
        } else if ((getHeaderView() == null) && (getFooterView() == null)) {
            return tracks.size();
        } else {
            return tracks.size() + 1;
        }
    }


    /**
     * Builds each type as the "Type" rule in getItemViewType defines it: type 3 wraps the header
     * view in a FooterViewHolder, and type 1 wraps the footer view in a HeaderViewHolder.
     */
    public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new FooterViewHolder(getHeaderView());
        } else if (viewType == 1) {
            return new HeaderViewHolder(getFooterView());
        } else {
            @SuppressLint("InflateParams") View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_read_track_item, null);
            // The row is inflated without a parent, so its XML layout params are dropped; these
            // params restore full width and content height.
            rowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(rowView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Marks the track selected even outside select mode, then reports onTrackSelected.
     */
    private void onItemClick(int position,View view){
        tracks.get(position).setSelect(true);
        listener.onTrackSelected(tracks.get(position));
    }

    /**
     * Outside select mode a tap opens the track through the listener. In select mode it flips the
     * checkbox and mirrors the new state into the track.
     */
    private void onRowClick(int position,ItemViewHolder viewHolder,View view) {
        if (!selectMode) {
            if (listener != null) {
                listener.onTrackClick(tracks.get(position));
            }
        } else {
            viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
            tracks.get(position).setSelect(viewHolder.checkBox.isChecked());
        }
    }

    /**
     * Ignored in select mode, where it returns false. Outside select mode the long press is
     * reported as consumed.
     */
    private boolean onRowLongClick(int position,ItemViewHolder viewHolder,View view){
        if (!selectMode) {
            if (listener != null) {
                listener.onTrackLongClick(tracks.get(position),viewHolder.root);
            }
            return true;
        }
        return false;
    }

    public void setListener(ReadTrackListener listener) {
        this.listener = listener;
    }

    public ReadTrackListener listener;

    /**
     * Leaving select mode clears every track's flag, so the next selection starts empty. The
     * refresh shows or hides the checkboxes.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if(!selectMode){
            for (int i = 0; i < tracks.size(); i++) {
                tracks.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public interface ReadTrackListener {
        void onFooterClick();

        void onTrackClick(ReadTrack readTrack);

        void onTrackSelected(ReadTrack readTrack);

        void onTrackLongClick(ReadTrack readTrack,View view);

        void onTrackAction(ReadTrack readTrack);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public HeaderViewHolder(View headView) {
            super(headView);
            this.view = headView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public FooterViewHolder(View footerView) {
            super(footerView);
            this.view = footerView;
        }
    }

    /**
     * Looks up a row's child views once, when the holder is created. root is the whole row, which
     * is what onTrackLongClick receives.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView cover;
        public CheckBox checkBox;
        public TextView titleView;
        public TextView chapterView;
        public TextView actionView;
        public View clickArea;
        public View root;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            layout = itemView.findViewById(R.id.book_layout);
            cover = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            chapterView = itemView.findViewById(R.id.chapter);
            actionView = itemView.findViewById(R.id.read_now);
            checkBox = itemView.findViewById(R.id.checkbox);
            clickArea = itemView.findViewById(R.id.click_area);
        }
    }


}
