/*
 * Shows the user's bookshelf as a three-column grid read from the local database, and adds the
 * server's book list on first load and on pull-to-refresh. Above the grid it hosts a lucky-box
 * countdown, a daily check-in button and a recharge banner. createView binds views, wires
 * listeners, adds the footer and runs refreshBoxState; lazyLoad then reads the shelf from the
 * database and, on first load, fetches the server list. Box state lives in preferences: "box_open"
 * counts opens, "box_open_time" marks the last dismissal, and onStop saves "box_time" and
 * "app_close_time" so the next launch can work out the time left. Edit mode is entered by
 * toggleSelectMode and left by exitSelectMode or a confirmed delete, and onReceive shows or hides
 * the box, check-in and banner from server flags.
 */
package com.valtemex.hotnovel.view.main.shelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.common.utils.DateTimeUtils;
import com.valtemex.common.utils.DensityUtil;
import com.valtemex.common.utils.DialogManager;
import com.valtemex.common.utils.GsonUtil;
import com.valtemex.common.utils.SPUtils;
import com.valtemex.common.utils.Toaster;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.bean.user.UserInfo;
import config.ConfigManager;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.http.api.user.LoginAPI;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import app.ui.BaseFragment;
import com.valtemex.hotnovel.view.dialog.ConfirmDialog;
import com.valtemex.hotnovel.view.dialog.RechargeDialog;
import com.valtemex.hotnovel.view.ad.LuckyBoxDialog;
import com.valtemex.hotnovel.view.adapter.BookrackAdapter;
import com.valtemex.hotnovel.view.components.GridSpacingItemDecoration;
import com.valtemex.hotnovel.view.custom.SwipeItemLayout;
import com.valtemex.hotnovel.view.main.MainActivity;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.valtemex.net_okgo.callback.ListCallBack;
import com.valtemex.net_okgo.callback.ObjectCallBack;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.b.g;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书架
 **/
public class BookShelfFragmentMain extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "BookShelfFragmentMain";

    private LinearLayout deleteAllBar; //编辑
    private TextView cancelButton;
    private TextView selectAllButton;
    private TextView deleteButton;
    private ImageView selectButton;

    /**
     * Countdown built by refreshBoxState while the box is cooling down; onDestroy cancels it so
     * its callbacks stop touching the views.
     */
    private CountDownTimer boxTimer;
    private LuckyBoxDialog boxDialog;
    private RechargeDialog rechargeDialog;
    private TextView timeText;
    /**
     * Milliseconds left on the box countdown. initRecyclerView seeds it from saved values, each
     * tick updates it, and onStop saves it.
     */
    private long boxRemainingTime;
    /**
     * Set by refreshBoxState: true when the open count is below the configured limit, false once
     * the limit is reached.
     */
    private boolean boxCountdownActive;
    /**
     * Records whether toggleSelectMode hid a visible box, so leaving edit mode restores only a box
     * that was showing.
     */
    private boolean boxHiddenForEdit;

    private ViewGroup boxContainer;
    private TextView boxImage;

    private AppBarLayout appBarLayout;
    private ConstraintLayout headerLayout;
    private View icCheckIn;
    private TextView checkInText;
    private View checkInLayout;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout; //刷新控件

    private BookrackAdapter bookrackAdapter;
    /**
     * The single confirm dialog currently open; each of its buttons dismisses it and clears this
     * field.
     */
    private ConfirmDialog currentDialog;

    private boolean checkedIn = false;
    private TextView activityTitle;
    private TextView activityDesc;
    private View activityBanner;

    private boolean dialogShown;
    /**
     * Loaded from "box_open" in refreshBoxState and raised on every logged-in box click, then
     * compared with the configured box ad limit.
     */
    private int boxOpenCount = 0;
    /**
     * False until refreshBoxState first gets past the ready check. It decides whether a countdown
     * resumes the saved time or starts a full three minutes.
     */
    private boolean countdownStarted = false;

    public static BookShelfFragmentMain newInstance() {
        return new BookShelfFragmentMain();
    }

    /**
     * Handles clicks for the edit bar's cancel, select-all and delete buttons, the select button,
     * the box and the recharge banner.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bookbrack_delete_all_cancel) {
            exitSelectMode();
        } else if (viewId == R.id.bookbrack_delete_all_select_all) {
            bookrackAdapter.selectAll();
        } else if (viewId == R.id.bookbrack_delete_all_delete) {
            // Delete asks for confirmation. Confirming deletes the selected books and then leaves
            // edit mode with the same steps as exitSelectMode.
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getLifecycleActivity());
            builder.setMessage(getString(R.string.delBookTips));
            builder.setTitle(getString(R.string.tips));
            builder.setPositiveButton(getString(R.string.confirm), new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager.dismissDialog(currentDialog);
                    currentDialog = null;
                    bookrackAdapter.deleteSelected();

                    if (getLifecycleActivity() instanceof MainActivity) {
                        ((MainActivity) getLifecycleActivity()).toggleBottomBar();
                    }

                    Animation animation = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.bottom_out);
                    animation.setDuration(500);
                    deleteAllBar.setVisibility(View.GONE);
                    deleteAllBar.startAnimation(animation);
                    bookrackAdapter.setEditMode(false);
                    selectButton.setVisibility(View.VISIBLE);
                    if (boxCountdownActive && boxHiddenForEdit) {
                        boxContainer.setVisibility(View.VISIBLE);
                        boxContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
                    }

                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager.dismissDialog(currentDialog);
                    currentDialog = null;
                }
            });
            currentDialog = builder.create();
            DialogManager.showDialog(currentDialog);
            setDialogWidth(currentDialog);

        } else if (v.getId() == R.id.select_btn) {
            toggleSelectMode();
        } else if (v.getId() == R.id.box) {
            // The count is raised and saved before the dialog opens, so every opening counts.
            // Example: with a limit of 3 and a count of 2, a click saves 3; on dismissal
            // refreshBoxState finds 3 not below 3 and hides the box.
            if (ServiceContext.getInstance().isLogin()) {
                boxOpenCount++;
                SPUtils.putInt("box_open", boxOpenCount);
                showBoxDialog();
            } else {
                // A user who is not logged in goes to the login screen, and the open count stays
                // as it was.
                ARouter.getInstance().build("/base/LoginActivity").navigation();
            }

        } else if (v.getId() == R.id.activity_content) {
            // rechargeDialog is assigned only in onReceive, when the recharge flag is 1.
            DialogManager.showDialog(rechargeDialog);
        }
    }

    @Override
    public void onDestroy() {
        DialogManager.dismissDialog(boxDialog);
        if (boxTimer != null) boxTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each server flag set to 0 hides its view. The box is also hidden once the open count reaches
     * the limit. Example: flag 1, count 1, limit 3 shows it; with count 3 it stays gone.
     */
    @Override
    public void onReceive(UpdateData updataData) {
        super.onReceive(updataData);
        int isBoxAct = updataData.getIsBoxAct();
        int isCheckIn = updataData.getIsCheckIn();

        int maxTimes = ConfigManager.getInstance().getBoxAdTimes();

        if (isBoxAct == 0) {
            boxContainer.setVisibility(View.GONE);
        } else {
            if (boxOpenCount < maxTimes) {
                boxContainer.setVisibility(View.VISIBLE);
            } else {
                boxContainer.setVisibility(View.GONE);
            }
        }

        if (isCheckIn == 0) {
            checkInLayout.setVisibility(View.GONE);
        } else{
            checkInLayout.setVisibility(View.VISIBLE);

        }

        int isDisRecharge = updataData.getIsDisRecharge();
        if (isDisRecharge == 1) {
            activityBanner.setVisibility(View.VISIBLE);

            // Each update builds a new RechargeDialog for the reported recharge times. Its dismiss
            // listener hides the banner once the dialog reports completed.
            rechargeDialog = new RechargeDialog(getLifecycleActivity(), updataData.getRecTimes()) ;
            rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (rechargeDialog.isCompleted()) {
                        activityBanner.setVisibility(View.GONE);
                    }
                }
            });

            // A recharge count of exactly 1 gets the first-time banner; any other value gets the
            // gift banner.
            if (updataData.getRecTimes() == 1) {
                activityBanner.setBackgroundResource(R.drawable.background_book_bannar_first_time);
                activityTitle.setText("First Time");
                activityDesc.setText("Top-UP Bonus");
            } else {
                activityBanner.setBackgroundResource(R.drawable.background_book_bannar_gift_for);
                activityTitle.setText("Gifts For");
                activityDesc.setText("Novel Lovers");
            }
        } else {
            activityBanner.setVisibility(View.GONE);
        }
    }


    /**
     * Saves the remaining countdown and the time of stopping. Example: 120000 ms saved, and the
     * next launch 50 s later gives initRecyclerView 70000 ms.
     */
    @Override
    public void onStop() {
        super.onStop();
        SPUtils.putLong("box_time", boxRemainingTime);
        SPUtils.putLong("app_close_time", System.currentTimeMillis());
    }



    /**
     * 退出编辑模式
     */
    private void exitSelectMode() {
        // Undoes toggleSelectMode in reverse: the bar slides out, the adapter leaves edit mode,
        // the bottom bar is toggled back and the select button reappears. toggleBottomBar is a
        // toggle, so entering and leaving must stay paired.
        Animation animation = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.bottom_out);
        animation.setDuration(500);
        deleteAllBar.setVisibility(View.GONE);
        deleteAllBar.startAnimation(animation);
        bookrackAdapter.setEditMode(false);

        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).toggleBottomBar();
        }
        selectButton.setVisibility(View.VISIBLE);

        // boxCountdownActive is true only while the open count is below the limit, so a box that
        // has used up its opens stays hidden. A box that was not showing on entry stays hidden too.
        if (boxCountdownActive && boxHiddenForEdit) {
            boxContainer.setVisibility(View.VISIBLE);
            boxContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
        }
    }

    /**
     * Sets box and check-in visibility from config, then reloads the open count. It then chooses
     * one of three states: ready to open, counting down, or hidden because the limit is reached.
     */
    private void refreshBoxState() {
        if (ConfigManager.getInstance().isBoxActEnabled()) {
            boxContainer.setVisibility(View.VISIBLE);
        } else {
            boxContainer.setVisibility(View.GONE);
        }

        if (ConfigManager.getInstance().isCheckInEnabled()) {
            checkInLayout.setVisibility(View.VISIBLE);
        } else {
            checkInLayout.setVisibility(View.GONE);
        }

        int maxTimes = ConfigManager.getInstance().getBoxAdTimes();
        boxOpenCount = SPUtils.getInt("box_open", 0);

        if (boxOpenCount < maxTimes) {
            boxCountdownActive = true;

            long boxOpenTime = SPUtils.getLong("box_open_time", 0L);
            long now = System.currentTimeMillis();

            // The box is ready if it was never dismissed (time 0) or was dismissed more than
            // 180000 ms ago. In that case no timer starts. Example: dismissed 200 s ago gives
            // 200000 > 180000, so the box is ready.
            if (boxOpenTime == 0 || now - boxOpenTime > 3 * 60 * 1000) {
                timeText.setText("00:00:00");
                boxContainer.setEnabled(true);
                boxImage.setEnabled(true);
                countdownStarted = true;
                return;
            }

            // 首次进入时沿用上次保存的剩余时间
            long remaining = countdownStarted ? 3 * 60 * 1000 : boxRemainingTime;
            countdownStarted = true;

            // Ticks once per second. While it runs, the box and its image stay disabled and each
            // tick stores the time left so onStop can save it.
            boxTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String timeStr = DateTimeUtils.formatCountdown(millisUntilFinished);
                    timeText.setText(timeStr);
                    boxContainer.setEnabled(false);
                    boxImage.setEnabled(false);
                    boxRemainingTime = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    if (timeText != null) timeText.setText("00:00:00");
                    if (boxContainer != null) boxContainer.setEnabled(true);
                    if (boxImage != null) boxImage.setEnabled(true);
                }
            }.start();
        } else {
            // Once the limit is reached, the box is hidden here even when the config flag showed
            // it above.
            boxCountdownActive = false;
            boxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's data with every bookshelf row in the database.
     */
    private void loadBookbrackFromDb() {
        List<Bookbrack> list = SQL.getInstance().getAllBookbrack();
        bookrackAdapter.setData(list);
    }

    private void addFooterView() {
        // The footer is inflated without a parent, so its layout params are set explicitly to full
        // width and wrapped height.
        View footLine = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.adapter_bookshelf_foot, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footLine.setLayoutParams(lp);
        bookrackAdapter.addFooterView(footLine);
    }

    private void setListeners() {
        boxContainer.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int checkInTop = checkInLayout.getTop();
                int checkInHeight = checkInLayout.getHeight();

                // The header fades from transparent to white as the app bar collapses, using alpha
                // = 255 × |offset| / height. Example: height 600 and offset -300 give 0.5, which
                // the int cast turns into alpha 127.
                int scroll = Math.abs(verticalOffset);
                int max = appBarLayout.getHeight();
                float scorll_rate = (scroll * 1.0F) / max;

                int alpha = (int) (255 * scorll_rate);
                headerLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });

        refreshLayout.o(false);
        refreshLayout.s(true);
        refreshLayout.a(new g() {
            @Override
            public void a(@NonNull f refreshLayout) {
                // loadUserBookList calls refreshLayout.c() on both its success and failure paths.
                loadUserBookList();
            }
        });

        bookrackAdapter.setItemListener(new BookrackAdapter.BookrackItemListener() {

            @Override
            public void onAddBookClick() {
                // Adding a book switches MainActivity to tab index 1.
                if (getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).switchTab(1);
                }
            }

            @Override
            public void onItemClick(Bookbrack item) {
                // Opens the reader from the local BookShelf record when one exists. Otherwise it
                // fetches book info from the server, converts it, and navigates with the same
                // extras: the chapter id and word count come from the shelf item, with request
                // code 0.
                BookShelf bookShelf = SQL.getInstance().getBookShelf(item.getContent_id());
                if (bookShelf != null) {
                    ARouter.getInstance().build("/base/ContentActivity").withString("json", GsonUtil.toJson(bookShelf)).withInt("capter", item.getChapter_id()).withInt("words_num", item.getWords_num()).navigation(BookShelfFragmentMain.this.getLifecycleActivity(), 0);
                } else {
                    BaseCallBack callBack = new ObjectCallBack<BookEntity>(BookEntity.class, "bookInfo") {

                        @Override
                        public void fail(String msg) {
                            Toaster.showText(BookShelfFragmentMain.this.getContext(), msg);
                        }

                        @Override
                        public void onSuccess(BookEntity o) {
                            BookShelf bookShelf = APIContext.getBookAPI().toBookShelf(o);
                            ARouter.getInstance().build("/base/ContentActivity").withString("json", GsonUtil.toJson(bookShelf)).withInt("capter", item.getChapter_id()).withInt("words_num", item.getWords_num()).navigation(BookShelfFragmentMain.this.getLifecycleActivity(), 0);
                        }
                    };
                    // The wait dialog is shown before the request starts.
                    callBack.showWaitDialog(getLifecycleActivity());
                    APIContext.getBookAPI().getBookInfo(item.getContent_id(), "", "", "", callBack);
                }
            }

            @Override
            public void onRemoveClick(Bookbrack item) {
                // Confirming removal calls the adapter's deleteSelected, the same call the bulk
                // delete uses.
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getLifecycleActivity());
                builder.setMessage(getString(R.string.removeLibrary) + "?");
                builder.setTitle(getString(R.string.tips));
                builder.setPositiveButton(getString(R.string.yes), new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.dismissDialog(currentDialog);
                        currentDialog = null;
                        bookrackAdapter.deleteSelected();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.dismissDialog(currentDialog);
                        currentDialog = null;
                    }
                });
                currentDialog = builder.create();
                DialogManager.showDialog(currentDialog);
                setDialogWidth(currentDialog);
            }

            @Override
            public void onItemLongClick(Bookbrack item, View view) {
                // A long press enters edit mode. toggleSelectMode returns early while the bar is
                // showing, so repeated long presses do nothing.
                toggleSelectMode();

            }

            @Override
            public void onItemStateChanged(Bookbrack itemstate) {

            }
        });
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeItemTouchListener(getLifecycleActivity()));
        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckIn();
            }
        });
        activityBanner.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // The adapter gets the full screen width in pixels.
        int screenWidth = getLifecycleActivity().getWindowManager().getDefaultDisplay().getWidth();
        bookrackAdapter = new BookrackAdapter(getContext(), screenWidth);

        long now = System.currentTimeMillis();
        long lastClose = SPUtils.getLong("app_close_time", now);
        // Time left equals the saved time minus the time since the app stopped. With nothing
        // saved, lastClose defaults to now, so elapsed is 0 and the remaining time is the default
        // 0.
        boxRemainingTime = SPUtils.getLong("box_time", 0L) - (now - lastClose);

        recyclerView.setAdapter(bookrackAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns with 16 dp spacing; the spacing decoration takes the same column count.
        GridLayoutManager mgr = new GridLayoutManager(getLifecycleActivity(), 3);
        recyclerView.setLayoutManager(mgr);
        int space = DensityUtil.dp2px(getContext(), 16f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, space, true));

    }

    /**
     * Fetches the user's server shelf and maps each BookEntity to a Bookbrack with its name,
     * cover, id and chapter count. saveBookbracks then stores only the books not already in the
     * database.
     */
    private void loadUserBookList() {
        String userId = ServiceContext.getInstance().getUserId();
        APIContext.getBookshelfAPI().getUserBookList(userId, 3, -1L, new ListCallBack<BookEntity>(BookEntity.class, "userBookList") {

            @Override
            public void onSuccess(List<BookEntity> contentList) {

                List<Bookbrack> list = new ArrayList<>();
                for (int i = 0; i < contentList.size(); i++) {
                    BookEntity entity = contentList.get(i);
                    Bookbrack item = new Bookbrack();
                    item.setBook_name(entity.getName());
                    item.setPoster(entity.getCover());
                    item.setContent_id((long)entity.getId());
                    item.setChapterCount(entity.getChapterCount());
                    list.add(item);
                }

                saveBookbracks(list);
                refreshLayout.c();
            }

            @Override
            public void fail(String msg) {
                refreshLayout.c();
                Toaster.showText(BookShelfFragmentMain.this.getContext(), msg);
            }
        });
    }



    /**
     * 进入编辑模式
     */
    private void toggleSelectMode() {
        // Acts only while the edit bar is GONE, so despite its name this only enters edit mode and
        // never leaves it.
        if (deleteAllBar.getVisibility() != View.GONE) {
            return;
        }

        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).toggleBottomBar();
        }

        Animation animation = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.bottom_in);
        animation.setDuration(500);
        deleteAllBar.setVisibility(View.VISIBLE);
        deleteAllBar.startAnimation(animation);
        bookrackAdapter.setEditMode(true);
        selectButton.setVisibility(View.INVISIBLE);

        // The box is hidden while editing. exitSelectMode brings it back only if the countdown is
        // active and the box was showing here.
        boxHiddenForEdit = boxContainer.getVisibility() == View.VISIBLE;
        if (boxContainer.getVisibility() == View.VISIBLE) {
            boxContainer.setVisibility(View.GONE);
            boxContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out));
        }
    }

    private void showBoxDialog() {
        Activity activity = getLifecycleActivity();
        // Skips the dialog when the fragment has no live activity.
        if (activity == null || activity.isDestroyed()) return;

        boxDialog = new LuckyBoxDialog(activity);
        DialogManager.showDialog(boxDialog);

        // On dismissal, box_open_time becomes now, so refreshBoxState fails the three-minute ready
        // check. Because countdownStarted is already true, a full 180000 ms countdown starts, or
        // the box hides if the limit is reached.
        boxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SPUtils.putLong("box_open_time", System.currentTimeMillis());
                refreshBoxState();
            }
        });
    }

    /**
     * Requests the read time and parses the response as a JSON object with an integer readTime
     * field; a failure does nothing.
     */
    public void loadReadTime() {
        APIContext.getTaskAPI().getReadTime(new BaseCallBack() {

            @Override
            public void fail(String msg) {


            }

            @Override
            public void success(String data) {
                int readTime = JSON.parseObject(data).getIntValue("readTime");
            }
        });
    }

    /**
     * A logged-in user is checked in with their user id. On success, the response's data field is
     * the coin count shown in the animation, and today's date as yyyy-MM-dd is stored on the user
     * info. That info is persisted as JSON under KEY_USER_INFO and the button switches to the
     * checked-in state. A user who is not logged in goes to the login screen.
     */
    void doCheckIn() {
        if (ServiceContext.getInstance().isLogin()) {
            String userId = ServiceContext.getInstance().getUserId();
            APIContext.getTaskAPI().checkIn(userId, 2, new BaseCallBack() {

                @Override
                public void fail(String msg) {
                   Toaster.showMessage(BookShelfFragmentMain.this.getContext(), msg);
                }

                @Override
                public void success(String data) {
                    int count = JSON.parseObject(data).getIntValue("data");

                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    //持久化
                    Date curDate = new Date(System.currentTimeMillis());  //获取当前时间
                    String strDate = formatter.format(curDate);
                    UserInfo userInfo = ServiceContext.getInstance().getUserInfo();
                    userInfo.setCheckInTime(strDate);
                    AppPersistRepository.getInstance().putString(LoginAPI.KEY_USER_INFO, JSON.toJSONString(userInfo));

                    showCoinAnimation(count);
                    checkedIn = true;
                    setCheckInState(true);
                }
            });
        } else {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. bindViews also creates the adapter and computes boxRemainingTime,
        // which setListeners, addFooterView and refreshBoxState all depend on.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_bookrack, null);
        checkedIn = ServiceContext.getInstance().isCheckedIn();
        bindViews(viewGroup);
        setListeners();
        addFooterView();
        refreshBoxState();
        return viewGroup;
    }

    /**
     * initRecyclerView runs last because it needs recyclerView bound, and it creates the adapter
     * that later steps use.
     */
    private void bindViews(ViewGroup viewGroup) {
        deleteAllBar = (LinearLayout) viewGroup.findViewById(R.id.bookbrack_delete_all_line);
        cancelButton = (TextView) viewGroup.findViewById(R.id.bookbrack_delete_all_cancel);
        cancelButton.setOnClickListener(this);
        selectAllButton = (TextView) viewGroup.findViewById(R.id.bookbrack_delete_all_select_all);
        selectAllButton.setOnClickListener(this);
        deleteButton = (TextView) viewGroup.findViewById(R.id.bookbrack_delete_all_delete);
        selectButton = (ImageView) viewGroup.findViewById(R.id.select_btn);
        boxContainer = (ViewGroup) viewGroup.findViewById(R.id.box);
        timeText = viewGroup.findViewById(R.id.time);
        appBarLayout = (AppBarLayout) viewGroup.findViewById(R.id.appBarLayout);
        headerLayout = viewGroup.findViewById(R.id.header);
        checkInLayout = viewGroup.findViewById(R.id.checkIn);
        refreshLayout = (SmartRefreshLayout) viewGroup.findViewById(R.id.SwipeRefreshLayout);
        recyclerView = (RecyclerView) viewGroup.findViewById(R.id.bookrack_recyclerview);
        boxImage = viewGroup.findViewById(R.id.boxImage);
        icCheckIn = viewGroup.findViewById(R.id.ic_checkin);
        checkInText = viewGroup.findViewById(R.id.checkInText);
        activityBanner = viewGroup.findViewById(R.id.activity_content);
        activityTitle = viewGroup.findViewById(R.id.activity_title);
        activityDesc = viewGroup.findViewById(R.id.activity_desc);

        initRecyclerView();
    }

    /**
     * Shows "+count" in a transparent dialog, plays a one-second animation, and dismisses the
     * dialog when a two-second timer finishes.
     */
    private void showCoinAnimation(int count) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_checkin_coin, null);
        TextView coinCount = view.findViewById(R.id.coinCount);
        coinCount.setText("+" + count);
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DialogManager.showDialog(dialog);
        dialog.setContentView(view);

        Animation translate = AnimationUtils.loadAnimation(context, R.anim.dialog_check_in);
        translate.setDuration(1000);
        view.startAnimation(translate);

        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            public void onFinish() {
                try {
                    if (dialog.isShowing()) {
                        DialogManager.dismissDialog(dialog);
                    }
                } catch (Exception e) {
                    //抛出异常 不做操作
                }
            }
        }.start();
    }

    @Override
    protected void lazyLoad(Boolean isFirstLoad) {
        loadBookbrackFromDb();
        checkedIn = ServiceContext.getInstance().isCheckedIn();
        setCheckInState(checkedIn);
        if (isFirstLoad) {
            // 已登录则直接拉取；否则等登录接口回调后再拉取
            if (ServiceContext.getInstance().isLogin()) {
                loadUserBookList();
            } else {
                APIContext.getLoginAPI().requestToken(new LoginAPI.TokenCallback() {
                    @Override
                    public void onToken(String tk) {
                        loadUserBookList();
                    }
                });
            }
        }
    }

    /**
     * Adds server books missing from the database and reloads the adapter after each insert.
     * Existing rows are never updated. Example: the server returns A and B while the database has
     * A, so only B is added and the database is read twice. An empty list still reloads once.
     */
    private void saveBookbracks(List<Bookbrack> list) {
        loadBookbrackFromDb();
        for (Bookbrack item : list) {
            if (!SQL.getInstance().hasBookbrack(item.getContent_id())) {
                SQL.getInstance().addBookbrack(item, false);
                loadBookbrackFromDb();
            }
        }
    }

    /**
     * Sets the dialog's width to 80% of the display width, so a 1080 px display gives 864.
     */
    public void setDialogWidth(Dialog dialog) {
        WindowManager windowManager = getLifecycleActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) ((windowManager.getDefaultDisplay().getWidth()) * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Checked in: the icon is hidden, the button disabled and the text grey. Otherwise the icon
     * shows, the button is enabled and the text is yellow.
     */
    private void setCheckInState(boolean check) {
        if (check) {

            icCheckIn.setVisibility(View.GONE);
            checkInLayout.setEnabled(false);
            checkInText.setTextColor(Color.rgb(180, 178, 182));
        } else {
            icCheckIn.setVisibility(View.VISIBLE);
            checkInLayout.setEnabled(true);
            checkInText.setTextColor(Color.rgb(255, 213, 0));
        }
    }

}
