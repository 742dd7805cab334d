/*
 * Lets the user pick a gift from a four-column grid and send it for the given book. onCreate wires
 * the list, the send button and the scrolling text view, then loads the gift list. Tapping a gift
 * records its position in the adapter, and the send button passes the selected gift's type to
 * sendGift. Results come back as snackbars: a success closes the dialog once its snackbar goes
 * away, and an error with code 5002 opens the store route after its snackbar. Dismissing the
 * dialog also stops the scroll view.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.GiftEntity;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.weight.TextScrollView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;

import app.adapter.GiftAdapter;
import api.ApiClient;
import app.net.ApiCallback;
import app.net.ChapterCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class GiftDialog extends BaseDialog {
    public GiftAdapter giftAdapter;
    public final long bookId;
    public TextScrollView scrollView;

    public GiftDialog(@NonNull Context context, long bookId) {
        super(context);
        this.bookId = bookId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView giftList = findViewById(R.id.gift_list);
        View sendButton = findViewById(R.id.gift_send);
        scrollView = findViewById(R.id.scroll_view);
        giftList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftList.setAdapter(giftAdapter = new GiftAdapter());
        scrollView.setBookId(bookId);
        loadGifts();
        giftAdapter.setOnItemClickListener(this::onGiftSelected);
        sendButton.setOnClickListener(this::onSendClick);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gift_dialog_layout;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.dialog_slide_anim;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Together these settings ask for a full-width, content-height dialog on a transparent
     * background, placed at the bottom of the screen.
     */
    @Override
    public boolean isHeightMatchParent() {
        return false;
    }

    @Override
    public boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return android.R.color.transparent;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    private void onSendClick(View view) {
        int i = giftAdapter.getSelectedPosition();
        // -1 is the adapter's no-selection position; sending is refused with a snackbar until a
        // gift has been tapped.
        if(i == -1){
            ToastUtils.showSnackbar(findViewById(android.R.id.content), getContext().getString(R.string.no_gift_selected));
            return;
        }
        // Only the gift's type is sent, together with this dialog's book id.
        sendGift(giftAdapter.getData().get(i).getType());
    }

    private void onGiftSelected(BaseQuickAdapter adapter, View view, int position) {
        // notifyDataSetChanged rebinds every cell, so all of them are redrawn against the new
        // selected position.
        giftAdapter.setSelectedPosition(position);
        giftAdapter.notifyDataSetChanged();
    }

    public final void sendGift(int type) {
        ApiClient.giftApi()
                .sendGift(bookId, type, new ApiCallback() {

                    @Override
                    public void success(String msg) {
                        ToastUtils.createSnackbarWithCallback(findViewById(android.R.id.content), getContext().getString(R.string.gift_sent_message), true, new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar sb) {

                            }

                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                // The dialog closes only after the success snackbar has been
                                // dismissed, so the message is seen before the dialog goes.
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void fail(String message) {

                    }

                    @Override
                    public void error(int errorCode, String message) {
                        ToastUtils.createSnackbarWithCallback(findViewById(android.R.id.content), message, true, new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar sb) {
                            }

                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                // The store route opens only for error code 5002 and only after
                                // the snackbar has gone; any other error just shows its message.
                                if (errorCode == 5002) {
                                    ARouter.getInstance().build("/base/StoreActivity").navigation();
                                }
                            }
                        });
                    }
                });
    }

    public final void loadGifts() {
        ApiClient.giftApi()
                .getGiftList(new ChapterCallback<GiftEntity>(GiftEntity.class, "data") {
                    @Override
                    public void onSuccessList(List<GiftEntity> list) {
                        // addData appends to what is already there, and the list is loaded once,
                        // from onCreate.
                        giftAdapter.addData(list);
                    }

                    @Override
                    public void fail(String message) {
                        ToastUtils.showSnackbar(findViewById(android.R.id.content), message);
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // scrollView is still null if dismiss runs before onCreate has assigned it, hence the
        // check.
        if(scrollView != null){
            scrollView.stopScroll();
        }
    }
}
