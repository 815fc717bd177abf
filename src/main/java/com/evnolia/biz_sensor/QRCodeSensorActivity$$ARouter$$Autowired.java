/*
 * Copies the launching intent's "sensor_mac" string extra into a QRCodeSensorActivity's sensorMac
 * field when ARouter injects into it. The activity asks for this injection from initViews.
 */
package com.evnolia.biz_sensor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class QRCodeSensorActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QRCodeSensorActivity substitute = (QRCodeSensorActivity)target;
    substitute.sensorMac = substitute.getIntent().getStringExtra("sensor_mac");
  }
}
