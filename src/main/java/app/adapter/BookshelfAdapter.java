package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.R;

import app.util.ClickDebounce;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying the user's bookshelf
 */
public class BookshelfAdapter extends HeaderFooterAdapter {
    public final Context context;
    public final List<Bookbrack> books;
    /**
     * When true, rows show check boxes and a row tap toggles selection instead of reporting a book
     * click.
     */
    public boolean selectMode = false;
    public BookActionListener listener;

    /**
     * Interface for handling book actions
     */
    public interface BookActionListener {
        /**
         * Called when the footer view is clicked
         */
        void onHeaderClick();
        
        /**
         * Called when a book is clicked
         * 
         * @param book The clicked book
         */
        void onBookClick(Bookbrack book);
        
        /**
         * Called when a book is long-clicked
         * 
         * @param book The long-clicked book
         * @param view The view that was long-clicked
         */
        void onBookLongClick(Bookbrack book, View view);
    }

    /**
     * Constructor
     * 
     * @param context The context
     */
    public BookshelfAdapter(Context context) {
        this.context = context;
        books = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Header and footer each add one row around the books, e.g. 5 books with both present
        // gives 7 rows, and with only one present gives 6.
        if (getHeaderView() != null && getFooterView() != null)
            return books.size() + 2;
        else if (getHeaderView() == null && getFooterView() == null)
            return books.size();
        else
            return books.size() + 1;
    }

    /**
     * Get the type of a view at a specific position
     * 
     * @param position The position
     * @return The view type: 1 footer, 2 book item, 3 header
     */
    @Override
    public int getItemViewType(int position) {
        // Types: 1 footer (always the last row), 3 header (always row 0), 2 for every other row.
        // With neither present every row is a book.
        if (getHeaderView() == null && getFooterView() == null)
            return 2;
        if (getFooterView() != null && position == getItemCount() - 1)
            return 1;
        if (getHeaderView() != null && position == 0)
            return 3;
        return 2;
    }

    /**
     * Create the appropriate ViewHolder
     * 
     * @param parent The parent ViewGroup
     * @param viewType The view type
     * @return The new RecyclerView.ViewHolder
     */
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            // Header and footer holders wrap the views set on the adapter instead of inflating new
            // ones.
            return new HeaderHolder(getHeaderView());
        } else if (viewType == 1) {
            return new FooterHolder(getFooterView());
        } else {
            // Inflated without a parent, so the layout's root params are dropped. The next line
            // supplies full width and wrapped height instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookshelf_item, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new BookHolder(view);
        }
    }

    /**
     * Select all books
     */
    public void selectAll() {
        for (int i = 0; i < books.size(); i++) {
            Bookbrack book = books.get(i);
            book.setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Delete selected books
     */
    public void deleteSelected() {
        ArrayList<Bookbrack> bookBracks = new ArrayList<>();
        // Walks backwards so removing an item does not shift the indices still to be visited.
        for (int i = books.size() - 1; i >= 0; i--) {
            if (books.get(i).isSelect()) {
                Bookbrack book = books.get(i);
                bookBracks.add(book);
                books.remove(book);
            }
        }

        // Runs even when nothing is selected, with an empty list.
        SQL.getInstance().delBookbrack(bookBracks);
        // Also clears any remaining select flags and redraws.
        setSelectMode(false);
        notifyDataSetChanged();
    }

    /**
     * Set the selection mode
     * 
     * @param enable Whether to enable selection mode
     */
    public void setSelectMode(boolean enable) {
        selectMode = enable;
        // Leaving select mode clears every flag so the next session starts unchecked. Entering it
        // keeps existing flags.
        if (!enable) {
            for (int i = 0; i < books.size(); i++) {
                Bookbrack book = books.get(i);
                book.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Set the list of books
     * 
     * @param books The new list of books
     */
    public void setBooks(List<Bookbrack> books) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows. Passing this adapter's own list would empty it first.
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Clear all books
     */
    public void clearBooks() {
        this.books.clear();
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Footer taps are reported through onHeaderClick.
            FooterHolder.getRootView(footerHolder).setOnClickListener(this::onHeaderClick);
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
        } else {
            BookHolder bookHolder = (BookHolder) holder;
            int index;
            // With a header at row 0, book rows are shifted by one, e.g. position 3 shows
            // books.get(2).
            if (getHeaderView() != null) {
                index = position - 1;
            } else {
                index = position;
            }

            Bookbrack book = books.get(index);
            if (selectMode) {
                bookHolder.checkBox.setVisibility(View.VISIBLE);
                bookHolder.checkBox.setChecked(book.isSelect());
                // index is fixed at bind time. Every list change here goes through
                // notifyDataSetChanged, which rebinds it.
                bookHolder.checkBox.setOnClickListener(v -> onCheckChanged(index, bookHolder, v));
            } else {
                bookHolder.checkBox.setVisibility(View.GONE);
                bookHolder.checkBox.setChecked(false);
            }

            bookHolder.name.setText(book.getBook_name());
            ImageLoader.loadCroppedUrl(this.context, book.getPoster(), bookHolder.cover);
            // Taps within 500 ms of the previous one are dropped.
            ClickDebounce.setDebouncedClickListener(holder.itemView, 500, v -> onBookItemClick(index, bookHolder, position, v));
            
            // Handle long press
            holder.itemView.setOnLongClickListener(v -> onBookLongClick(index, holder, v));

            int pro = book.getProgress();
            // A progress of 0 hides the bar rather than showing an empty one.
            if (pro == 0) {
                bookHolder.progressBar.setVisibility(View.GONE);
            } else {
                bookHolder.progressBar.setVisibility(View.VISIBLE);
                bookHolder.progressBar.setProgress(pro);
                bookHolder.progressBar.setAlpha(0.8F);
            }
            
            // Each tag shows only for a value of exactly 1. Any other value hides it.
            bookHolder.mp3Tag.setVisibility(book.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
            bookHolder.freeTag.setVisibility(book.getIs_free() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set the footer view
     * 
     * @param footerView The footer view
     */
    public void setFooterView(View footerView) {
        boolean added = this.footerView == null && footerView != null;
        this.footerView = footerView;
        // A new footer is a row inserted at the end, and getItemCount already counts it.
        if (added) notifyItemInserted(getItemCount() - 1); else notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Handle check box changes
     * 
     * @param position The position
     * @param holder The ViewHolder
     * @param v The view that was changed
     */
    private void onCheckChanged(int position, BookHolder holder, View v) {
        // Runs after the check box has toggled itself, so its new state is stored.
        books.get(position).setSelect(holder.checkBox.isChecked());
    }

    /**
     * Handle book item clicks
     * 
     * @param position The book index
     * @param holder The ViewHolder
     * @param bookIndex The adapter position
     * @param v The view that was clicked
     */
    private void onBookItemClick(int position, BookHolder holder, int bookIndex, View v) {
        if (selectMode) {
            Bookbrack book = books.get(position);
            // A row tap in select mode flips the state shown by the check box, then mirrors the
            // stored flag back onto it.
            book.setSelect(!holder.checkBox.isChecked());
            holder.checkBox.setChecked(books.get(position).isSelect());
        } else {
            listener.onBookClick(books.get(position));
        }
    }

    /**
     * Handle book long clicks
     * 
     * @param position The book index
     * @param holder The ViewHolder
     * @param v The view that was long-clicked
     */
    private boolean onBookLongClick(int position, RecyclerView.ViewHolder holder, View v) {
        // listener must be set before a long press arrives.
        listener.onBookLongClick(books.get(position), holder.itemView);
        return true;
    }

    /**
     * Handle footer clicks
     * 
     * @param v The view that was clicked
     */
    private void onHeaderClick(View v) {
        listener.onHeaderClick();
    }

    /**
     * ViewHolder for book items
     */
    public static class BookHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public CheckBox checkBox;
        public ProgressBar progressBar;
        public View mp3Tag;
        public View freeTag;
        public View rootView;

        /**
         * Constructor
         * 
         * @param rootView The root view
         */
        public BookHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            cover = rootView.findViewById(R.id.adapter_cover);
            name = rootView.findViewById(R.id.adapter_name);
            checkBox = rootView.findViewById(R.id.book_check);
            progressBar = rootView.findViewById(R.id.read_progress);
            mp3Tag = rootView.findViewById(R.id.voice);
            freeTag = rootView.findViewById(R.id.is_free);
        }
    }

    /**
     * ViewHolder for footer items
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        /**
         * Constructor
         * 
         * @param rootView The root view
         */
        public FooterHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ImageView img = rootView.findViewById(R.id.image);
        }

        /**
         * Get the root view
         * 
         * @param holder The ViewHolder
         * @return The root view
         */
        public static View getRootView(FooterHolder holder) {
            return holder.rootView;
        }
    }

    /**
     * Get the footer view
     * 
     * @return The footer view
     */
    public View getFooterView() {
        if (footerView != null) {
            return footerView;
        }
        return null;
    }

    /**
     * ViewHolder for header items
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Constructor
         * 
         * @param itemView The item view
         */
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Get the header view
     * 
     * @return The header view
     */
    public View getHeaderView() {
        if (headerView != null) {
            return headerView;
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Set the book action listener
     * 
     * @param listener The listener
     */
    public void setListener(BookActionListener listener) {
        this.listener = listener;
    }
}
