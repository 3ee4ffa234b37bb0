/*
 * Shows the emergency-alarm screen for one order. The order type and id arrive as intent extras
 * and are passed to the presenter, which later hands order details back through setOrderInfo. The
 * submit button reads the saved address and coordinates, sends them with the order to the
 * presenter, and then dials the number shown in the toolbar title. setOrderInfo builds the driver,
 * vehicle and position text from the returned object plus the saved address.
 */
package com.garvoza.client.base.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.AlarmContract;
import com.garvoza.client.base.model.AlarmModel;
import com.garvoza.client.base.presenter.AlarmPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/base/AlarmActivity")
public class AlarmActivity extends MVPActivity<AlarmPresenter, AlarmModel> implements AlarmContract.ACView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etinfo)
    TextView etInfo;
    //原因
    private String reason = "没有司机接单";
    /**
     * Set from intent extras, defaulting to 0 for the id and -1 for the type when absent; both are
     * passed unchanged to setOrder and submit.
     */
    private long mOrderId;
    private int mType;

    @OnClick(R.id.submit)
    void submit() {
        SharedPreferences sp = App.getMyPreferences();
        String address = sp.getString("address", "");
        // Coordinates are stored as floats and widened to double; a missing key gives 0.0, so with
        // no saved location the report carries 0,0.
        double lat = Double.valueOf(sp.getFloat("lat", 0));
        double lng = Double.valueOf(sp.getFloat("lng", 0));
        mPresenter.submit(mType,mOrderId,address,lat,lng);
        // The call starts right after the presenter request, without waiting for that request's
        // outcome.
        SysUtil.callPhone(this, "110");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        setToolbar(toolbar, "一键110报警");
        mType = getIntent().getIntExtra("order_type", -1);
        mOrderId = getIntent().getLongExtra("order_id",0);
        // Asks the presenter for the order so that setOrderInfo can fill etInfo later.
        mPresenter.setOrder(mType,mOrderId);

    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void setOrderInfo(Object obj) {
        // The cast holds when obj is a Map, which wrap turns into a JSONObject, or is already a
        // JSONObject, which wrap returns as is.
        JSONObject order = (JSONObject) JSONObject.wrap(obj);
        SharedPreferences sp = App.getMyPreferences();
        String address = sp.getString("address", "");

        LogUtil.e("setOrderInfo:", order.toString());

        try {
            // getString throws on any missing key, and then only the current position is shown.
            etInfo.setText("司机信息："+order.getString("employName")+" "+ order.getString("employPhone")+"\n"
                    +"车辆信息："+order.getString("carNumber")+" "+ order.getString("carName")+"\n"
                    +"当前位置："+address);

        } catch (JSONException e) {
            e.printStackTrace();
            etInfo.setText("当前位置："+address);
        }
    }


}
