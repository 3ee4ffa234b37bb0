/*
 * Binds BaseOrder items from the list held by BaseMoreAdapter into order rows showing time, start
 * and end address, status, a booking flag and, for some orders, a passenger count. The type given
 * to the constructor is passed to EMUtil together with each order to pick the status text and its
 * color. Taps hand the bound order to the listener set through setOnOrderClickListener.
 */
package com.garvoza.client.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderAdapter extends BaseMoreAdapter {

     /**
      * Fixed for the adapter's life; it only affects what EMUtil returns for status text and
      * color.
      */
     private int type;

    public OrderAdapter(int type) {
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders, parent, false);
        return new DJHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        final DJHolder dj = (DJHolder) holder;

        final BaseOrder order = (BaseOrder) mList.get(position);
        dj.tvTime.setText(CommonUtil.dateFormat(order.serverTime,"yyyy-MM-dd HH:mm"));
        dj.tvStartAddr.setText(order.startAddress);
        dj.tvToAddr.setText(order.endAddress);
        dj.tvStatus.setTextColor(EMUtil.getStatusColor(order,type));
        dj.tvStatus.setText(EMUtil.getStatus(order,type));
        // The order is turned into JSON with Gson and read back as a JSONObject so orderNo and
        // peopleNumber can be looked up by key name.
        String json = new Gson().toJson(mList.get(position));
        // Hidden before the lookup so a recycled row never keeps an old count; it only becomes
        // visible when the CJZX prefix matches and peopleNumber is read.
        dj.peopleNum.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String orderNo = jsonObject.getString("orderNo").substring(0, 4);
            if (orderNo.equals("CJZX")) {
                // peopleNumber is parsed as a float and cut to an int, so "3.0" shows as "3 人".
                dj.peopleNum.setText((int)Float.parseFloat(jsonObject.getString("peopleNumber"))+" 人");
                dj.peopleNum.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(order.bookStatus == 1){
            //预约单标识
            dj.orderYuyueFlag.setVisibility(View.VISIBLE);
        }else{
            dj.orderYuyueFlag.setVisibility(View.GONE);
        }
        dj.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOrderClick(order);
                }
            }
        });
    }

    private class DJHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvStartAddr;
        private TextView tvToAddr;
        private View itemView;
        private TextView orderYuyueFlag;
        private TextView peopleNum;

        DJHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            tvTime = itemView.findViewById(R.id.order_time);
            tvStatus = itemView.findViewById(R.id.order_status);
            tvStartAddr = itemView.findViewById(R.id.start_addr);
            tvToAddr = itemView.findViewById(R.id.to_addr);
            orderYuyueFlag = itemView.findViewById(R.id.order_yuyue_flag);
            peopleNum = itemView.findViewById(R.id.people_num);

        }
    }

    private OnOrderClickListener listener;

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
