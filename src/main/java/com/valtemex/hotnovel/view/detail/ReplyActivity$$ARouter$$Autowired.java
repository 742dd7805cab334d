/*
 * Fills a ReplyActivity's bookId, chapterId and pid fields from the long extras of the same names
 * in its launching intent. Each field keeps its current value when its extra is absent.
 */
package com.valtemex.hotnovel.view.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ReplyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ReplyActivity; any other object makes this cast throw
    // ClassCastException.
    ReplyActivity substitute = (ReplyActivity)target;
    // Passing the field itself as the default leaves it unchanged when the extra is missing, for
    // example 0 on a fresh instance.
    substitute.bookId = substitute.getIntent().getLongExtra("bookId", substitute.bookId);
    substitute.chapterId = substitute.getIntent().getLongExtra("chapterId", substitute.chapterId);
    substitute.pid = substitute.getIntent().getLongExtra("pid", substitute.pid);
  }
}
