/*
 * When the router injects into a SerchResultActivity, copies the "name" string extra of its
 * launching intent into searchName.
 */
package com.valtemex.hotnovel.view.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SerchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SerchResultActivity substitute = (SerchResultActivity)target;
    // With no extras or no "name" key, the field keeps its current value; a plain launch without
    // extras leaves searchName null.
    substitute.searchName = substitute.getIntent().getExtras() == null ? substitute.searchName : substitute.getIntent().getExtras().getString("name", substitute.searchName);
  }
}
