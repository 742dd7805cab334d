/*
 * Copies the "bookId" long extra of the starting Intent into a RankingActivity, keeping the
 * field's existing value when the extra is missing. That id selects which ranking list is
 * requested.
 */
package com.valtemex.hotnovel.view.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class RankingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankingActivity substitute = (RankingActivity)target;
    substitute.bookId = substitute.getIntent().getLongExtra("bookId", substitute.bookId);
  }
}
