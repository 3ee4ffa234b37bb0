/*
 * Lists car types with a count for each and computes totals over the picked types, those with a
 * count above zero. The constructor holds the list by reference, and getAllCar returns that same
 * list. The adapter never changes counts itself: it asks the OnNumberChangeListener to do so and
 * then redraws every row. Each tap first asks the listener to cancel every current count before
 * applying its own change. setCoupon copies coupon data onto the picked types, and getTotalMoney
 * and getSubMoney read it back through EMUtil.subMoney.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.CarTypeBean;

import java.util.List;

public class ZCCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarTypeBean> mList;
    private Context context;
    /**
     * Unit text appended to positive counts, read once from resources at construction.
     */
    private String unitSuffix;

    public ZCCarAdapter(Context context, List<CarTypeBean> mList) {
        this.context = context;
        this.unitSuffix = context.getString(R.string.zc_liang);
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zc_item_car, viewGroup, false);
        return new ZCHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ZCHolder holder = (ZCHolder) viewHolder;
        holder.bindData(holder, mList.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    private class ZCHolder extends RecyclerView.ViewHolder {
        private ImageView carImv;
        private TextView tvType;
        private ImageView add;
        private ImageView sub;
        private TextView tvNumber;
        private RelativeLayout rlCar;

        ZCHolder(View view) {
            super(view);

            carImv = (ImageView) view.findViewById(R.id.car_img);
            tvType = (TextView) view.findViewById(R.id.car_type);
            add = (ImageView) view.findViewById(R.id.img_add);
            sub = (ImageView) view.findViewById(R.id.img_sub);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            rlCar = (RelativeLayout) view.findViewById(R.id.rl_car);
        }

        //绑定数据
        void bindData(final ZCHolder viewHolder, final CarTypeBean car) {

            //名称
            tvType.setText(car.typeName);
            //数量
            if (car.carNumber > 0) {
                // Example: a count of 2 shows "2" followed by the unit text, while 0 or a negative
                // count shows the bare number.
                tvNumber.setText(String.valueOf(car.carNumber) + unitSuffix);
            } else {
                tvNumber.setText(String.valueOf(car.carNumber));
            }
            //图标
            String imgUrl = car.carNumber > 0 ? car.getCheckedImg() : car.getImg();
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.zc_default_car).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(carImv);
            //点击事件
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleListener(viewHolder, car, listener, 1);
                }
            });
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleListener(viewHolder, car, listener, -1);
                }
            });
            // Tapping the row body acts the same as the add button.
            rlCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleListener(viewHolder, car, listener, 1);
                }
            });
        }
    }

    /**
     * Example: type A has count 2 and type B has 0. Tapping add on B reports (0, -2, A) and then
     * (position of B, +1, B), so the earlier pick is cancelled before the new one applies. The
     * clearing loop runs before the checks below, so it reports even when the requested change is
     * later dropped.
     */
    private void handleListener(ZCHolder holder, CarTypeBean bean, OnNumberChangeListener listener, int change) {
        //先清零
        int index = 0;
        for (CarTypeBean car : mList) {
            if (car.carNumber > 0) {
                listener.onNumberChange(index, 0 - car.carNumber, car);
            }
            index++;
        }
        //再统计
        if (holder == null || bean == null || listener == null || change == 0) {
            return;
        }
        // bean.carNumber is read after the clearing callbacks, so whether a minus tap still
        // applies depends on how the listener updated the counts. A non-positive count just
        // redraws.
        if (change < 0 && bean.carNumber <= 0) {
            notifyDataSetChanged();
            return;
        }

        listener.onNumberChange(holder.getAdapterPosition(), change, bean);
        // Every path past the clearing step ends in a full redraw, so each row's count text and
        // image follow the new counts.
        notifyDataSetChanged();
    }

    private OnNumberChangeListener listener;

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    public List<CarTypeBean> getAllCar() {
        return mList;
    }

    //选择优惠券
    public void setCoupon(ValidCoupon coupon) {
        // Only types with a positive count take the coupon's id, discount, type and amount. Other
        // types keep any earlier values.
        for (CarTypeBean car : mList) {
            if (car.carNumber > 0) {
                car.couponId = coupon.couponId;
                car.couponDiscount = coupon.couponDiscount;
                car.couponType = coupon.couponType;
                car.couponMoney = coupon.couponMoney;
            }
        }
    }

    //获取优惠券类型不是0、1的已选车型
    public CarTypeBean getNoCouponCar() {
        if (mList == null || mList.isEmpty()) {
            return null;
        }

        // Returns the first picked type whose couponType is neither 0 nor 1. It returns null when
        // every picked type has 0 or 1, or when nothing is picked.
        for (CarTypeBean car : mList) {
            if (car.carNumber > 0) {
                if (car.couponType == 0 || car.couponType == 1) {
                    //跳过
                } else {
                    return car;
                }
            }
        }
        return null;
    }

    //匹配servicetypeId
    public long queryServiceTypeId(String depCode) {
        if (mList == null || mList.isEmpty()) {
            return -1L;
        }

        // Only the first car type is consulted, and -1 is returned for an empty list or a null
        // first entry.
        CarTypeBean carTypeBean = mList.get(0);
        if (carTypeBean == null) {
            return -1L;
        }
        return carTypeBean.getServiceTypeId(depCode);
    }

    //总车辆数量
    public int getCarCount() {
        int count = 0;
        if (mList == null || mList.isEmpty()) {
            return count;
        }

        // Sums every entry's count, with no filter for positive values.
        for (CarTypeBean car : mList) {
            count += car.carNumber;
        }
        return count;
    }

    //总金额
    public double getTotalMoney() {
        double money = 0d;

        if (mList == null) {
            return money;
        }

        for (CarTypeBean car : mList) {
            if (car.carNumber > 0) {//计算选中车型总价
                // subMoney is subtracted once per picked type, not once per car. Example: a count
                // of 3 at 20 each, with a subMoney result of 5, adds 3 × 20 − 5 = 55.
                money += car.carNumber * car.money - EMUtil.subMoney(car.couponType, car.couponDiscount, car.couponMoney,car.money);
            }
        }
        return money;
    }
    //优惠券金额
    public double getSubMoney() {
        double money = 0;

        if (mList == null) {
            return money;
        }

        for (CarTypeBean car : mList) {
            if (car.carNumber > 0) {//计算选中车型优惠金额
                // Sums the same per-type amounts that getTotalMoney subtracts, so the total plus
                // this value equals the undiscounted sum of count × price over the picked types.
                money += EMUtil.subMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
            }
        }
        return money;
    }

    public interface OnNumberChangeListener {
        /**
         * 数量改变回调
         *
         * @param position 位置
         * @param change   数量变化
         * @param bean     车型
         */
        void onNumberChange(int position, int change, CarTypeBean bean);
    }
}
