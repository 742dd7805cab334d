/*
 * onCreate binds the views, sets up the adapters and starts five independent requests through
 * loadPage; pull-to-refresh runs the same five again. Only the info request stops the refresh
 * spinner, and only it fills book, which every book action waits for. The chapter list arrives
 * through a separate request, and the chapter and listen actions wait for it too. Shelf state is
 * read from and written to the local SQL store. The reader and the share dialog receive the book
 * converted to a BookShelf.
 */
package com.valtemex.hotnovel.view.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.BasePermissionActivity;

import app.adapter.BookAdapter;
import app.adapter.CommentAdapter;
import app.adapter.RankImageAdapter;
import app.adapter.StringListAdapter;

import app.dialog.BookShareDialog;
import app.dialog.GiftDialog;

import app.net.ChapterCallback;
import app.net.ObjectCallback;

import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.NumberFormatUtils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.comment.CommentEntity;
import com.valtemex.hotnovel.bean.pay.RankEntity;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.weight.IconView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Book detail: the book's info, its chapters, readers' comments, gifts and books readers also
 * like, with the ways on to reading, listening, the shelf, the author and the report. Opened
 * through this router path with the book id; a push or a link adds its code, cmd and from, which
 * go with the info request.
 */
@Route(path = "/base/DetailActivity")
public class BookDetailActivity extends BasePermissionActivity {

    /**
     * Filled from the route's extras; bookId keys every request, the local shelf lookups and every
     * page opened from here.
     */
    @Autowired
    public long bookId;
    /**
     * code, cmd and from go unchanged to getBookInfo, and from also goes to the recommendations
     * request.
     */
    @Autowired
    public String code;
    @Autowired
    public String cmd;
    @Autowired
    public String from;

    @BindView(R.id.flReport)
    @SuppressLint("NonConstantResourceId")
    FrameLayout flReport;
    @BindView(R.id.icReport)
    @SuppressLint("NonConstantResourceId")
    ImageView icReport;
    @BindView(R.id.bookStatus)
    @SuppressLint("NonConstantResourceId")
    TextView bookStatus;
    @BindView(R.id.bookDetailColl)
    @SuppressLint("NonConstantResourceId")
    ImageView bookDetailColl;
    @BindView(R.id.likeTitle)
    @SuppressLint("NonConstantResourceId")
    TextView likeTitle;
    @BindView(R.id.ivShare)
    @SuppressLint("NonConstantResourceId")
    ImageView ivShare;
    @BindView(R.id.book_detail_read)
    @SuppressLint("NonConstantResourceId")
    TextView book_detail_read;
    @BindView(R.id.book_detail_poster)
    @SuppressLint("NonConstantResourceId")
    ImageView book_detail_poster;
    @BindView(R.id.book_detail_bookname)
    @SuppressLint("NonConstantResourceId")
    TextView book_detail_bookname;
    @BindView(R.id.book_detail_author)
    @SuppressLint("NonConstantResourceId")
    TextView book_detail_author;
    @BindView(R.id.tvContent)
    @SuppressLint("NonConstantResourceId")
    TextView tvContent;
    @BindView(R.id.tags_list)
    @SuppressLint("NonConstantResourceId")
    RecyclerView tags_list;
    @BindView(R.id.fl_back)
    @SuppressLint("NonConstantResourceId")
    FrameLayout fl_back;
    @BindView(R.id.ll_chapter)
    @SuppressLint("NonConstantResourceId")
    LinearLayout ll_chapter;
    @BindView(R.id.tv_chapter)
    @SuppressLint("NonConstantResourceId")
    TextView tv_chapter;
    @BindView(R.id.readCount)
    @SuppressLint("NonConstantResourceId")
    TextView readCount;
    @BindView(R.id.more)
    @SuppressLint("NonConstantResourceId")
    TextView more;
    @BindView(R.id.recommendBook)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recommendBook;
    @BindView(R.id.refreshLayout)
    @SuppressLint("NonConstantResourceId")
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ratingBar)
    @SuppressLint("NonConstantResourceId")
    RatingBar ratingBar;
    @BindView(R.id.toolbar)
    @SuppressLint("NonConstantResourceId")
    View toolbar;
    @BindView(R.id.parent)
    @SuppressLint("NonConstantResourceId")
    ViewGroup parent;
    @BindView(R.id.score)
    @SuppressLint("NonConstantResourceId")
    TextView score;
    @BindView(R.id.appBarLayout)
    @SuppressLint("NonConstantResourceId")
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_back)
    @SuppressLint("NonConstantResourceId")
    ImageView iv_back;
    @BindView(R.id.is_free)
    @SuppressLint("NonConstantResourceId")
    ImageView is_free;
    @BindView(R.id.giftPersonList)
    @SuppressLint("NonConstantResourceId")
    RecyclerView giftPersonList;
    @BindView(R.id.giftPerson)
    @SuppressLint("NonConstantResourceId")
    TextView giftPerson;
    @BindView(R.id.tvGift)
    @SuppressLint("NonConstantResourceId")
    TextView tvGift;
    @BindView(R.id.iconView)
    @SuppressLint("NonConstantResourceId")
    IconView iconView;
    @BindView(R.id.commentTitle)
    @SuppressLint("NonConstantResourceId")
    View commentTitle;
    @BindView(R.id.commentList)
    @SuppressLint("NonConstantResourceId")
    RecyclerView commentList;
    /**
     * Shown only for a book with audio, that is, when has_mp3 is 1.
     */
    @BindView(R.id.listenParent)
    @SuppressLint("NonConstantResourceId")
    View listenParent;

    /**
     * Null until the info request answers; the actions that need the book do nothing before.
     */
    public BookEntity book;
    /**
     * loadChapters replaces this list rather than filling it, so it stays empty until that request
     * answers; the chapter and listen actions check for that.
     */
    public List<ChapterData> chapters = new ArrayList<>();
    /**
     * The tag row's adapter holds this same list, so showBook clears and refills it instead of
     * replacing it.
     */
    public final List<String> tags = new ArrayList<>();
    public BookAdapter likeAdapter;
    public CommentAdapter commentAdapter;
    public RankImageAdapter giftAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        // The views must be bound before initViews touches them, and the adapters must exist
        // before loadPage's callbacks set their lists.
        ButterKnife.bind(this);
        initViews();
        loadPage();
    }

    public final void initViews() {
        // Tags scroll in one horizontal row, and the recommendations below form a three-column
        // grid.
        tags_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tags_list.setAdapter(new StringListAdapter(this, tags, null));

        recommendBook.setLayoutManager(new GridLayoutManager(this, 3));
        recommendBook.setAdapter(likeAdapter = new BookAdapter());

        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter = new CommentAdapter());
        // A tap on a comment row opens the comment page.
        commentAdapter.setOnItemClickListener((adapter, view, position) -> setCommentTitle());

        // Gift avatars also scroll in one horizontal row.
        giftPersonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        giftPersonList.setAdapter(giftAdapter = new RankImageAdapter());

        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads every section; only loadBookInfo's onFinish stops the spinner.
        refreshLayout.setOnRefreshListener(refresh -> loadPage());
    }

    public final void loadPage() {
        // The five loads run side by side and each updates only its own section, so one failing
        // leaves the others showing.
        loadBookInfo();
        loadChapters();
        loadLikes();
        loadComments();
        loadGiftRanking();
    }

    public final void loadBookInfo() {
        ApiClient.getInstance().getBookInfo(bookId, code, from, cmd, new ObjectCallback<BookEntity>(BookEntity.class, "bookInfo") {
            @Override
            public void onSuccessObject(BookEntity data) {
                showBook(data);
            }

            @Override
            public void fail(String message) {
                // After a failed info request book stays null, so the read, shelf, share, author,
                // chapter and listen actions do nothing.
                ToastUtils.showSnackbar(parent, message);
            }

            @Override
            public void onFinish() {
                // super.onFinish runs first, then the refresh spinner stops.
                super.onFinish();
                refreshLayout.finishRefresh();
            }
        });
    }

    public final void showBook(BookEntity data) {
        // Setting book first enables the actions; the lines below only display it.
        book = data;
        book_detail_bookname.setText(data.getName());
        book_detail_author.setText(data.getAuthor());
        iconView.setIconOrText(null, data.getAuthor());
        tvContent.setText(data.getSummary());
        ImageLoader.loadCroppedUrl(this, data.getCover(), book_detail_poster);
        // 1 ongoing, 2 completed
        bookStatus.setText(data.getBookStatus() == 2 ? R.string.detail_status_completed : R.string.detail_status_ongoing);
        // String.valueOf prints the score as stored, so 4.5 shows as "4.5"; the star bar takes the
        // same value.
        score.setText(String.valueOf(data.getScore1()));
        ratingBar.setRating((float) data.getScore1());
        readCount.setText(getString(R.string.detail_read_count, NumberFormatUtils.formatCount(data.getReadCount())));
        tv_chapter.setText(getString(R.string.detail_chapters, data.getChapterCount()));
        // These flags count as yes only when they equal 1; any other value hides the badge or the
        // listen entry.
        is_free.setVisibility(data.getIs_free() == 1 ? View.VISIBLE : View.GONE);
        listenParent.setVisibility(data.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        // The collect button's state comes from the local shelf, not from the server answer, so it
        // matches what coll() stored.
        bookDetailColl.setSelected(SQL.getInstance().hasBookbrack(bookId));

        tags.clear();
        if (data.getTag() != null) {
            tags.addAll(data.getTag());
        }
        // Refreshes the tag row after the shared list changes; a null tag list leaves the row
        // empty.
        tags_list.getAdapter().notifyDataSetChanged();
    }

    public final void loadChapters() {
        ApiClient.getInstance().getChapters(bookId, new ChapterCallback<ChapterData>(ChapterData.class, "data") {
            @Override
            public void onSuccessList(List<ChapterData> data) {
                // The list is replaced as a whole; its positions are what onActivityResult and the
                // listen action index into.
                chapters = data;
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    public final void loadLikes() {
        ApiClient.bookApi().getRecommendBooks(bookId, from, 1, new ChapterCallback<BookEntity>(BookEntity.class, "data") {
            @Override
            public void onSuccessList(List<BookEntity> data) {
                likeAdapter.setList(data);
                // The heading is hidden when the result is empty, so no bare title shows.
                likeTitle.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    public final void loadComments() {
        ApiClient.getInstance().getComments(bookId, 0L, 1, true, new ObjectCallback<CommentEntity>(CommentEntity.class, "data") {
            @Override
            public void onSuccessObject(CommentEntity data) {
                // The CommentEntity wraps the list, and getData feeds it to the adapter.
                commentAdapter.setList(data.getData());
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /**
     * The avatars of the book's top givers.
     */
    public final void loadGiftRanking() {
        ApiClient.giftApi().getRankList(bookId, 1, new ObjectCallback<RankEntity>(RankEntity.class, "data") {
            @Override
            public void onSuccessObject(RankEntity data) {
                // Only the givers' icons are kept, in the ranking's order.
                List<String> icons = new ArrayList<>();
                for (RankEntity.DataBean item : data.getData()) {
                    icons.add(item.getIcon());
                }
                giftAdapter.setList(icons);
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /**
     * The reader, at the given chapter id, with the book as JSON, as the bookshelf opens it.
     */
    public final void openReader(int chapterId, int wordsNum) {
        // The book goes to the reader in shelf form, serialised to JSON. A chapterId and wordsNum
        // of 0 is how read() opens a book that is not on the shelf.
        BookShelf shelf = ApiClient.bookApi().convertToShelf(book);
        ARouter.getInstance().build("/base/ContentActivity")
                .withString("json", JsonUtil.toJson(shelf))
                .withInt("capter", chapterId)
                .withInt("words_num", wordsNum)
                .withBoolean("isShowAudio", book.getHas_mp3() == 1)
                .navigation(this, 0);
    }

    @OnClick(R.id.book_detail_read)
    @SuppressLint("NonConstantResourceId")
    public void read() {
        if (book == null) return;
        // A book on the shelf goes on where it was left.
        Bookbrack row = SQL.getInstance().getBookbrack(bookId);
        if (row != null) {
            // The saved chapter id and word position let the reader resume there.
            openReader(row.getChapter_id(), row.getWords_num());
        } else {
            openReader(0, 0);
        }
    }

    /**
     * Adds the book to the shelf: the local row, and the server's shelf when logged in.
     */
    @OnClick(R.id.bookDetailColl)
    @SuppressLint("NonConstantResourceId")
    public void coll() {
        if (book == null) return;
        // Already on the shelf: only a message is shown, and no second row is written.
        if (SQL.getInstance().hasBookbrack(bookId)) {
            // show tries a Snackbar on the parent view and falls back to a Toast.
            ToastUtils.show(parent, getString(R.string.action_already_sc));
            return;
        }
        Bookbrack row = new Bookbrack();
        row.setContent_id(book.getId());
        row.setBook_name(book.getName());
        row.setPoster(book.getCover());
        row.setChapterCount(book.getChapterCount());
        row.setHas_mp3(book.getHas_mp3());
        row.setIs_free(book.getIs_free());
        // The row is stored with the true flag, and the button is marked selected at once, without
        // waiting for any server answer.
        SQL.getInstance().addBookbrack(row, true);
        bookDetailColl.setSelected(true);
    }

    @OnClick(R.id.ll_chapter)
    @SuppressLint("NonConstantResourceId")
    public void open_book_capter() {
        // Needs both the book and its chapters, because the chosen position is looked up in
        // chapters.
        if (book == null || chapters.isEmpty()) return;
        ARouter.getInstance().build("/base/ChapterChooseActivity")
                .withLong("bookId", bookId)
                .withInt("position", 0)
                .navigation(this, 1);
    }

    /**
     * The chapter chosen in the chapter list opens in the reader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", 0);
            // A position at or beyond the size of the loaded list is ignored.
            if (position < chapters.size()) {
                // The chosen chapter opens at its start, word position 0.
                openReader(chapters.get(position).getChapterId(), 0);
            }
        }
    }

    @OnClick({R.id.listenParent})
    @SuppressLint("NonConstantResourceId")
    public void setIvListen() {
        if (book == null || chapters.isEmpty()) return;
        // Listening always starts at position 0, with the first chapter's name.
        ARouter.getInstance().build("/base/ReadListenerActivity")
                .withLong("bookId", bookId)
                .withInt("position", 0)
                .withString("chapterName", chapters.get(0).getChapterName())
                .withString("cover", book.getCover())
                .withString("bookName", book.getName())
                .navigation(this);
    }

    @OnClick({R.id.book_detail_author, R.id.iconView})
    @SuppressLint("NonConstantResourceId")
    public void setBook_detail_author() {
        if (book == null) return;
        // The book has no author id, so the author page finds the books by the name.
        ARouter.getInstance().build("/base/AuthorActivity")
                .withString("authorName", book.getAuthor())
                .navigation(this);
    }

    @OnClick(R.id.ivShare)
    @SuppressLint("NonConstantResourceId")
    public void setIvShare() {
        if (book == null) return;
        // The share dialog gets the same shelf form of the book that the reader gets.
        DialogUtils.show(new BookShareDialog(this, ApiClient.bookApi().convertToShelf(book)));
    }

    @OnClick(R.id.tvGift)
    @SuppressLint("NonConstantResourceId")
    public void setTvGift() {
        // Gifts, the ranking, comments and the report need only bookId, so they open even before
        // the info request answers.
        DialogUtils.show(new GiftDialog(this, bookId));
    }

    @OnClick(R.id.tv_ranking)
    @SuppressLint("NonConstantResourceId")
    public void setTvRanking() {
        ARouter.getInstance().build("/base/RankingActivity")
                .withLong("bookId", bookId)
                .navigation(this);
    }

    @OnClick(R.id.commentTitle)
    @SuppressLint("NonConstantResourceId")
    public void setCommentTitle() {
        // Also reached by tapping any comment row, through the adapter's click listener set in
        // initViews.
        ARouter.getInstance().build("/base/CommentActivity")
                .withLong("bookId", bookId)
                .navigation(this);
    }

    @OnClick(R.id.flReport)
    @SuppressLint("NonConstantResourceId")
    public void setIcReport() {
        ARouter.getInstance().build("/base/DetailReportActivity")
                .withLong("bookId", bookId)
                .navigation(this);
    }

    /**
     * Shows the whole summary; the button goes away.
     */
    @OnClick(R.id.more)
    @SuppressLint("NonConstantResourceId")
    public void setMore(View view) {
        // Lifts the summary's line limit; the button stays gone even after a refresh.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        view.setVisibility(View.GONE);
    }

    @OnClick(R.id.fl_back)
    @SuppressLint("NonConstantResourceId")
    public void setFl_back() {
        finish();
    }
}
