package com.evnolia.biz_mine.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import s.a_2;

public class PersonEditActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fills the Autowired fields from the launching Intent's extras.
    serializationService = a_2.f().a(SerializationService.class);
    PersonEditActivity substitute = (PersonEditActivity)target;
    // A missing "from_type" extra keeps the current field value; a missing "from_info" sets null.
    substitute.fromType = substitute.getIntent().getIntExtra("from_type", substitute.fromType);
    substitute.fromInfo = substitute.getIntent().getStringExtra("from_info");
  }
}
