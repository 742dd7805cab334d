/*
 * Shows one author's books in a three-column grid, titled with the author's name. onCreate binds
 * the layout's views, then initView fills the header and installs an empty BookAdapter. Then
 * loadBooks requests the author's books through ApiClient and either hands the returned list to
 * that adapter or shows the error message in a snackbar. authorId and authorName come from the
 * launch extras through the Autowired injector. initView and loadBooks read those fields, so the
 * fields must be set before onCreate runs those two methods.
 */
package com.valtemex.hotnovel.view.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valtemex.hotnovel.R;

import app.adapter.BookAdapter;

import app.net.ChapterCallback;

import api.ApiClient;

import java.util.List;

@Route(path = "/base/AuthorActivity")
public class AuthorPageActivity extends BaseActivity {

    /**
     * Read from the intent extra named "bookId" by the generated injector, not from an "authorId"
     * key. Defaults to 0 when nothing is injected.
     */
    @Autowired
    public long authorId;
    @Autowired
    public String authorName;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.name)
    TextView name;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.bookList)
    RecyclerView bookList;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.authorInfoParent)
    View authorInfoParent;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.title)
    TextView title;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.follow2)
    TextView follow2;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.stories)
    TextView stories;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.text1)
    TextView text1;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.visitors)
    TextView visitors;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.text2)
    TextView text2;

    /**
     * Created in initView and filled later by the network callback, so it must exist before
     * loadBooks is called.
     */
    public BookAdapter bookAdapter;

    /**
     * The order matters: ButterKnife.bind must come before initView, which touches bound views.
     * initView must come before loadBooks, whose success callback writes into bookAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        loadBooks();
    }

    public final void initView() {
        name.setText(authorName);
        bookList.setLayoutManager(new GridLayoutManager(this, 3));
        bookAdapter = new BookAdapter();
        bookList.setAdapter(bookAdapter);
        // authorName is passed as the format argument of the stories_by string resource, so a null
        // name is formatted by the resource's placeholder rather than skipped.
        title.setText(getString(R.string.stories_by, authorName));
    }

    public final void loadBooks() {
        // The callback is built with the BookEntity class and the key "data". getAuthorBooks
        // receives both authorId and authorName.
        ApiClient.getInstance().getAuthorBooks(authorId, authorName, new ChapterCallback<BookEntity>(BookEntity.class, "data") {
            @Override
            public void onSuccessList(List<BookEntity> data) {
                bookAdapter.setList(data);
            }

            @Override
            public void fail(String msg) {
                // The snackbar is anchored to the window's content root, so it does not depend on
                // any bound view being present.
                ToastUtils.showSnackbar(AuthorPageActivity.this.findViewById(android.R.id.content), msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author;
    }

    @Override
    public String getTitleText() {
        // An empty string is returned, so no title text is supplied for this screen.
        return "";
    }
}
