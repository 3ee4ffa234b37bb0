/*
 * Fills ZCRunningActivity's bookStatus from the "bookStatus" int extra and its mOrderId from the
 * "orderId" long extra. Each field keeps its current value when its extra is absent.
 */
package com.garvoza.client.zhuanche.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZCRunningActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZCRunningActivity substitute = (ZCRunningActivity)target;
    substitute.bookStatus = substitute.getIntent().getIntExtra("bookStatus", substitute.bookStatus);
    // The key is "orderId" even though the field is named mOrderId.
    substitute.mOrderId = substitute.getIntent().getLongExtra("orderId", substitute.mOrderId);
  }
}
