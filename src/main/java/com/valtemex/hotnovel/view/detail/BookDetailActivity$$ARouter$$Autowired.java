/*
 * Copies launch extras into a BookDetailActivity's bookId, code, cmd and from fields. Each lookup
 * uses the field's current value as the default, so a missing extra leaves that field unchanged.
 */
package com.valtemex.hotnovel.view.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BookDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookDetailActivity substitute = (BookDetailActivity)target;
    // The long extra is read directly because getLongExtra returns the supplied default when the
    // key is absent. For example, an intent without "bookId" leaves bookId at 0.
    substitute.bookId = substitute.getIntent().getLongExtra("bookId", substitute.bookId);
    // Every String extra repeats the null check on getExtras(), because an intent with no extras
    // at all returns null there. In that case code, cmd and from all keep their prior values.
    substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
    substitute.cmd = substitute.getIntent().getExtras() == null ? substitute.cmd : substitute.getIntent().getExtras().getString("cmd", substitute.cmd);
    substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
  }
}
