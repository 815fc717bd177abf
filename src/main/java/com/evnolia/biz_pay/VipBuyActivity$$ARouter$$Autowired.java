/*
 * Copies VipBuyActivity's routed fields out of its launching Intent, each under the extra key
 * named in the field's annotation.
 */
package com.evnolia.biz_pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.evnolia.basic.model.pay.VipListBean;

import com.alibaba.android.arouter.launcher.ARouter;

public class VipBuyActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipBuyActivity substitute = (VipBuyActivity)target;
    substitute.vipOpenData = (VipListBean) substitute.getIntent().getSerializableExtra("vip_open_data");
    // Passing the field's current value as the default keeps -1 when the extra is absent. Both int
    // extras are read this way.
    substitute.skuId = substitute.getIntent().getIntExtra("vip_sku_id", substitute.skuId);
    substitute.userCouponId = substitute.getIntent().getIntExtra("vip_user_coupon_id", substitute.userCouponId);
    substitute.validSkuType = substitute.getIntent().getStringExtra("vip_validSkuType");
  }
}
