package com.valtemex.hotnovel.view.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import v4.a_2;

public class SerchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.c().g(SerializationService.class);
    SerchResultActivity substitute = (SerchResultActivity)target;
    // With no extras or no "name" key, searchName keeps its current value, which is null by
    // default.
    substitute.searchName = substitute.getIntent().getExtras() == null ? substitute.searchName : substitute.getIntent().getExtras().getString("name", substitute.searchName);
  }
}
