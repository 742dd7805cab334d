/*
 * Fills a CommentActivity's bookId and chapterId from the long extras of the Intent that started
 * it. When an extra is missing, the field keeps its current value.
 */
package com.valtemex.hotnovel.view.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up ARouter's serialization service. Only plain long extras are read below, so none of
    // them passes through it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentActivity substitute = (CommentActivity)target;
    substitute.bookId = substitute.getIntent().getLongExtra("bookId", substitute.bookId);
    substitute.chapterId = substitute.getIntent().getLongExtra("chapterId", substitute.chapterId);
  }
}
