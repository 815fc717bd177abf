/*
 * Fills a LiveActivity's courseId from the "course_id" int extra of the intent that launched it,
 * keeping the field's current value when the extra is absent, after looking up the router's
 * serialization service.
 */
package com.evnolia.biz_live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LiveActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveActivity substitute = (LiveActivity)target;
    substitute.courseId = substitute.getIntent().getIntExtra("course_id", substitute.courseId);
  }
}
