/*
 * Bottom sheet that shows the cover, name and message from update share data and offers three
 * actions. It can share the link through the WhatsApp or Facebook handler, or copy the link to the
 * clipboard and confirm with a snackbar. None of the actions dismisses the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.share.ShareHandlerFactory;
import com.valtemex.hotnovel.share.ShareType;
import com.valtemex.hotnovel.utils.ToastUtils;
import app.util.ImageLoader;

public class UpdateShareDialog extends Dialog {

    public final Activity activity;
    public final UpdateData.ShareBean shareBean;

    public UpdateShareDialog(@NonNull Activity activity, UpdateData.ShareBean shareBeanTmp) {
        super(activity);
        this.activity = activity;
        shareBean = shareBeanTmp;
    }

    private void onWhatsAppClick(View v) {
        // The message is passed as both the second and third share argument, and no image is
        // given, so the handler gets null in the last slot.
        ShareHandlerFactory
                .getInstance()
                .createHandler(ShareType.WHATSAPP, activity)
                .share(shareBean.getLink(),
                        shareBean.getMsg(),
                        shareBean.getMsg(),
                        null);
    }

    private void onFacebookClick(View v) {
        ShareHandlerFactory
                .getInstance()
                .createHandler(ShareType.FACEBOOK, activity)
                .share(shareBean.getLink(),
                        shareBean.getMsg(),
                        shareBean.getMsg(),
                        null);
    }

    private void onCopyLinkClick(View v) {
        ClipboardManager clipboard = ContextCompat.getSystemService(activity, ClipboardManager.class);
        // "label" is only the clip's user-visible description; the copied text is the share link.
        ClipData clip = ClipData.newPlainText("label", shareBean.getLink());
        clipboard.setPrimaryClip(clip);
        // The snackbar is attached to the dialog's own content view, so it shows inside the sheet.
        ToastUtils.showSnackbar(findViewById(android.R.id.content), "The link has been pasted to your clipboard.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_share);
        getWindow().setWindowAnimations(R.style.dialog_slide_anim);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_round);
        // Full width with wrap-content height, anchored to the bottom by the gravity set above.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = findViewById(R.id.cover);
        ImageLoader.loadRoundedUrl(getContext(), shareBean.getCover(), R.drawable.book_defaul_img, imageView);
        TextView title = findViewById(R.id.title);
        title.setText(shareBean.getName());
        TextView summary = findViewById(R.id.msg);
        summary.setText(shareBean.getMsg());

        findViewById(R.id.share_whatsapp).setOnClickListener(v -> onWhatsAppClick(v));
        findViewById(R.id.share_facebook).setOnClickListener(v -> onFacebookClick(v));
        findViewById(R.id.share_copy).setOnClickListener(v -> onCopyLinkClick(v));
    }
}
