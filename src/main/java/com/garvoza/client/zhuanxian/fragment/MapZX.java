/*
 * Drives an intercity booking form on a map screen: three tabs (pinche, baoche, jihuo), start and
 * end sites, passenger or car count, departure and optional return time, contacts, memo and
 * coupon, ending in an order request. Picked sites go to zxPresenter.ppLine; the matched line
 * arrives through the MZXView callback resetLine, which reads its fences and surcharges.
 * zxPresenter.estimateThePrice then produces a budget that arrives through showCashCoupon, which
 * computes both prices. Handlers share mCl, mBudget, mCoupon, chooseNum, isChange and reLine, and
 * re-render by passing mBudget and mCoupon back into showCashCoupon. createOrder validates the
 * form and sends a ZxOrderRequest whose prices come from the last showCashCoupon run.
 */
package com.garvoza.client.zhuanxian.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.EndFence;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.activity.ContactsActivity;
import com.garvoza.client.zhuanxian.contract.MapZxContract;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;
import com.garvoza.client.zhuanxian.model.MapZXModelImpl;
import com.garvoza.client.zhuanxian.presenter.MapZXPresenter;
import com.garvoza.client.zhuanxian.view.NumberDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MapZX extends BaseFragment implements MapZxContract.MZXView, SiteFragment, TabLayout.OnTabSelectedListener, MultiStateView.OnClickStateListener{

    /**
     * Sent as the "type" extra to ChoiceSiteActivity, so the picker knows whether a start or an
     * end site is being chosen.
     */
    public static final int START_FENCE_TYPE = 10;
    public static final int END_FENCE_TYPE = 11;
    private static final int REQUEST_CITY_NAME = 1;
    private static final String TAG = "MapZX";
    /**
     * Each RQ_ code selects one case in onActivityResult, so these values must stay distinct from
     * one another.
     */
    private static final int RQ_START_SITE = 2, RQ_END_SITE = 1, RQ_READ_CONTACTS = 3, RQ_READ_JI_HUO = 4, RQ_MEMO = 5, RQ_CHOICE_COUPON = 6;//当前窗体 发起activity 标识码
    @BindView(R2.id.tabs_type)
    TabLayout mTabLayout;
    private MapZXPresenter zxPresenter;
    /**
     * Holds the tag of the selected tab ("pinche", "baoche" or "jihuo"); setTypeView and chooseNum
     * treat any value other than "pinche" or "jihuo" as "baoche".
     */
    private String currentType = "pinche";//当前服务类型:拼车，包车，急货

    //布局视图:**************************************************************
    @BindView(R2.id.num_imv)
    ImageView imvNum;

    @BindView(R2.id.start_place)
    TextView tvStartPlace;
    @BindView(R2.id.end_place)
    TextView tvEndPlace;
    @BindView(R2.id.total_number)
    TextView tvTotalNumber;
    @BindView(R2.id.use_number_type)
    TextView tvNumType;
    @BindView(R2.id.total_money)
    TextView totalMoney;
    @BindView(R2.id.total_money_reline)
    TextView totalMoneyReline;
    @BindView(R2.id.ensure)
    Button btnEnsure;
    @BindView(R2.id.time_tv)
    TextView tvTime;

    @BindView(R2.id.user_name)
    TextView tvUserName;
    @BindView(R2.id.user_phone)
    TextView tvUserPhone;
    @BindView(R2.id.user_to_name)
    TextView tvToName;
    @BindView(R2.id.user_to_phone)
    TextView tvToPhone;
    @BindView(R2.id.ll_car_number)
    View viewCarNumber;
    @BindView(R2.id.iv_change)
    View viewChange;

    @BindView(R2.id.rl_ji)
    View viewJi;

    @BindView(R2.id.coupon_money)
    TextView tvCoupon;
    @BindView(R2.id.tv_remark)
    TextView tvRemark;

    @BindView(R2.id.reline_chk_box)
    View relineChkBox;

    @BindView(R2.id.reline_chk)
    CheckBox relineChk;
    @BindView(R2.id.time_reline_tv)
    TextView relineTvTime;
    @BindView(R2.id.reline_time_box)
    View relineTimeBox;
    @BindView(R2.id.l_money_reline_box)
    View relineMoneyBox;

    @BindView(R2.id.price_state)
    MultiStateView priceState;

    //布局视图：**************************************************************

    private int limitAmounts = 6, baoCheLimit = 2, chooseNum = 1;
    private String minStr, hourStr, dayStr, minStrReline, hourStrReline, dayStrReline;//时间
    private String inType; //当前类型
    private StartFence sFence;//当前区域的起点围栏
    private EndFence eFence;//当前区域的终点围栏
    private ArrayList<CityLine> cityLines; //当前区域的城际专线
    /**
     * Set by setTypeView to the current line's area id for the selected type, and passed to every
     * estimateThePrice call.
     */
    private long mAreaId;
    private Site startSite, endSite;
    private JSONArray otherEFence, otherSFence;//跨城的起终点围栏
    /**
     * otherSMoney and otherEMoney are surcharges parsed from the line's fence lists in resetLine;
     * backPlus is added to the one-way price only when isChange is true.
     */
    private double otherSMoney = 0.0, otherEMoney = 0.0, backPlus = 0;
    private int reLineOpen = 0;
    private double reLineDiscount = 1.0;
    /**
     * Also chosen by the reline_chk checkbox, and it decides whether reLineDiscount applies to the
     * one-way total in showCashCoupon.
     */
    private int reLine = 0;//是否往返 1:往返 0：单程
    private int carId;//车型id
    /**
     * Both values are written only by showCashCoupon and become budgetPay and reLineBudMoney of
     * the order request.
     */
    private double budgetMoney, reLineBudMoney = 0.0;//预算价格
    private MoreHelper moreHelper;
    protected RxManager mRxManager = new RxManager();

    @OnClick(R2.id.reline_chk)
    void changeReline() {
        // Toggles round-trip mode and shows or hides the return time and price boxes, then
        // recomputes prices, because reLine changes the discount applied to the one-way total.
        if (relineChk.isChecked()) {
            reLine = 1;
            relineTimeBox.setVisibility(View.VISIBLE);
            relineMoneyBox.setVisibility(View.VISIBLE);
        } else {
            reLine = 0;
            relineTimeBox.setVisibility(View.GONE);
            relineMoneyBox.setVisibility(View.GONE);
        }
        showCashCoupon(mBudget, mCoupon);
    }

    /**
     * 选择优惠券
     */
    @OnClick(R2.id.coupon_money)
    void choiceCoupon() {
        // Opens the coupon picker only when the presenter holds at least one coupon; the current
        // couponIndex is sent so the picker can mark it, and the chosen index returns under
        // RQ_CHOICE_COUPON.
        List<ValidCoupon> coupons = zxPresenter.getAllCoupon();
        if (coupons != null && !coupons.isEmpty()) {
            Intent intent = new Intent(mActivity, ValidCouponActivity.class);
            intent.putExtra("coupon_index", couponIndex);
            intent.putExtra("coupon_list", GsonUtil.toJson(coupons));
            if (mCl != null) {
                intent.putExtra("company_id", mCl.companyId);
            }
            if (mCl != null) {
                intent.putExtra("line_id", mCl.lineId);
            }
            startActivityForResult(intent, RQ_CHOICE_COUPON);
        }
    }

    @OnClick(R2.id.imv_phone)
    void toContacts() {
        Intent intent = new Intent(mActivity, ContactsActivity.class);
        startActivityForResult(intent, RQ_READ_CONTACTS);
    }

    @OnClick(R2.id.rl_ji)
    void jiHuo() {
        Intent intent = new Intent(mActivity, ContactsActivity.class);
        startActivityForResult(intent, RQ_READ_JI_HUO);
    }

    @OnClick(R2.id.start_place)
    void chooseStart() {
        // Passes the current start coordinates, when known, so the picker can open near them; the
        // result returns under RQ_START_SITE.
        Intent intent = new Intent(mActivity, ChoiceSiteActivity.class);
        intent.putExtra("choseType", "zhuanxianStart");
        intent.putExtra("type", START_FENCE_TYPE);
        if (startSite != null) {
            intent.putExtra("location_lng", startSite.longitude);
            intent.putExtra("location_lat", startSite.latitude);
        }

        startActivityForResult(intent, RQ_START_SITE);
    }

    @OnClick(R2.id.end_place)
    void chooseEnd() {
        Intent intent = new Intent(mActivity, ChoiceSiteActivity.class);
        intent.putExtra("type", END_FENCE_TYPE);
        // the line's end areas are asked for from the start, so that mode needs one
        if (startSite != null) {
            intent.putExtra("choseType", "zhuanxianEnd");
            intent.putExtra("startSite", startSite);
            // A missing start fence is sent as id 0.
            intent.putExtra("startFenceid", sFence == null ? 0L : sFence.getId());
        }
        if (endSite != null) {
            intent.putExtra("location_lng", endSite.longitude);
            intent.putExtra("location_lat", endSite.latitude);
        }
        startActivityForResult(intent, RQ_END_SITE);
    }



    private boolean isChange = false;
    private CityLine mCl;

    @Override
    public void resetLine(CityLine cl) {
        mCl = cl;
        if (cl != null) {
            sFence = mCl.startFence;
            eFence = mCl.endFence;
            backPlus = mCl.backPlus;
            reLineOpen = mCl.reLineOpen == 1 ? 1 : 0;
            // A discount of zero or less falls back to 1.0, so multiplying by it leaves the price
            // unchanged.
            reLineDiscount = mCl.reLineDiscount > 0 ? mCl.reLineDiscount : 1.0;
            limitAmounts = 6;
            // The baoche car limit comes from preferences, and 2 is used when it is missing or not
            // positive.
            int baoCheL = App.getMyPreferences().getInt("limitAmounts", 2);
            baoCheLimit = baoCheL > 0 ? baoCheL : 2;
            if (reLineOpen == 1) {
                relineChkBox.setVisibility(View.VISIBLE);
                // The label shows the discount multiplied by ten; a reLineDiscount of 0.8 reads as
                // 8.0.
                relineChk.setText("往返订单（享" + (reLineDiscount * 10) + "折）");
            } else {
                relineChkBox.setVisibility(View.GONE);
            }

            String sFenceKey = String.valueOf(mCl.sFenceid);
            String eFenceKey = String.valueOf(mCl.eFenceid);
            // Builds a ';'-delimited list of "fenceId|extraMoney" entries in which the line's own
            // start fence costs 0. With start fence 7 and otherStartFence "12|5.5", sFs is
            // ";7|0;12|5.5;". The ';' on both sides lets every entry be matched as ";id|", so key
            // 12 cannot match an entry for 112.
            final String sFs = ";" + mCl.startFence.getId() + "|0;" + mCl.otherStartFence + ";";
            final String eFs = ";" + mCl.endFence.getId() + "|0;" + mCl.otherEndFence + ";";
            // Looks for the line's sFenceid in the start list and its eFenceid in the end list.
            // With start list ";7|0;12|5.5;", end list ";9|0;20|3;", sFenceid 12 and eFenceid 20,
            // both are found and the trip runs in the line's own direction.
            int i = sFs.indexOf(";" + sFenceKey + "|");
            int j = eFs.indexOf(";" + eFenceKey + "|");
            if (i >= 0 && j >= 0) {
                isChange = false;
            } else {
                // Otherwise the ids are looked up crosswise, and the trip counts as running the
                // line in reverse; isChange then adds backPlus to the one-way price.
                i = sFs.indexOf(";" + eFenceKey + "|");
                j = eFs.indexOf(";" + sFenceKey + "|");
                isChange = true;
            }

            // Starting at i + 1 skips the entry's leading ';', so the search finds the '|' inside
            // the matched entry. For ";7|0;12|5.5;" with i = 4, the '|' is at 7, sStart is 8, the
            // next ';' is at 11, and the surcharge is "5.5".
            int sStart = sFs.indexOf("|", i + 1) + 1;
            int sEnd = sFs.indexOf(";", sStart);
            // Double.valueOf throws NumberFormatException if the cut-out text is not a number.
            otherSMoney = Double.valueOf(sFs.substring(sStart, sEnd));

            int eStart = eFs.indexOf("|", j + 1) + 1;
            int eEnd = eFs.indexOf(";", eStart);
            otherEMoney = Double.valueOf(eFs.substring(eStart, eEnd));

            // setTypeView must run first, because it sets mAreaId from the new line before
            // estimateThePrice reads it.
            setTypeView();
            showCashCoupon(mBudget, mCoupon);
            zxPresenter.estimateThePrice(mAreaId, startSite, endSite);
        } else {
            totalMoney.setText("暂未开通");
        }
    }

    /**
     * 起终点互换
     */
    @OnClick(R2.id.iv_change)
    void startEndChange() {
        // Flips the direction flag, recomputes prices so backPlus moves between the one-way and
        // return totals, then swaps the sites and their surcharges.
        if (isChange) {
            isChange = false;
        } else {
            isChange = true;
        }
        showCashCoupon(mBudget, mCoupon);
        changeStartEnd();
    }

    @OnClick(R2.id.rl_remark)
    void toMemo() {
        Intent it = new Intent(mActivity, MemoActivity.class);
        it.putExtra("memo_text", tvRemark.getText().toString());
        startActivityForResult(it, RQ_MEMO);
    }

    /**
     * 选择乘车人数
     */
    @OnClick(R2.id.ll_car_number)
    void chooseNum() {
        // The number dialog is capped at baoCheLimit cars for baoche and at limitAmounts people
        // for the other types.
        int limit;
        String numType;
        if (TextUtils.equals(currentType, "baoche")) {
            limit = baoCheLimit;
            numType = getString(R.string.zx_liang);
        } else {
            limit = limitAmounts;
            numType = getString(R.string.zx_ren);

        }
        NumberDialog dialog = new NumberDialog(mActivity, limit, numType);
        dialog.setOnNumClickListener(new NumberDialog.OnNumClickListener() {
            @Override
            public void onNumClick(int num) {
                // Each change of count re-renders the price, since showCashCoupon multiplies by
                // chooseNum.
                chooseNum = num;
                tvTotalNumber.setText(String.valueOf(chooseNum));
                showCashCoupon(mBudget, mCoupon);
            }
        });
        dialog.show();
    }

    /**
     * 点击详细测算按钮
     */
    @OnClick(R2.id.img_wen)
    void toFeeDetail() {
        // Fee details need a budget, and that only exists after a price estimate has arrived.
        if (mBudget == null) {
            MToast.showToast(mActivity, R.string.zx_no_site);
            return;
        }
        String title;
        String number = null;
        // Works on a copy, so multiplying money by the count leaves mBudget unchanged; with money
        // 30 and chooseNum 3 the details show 90.
        Budget budget = new Budget();
        budget.startPrice = mBudget.startPrice;
        budget.travelTime = mBudget.travelTime;
        budget.money = mBudget.money;
        budget.success = mBudget.success;
        budget.mileagePrice = mBudget.mileagePrice;
        budget.travelTimePrice = mBudget.travelTimePrice;
        budget.pay_detail = mBudget.pay_detail;
        budget.mileage = mBudget.mileage;

        if (TextUtils.equals(currentType, "pinche")) {
            title = getString(R.string.zx_person_num);
            number = chooseNum + getString(R.string.zx_ren);

            budget.money = mBudget.money * chooseNum;
        } else if (TextUtils.equals(currentType, "baoche")) {
            title = getString(R.string.zx_car);
            number = chooseNum + getString(R.string.zx_liang);

            budget.money = mBudget.money * chooseNum;
        } else {
            // For jihuo the title and count stay null and the money is not multiplied.
            title = null;
        }
        Intent intent = new Intent(mActivity, FeeDetailActivity.class);
        intent.putExtra("budget", budget);
        intent.putExtra("budget_title", title);
        intent.putExtra("budget_num", number);
        startActivity(intent);
    }

    private MapPresenter activityPresenter;

    /**
     * 下单：
     */
    @OnClick(R2.id.ensure)
    void createOrder() {
        // The checks run in order: login, a line with a non-zero id, the blacklist flag, then
        // start and end sites; the first one that fails shows a message and stops the order.
        if (!EMUtil.isLogin()) { // 判断是否登录
            startActivity(new Intent(mActivity, Login3Activity.class));
            return;
        }

        boolean isInBlackList = App.getMyPreferences().getBoolean("memberInBlackList", false);
        if (mCl == null || mCl.lineId == 0) {
            MToast.showToast(mActivity, R.string.zx_no_line);
            return;
        }
        if (isInBlackList) {
            MToast.showToast(mActivity, R.string.back_list);
            return;
        }

        if (startSite == null) {
            MToast.showToast(mActivity, R.string.zx_input_start);
            return;
        }

        if (endSite == null) {
            MToast.showToast(mActivity, R.string.zx_input_end);
            return;
        }

        // orderType is 0 for pinche, 1 for baoche and 2 for jihuo; only jihuo needs a receiver
        // name and phone.
        int orderType = 0;
        String ji_to_name = null, ji_to_phone = null;
        if (TextUtils.equals("baoche", currentType)) {
            orderType = 1;
        } else if (TextUtils.equals("jihuo", currentType)) {
            ji_to_name = tvToName.getText().toString();
            ji_to_phone = tvToPhone.getText().toString();
            if (TextUtils.isEmpty(ji_to_name) || TextUtils.isEmpty(ji_to_phone)) {
                Toast.makeText(mActivity, getString(R.string.zx_ji_gei_shui2), Toast.LENGTH_SHORT).show();
                return;
            }
            orderType = 2;
        }

        long lineId = mCl.lineId;
        String lineName = mCl.name;
        if (mCl.lineId < 0 || mCl.name == null) {
            LogUtil.e(TAG, "lineId,lineId.name非法");
            return;
        }

        String time = tvTime.getText().toString();
        long timeNum;
        // "Now" in either script, or an empty label, means the current time; otherwise the picked
        // day, hour and minute strings are converted, and a time already past is rejected.
        if (TextUtils.equals("現在", time) || TextUtils.equals("现在", time) || TextUtils.isEmpty(time)) {
            timeNum = System.currentTimeMillis();
        } else {
            timeNum = TimePickerDialog.getTime(dayStr, hourStr, minStr);
            if (timeNum < System.currentTimeMillis()) {//预约时间早于当前时间
                MToast.showToast(mActivity, R.string.server_time_error);//当前时间不可用
                return;
            }
        }

        //返程时间
        String relineTime = relineTvTime.getText().toString();
        long relineTimeNum;
        if (TextUtils.equals("現在", relineTime) || TextUtils.equals("现在", relineTime) || TextUtils.isEmpty(relineTime)) {
            relineTimeNum = System.currentTimeMillis();
        } else {
            relineTimeNum = TimePickerDialog.getTime(dayStrReline, hourStrReline, minStrReline);
        }
        // A return trip must leave at least 30 * 60 * 1000 = 1,800,000 ms after the outbound time;
        // 10:00 out and 10:20 back is rejected.
        if (reLine == 1 && relineTimeNum - timeNum < 30 * 60 * 1000) {
            MToast.showToast(mActivity, R.string.reline_time_error);//返程时间需晚于去程时间30分钟
            return;
        }

        String phone = tvUserPhone.getText().toString();
        String name = tvUserName.getText().toString();


        ZxOrderRequest mRequest = new ZxOrderRequest();
        mRequest.orderType = orderType;//1：包车 2：急货，0：拼车
        mRequest.lineId = lineId;
        mRequest.lineName = lineName;
        mRequest.startAddress = startSite.name;
        mRequest.startLat = startSite.latitude;
        mRequest.startLng = startSite.longitude;
        mRequest.endAddress = endSite.name;
        mRequest.endLat = endSite.latitude;
        mRequest.endLng = endSite.longitude;
        mRequest.showName = name;
        mRequest.showPhone = phone;
        mRequest.startTime = timeNum;
        // The prices come from the most recent showCashCoupon run, so they match what the screen
        // shows.
        mRequest.budgetPay = budgetMoney;

        // Both a missing coupon and a coupon id of 0 are sent as no coupon.
        if (mCoupon == null || mCoupon.couponId == 0) {
            mRequest.couponId = null;
        } else {
            mRequest.couponId = mCoupon.couponId;
        }

        mRequest.peopleNumber = chooseNum;

        mRequest.memo = tvRemark.getText().toString();
        mRequest.takeDeliveryName = ji_to_name;
        mRequest.takeDeliveryPhone = ji_to_phone;

        mRequest.carId = carId;
        // The return time and return price are filled in even for one-way orders; reLine tells
        // them apart.
        mRequest.reLine = reLine;
        mRequest.reLineTime = relineTimeNum;
        mRequest.reLineBudMoney = reLineBudMoney;

        zxPresenter.createOrder(mRequest);
    }

    /**
     * 选择时间：点击事件回调
     */
    @OnClick(R2.id.rl_time)
    void choiceTime() {
        TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(mActivity);
        timeBuilder.setTitle(getString(R.string.base_choice_time));
        timeBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The picked strings are kept in fields because createOrder later turns them into
                // a timestamp through TimePickerDialog.getTime.
                dayStr = timeBuilder.getDayStr();
                hourStr = timeBuilder.getHourStr();
                minStr = timeBuilder.getMinStr();

                String time = TimePickerDialog.showTime(dayStr, hourStr, minStr);
                tvTime.setText(time);
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    /**
     * 选择往返订单时间：点击事件回调
     */
    @OnClick(R2.id.reline_time_box)
    void choiceRelineTime() {
        TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(mActivity);
        timeBuilder.setTitle(getString(R.string.base_choice_time));
        timeBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Kept separate from the outbound fields, so picking a return time never changes
                // the departure time.
                dayStrReline = timeBuilder.getDayStr();
                hourStrReline = timeBuilder.getHourStr();
                minStrReline = timeBuilder.getMinStr();

                String timeReline = TimePickerDialog.showTime(dayStrReline, hourStrReline, minStrReline);
                relineTvTime.setText(timeReline);
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }


    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        // The views are built first, so onSwitch can show a start site. The host presenter is used
        // only when the host is a MapActivity, and coupons are queried last.
        initViews();

        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }
        onSwitch();
        zxPresenter.queryCoupons();
    }


    private void onSwitch() {
        Log.e(TAG, "activityPresenter" + activityPresenter);
        // A start site the host already knows is shown at once, which also triggers line matching
        // through showStartAddress; without one, the host is asked to locate the user.
        if (activityPresenter != null && activityPresenter.getStartSite() != null) {
            Log.e(TAG, "site" + activityPresenter.getStartSite().address);
        }
        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(10002);
            Site site = activityPresenter.getStartSite();
            if (site != null) {
                showStartAddress(site);
            } else {
                activityPresenter.locateMe(mActivity);
            }
        }
    }


    @Override
    public void setStartFence(Fence fence) {
        // Turns a general Fence into a StartFence through a Gson JSON round trip, so fields with
        // matching names carry over.
        Gson gson = new Gson();
        String json = gson.toJson(fence);
        sFence = gson.fromJson(json, StartFence.class);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.zx_fragment_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        // zxPresenter is created here and tied to this view, and every later handler depends on
        // it.
        zxPresenter = new MapZXPresenter();
        zxPresenter.setMV(new MapZXModelImpl(), this);
        return zxPresenter;
    }

    private void initViews() {
        // The stored phone is decrypted with EnDecUtil.LOCAL_KEY before it is shown as the
        // passenger phone.
        String phone = EnDecUtil.decrypt(App.getMyPreferences().getString("phone", null), EnDecUtil.LOCAL_KEY);
        String name = App.getMyPreferences().getString("user_name", null);
        tvUserPhone.setText(phone);
        tvUserName.setText(name);


        TabLayout.Tab pinche = mTabLayout.newTab().setText(R.string.zx_pinche).setTag("pinche");
        TabLayout.Tab baoche = mTabLayout.newTab().setText(R.string.zx_baoche).setTag("baoche");
        TabLayout.Tab jihuo = mTabLayout.newTab().setText(R.string.zx_jihuo).setTag("jihuo");

        setTypeView();

        // Picks the tab that matches currentType, using baoche when the value is neither pinche
        // nor jihuo.
        TabLayout.Tab mTab = baoche;
        if (TextUtils.equals(currentType, "pinche")) {
            mTab = pinche;
        } else if (TextUtils.equals(currentType, "jihuo")) {
            mTab = jihuo;
        }
        mTabLayout.addTab(pinche);
        mTabLayout.addTab(baoche);
        mTabLayout.addTab(jihuo);
        mTab.select();

        // This fragment becomes the listener only after the tabs are added and selected, so
        // building the tabs does not fire onTabSelected and start a price estimate.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(this);
        priceState.setOnClickStateListener(this);
    }

    /**
     * Switches row visibility, count icon and unit, and place hints for the current type; hints
     * are reset only for sites not yet chosen. Without a line it returns before mAreaId, so the
     * previous area id stays.
     */
    private void setTypeView() {
        if (TextUtils.equals(currentType, "pinche")) {//拼车
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_person_number);

            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_ren);

            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);   //起点
            }
            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);//终点
            }

            if (mCl == null) {
                return;
            }
            mAreaId = mCl.pincheAreaId;
        } else if (TextUtils.equals(currentType, "jihuo")) {//急货
            viewCarNumber.setVisibility(View.GONE);

            viewJi.setVisibility(View.VISIBLE);//给谁收货

            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.zx_cong_na_ji);//起点
            }
            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.zx_ji_dao_na);//终点
            }

            if (mCl == null) {
                return;
            }
            mAreaId = mCl.jihuoAreaId;
        } else {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_car);

            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_liang);

            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);   //起点
            }
            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);//终点
            }

            if (mCl == null) {
                return;
            }
            mAreaId = mCl.baocheAreaId;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String tag = (String) tab.getTag();
        if (TextUtils.isEmpty(tag)) {
            LogUtil.e(TAG, "tag is empty");
            return;
        }
        currentType = tag;
        // The count goes back to 1 on every tab switch, because the limit differs between people
        // and cars.
        chooseNum = 1;
        tvTotalNumber.setText(String.valueOf(chooseNum));
        setTypeView();

        // setTypeView has just set mAreaId for the new type, so the estimate uses the matching
        // area.
        zxPresenter.estimateThePrice(mAreaId, startSite, endSite);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 起终点转换
     */
    private void changeStartEnd() {
        // Swaps the sites and the surcharges together, so the start-side fee stays with the new
        // start.
        Site temp = startSite;
        startSite = endSite;
        endSite = temp;

        JSONArray jsontemp = otherSFence;
        otherSFence = otherEFence;
        otherEFence = jsontemp;

        double startMoney = otherSMoney;
        otherSMoney = otherEMoney;
        otherEMoney = startMoney;

        if (startSite == null) {
            tvStartPlace.setText(null);
            if (TextUtils.equals(currentType, "jihuo")) {
                tvStartPlace.setHint(R.string.zx_cong_na_ji);//起点
            } else {
                tvStartPlace.setHint(R.string.where_form);//起点
            }
        } else {
            tvStartPlace.setText(startSite.name);
        }

        if (endSite == null) {
            tvEndPlace.setText(null);
            if (TextUtils.equals(currentType, "jihuo")) {
                tvEndPlace.setHint(R.string.zx_ji_dao_na);//终点
            } else {
                tvEndPlace.setHint(R.string.where_you_go);//终点
            }
        } else {
            tvEndPlace.setText(endSite.name);
        }

        // Each swap rotates the icon from 0 to 180 degrees and keeps that end state; because every
        // call starts again at 0, the icon does not turn further on later swaps.
        RotateAnimation an = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        an.setDuration(400);
        an.setFillAfter(true);
        viewChange.startAnimation(an);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "requestCode:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }

        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }

        switch (requestCode) {
            case RQ_END_SITE:
                // The site is required, but the fence can be null and is stored as it comes; each
                // new site starts line matching again.
                Site site = data.getParcelableExtra("this is site flag");
                EndFence endFence = data.getParcelableExtra("fence");
                if (site == null) {
                    return;
                }
                endSite = site;
                eFence = endFence;
                tvEndPlace.setText(site.name);
                zxPresenter.ppLine(startSite, endSite);
                break;
            case RQ_START_SITE:
                Site cSite = data.getParcelableExtra("this is site flag");
                StartFence startFence = data.getParcelableExtra("fence");
                if (cSite == null) {
                    return;
                }
                startSite = cSite;
                sFence = startFence;
                tvStartPlace.setText(cSite.name);
                zxPresenter.ppLine(startSite, endSite);
                break;
            case RQ_READ_CONTACTS:
                String my_name = data.getStringExtra("contacts_name");
                String my_phone = data.getStringExtra("contacts_phone");
                // Contacts are applied only when both name and phone are present; the same rule
                // holds for the jihuo receiver below.
                if (TextUtils.isEmpty(my_name) || TextUtils.isEmpty(my_phone)) {
                    return;
                }
                tvUserPhone.setText(my_phone);
                tvUserName.setText(my_name);
                break;
            case RQ_READ_JI_HUO:
                String name = data.getStringExtra("contacts_name");
                String phone = data.getStringExtra("contacts_phone");
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    return;
                }
                tvToPhone.setText(phone);
                tvToName.setText(name);
                break;
            case RQ_MEMO:
                String memo = data.getStringExtra("memo_text");
                tvRemark.setText(memo);
                break;
            case RQ_CHOICE_COUPON:
                // The index falls back to 0 and is accepted only when the presenter has a coupon
                // at it; the presenter is then told about the coupon and prices are recomputed.
                int index = data.getIntExtra("coupon_index", 0);
                ValidCoupon coupon = zxPresenter.getCoupon(index);
                if (coupon != null) {
                    couponIndex = index;
                    mCoupon = coupon;
                    zxPresenter.setCoupon(coupon);
                    showCashCoupon(mBudget, mCoupon);
                }
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void showLoading() {
        // Loading state is shown through the host activity's presenter, not through this
        // fragment's views.
        activityPresenter.setWindowStatus(10002);
    }

    @Override
    public void dismissLoading() {
        activityPresenter.setWindowStatus(10005);
    }


    @Override
    public void setLoadState(int state) {
        // The order button is enabled only after a price has loaded; while loading or after a
        // failure it stays disabled.
        if (state == ZhuanXianContract.LOADING) {
            priceState.setStatus(10002);
            btnEnsure.setEnabled(false);
        } else if (state == ZhuanXianContract.LOAD_FAIL) {
            priceState.setStatus(10004);
            btnEnsure.setEnabled(false);
        } else if (state == ZhuanXianContract.LOAD_SUCCEED) {
            priceState.setStatus(10001);
            btnEnsure.setEnabled(true);
        }
    }

    @Override
    public void createSucceed(Object t) {
        // A successful order opens the order screen through ARouter, with the zhuanxian service
        // flag.
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zhuanxian").navigation();
    }

    private ValidCoupon mCoupon;
    private Budget mBudget;
    private int couponIndex;

    @Override
    public void showCashCoupon(Budget budget, ValidCoupon coupon) {
        // With no line, no price can be computed and the passed budget and coupon are not stored.
        if (mCl == null) {
            totalMoney.setText("暂未开通");
            return;
        }
        // Keeps the latest budget and coupon so other handlers can re-render by passing mBudget
        // and mCoupon back in.
        mBudget = budget;
        mCoupon = coupon;
        double prices = 0;

        // An estimate's money wins; without one, the line's base price for the current type is
        // used, and any other type leaves 0.
        if (budget != null) {
            prices = budget.money;
        } else {
            switch (currentType) {
                case "pinche":
                    prices = mCl == null ? 0 : mCl.pincheMoney;
                    break;
                case "baoche":
                    prices = mCl == null ? 0 : mCl.baocheMoney;
                    break;
                case "jihuo":
                    prices = mCl == null ? 0 : mCl.jihuoMoney;
                    break;
            }
        }
        //优惠券优惠金额
        double couponMoney = 0;
        if (coupon != null) {
            double realPrice = prices;
            // The coupon saving is worked out by EMUtil.subMoney from the base price and is taken
            // once from the whole total, not per person.
            couponMoney = EMUtil.subMoney(coupon.couponType, coupon.couponDiscount, coupon.couponMoney, realPrice);
            tvCoupon.setText("优惠券已抵扣" + CommonUtil.d2s(couponMoney, "0.0") + "元");
        } else {
            tvCoupon.setText("暂无优惠券");
        }

        // With prices 50, start surcharge 5, end surcharge 0 and isChange false, the unit price is
        // 55. With reLine 1 and a 0.9 discount it becomes 49.5; for 2 people and a 10 coupon the
        // total is 49.5 * 2 - 10 = 89.
        double total = prices + otherSMoney + otherEMoney + (isChange ? backPlus : 0);
        total = total * (reLine == 1 ? reLineDiscount : 1.0);

        budgetMoney = total * chooseNum - couponMoney;

        totalMoney.setText(CommonUtil.d2s(budgetMoney, "0.00"));

        //往返
        double totalReline = (prices + otherSMoney + otherEMoney + (!isChange ? backPlus : 0)) * reLineDiscount;
        reLineBudMoney = totalReline * chooseNum;

        totalMoneyReline.setText(CommonUtil.d2s(reLineBudMoney, "0.00"));
    }


    @Override
    public void onClickState(int state, View view) {
        // 10004 is the state set on LOAD_FAIL, so clicking the failed price view asks for a new
        // estimate.
        if (state == 10004) {//点击重新加载
            zxPresenter.estimateThePrice(mAreaId, startSite, endSite);
        }
    }

    /**
     * 显示当前首一次起点地址
     */
    @Override
    public void showStartAddress(Site start) {
        // A site with a zero latitude or longitude counts as a failed location and is not stored
        // as the start.
        if (start == null || start.latitude == 0 || start.longitude == 0) {
            tvStartPlace.setText(R.string.site_fail);
            return;
        }
        startSite = start;
        // The label uses the site name first, then its address, then a generic current-location
        // text.
        if (!TextUtils.isEmpty(start.name)) {
            tvStartPlace.setText(start.name);
        } else if (!TextUtils.isEmpty(start.address)) {
            tvStartPlace.setText(start.address);
        } else {
            tvStartPlace.setText(R.string.current_site);
        }
        zxPresenter.ppLine(startSite, endSite);
    }


}
