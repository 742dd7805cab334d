/*
 * Fills GetBookShareActivity.dataJson from the launching intent's "data" extra. If the intent has
 * no extras or no "data" key, the field keeps the value it already had.
 */
package com.valtemex.hotnovel.view.user.info;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class GetBookShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GetBookShareActivity substitute = (GetBookShareActivity)target;
    substitute.dataJson = substitute.getIntent().getExtras() == null ? substitute.dataJson : substitute.getIntent().getExtras().getString("data", substitute.dataJson);
  }
}
