/*
 * Full-screen share sheet for one book. It copies the book's id, poster, name, author and
 * introduction from a BookShelf at construction, shows the name, author and cover, and lists every
 * ShareType in a two-column grid. Picking an entry builds a share link from the id and name and
 * passes it, with the name, introduction and poster, to the handler the factory makes for that
 * type. Tapping the root view or the close icon dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import app.adapter.ShareAdapter;
import app.util.ImageLoader;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.share.ShareHandlerFactory;
import com.valtemex.hotnovel.share.ShareType;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class BookShareDialog extends Dialog {

    public final Activity activity;
    public final String poster;
    public final String bookName;
    public final String introduction;

    public final String author;
    public final long contentId;

    /**
     * Values are read once here, so later changes to the BookShelf object don't reach the dialog.
     */
    public BookShareDialog(@NonNull Activity activity, BookShelf bookShelf) {
        super(activity);
        this.activity = activity;
        contentId = bookShelf.getContent_id();
        poster = bookShelf.getPoster();
        bookName = bookShelf.getBook_name();
        author = bookShelf.getAuthor();
        introduction = bookShelf.getIntroduction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_share);
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
        getWindow().setWindowAnimations(R.style.dialog_slide_anim);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView title = findViewById(R.id.title);
        TextView txtAuthor = findViewById(R.id.author);
        ImageView cover = findViewById(R.id.cover);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Taps on the root view with id parent close the sheet too, not only the close icon.
        findViewById(R.id.parent).setOnClickListener(this::onCloseClick);
        findViewById(R.id.ic_close).setOnClickListener(this::onDismissClick);

        title.setText(bookName);
        txtAuthor.setText(author);
        ImageLoader.loadCroppedUrl(getContext(), poster, cover);

        // The adapter and the click handler share this list, so the clicked position indexes the
        // same ShareType order the grid shows.
        List<ShareType> shareTypes = Arrays.asList(ShareType.values());
        ShareAdapter shareAdapter = new ShareAdapter(shareTypes);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(shareAdapter);

        shareAdapter.setOnItemClickListener((adapter, view, position) -> onShareItemClick(shareTypes, adapter, view, position));
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onShareItemClick(List<ShareType> shareTypes, BaseQuickAdapter adapter, View view, int position) {
        ShareType shareType = shareTypes.get(position);
        // contentId is substituted into the format string, then the book name is appended with spaces
        // turned into underscores. For example, "My Book" appends "My_Book". A '%' in the name is
        // kept as literal text.
        String shareUrl = String.format(getContext().getString(R.string.share_url), contentId) + bookName.replaceAll(" ", "_");
        // The dialog stays open after sharing; only the two close listeners dismiss it.
        ShareHandlerFactory
                .getInstance()
                .createHandler(shareType, activity)
                .share(shareUrl, bookName, introduction, poster);
    }

    private void onDismissClick(View view) {
        this.dismiss();
    }
}
