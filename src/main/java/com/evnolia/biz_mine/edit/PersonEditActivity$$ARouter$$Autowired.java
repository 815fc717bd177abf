/*
 * Copies PersonEditActivity's routed fields from the Intent that launched it. fromType takes the
 * "from_type" int extra and keeps its current value when that extra is absent. fromInfo takes the
 * "from_info" string extra, which is null when absent. The serialization service is also looked up
 * through ARouter.
 */
package com.evnolia.biz_mine.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PersonEditActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonEditActivity substitute = (PersonEditActivity)target;
    substitute.fromType = substitute.getIntent().getIntExtra("from_type", substitute.fromType);
    substitute.fromInfo = substitute.getIntent().getStringExtra("from_info");
  }
}
