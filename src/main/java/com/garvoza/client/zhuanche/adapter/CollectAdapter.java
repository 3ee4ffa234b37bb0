/*
 * Displays a list of Driver records in swipeable rows and reports delete taps to an optional
 * listener. setData copies the given drivers into the adapter's own list and refreshes the whole
 * list. Each bind fills the row's texts, loads the driver's head image with Glide and wires the
 * delete icon. A delete tap first snaps the swipe menu closed, then hands the row's Driver to the
 * listener set through setOnCollectListener, if there is one.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.SwipeMenuLayout;
import com.garvoza.client.zhuanche.R;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter-owned copy of the drivers. It starts empty, so no rows show until setData gets a
     * non-empty list.
     */
    private List<Driver> mList = new ArrayList<>();
    private Context context;

    public CollectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Driver> list) {
        // Null or empty input is ignored and the old rows stay, so this method cannot clear the
        // list.
        if (list == null || list.isEmpty()) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zc_item_collect_driver, viewGroup, false);
        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CollectHolder collectHolder = (CollectHolder) viewHolder;
        collectHolder.bindData(mList.get(i), collectHolder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class CollectHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imvDelete;
        private TextView carName;
        private TextView driverName;
        private TextView carNumber;
        private TextView distance;
        private TextView status;
        private CircleImageView driverHead;

        private SwipeMenuLayout swipeView;

        CollectHolder(View view) {
            super(view);

            // The inflated row's root must be a SwipeMenuLayout, or this cast throws
            // ClassCastException.
            swipeView = (SwipeMenuLayout) view;
            itemView = view.findViewById(R.id.item);
            imvDelete = (ImageView) view.findViewById(R.id.imv_delete);
            carName = (TextView) view.findViewById(R.id.car_name);
            driverName = (TextView) view.findViewById(R.id.driver_name);
            carNumber = (TextView) view.findViewById(R.id.car_number);
            distance = (TextView) view.findViewById(R.id.distance);
            status = (TextView) view.findViewById(R.id.status);
            driverHead = (CircleImageView) view.findViewById(R.id.driver_head);
        }

        void bindData(final Driver driver, final CollectHolder viewHolder) {
            //删除
            imvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.swipeView.quickClose();
                    if (null != listener) {
                        listener.onDelete(driver);
                    }
                }
            });

            //姓名
            driverName.setText("姓名: " + driver.driverName);
            //头像
            Glide.with(context).load(driver.driverHead).placeholder(R.mipmap.default_head).dontAnimate().into(driverHead);
            //车型
            if (!TextUtils.isEmpty(driver.zhuan_carTypeName)) {
                carName.setVisibility(View.VISIBLE);
                carName.setText("车型:" + driver.zhuan_carTypeName);
            } else {
                // INVISIBLE rather than GONE keeps the empty field's space, so the row's layout
                // does not shift.
                carName.setVisibility(View.INVISIBLE);
            }
            //车牌号
            if (!TextUtils.isEmpty(driver.zhuan_carNumber)) {
                carNumber.setVisibility(View.VISIBLE);
                carNumber.setText("车牌号:" + driver.zhuan_carNumber);
            } else {
                carNumber.setVisibility(View.INVISIBLE);
            }
            //司机状态  0 离线 1 空闲 2、3 忙碌
            if (driver.driverStatus == 1) {
                status.setText("空闲");
                status.setTextColor(context.getResources().getColor(R.color.green));
            } else if (driver.driverStatus == 2 || driver.driverStatus == 3) {
                status.setText("忙碌");
                status.setTextColor(context.getResources().getColor(R.color.orange));
            } else if (driver.driverStatus == 0) {
                status.setText("离线");
                status.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
    }

    private OnCollectListener listener;

    public interface OnCollectListener {
        void onDelete(Driver driver);
    }

    public void setOnCollectListener(OnCollectListener listener) {
        this.listener = listener;
    }
}
