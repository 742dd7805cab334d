/*
 * Fills ChapterChooseActivity's bookId and position from the intent extras of the same names; when
 * an extra is missing, the field's current value is the default, so an untouched field stays 0.
 */
package com.valtemex.hotnovel.view.read3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChapterChooseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ChapterChooseActivity, or this cast throws ClassCastException.
    ChapterChooseActivity substitute = (ChapterChooseActivity )target;
    substitute.bookId = substitute.getIntent().getLongExtra("bookId", substitute.bookId);
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
