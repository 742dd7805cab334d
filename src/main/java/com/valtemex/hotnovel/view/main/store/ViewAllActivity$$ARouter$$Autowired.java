/*
 * Copies ViewAllActivity's url, extraData and type from its launch intent. The strings are read
 * from the extras under the keys url and data, and type from the int extra type. When the extras
 * bundle or a key is missing, the field keeps the value it already had.
 */
package com.valtemex.hotnovel.view.main.store;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ViewAllActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ViewAllActivity substitute = (ViewAllActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.extraData = substitute.getIntent().getExtras() == null ? substitute.extraData : substitute.getIntent().getExtras().getString("data", substitute.extraData);
    substitute.type = substitute.getIntent().getIntExtra("type",substitute.type);
  }
}
