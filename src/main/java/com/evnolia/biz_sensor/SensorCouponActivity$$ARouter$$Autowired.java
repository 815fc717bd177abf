/*
 * Copies the route extras into a SensorCouponActivity when ARouter injects into it. Each int extra
 * keeps the field's current value, -1 by default, when absent, and the string extra becomes null
 * if it is missing.
 */
package com.evnolia.biz_sensor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SensorCouponActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SensorCouponActivity substitute = (SensorCouponActivity)target;
    substitute.skuId = substitute.getIntent().getIntExtra("vip_sku_id", substitute.skuId);
    substitute.userCouponId = substitute.getIntent().getIntExtra("vip_user_coupon_id", substitute.userCouponId);
    substitute.validSkuType = substitute.getIntent().getStringExtra("vip_validSkuType");
  }
}
