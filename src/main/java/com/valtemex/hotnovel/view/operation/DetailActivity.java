/*
 * Shows a screen with two lists: tasks fetched from the server and recommended books. Tapping a
 * task either claims a reward by watching a rewarded ad, opens another screen, opens the store
 * page or notification settings, or loads a book to share. The reward flow goes from claimBox,
 * which checks the claim limit and a three-minute cooldown kept in the "box_time" preference, to
 * the ad, and then back through adListener, which credits the task, posts the claim and calls
 * claimBox silently again to start the countdown. adShowing blocks finish while an ad is on
 * screen. Scrolling the book list reports each fully visible book at most once.
 */
package com.valtemex.hotnovel.view.operation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseActivity;

import com.valtemex.common_ad.AdType;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.operation.TaskInfo;
import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.adapter.TaskListAdapter;

import app.home.recommend.BookListAdapter;

import app.ads.AdManager;
import app.ads.DefaultStore;

import app.util.DialogUtils;
import app.util.PrefUtils;
import app.util.TimeFormatter;

import adbase.AdRequest;

import app.dialog.LoadingDialog;

import app.net.ApiCallback;
import app.net.ChapterCallback;
import app.net.ObjectCallback;

import app.api.ApiConstants;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;
import api.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/base/OperationDetailActivity")
public class DetailActivity extends BaseActivity {

    /**
     * Backing list handed to taskAdapter, so rows change only through addAll here followed by
     * notifyDataSetChanged.
     */
    public final List<TaskInfo> taskList = new ArrayList<>();
    public TaskListAdapter taskAdapter;
    public AdManager rewardAdManager;
    /**
     * Task that a rewarded ad credits. It is written by the task-list load and by claimBox, and
     * read by onUserRewarded and onRewardClaim.
     */
    public TaskInfo currentTask;
    public LoadingDialog loadingDialog;
    public BookListAdapter bookAdapter;
    /**
     * True only between onAdDisplayed and the callback that ends the ad; finish reads it.
     */
    public boolean adShowing = false;

    /**
     * Any finish() call is dropped while adShowing is true, so the screen stays open until
     * adListener clears the flag.
     */
    @Override
    public void finish() {
        if (adShowing) {
            return;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An ad manager of this screen's own, so its listener and release leave the reader's alone.
        rewardAdManager = new DefaultStore();
        // The placement id comes from a string resource and the type marks it as rewarded; both
        // listeners are attached before the first load is requested.
        rewardAdManager.init(this, new AdRequest(
                getString(R.string.hotnovel_reward_ad_place), AdType.RAWARD));
        rewardAdManager.setRevenueListener2(adRevenueListener);
        rewardAdManager.setRewardedListener(adListener);
        rewardAdManager.reloadRewarded();
        // initTaskList also calls initBookList, so both lists are set up from here.
        initTaskList();
    }

    public final void initTaskList() {
        final RecyclerView rv = findViewById(R.id.recycler_tasks);
        rv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        taskAdapter = new TaskListAdapter(getBaseContext(), taskList);
        rv.setAdapter(taskAdapter);
        // Rows are read from the "data" field of the response; on failure nothing happens and the
        // list stays empty.
        ApiClient.getTaskApi().getTaskList(new ChapterCallback<TaskInfo>(TaskInfo.class, "data") {
            @Override
            public void fail(String msg) {}

            @Override
            public void onSuccessList(List<TaskInfo> beans) {
                taskList.addAll(beans);
                taskAdapter.notifyDataSetChanged();
                // Picks the first task of type 1. If there is none, currentTask ends as the last
                // task in the list; an empty list leaves it as it was.
                for (int i = 0; i < beans.size(); i++) {
                    currentTask = beans.get(i);
                    if (currentTask.getType() == 1) {
                        break;
                    }
                }
                // The silent call shows no ad. It only marks the task claimed if its limit is
                // reached, or restarts a cooldown countdown that is still running.
                claimBox(currentTask, true);
            }
        });
        taskAdapter.setOnTaskClickListener(this::onTaskClick);
        initBookList();
    }

    /**
     * A claimed task only shows a toast with its ttl message: get_toast wording for type 1,
     * finished_toast wording for any other type.
     */
    private void onTaskClick(BaseViewHolder holder, TaskInfo task) {
        if (task.getIsClaimed()) {
            if (task.getType() == 1) {
                ToastUtils.show(findViewById(android.R.id.content),
                        getString(R.string.get_toast, task.getTtlMsg()));
            } else {
                ToastUtils.show(findViewById(android.R.id.content),
                        getString(R.string.finished_toast, task.getTtlMsg()));
            }
            return;
        }
        if (task.getType() == 1) {
            claimBox(task, false);
        } else if (task.getType() == 2) {
            // Types 2, 3 and 4 all open the same main route.
            ARouter.getInstance().build("/base/MainActivity").navigation();
        } else if (task.getType() == 3) {
            ARouter.getInstance().build("/base/MainActivity").navigation();
        } else if (task.getType() == 4) {
            ARouter.getInstance().build("/base/MainActivity").navigation();
        } else if (task.getType() == 21) {
            ARouter.getInstance().build("/base/LevelActivity").navigation();
        } else if (task.getType() == 31) {
            // Builds a market: URI for this app's own package.
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                // If no app can handle the URI, the task stays unclaimed and no request is sent.
                return;
            }
            // Marked done locally before the server answers, whatever the outcome of the request.
            task.setIsClaimed(true);
            task.setGo(getString(R.string.done));
            taskAdapter.notifyDataSetChanged();
            // The result is saved under "task_add_12_msg" instead of being shown, and onResume
            // toasts it when the user returns to this screen.
            postTaskRequest(12, new ApiCallback() {
                @Override
                public void success(String data) {
                    // The credited coin count is the integer "data" field of the response.
                    int coin = JSON.parseObject(data).getIntValue("data");
                    PrefUtils.putString("task_add_12_msg", getString(R.string.add_coin, coin));
                }

                @Override
                public void fail(String msg) {
                    PrefUtils.putString("task_add_12_msg", msg);
                }
            });
        } else if (task.getType() == 41) {
            openNotificationSettings();
        } else if (task.getType() == 51) {
            // The dialog is kept in a field so onAdLoadFailed, the callbacks and onDestroy can dismiss
            // it.
            loadingDialog = new LoadingDialog(this);
            DialogUtils.show(loadingDialog);
            // The task's p1 value is passed as the book id, and the book is read from the
            // "bookInfo" field.
            ApiClient.getBookApi().getBookInfo(task.getP1(), "", "", "",
                    new ObjectCallback<BookEntity>(BookEntity.class, "bookInfo") {
                        @Override
                        public void onSuccessObject(BookEntity obj) {
                            DialogUtils.dismiss(loadingDialog);
                            UpdateData.ShareBean shareBean = new UpdateData.ShareBean();
                            shareBean.setAuthor(obj.getAuthor());
                            shareBean.setName(obj.getName());
                            shareBean.setCover(obj.getCover());
                            shareBean.setLink(obj.getLink());
                            // The message field is filled with the author, the same as the author
                            // field.
                            shareBean.setMsg(obj.getAuthor());
                            shareBean.setId(obj.getId());
                            shareBean.setIcon_list(obj.getIcon_list());
                            // The share data reaches the next screen as a single JSON string extra
                            // named "data".
                            ARouter.getInstance().build("/base/GetBookShareActivity")
                                    .withString("data", JSON.toJSONString(shareBean))
                                    .navigation();
                        }

                        @Override
                        public void fail(String msg) {
                            DialogUtils.dismiss(loadingDialog);
                            ToastUtils.show(findViewById(android.R.id.content), msg);
                        }
                    });
        }
    }

    /**
     * Acts only on a non-null, unclaimed task whose go label equals the claim text. While a
     * countdown shows a time, or once the label is done, the call does nothing.
     */
    public final void claimBox(TaskInfo task, boolean silent) {
        if (task != null && task.getGo().equals(getString(R.string.claim))
                && !task.getIsClaimed()) {
            currentTask = task;
            long boxTime = PrefUtils.getLong("box_time", 0);
            long curTime = System.currentTimeMillis();
            // Once times reaches ctimes, the task is marked claimed and no ad is offered.
            if (task.getTimes() >= task.getCtimes()) {
                task.setIsClaimed(true);
                taskAdapter.notifyDataSetChanged();
                return;
            }
            // The box can only be opened again three minutes after the last claim
            if (boxTime != 0) {
                // Example: a claim 60,000 ms ago gives diff 60,000, which is at most 180,000, so a
                // 120,000 ms timer ticks every second.
                long diff = curTime - boxTime;
                if (diff <= 3 * 60 * 1000L) {
                    // Kept in a field so onDestroy can cancel it. Each tick replaces the go label
                    // with the remaining time, which also makes later claimBox calls fail the
                    // label check until onFinish restores it.
                    countDownTimer = new CountDownTimer(3 * 60 * 1000L - diff, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String go = TimeFormatter.format(millisUntilFinished);
                            task.setGo(go);
                            taskAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            task.setGo(getString(R.string.claim));
                            taskAdapter.notifyDataSetChanged();
                        }
                    }.start();
                    return;
                }
            }
            // Silent calls stop here, after the limit and cooldown checks, so loading the list or
            // finishing a reward never starts another ad.
            if (silent) {
                return;
            }
            // The dialog is dismissed by adListener when the ad is hidden, fails to load or
            // display, or rewards the user.
            loadingDialog = new LoadingDialog(this);
            DialogUtils.show(loadingDialog);
            // Cleared before show; onAdDisplayed sets it so finish is blocked while the ad is on
            // screen.
            adShowing = false;
            rewardAdManager.reloadRewarded();
            // The placement goes with the next show.
            rewardAdManager.setRewardPlacement("action");
            rewardAdManager.showRewarded();
        }
    }

    public final void openNotificationSettings() {
        // Fills in both the app_package and app_uid extras and the
        // android.provider.extra.APP_PACKAGE extra.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        try {
            // If no settings screen handles the intent, the exception is swallowed and nothing
            // else happens.
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
        }
    }

    /**
     * Used as a set of book ids already reported; it lives only as long as this activity instance.
     */
    public final HashMap<Long, Long> reportedBookIds = new HashMap<>();

    /**
     * Reports a book once per activity instance; any repeat of the same id is skipped.
     */
    public final void reportBookRead(long bookId) {
        if (reportedBookIds.get(bookId) == null) {
            reportedBookIds.put(bookId, bookId);
            ApiClient.getReportApi().reportRead(bookId);
        }
    }

    public final void openBookDetail(long bookId) {
        ARouter.getInstance().build("/base/DetailActivity")
                .withLong("bookId", bookId)
                .navigation();
    }

    public final void initBookList() {
        final RecyclerView rv = findViewById(R.id.recycler_books);
        bookLayoutManager = new LinearLayoutManager(getBaseContext());
        rv.setLayoutManager(bookLayoutManager);
        bookAdapter = new BookListAdapter();
        rv.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(this::onBookItemClick);
        rv.addOnScrollListener(scrollListener);
        // The user's read_like preference, 0 when unset, is sent with page 1, the "task" source
        // and the bookcase value parsed from a string resource.
        int readLike = PrefUtils.getInt("read_like", 0);
        int bc = Integer.parseInt(getString(R.string.bookcase));
        ApiClient.getBookApi().getBookList(ApiConstants.TYPE_READ_LIKE,
                1, readLike, "task", bc,
                new ChapterCallback<BookEntity>(BookEntity.class, "data") {
                    @Override
                    public void onSuccessList(List<BookEntity> bean) {
                        bookAdapter.setList(bean);
                    }

                    @Override
                    public void fail(String msg) {}
                });
    }

    /**
     * The clicked position indexes the adapter's current data.
     */
    private void onBookItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookEntity bookEntity = bookAdapter.getData().get(position);
        openBookDetail(bookEntity.getId());
    }

    public LinearLayoutManager bookLayoutManager;
    /**
     * On every scroll, walks the completely visible range and reports each book through
     * reportBookRead. When no item is fully visible, both positions are RecyclerView.NO_POSITION
     * (-1), so the loop does not run. Any exception is ignored.
     */
    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                int fp = bookLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lp = bookLayoutManager.findLastCompletelyVisibleItemPosition();
                List<BookEntity> beans = bookAdapter.getData();
                for (int i = fp; i < lp; i++) {
                    BookEntity bookEntity = beans.get(i);
                    reportBookRead(bookEntity.getId());
                }
            } catch (Exception ignore) {}
        }
    };

    /**
     * Only writes adShowing, which is what finish() checks.
     */
    private void setAdLoading(boolean ing) {
        adShowing = ing;
    }

    public CountDownTimer countDownTimer;
    public final String defaultAction = "action";
    public AdManager.AdListener adListener = new AdManager.AdListener() {

        @Override
        public void onAdLoaded() {}

        @Override
        public void onAdDisplayed() {
            setAdLoading(true);
        }

        @Override
        public void onRewardedVideoCompleted() {
            setAdLoading(false);
        }

        @Override
        public void onAdDisplayFailed() {
            setAdLoading(false);
            DialogUtils.dismiss(loadingDialog);
        }

        @Override
        public void onAdHidden() {
            setAdLoading(false);
            DialogUtils.dismiss(loadingDialog);
        }

        @Override
        public void onAdClicked() {}

        @Override
        public void onRewardedVideoStarted() {}

        // A failed load clears the flag, closes the dialog and tells the user there is no ad.
        @Override
        public void onAdLoadFailed(MaxError error) {
            setAdLoading(false);
            DialogUtils.dismiss(loadingDialog);
            String errorMessage = getString(R.string.no_ads);
            try {
                int errorCode = error.getCode();
                int mediatedNetworkErrorCode = error.getMediatedNetworkErrorCode();
                // These two codes switch the toast to the try-later wording; any other code keeps
                // the plain no-ads wording.
                if (errorCode == 204 || errorCode == -5001) {
                    errorMessage = getString(R.string.no_ads_later);
                }
                // The error code and the mediated network's code are reported, together with the
                // fixed values 1, 0 and 0.
                ApiClient.getReportApi().reportAdError(1,
                        errorCode, mediatedNetworkErrorCode, 0, 0);
                ToastUtils.show(findViewById(android.R.id.content), errorMessage);
            } catch (Exception ignore) {}
        }

        // Increments times only on this device before anything is posted. onRewardClaim then posts
        // the claim and rechecks the limit.
        @Override
        public void onUserRewarded() {
            DialogUtils.dismiss(loadingDialog);
            currentTask.setTimes(currentTask.getTimes() + 1);
            taskAdapter.notifyDataSetChanged();
            onRewardClaim();
        }

        // Saving box_time now starts the three-minute cooldown. On success, the silent claimBox
        // either marks the task claimed or starts the timer. Example: with times 2 and ctimes 3,
        // the reward makes times 3, so claimBox marks the task claimed.
        public void onRewardClaim() {
            PrefUtils.putLong("box_time", System.currentTimeMillis());
            postTaskRequest(4, new ApiCallback() {
                @Override
                public void success(String data) {
                    int coin = JSON.parseObject(data).getIntValue("data");
                    claimBox(currentTask, true);
                    ToastUtils.show(findViewById(android.R.id.content),
                            getString(R.string.add_coin, coin));
                }

                @Override
                public void fail(String msg) {
                    try { ToastUtils.show(findViewById(android.R.id.content), msg); }
                    catch (Exception ignored) {}
                }
            });
        }
    };

    /**
     * Reads revenue, format label, placement, network and unit ids from the ad and reports them.
     * Any exception is ignored, so a bad ad object never interrupts the flow.
     */
    private void trackAdRevenue(MaxAd ad) {
        try {
            double revenue = ad.getRevenue();
            String label = ad.getFormat().getLabel();
            String placement = ad.getPlacement();
            String sdkName = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            String networkPlacement = ad.getNetworkPlacement();
            // An ad without a placement is reported under "action", the same value passed to
            // setRewardPlacement before show.
            placement = (placement == null || placement.isEmpty()) ? defaultAction : placement;
            ApiClient.getReportApi().reportAdRevenue(revenue, label,
                    placement, sdkName, networkPlacement, adUnitId);
        } catch (Exception ignore) {}
    }

    public AdManager.AdRevenueListener adRevenueListener = this::trackAdRevenue;

    /**
     * Posts a task completion for the current user id. Type 4 is sent after an ad reward and type
     * 12 after opening the store page.
     */
    public final void postTaskRequest(int type, ApiCallback callback) {
        ApiClient.getUserApi().addTask(UserManager.getInstance().getUserId(), type, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation_detail;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.operation_title);
    }

    /**
     * Shows a message saved by the store-page flow once, clearing it first so the next resume
     * stays quiet.
     */
    @Override
    public void onResume() {
        super.onResume();
        String msg = PrefUtils.getString("task_add_12_msg", "");
        if (!msg.isEmpty()) {
            PrefUtils.putString("task_add_12_msg", "");
            ToastUtils.show(findViewById(android.R.id.content), msg);
        }
    }

    /**
     * Cancelling the timer stops ticks that would touch the adapter after destroy. The listeners
     * are dropped and the ad manager is released before the base class runs.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        DialogUtils.dismiss(loadingDialog);
        loadingDialog = null;
        adRevenueListener = null;
        adListener = null;
        if (rewardAdManager != null) {
            rewardAdManager.release();
            rewardAdManager = null;
        }
        super.onDestroy();
    }
}
