/*
 * Collects a feedback report made of a question type chosen from a popup list, free-text content,
 * a contact email and an optional picture. The picture comes from the gallery picker, which passes
 * images through compressImages before returning; only a compressed result is kept in
 * selectedImageFile and previewed. setSubmit throttles taps and checks type, then content, then
 * email. It then either uploads the picture first and passes the returned path to submitFeedback,
 * or calls submitFeedback directly with null. ButterKnife wires the views through the generated
 * binding, which routes clicks and text changes to the annotated methods.
 */
package com.valtemex.hotnovel.view.main.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.PathUtils;
import com.valtemex.hotnovel.utils.PictureEngine;
import com.valtemex.hotnovel.utils.ToastUtils;

import app.adapter.StringAdapter;

import app.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import app.net.ApiCallback;

import api.ApiClient;

@Route(path = "/base/FeedbackActivity")
public class FeedbackActivity extends BaseActivity {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.choise_img)
    RelativeLayout choiseImg;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.image)
    ImageView image;
    /**
     * Set only when the picker returns a compressed image; null means there is no picture, and
     * setSubmit then skips the upload.
     */
    public File selectedImageFile;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.question_t)
    TextView questionType;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.choise_question)
    LinearLayout choiseQuestion;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ed_content)
    EditText edContent;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.word_limit)
    TextView wordLimit;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.email)
    EditText email;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.submit)
    TextView submit;

    /**
     * -1 means no type has been chosen and blocks setSubmit. Otherwise it is the position in the
     * feedback_questions array and is sent as type.
     */
    public int questionTypeIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here and again in setupViews; the shown code does not prove which call
        // comes first.
        ButterKnife.bind(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.tab_feedback);
    }

    /**
     * Opens the gallery with camera and preview enabled; the result is handled in the callback
     * below.
     */
    @OnClick(R.id.choise_img)
    public void setChoiseImg() {
        // The picker compresses through the compress engine set here; without one it would not.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(true).isPreviewImage(true)
                // the picker refuses to open without an image engine, as the profile screen sets it
                .setImageEngine(PictureEngine.createEngine())
                .setOutputCameraDir(PathUtils.getSavePath())
                .setCompressEngine(this::compressImages)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if(result==null || result.isEmpty()) {
                            return;
                        }
                        // Only the first picked item is used, and only if the picker marks it
                        // compressed. Otherwise selectedImageFile and the preview keep their
                        // previous values. Cancelling changes nothing.
                        LocalMedia media = result.get(0);
                        if(media.isCompressed()) {
                            String compressPath = media.getCompressPath();
                            selectedImageFile = new File(compressPath);
                            ImageLoader.loadRoundedBookCover(FeedbackActivity.this, compressPath, image);
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Compress engine for the picker. Luban processes each source and reports once per source
     * path: the compressed absolute path on success, null on error. This lets the picker pair each
     * result with its input. ignoreBy(200) exempts files under 200 KB from compression.
     */
    private void compressImages(Context context, ArrayList sourceUris, OnKeyValueResultCallbackListener resultCallback) {
        Luban.with(context).load(sourceUris)
                .ignoreBy(200)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {}
                    @Override
                    public void onError(String sourcePath, Throwable e) {
                        if (resultCallback != null) {
                            resultCallback.onCallback(sourcePath, null);
                        }
                    }

                    @Override
                    public void onSuccess(String sourcePath, File compressFile) {
                        if (resultCallback != null) {
                            resultCallback.onCallback(sourcePath, compressFile.getAbsolutePath());
                        }
                    }
                }).launch();
    }

    /**
     * Built on the first tap and reused after that, so the question array is read and the adapter
     * filled only once.
     */
    public PopupWindow questionPopup;

    @OnClick(R.id.choise_question)
    public void setChoiseQuestion(View view) {
        if(questionPopup==null) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            CardView cardView = new CardView(this);
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.addView(recyclerView);
            cardView.setCardElevation(20f); // Set the elevation for shadow effect
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white_card));
            cardView.setRadius(10f);

            // Size follows the anchor row: full width and seven times its height. For example, a
            // 320×48 px row gives a 320×336 px popup.
            questionPopup = new PopupWindow(cardView, view.getWidth(), view.getHeight()*7);

            List<String> QUESTIONS = Arrays.asList(getResources().getStringArray(R.array.feedback_questions));
            final StringAdapter adapter = new StringAdapter();
            adapter.addData(QUESTIONS);
            recyclerView.setAdapter(adapter);
            recyclerView.setBackgroundResource(R.drawable.white_corner_bg);
            questionPopup.setOutsideTouchable(true);
            adapter.setOnItemClickListener((adapter1, view1, position) ->
                    onQuestionSelected(QUESTIONS, adapter1, view1, position));
        }
        // Keeps a second tap from showing a popup that is already open.
        if(!questionPopup.isShowing()) {
            questionPopup.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * position indexes the same list the adapter was filled from, so it maps straight to the label
     * shown here and to the type value sent later.
     */
    private void onQuestionSelected(List<String> questions, BaseQuickAdapter adapter,
                                    View view, int position) {
        questionTypeIndex = position;
        questionType.setText(questions.get(position));
        questionPopup.dismiss();
    }

    /**
     * Counter only: it shows the current length against 200, so 57 characters give "57/200". It
     * does not stop input past 200.
     */
    @OnTextChanged(R.id.ed_content)
    public void setEdContent() {
        int len = edContent.getText().length();
        wordLimit.setText(String.format("%s/200", len));
    }

    public long lastSubmitTime = 0;
    @OnClick(R.id.submit)
    public void setSubmit() {
        // lastSubmitTime is updated before validation, so any tap blocks the next 2000 ms, even
        // one rejected for a missing field. A tap at 0 ms that fails validation makes a corrected
        // tap at 1500 ms do nothing, while one at 2100 ms goes through.
        long now = Calendar.getInstance().getTimeInMillis();
        if(now - lastSubmitTime < 2000) {
            return;
        }
        lastSubmitTime = now;
        if(questionTypeIndex==-1) {
            ToastUtils.show(findViewById(android.R.id.content),
                    getString(R.string.selectType));
            return;
        }
        if(TextUtils.isEmpty(edContent.getText().toString())) {
            ToastUtils.show(findViewById(android.R.id.content),
                    getString(R.string.fillContent));
            return;
        }
        if(TextUtils.isEmpty(email.getText().toString())) {
            ToastUtils.show(findViewById(android.R.id.content),
                    getString(R.string.fillEmail));
            return;
        }
        // With a picture, the upload runs first and feedback is sent only from its success
        // callback. An upload failure shows the reply text and sends nothing.
        if(selectedImageFile!=null) {
            ApiClient.getInstance().uploadImage(selectedImageFile, new ApiCallback() {
                @Override
                public void success(String res) {
                    // If the reply has no path key, getString gives null and submitFeedback then
                    // leaves path out.
                    JSONObject jsonObject = JSON.parseObject(res);
                    String imgPath = jsonObject.getString("path");
                    submitFeedback(imgPath);
                }
                @Override
                public void fail(String res) {
                    ToastUtils.show(findViewById(android.R.id.content), res);
                }
            });
        } else {
            submitFeedback(null);
        }
    }

    /**
     * 提交反馈内容
     * @param path 图片服务器返回的path
     */
    public final void submitFeedback(String path) {
        // The body always carries content, contact and type, and carries path only when it is
        // non-empty. Success shows a toast and closes the screen; failure shows the reply and
        // leaves the form filled for another try.
        JSONObject json = JsonFactory.create();
        json.put("content", edContent.getText().toString());
        json.put("contact", email.getText().toString());
        if (!TextUtils.isEmpty(path)) {
            json.put("path", path);
        }
        json.put("type", questionTypeIndex);
        ApiClient.getInstance().sendFeedback(json.toJSONString(), new ApiCallback() {
            @Override
            public void success(String res) {
                ToastUtils.show(findViewById(android.R.id.content),
                        getString(R.string.uploadSuccessfully));
                finish();
            }
            @Override
            public void fail(String res) {
                ToastUtils.show(findViewById(android.R.id.content), res);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Binds again after the base setup; see the note in onCreate.
        ButterKnife.bind(this);
    }
}
