/*
 * Copies WebActivity's routed fields from the Intent that started it, reading each extra under the
 * same key as the field's @Autowired name. It also fetches the router's SerializationService,
 * although none of these fields uses it.
 */
package com.evnolia.biz_webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("web_url");
    substitute.title = substitute.getIntent().getStringExtra("web_title");
    // A missing boolean or int extra falls back to the field's current value, so the defaults stay
    // false and 0; a missing string extra sets its field to null.
    substitute.fullscreen = substitute.getIntent().getBooleanExtra("web_is_fullscreen", substitute.fullscreen);
    substitute.from = substitute.getIntent().getIntExtra("web_from", substitute.from);
  }
}
