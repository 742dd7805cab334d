/*
 * Copies launch extras into an AuthorPageActivity's authorId and authorName fields, keeping each
 * field's current value when its extra is absent.
 */
package com.valtemex.hotnovel.view.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AuthorPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthorPageActivity substitute = (AuthorPageActivity)target;
    substitute.authorId = substitute.getIntent().getLongExtra("bookId", substitute.authorId);
    // getExtras() can be null when the intent carries no extras, so that case is checked first and
    // authorName keeps its existing value. The long extra above needs no such check because
    // getLongExtra falls back to the default.
    substitute.authorName = substitute.getIntent().getExtras() == null ? substitute.authorName : substitute.getIntent().getExtras().getString("authorName", substitute.authorName);
  }
}
