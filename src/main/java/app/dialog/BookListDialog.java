/*
 * Shows a full-width dialog with a three-column grid of books recommended for the given book id.
 * Books are fetched from the API one page at a time and shown three at a time. Loaded books wait
 * in the books list, and fillAdapter moves up to three of them into the adapter. When that list is
 * empty, fillAdapter asks loadBooks for the next page, whose success callback refills the list and
 * calls fillAdapter again. Tapping a book opens its detail screen, the refresh view shows the next
 * three, and the confirm button only notifies the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.adapter.BookRankAdapter;
import api.ApiClient;
import app.net.ChapterCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookListDialog extends Dialog{
    public long bookId;
    public Activity activity;
    public Listener listener;

    public RecyclerView bookList;
    public TextView refreshView;
    public TextView confirmButton;
    public TextView cancelButton;

    public BookRankAdapter bookAdapter;

    /**
     * Last page requested; loadBooks increments it before the call, so the first request asks for
     * page 1.
     */
    public int page = 0;

    public BookListDialog(@NonNull Activity activity, long bookId, Listener listener){
        super(activity);
        this.activity = activity;
        this.bookId = bookId;
        this.listener = listener;
    }

    public interface Listener{
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.dialog_slide_anim);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        initListeners();
    }

    public final void initViews() {
        refreshView = findViewById(R.id.rec_refresh);
        bookList = findViewById(R.id.rec_list);
        confirmButton = findViewById(R.id.rec_change);
        cancelButton = findViewById(R.id.rec_cancel);

        bookList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookList.setAdapter(bookAdapter = new BookRankAdapter(new ArrayList<>()));
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        refreshView.setOnClickListener(this::onRefreshClick);
        bookAdapter.setOnItemClickListener(this::onItemClick);
        fillAdapter();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail route with the id of the tapped book, read from the adapter's current
        // data.
        ARouter.getInstance().build("/base/DetailActivity")
                .withLong("bookId", bookAdapter.getData().get(position).getId())
                .navigation();
    }

    /**
     * Books fetched but not yet shown; fillAdapter removes each one as it moves it into the
     * adapter, so each fetched book is shown once.
     */
    public List<BookEntity> books = new ArrayList<>();

    private void onRefreshClick(View view) {
        fillAdapter();
    }

    // Shows up to three of the loaded books, loading the next page once they are used up.
    public final void fillAdapter(){
        // Example: a page of seven books shows books 1 to 3, then 4 to 6, then book 7 alone; the
        // next call finds the list empty and requests another page, and the old books stay on
        // screen until it arrives.
        if(books.size() == 0){
            loadBooks(this.bookId);
        }else {
            // The adapter is cleared first so each refresh replaces the grid instead of adding to
            // it.
            bookAdapter.getData().clear();

            for(Iterator<BookEntity> iterator = books.iterator(); iterator.hasNext();){
                BookEntity bookEntity = iterator.next();
                bookAdapter.addData(bookEntity);
                iterator.remove();
                if(bookAdapter.getData().size() == 3){
                    break;
                }
            }
        }
    }

    public final void loadBooks(long bookId) {
        page++;
        ApiClient.bookApi()
                .getRecommendBooks(bookId, "read", page, new ChapterCallback<BookEntity>(BookEntity.class, "data") {

                    @Override
                    public void onSuccessList(List<BookEntity> list) {
                        // Replaces books with the new page; fillAdapter runs only for a non-empty
                        // page, so an empty page leaves the current grid untouched.
                        books = list;
                        if (list != null && !list.isEmpty()) {
                            fillAdapter();
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // Load errors appear as a snackbar on the host activity's content view,
                        // not inside the dialog.
                        ToastUtils.showSnackbar(activity.findViewById(android.R.id.content), message);
                    }
                });
    }


    public final void initListeners() {

    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // The dialog stays open; closing it is left to the listener.
        listener.onConfirm();
    }
}
