/*
 * When ARouter.inject is called on an SMSActivity, fills its phoneNumber field from the launching
 * intent's "phone_number" string extra. It first looks up ARouter's serialization service. If the
 * extra is absent, getStringExtra leaves the field null.
 */
package com.evnolia.biz_login.sms;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SMSActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SMSActivity substitute = (SMSActivity) target;
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phone_number");
  }
}
