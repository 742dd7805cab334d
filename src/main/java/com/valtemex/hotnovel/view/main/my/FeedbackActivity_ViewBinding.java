/*
 * Wires FeedbackActivity's views and listeners in the ButterKnife binding style. The constructor
 * looks up every annotated view in source and casts each to its field type. It hooks the
 * choose-question, submit and choose-picture clicks, and text changes in the content field, to the
 * matching target methods. It keeps the views that carry listeners, so unbind can null the
 * target's fields and detach every listener; a second unbind throws.
 */
package com.valtemex.hotnovel.view.main.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  public FeedbackActivity target;

  /**
   * Views that received listeners are kept here because unbind needs them after the target's
   * fields are nulled.
   */
  public View choiseQuestionView;

  public View edContentView;
  public TextWatcher edContentTextWatcher;

  public View submitView;

  public View choiseImgView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.questionType = Utils.findRequiredViewAsType(source, R.id.question_t, "field 'questionType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.choise_question, "field 'choiseQuestion' and method 'setChoiseQuestion'");
    target.choiseQuestion = Utils.castView(view, R.id.choise_question, "field 'choiseQuestion'", LinearLayout.class);
    choiseQuestionView = view;
    // Clicks pass through DebouncingOnClickListener before reaching the target; submit also has
    // its own 2000 ms throttle in setSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setChoiseQuestion(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_content, "field 'edContent' and method 'setEdContent'");
    target.edContent = Utils.castView(view, R.id.ed_content, "field 'edContent'", EditText.class);
    edContentView = view;
    // Only onTextChanged forwards, so the word counter refreshes on every edit; the other two
    // callbacks are empty.
    edContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.setEdContent();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(edContentTextWatcher);
    target.wordLimit = Utils.findRequiredViewAsType(source, R.id.word_limit, "field 'wordLimit'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'setSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.choise_img, "field 'choiseImg' and method 'setChoiseImg'");
    target.choiseImg = Utils.castView(view, R.id.choise_img, "field 'choiseImg'", RelativeLayout.class);
    choiseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setChoiseImg();
      }
    });
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the binding counts as released even if a
    // later step fails.
    this.target = null;

    target.questionType = null;
    target.choiseQuestion = null;
    target.edContent = null;
    target.wordLimit = null;
    target.email = null;
    target.submit = null;
    target.choiseImg = null;
    target.ivAdd = null;
    target.image = null;

    // Listeners are removed from the kept views so they no longer call into the released activity.
    choiseQuestionView.setOnClickListener(null);
    choiseQuestionView = null;
    ((TextView) edContentView).removeTextChangedListener(edContentTextWatcher);
    edContentTextWatcher = null;
    edContentView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    choiseImgView.setOnClickListener(null);
    choiseImgView = null;
  }
}
