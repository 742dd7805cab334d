/*
 * Shows the user's bookshelf as a grid, with a horizontal row of recommended books above it and
 * pull-to-refresh that reloads the shelf. createContentView inflates the layout, finds the views
 * (building both lists and starting the recommendation request), wires listeners, adds the footer
 * and applies the ConfigManager visibility flags. A shelf refresh runs loadUserBooks on a
 * background thread. Its callbacks post back to the main thread, insert new books into the local
 * SQL store, and let syncBookshelf drop local rows the server no longer lists. showMenu and
 * hideMenu share the edit menu, the adapter's select mode and the host activity's tab bar, while
 * onReceive pushes and check-in results drive the activity entry, check-in button and recharge
 * banner.
 */
package app.bookshelf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookBusiness;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.main.MainActivity;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.BookshelfAdapter;
import app.adapter.RecommendAdapter;

import task.AsyncRunner;

import decoration.GridSpacingDecoration;

import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.JsonUtil;

import storage.LocalStore;

import app.dialog.AlertDialogHelper;
import app.dialog.LoadingDialog2;
import app.dialog.RechargeDialog;

import config.ConfigManager;

import app.net.ApiCallback;
import app.net.ChapterCallback;
import app.net.ObjectCallback;

import config.AppConstants;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;
import api.UserManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also the click handler for the delete, select-all, edit, menu toggle, activity entry and
 * recharge banner views. The public view fields are null until createContentView has run
 * bindViews.
 */
public class BookshelfFragment extends BaseFragment implements View.OnClickListener {
    public TextView hintView;
    public BookshelfAdapter bookAdapter;
    public RecyclerView bookList;
    public LinearLayout menuLayout;
    public TextView editButton;
    /**
     * Cached check-in flag: seeded from UserManager when the view is created, set true after a
     * successful check-in, and reread on login. setCheckInState is what renders it.
     */
    public boolean checkedIn = false;
    public SmartRefreshLayout refreshLayout;
    public ImageView menuToggle;
    public RecyclerView recommendList;
    public RecommendAdapter recommendAdapter;
    public AlertDialogHelper alertDialog;
    public LoadingDialog2 waitDialog;
    public TextView checkInText;
    public ViewGroup activityEntry;
    public TextView activityText;
    public View rechargeBanner;

    public View maskView;
    public View checkInButton;
    public AppBarLayout appBarLayout;
    public View recommendContainer;
    public TextView rechargeTitle;
    public TextView rechargeSubtitle;

    public ConstraintLayout titleBar;
    /**
     * Built only in onReceive when the recharge display flag is 1. The recharge banner click and
     * onRechargeDismiss both use it, so they depend on onReceive having run first.
     */
    public RechargeDialog rechargeDialog;


    public static BookshelfFragment newInstance() {
        return new BookshelfFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.bookshelf_fragment, null);
        // Only read here; the button look is applied later by setCheckInState when the login state
        // changes or a check-in succeeds.
        checkedIn = UserManager.getInstance().isCheckedIn();
        // Order matters: bindListeners and addHeaderView both use bookAdapter, which bindViews
        // creates through initBookList.
        bindViews(viewGroup);
        bindListeners();
        addHeaderView();
        updateActivityEntries();
        return viewGroup;
    }


    /**
     * 绑定控件
     */
    public final void bindViews(ViewGroup viewGroup) {
        // The delete and select-all buttons are wired below without being kept in fields; onClick
        // tells them apart by view id.
        menuLayout = (LinearLayout) viewGroup.findViewById(R.id.layout_book_menu);
        ((TextView) viewGroup.findViewById(R.id.delete_button)).setOnClickListener(this);
        ((TextView) viewGroup.findViewById(R.id.selectall_button)).setOnClickListener(this);
        editButton = (TextView) viewGroup.findViewById(R.id.edit_button);
        menuToggle = (ImageView) viewGroup.findViewById(R.id.menu_toggle_button);
        activityEntry = (ViewGroup) viewGroup.findViewById(R.id.activity_entry);
        appBarLayout = (AppBarLayout) viewGroup.findViewById(R.id.app_bar);
        titleBar = (ConstraintLayout) viewGroup.findViewById(R.id.al_title);
        checkInButton = viewGroup.findViewById(R.id.btn_checkin);
        refreshLayout = (SmartRefreshLayout) viewGroup.findViewById(R.id.refreshLayout);
        recommendList = (RecyclerView) viewGroup.findViewById(R.id.recommendList);
        bookList = (RecyclerView) viewGroup.findViewById(R.id.recyclerview_bookshel);
        hintView = (TextView) viewGroup.findViewById(R.id.notice_text);
        activityText = viewGroup.findViewById(R.id.activity_text);
        maskView = viewGroup.findViewById(R.id.mask_view);
        checkInText = (TextView) viewGroup.findViewById(R.id.tv_checkin);
        rechargeBanner = viewGroup.findViewById(R.id.ll_recharge);
        recommendContainer = viewGroup.findViewById(R.id.recommendContainer);
        rechargeTitle = (TextView) viewGroup.findViewById(R.id.tv_title);
        rechargeSubtitle = (TextView) viewGroup.findViewById(R.id.tv_subtitle);
        // Both list setups run only after every view is found. initRecommendList also starts the
        // recommendation network request, so that request goes out as soon as the view is built.
        initRecommendList();
        initBookList();
    }

    public final void initBookList() {
        bookAdapter = new BookshelfAdapter(getContext());
        bookList.setAdapter(bookAdapter);
        bookList.setItemAnimator(new DefaultItemAnimator());
        int column = 3;
        if (isLargeScreen(getContext())){
            column = 5;
        }
        // 创建 GridLayoutManager，大屏 5 列，否则 3 列
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), column);
        bookList.setLayoutManager(layoutManager);
        // 16dp converted to pixels, for example 48px on a screen with density 3.0. The column
        // count is passed too, so the decoration spaces the same grid the layout manager builds.
        int spacing = DensityUtils.dp2px(requireContext(),16);
        bookList.addItemDecoration(new GridSpacingDecoration(column, spacing, true));
    }

    public final void initRecommendList() {
        recommendAdapter = new RecommendAdapter();
        recommendList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(recommendAdapter);
        // Item clicks go to openBookDetail with the clicked position.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> openBookDetail(adapter,view,position));
        requestRecommendBooks();
    }

    /**
     * 打开详情
     */
    private void openBookDetail(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up by position in recommendAdapter itself, not through the adapter
        // argument. Its id goes to the detail route as the long extra bookId.
        BookBusiness bookInfo = recommendAdapter.getItem(position);
        ARouter.getInstance().build("/base/DetailActivity")
                .withLong("bookId", bookInfo.getId()).navigation();
    }

    /**
     * 绑定事件
     */
    public final void bindListeners() {
        activityEntry.setOnClickListener(this);
        editButton.setOnClickListener(this);
        menuToggle.setOnClickListener(this);
        // Each app bar offset change recomputes the title bar's background alpha.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> updateTitleAlpha(appBarLayout,verticalOffset));
        // Turns load-more off on the refresh layout, then registers the handler
        // that reloads the shelf when a refresh event arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshEvent);
        bookAdapter.setListener(new BookshelfAdapter.BookActionListener() {
            @Override
            public void onHeaderClick() {
                // A header click switches MainActivity to tab index 1; under any other host
                // activity it does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setCurrentTab(1);
                }
            }

            @Override
            public void onBookClick(Bookbrack book) {
                // getActivity is null when the fragment is detached. In that case no loading
                // dialog is created, and the request below still goes out.
                FragmentActivity activity = getActivity();
                if(activity!= null) {
                    waitDialog = new LoadingDialog2(activity);
                    DialogUtils.show(waitDialog);
                }
                // Built before the request so that both success and fail can close waitDialog.
                ApiCallback apiCallback = new ObjectCallback<BookEntity>(BookEntity.class, "bookInfo") {
                    @Override
                    public void onSuccessObject(BookEntity result) {
                        // Ends any pending pull-to-refresh first. The entity is then turned into a
                        // BookShelf and sent as JSON together with the shelf entry's chapter id
                        // and word count. isShowAudio is true only when has_mp3 equals exactly 1.
                        refreshLayout.finishRefresh();
                        DialogUtils.dismiss(waitDialog);
                        BookShelf shelf = ApiClient.getShelfApi().convertToShelf(result);
                        ARouter.getInstance().build("/base/ContentActivity")
                                .withString("json", JsonUtil.toJson(shelf))
                                .withInt( "capter", book.getChapter_id())
                                .withInt("words_num", book.getWords_num())
                                .withBoolean("isShowAudio", result.getHas_mp3() == 1)
                                .navigation( getActivity(), 0);
                    }

                    @Override
                    public void fail(String msg) {
                        DialogUtils.dismiss(waitDialog);
                        // requireActivity throws once the fragment is detached; the catch swallows
                        // that, so a late failure just shows no toast.
                        try {
                            ToastUtils.showToast(requireActivity().findViewById(android.R.id.content), msg);
                        }catch (Exception ignored){}
                    }
                };
                if (activity != null) {
                    apiCallback.showWaitDialog(activity); // 只有在 activity 不为 null 时调用该方法
                }
                // The book is requested by the shelf entry's content id, with the three remaining
                // string arguments left empty.
                ApiClient.getShelfApi().fetchBookInfo(book.getContent_id(), "", "", "", apiCallback);
            }

            @Override
            public void onBookLongClick(Bookbrack book, View itemView) {
                // A long-press enters edit mode. showMenu ignores the call if the menu is already
                // open.
                showMenu();
            }
        });
        checkInButton.setOnClickListener(view -> onCheckInClick(view));
        rechargeBanner.setOnClickListener(this);
        // The hint only shows after a failed load, so tapping it retries the shelf request.
        hintView.setOnClickListener(view -> onRefreshClick(view));
    }

    private void onRefreshClick(View view) {
        refreshAll();
    }

    private void onCheckInClick(View view) {
        checkIn();
    }

    /**
     * 刷新event
     */
    private void onRefreshEvent(RefreshLayout refresh) {
        refreshAll();
    }

    /**
     * 滚动
     */
    private void updateTitleAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        // Scales the collapse distance to 0..255. With a 600px app bar and an offset of -300: 300
        // * 1f / 600 * 255 = 127.5, cast to 127, which gives a half-opaque white title bar. An
        // offset of 0 gives a fully transparent bar. The 1f forces float division; integer
        // division would yield 0 until the bar fully collapses.
        int alpha = (int) (Math.abs(verticalOffset) * 1f / appBarLayout.getHeight() * 255);
        titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * 完成操作
     */
    private void onEditDone(View v) {
        // Clearing the reference makes the next edit click build a fresh dialog.
        DialogUtils.dismiss(alertDialog);
        alertDialog = null;
        // Selected books are removed first. The menu then closes with the out animation, the tab
        // bar and menu toggle return, and updateActivityEntries restores the entries that showMenu
        // hid.
        bookAdapter.deleteSelected();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toggleTabBar();
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bookcase_anim_menu_out);
        animation.setDuration(500);
        menuLayout.setVisibility(View.GONE);
        menuLayout.startAnimation(animation);
        menuToggle.setVisibility(View.VISIBLE);
        updateActivityEntries();
    }

    /**
     * 取消操作
     */
    private void onEditCancel(View v) {
        DialogUtils.dismiss(alertDialog);
        alertDialog = null;
    }

    /**
     * 添加头部view
     */
    public final void addHeaderView() {
        // The view is installed as the adapter's footer, not a header. Its width and height params
        // are set by hand because it was inflated without a parent.
        LayoutInflater listContainer = LayoutInflater.from(getActivity());
        View v = listContainer.inflate(R.layout.head_view_bookcase, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bookAdapter.setFooterView(v);
    }

    /**
     * recharge dismiss
     */
    private void onRechargeDismiss(DialogInterface dialogInterface) {
        // The banner is hidden only after a purchase; dismissing the dialog without buying leaves
        // it in place.
        if(rechargeDialog.isPurchased()) {
            rechargeBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id that matches no branch does nothing.
        if (v.getId() == R.id.delete_button) {
             // This handler is bound to the delete button, yet it only closes the menu; the
             // edit button's confirm dialog is the one that calls deleteSelected.
             hideMenu();
        }else if(v.getId() == R.id.selectall_button) {
            bookAdapter.selectAll();
        }else if(v.getId() == R.id.edit_button) {
            // 创建对话框
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(getActivity());
            builder.setTitle(getString(R.string.common_bookcase_check_item));
            builder.setMessage(getString(R.string.bookcase_toast_done));
            builder.setPositiveButton(getString(R.string.common_sure), dialogView -> {
                this.onEditDone(dialogView);
            });
            builder.setNegativeButton(getString(R.string.common_cancel), dialogView -> {
                this.onEditCancel(dialogView);
            });
            // Kept in alertDialog so that onEditDone and onEditCancel can dismiss it; showAtWindow
            // is applied after the dialog is shown.
            alertDialog = builder.create();
            DialogUtils.show(alertDialog);
            DialogUtils.showAtWindow(alertDialog, requireActivity().getWindowManager());
        } else if(v.getId() == R.id.menu_toggle_button) {
            showMenu();
        } else if (v.getId() == R.id.activity_entry) {
            ARouter.getInstance().build("/base/OperationDetailActivity").navigation();
        } else if (v.getId() == R.id.ll_recharge) {
            DialogUtils.show(rechargeDialog);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onReceive(UpdateData updateData) {
        super.onReceive(updateData);
        // Any nonzero isBoxAct or isCheckIn counts as on, but the recharge branch below requires
        // getIsDisRecharge to be exactly 1. These visibilities ignore ConfigManager, and a later
        // updateActivityEntries call from hideMenu or onEditDone overrides the first two.
        int isBoxAct = updateData.getIsBoxAct();
        int isCheckIn = updateData.getIsCheckIn();
        if(isBoxAct == 0) {
            activityEntry.setVisibility(View.GONE);
        }else {
            activityEntry.setVisibility(View.VISIBLE);
        }
        if(isCheckIn == 0) {
            checkInButton.setVisibility(View.GONE);
        }else {
            checkInButton.setVisibility(View.VISIBLE);
        }
        if (updateData.getIsDisRecharge() == 1) {
            rechargeBanner.setVisibility(View.VISIBLE);
            // Every push with recharge on builds a new RechargeDialog from the recharge count. A
            // count of 1 selects the first banner image with tips 1 and 2; any other value selects
            // the second image with tips 3 and 4.
            rechargeDialog = new RechargeDialog(requireActivity(),updateData.getRecTimes());
            rechargeDialog.setOnDismissListener(dialogInterface -> onRechargeDismiss(dialogInterface));
            if (updateData.getRecTimes() == 1) {
                rechargeBanner.setBackgroundResource(R.drawable.img_bookshelf_recharge);
                rechargeTitle.setText(getString(R.string.recharge_tip1));
                rechargeSubtitle.setText(getString(R.string.recharge_tip2));
            } else {
                rechargeBanner.setBackgroundResource(R.drawable.img_bookshelf_recharge2);
                rechargeTitle.setText(getString(R.string.recharge_tip3));
                rechargeSubtitle.setText(getString(R.string.recharge_tip4));
            }
        }else {
            rechargeBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏菜单
     */
    public final void hideMenu() {
        // Reverses showMenu: out animation, select mode off, tab bar toggled back, menu toggle
        // shown again. toggleTabBar runs with no check of the menu's state, so the tab bar stays
        // in step only when each hideMenu follows a showMenu.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bookcase_anim_menu_out);
        animation.setDuration(500);
        menuLayout.setVisibility(View.GONE);
        menuLayout.startAnimation(animation);
        bookAdapter.setSelectMode(false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toggleTabBar();
        }
        menuToggle.setVisibility(View.VISIBLE);
        updateActivityEntries();
    }

    public final void updateActivityEntries() {
        // When the activity flag is on, the entry and its text are re-enabled as well as shown.
        if(ConfigManager.getInstance().isActivityEnabled()) {
            activityEntry.setVisibility(View.VISIBLE);
            activityEntry.setEnabled(true);
            activityText.setEnabled(true);
        } else {
            activityEntry.setVisibility(View.GONE);
        }

        if(ConfigManager.getInstance().isCheckInEnabled()) {
            checkInButton.setVisibility(View.VISIBLE);
        } else {
            checkInButton.setVisibility(View.GONE);
        }
    }

    public final void showMenu() {
        // The GONE check turns repeated calls into no-ops while the menu is open, so toggleTabBar
        // runs once per opening.
        if (menuLayout.getVisibility() == View.GONE) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).toggleTabBar();
            }
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bookcase_anim_menu_in);
            animation.setDuration(500);
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.startAnimation(animation);
            bookAdapter.setSelectMode(true);
            menuToggle.setVisibility(View.INVISIBLE);
            // The activity entry is hidden while the edit menu is open; hideMenu and onEditDone
            // bring it back through updateActivityEntries.
            if(activityEntry.getVisibility() == View.VISIBLE) {
                activityEntry.setVisibility(View.GONE);
                activityEntry.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.right_out));
            }
        }
    }


    /**
     * Runs loadUserBooks off the main thread; that request's callbacks post their view work back
     * through runOnMainThread.
     */
    public final void refreshAll() {
        // 创建一个 Runnable 任务
        Runnable networkTask = () -> loadUserBooks();
        // 在子线程中执行网络请求
        AsyncRunner.runInBackground(networkTask);
    }

    /**
     * Also runs off the main thread, but loadRecommendBooks' callbacks update views directly,
     * without runOnMainThread.
     */
    public final void requestRecommendBooks() {
        // 创建一个 Runnable 任务
        Runnable networkTask = () -> loadRecommendBooks();

        // 在子线程中执行网络请求
        AsyncRunner.runInBackground(networkTask);
    }


    private void loadUserBooks() {
        String token = UserManager.getInstance().getToken();
        // Sends the stored login token; the numeric arguments 3 and -1 go through as given.
        ApiClient.getUserApi().getBookList(token,3,-1, new ChapterCallback<BookEntity>(BookEntity.class,"userBookList"){

            @Override
            public void onSuccessList(List<BookEntity> data) {
                // 更新视图
                AsyncRunner.runOnMainThread(() -> onBooksLoaded(data));
            }

            @Override
            public void fail(String msg) {
                // 处理错误
                AsyncRunner.runOnMainThread(() -> onLoadFailed());
            }

            @Override
            public void onFinish() {
                // finishRefresh is posted here as well. onLoadFailed has already ended the refresh
                // with false, marking it unsuccessful.
                super.onFinish();
                // 隐藏加载指示器
                AsyncRunner.runOnMainThread(() -> onRefreshFinished());
            }

            private void onBooksLoaded(List<BookEntity> data) {
                hintView.setVisibility(View.GONE);
                // Collects every server id so syncBookshelf can keep only those rows. Ids are
                // widened to long to match Bookbrack content ids.
                List<Long> contentIds = new ArrayList<>();
                for(int i = 0; i < data.size(); i ++) {
                    BookEntity entity = data.get(i);
                    Bookbrack item = new Bookbrack();
                    item.setBook_name(entity.getName());
                    item.setPoster(entity.getCover());
                    item.setContent_id((long) entity.getId());
                    item.setChapterCount(entity.getChapterCount());
                    item.setHas_mp3(entity.getHas_mp3());
                    item.setIs_free(entity.getIs_free());
                    contentIds.add((long) entity.getId());
                    // Only books not already stored are inserted, so existing rows keep their
                    // stored fields.
                    if(!SQL.getInstance().hasBookbrack(item.getContent_id())) {
                        SQL.getInstance().addBookbrack(item, false);
                    }
                }
                syncBookshelf(contentIds);
            }

            private void onLoadFailed() {
                // On failure the grid is emptied and the hint shown; tapping the hint calls
                // refreshAll to retry.
                bookAdapter.clearBooks();
                hintView.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh(false);
            }

            private void onRefreshFinished() {
                refreshLayout.finishRefresh();
            }

        });
    }


    private void loadRecommendBooks() {
        String token = UserManager.getInstance().getToken();
        ApiClient.getRecommendBooks().fetchRecommendBooks(token,new ChapterCallback<BookBusiness>(BookBusiness.class,"data"){

            @Override
            public void onSuccessList(List<BookBusiness> data) {
                // The list is set even when empty. The container is shown only for a non-empty
                // list and is not hidden here for an empty one.
                recommendAdapter.setList(data);
                if(data.size() != 0) {
                    recommendContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String msg) {
                recommendContainer.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    public final void syncBookshelf(List<Long> contentIds) {
        // Walks every local row. Rows whose content id is in contentIds are kept in stored order;
        // every other row is removed through deleteAboutBook. Example: local ids 1, 2, 3 and
        // server ids 1, 3 leave 1 and 3 on the shelf and delete 2. An empty server list deletes
        // every local row. contains is a linear scan, so the cost grows with local rows times
        // server ids.
        List<Bookbrack> bookbrackList = SQL.getInstance().getAllBookbrack();
        List<Bookbrack> books = new ArrayList<>();
        for (int i = 0; i < bookbrackList.size(); i ++) {
            Long contentId = bookbrackList.get(i).getContent_id();
            if(contentIds.contains(contentId)) {
                books.add(bookbrackList.get(i));
            }else {
                SQL.getInstance().deleteAboutBook(contentId);
            }
        }
        bookAdapter.setBooks(books);
    }


    @Override
    public void onUserStateChanged(Boolean isLogin) {
        // Branches on UserManager's current state, not on the isLogin argument. isLogin only
        // decides whether the check-in flag is reread and redrawn.
        if (UserManager.getInstance().isLoggedIn()) {
            // 如果已经登录，加载用户书籍
            refreshAll();
        } else {
            // 如果未登录，注册监听器
            ApiClient.getConfigApi().addLoginListener(this::onLoginChanged);
        }
        if(isLogin) {
            checkedIn = UserManager.getInstance().isCheckedIn();
            setCheckInState(checkedIn);
        }
    }

    /**
     * 登录状态变更回调
     */
    private void onLoginChanged(String loginState) {
        refreshAll();
    }


    public void checkIn() {
        // A logged-out user is sent to the login route instead of making a request.
        if (UserManager.getInstance().isLoggedIn()) {
            // The token is what goes into the userId argument; 2 is passed as given.
            String userId = UserManager.getInstance().getToken();
            ApiClient.getCheckInApi().checkIn(userId, 2, new ApiCallback() {
                @Override
                public void success(String data) {
                    // The integer data field of the JSON response becomes the reward shown in the
                    // popup. fastjson's getIntValue returns 0 when the field is absent.
                    int data1 = JSON.parseObject(data).getIntValue("data");
                    // 创建一个SimpleDateFormat对象，指定日期格式
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // 获取今天的日期
                    Date today = new Date();

                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // Today's date is stored as yyyy-MM-dd on the cached user info. The whole
                    // object is then reserialized and written to LocalStore under USER_INFO.
                    userInfo.setCheckInTime(sdf.format(today));
                    String jsonString = JSON.toJSONString(userInfo);

                    LocalStore.getInstance().put(AppConstants.USER_INFO, jsonString);

                    showCheckInReward(data1);
                    // The flag changes only on success; a failure just shows the server message.
                    checkedIn = true;
                    setCheckInState(checkedIn);
                }

                @Override
                public void fail(String msg) {
                    try {
                        ToastUtils.showToast(requireActivity().findViewById(android.R.id.content), msg);
                    }catch (Exception ignored){}
                }
            });
        } else {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        }
    }


    public final void setCheckInState(boolean isCheckIn) {
        // Checked in: mask hidden, button disabled, grey text. Not checked in: mask shown, button
        // enabled, yellow text.
        if (isCheckIn) {
            maskView.setVisibility(View.GONE);
            checkInButton.setEnabled(false);
            checkInText.setTextColor(Color.rgb(180,178,182));
        } else {
            maskView.setVisibility(View.VISIBLE);
            checkInButton.setEnabled(true);
            checkInText.setTextColor(Color.rgb(255, 213, 0));
        }
    }


    @SuppressLint("SetTextI18n")
    public final void showCheckInReward(int reward) {
        Context context = getContext();
        View rewardView = LayoutInflater.from(context).inflate(R.layout.dialog_show_reward,null);
        TextView rewardText = rewardView.findViewById(R.id.reward_text);
        // A reward of 10 shows as +10.
        rewardText.setText("+" + reward);
        Dialog dialog = new Dialog(context);
        // A transparent window background lets only the inflated layout show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog is shown before its content view is set.
        DialogUtils.show(dialog);
        // 设置对话框内容视图
        dialog.setContentView(rewardView);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.toast_show_anim);
        animation.setDuration(1000);
        rewardView.startAnimation(animation);

        // 2000ms total with 1000ms ticks. Only onFinish acts: it dismisses the dialog about two
        // seconds after it appears, after the one-second animation has ended.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 这里不需要处理间隔回调
            }

            @Override
            public void onFinish() {
                DialogUtils.dismiss(dialog);
            }
        }.start();
    }

    public static boolean isLargeScreen(Context context) {
        // 获取设备的屏幕尺寸
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask isolates the size class. LARGE and XLARGE pass the check; SMALL, NORMAL and
        // UNDEFINED do not.
        int screenSize = screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        // 判断是否为平板电脑
        return screenSize >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
