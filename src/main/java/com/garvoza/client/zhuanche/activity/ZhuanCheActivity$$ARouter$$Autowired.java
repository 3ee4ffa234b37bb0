/*
 * Copies launch extras from the intent into the activity's fields when ARouter injection runs:
 * both Site parcelables, the departure and appointment times and the type tag. A missing long
 * extra leaves the field's current value in place.
 */
package com.garvoza.client.zhuanche.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.entry.Site;

public class ZhuanCheActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZhuanCheActivity substitute = (ZhuanCheActivity)target;
    substitute.startSite = substitute.getIntent().getParcelableExtra("start_site");
    substitute.endSite = substitute.getIntent().getParcelableExtra("end_site");
    substitute.startOffTime = substitute.getIntent().getLongExtra("start_off_time", substitute.startOffTime);
    // mTypeTag is read only when an extras bundle exists; otherwise it keeps its value.
    substitute.mTypeTag = substitute.getIntent().getExtras() == null ? substitute.mTypeTag : substitute.getIntent().getExtras().getString("type_tag", substitute.mTypeTag);
    substitute.appointmentTime = substitute.getIntent().getLongExtra("appointment_time", substitute.appointmentTime);
  }
}
