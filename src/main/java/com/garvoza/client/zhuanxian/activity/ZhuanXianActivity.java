/*
 * Drives the booking screen for one city line in three modes, "pinche", "baoche" and "jihuo", and
 * submits the order through the presenter. initOnCreate picks a line from the launch intent.
 * initLine then seeds the fences, the extra-fence lists, the user's located site and the swap
 * state. Click handlers open pickers and dialogs, whose results come back through onActivityResult
 * or callbacks, and each change that affects the fare ends in showCashCoupon. showCashCoupon
 * recomputes the outbound and return totals from shared fields: budget, coupon, surcharges,
 * backPlus, return discount and count. The isChange flag records that the two sides are shown
 * swapped relative to the line. createOrder checks this shared state and sends a ZxOrderRequest to
 * the presenter, after which createSucceed opens the order screen.
 */
package com.garvoza.client.zhuanxian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.EndFence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;
import com.garvoza.client.zhuanxian.model.ZXModelImpl;
import com.garvoza.client.zhuanxian.presenter.ZXPresenterImpl;
import com.garvoza.client.zhuanxian.view.FenceDialog;
import com.garvoza.client.zhuanxian.view.NumberDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：包车，拼车，集货</p>
 */
@Route(path = "/zhuanxian/ZhuanXianActivity")
public class ZhuanXianActivity extends MVPActivity<ZXPresenterImpl, ZXModelImpl>
    implements TabLayout.OnTabSelectedListener, ZhuanXianContract.ZXView, MultiStateView.OnClickStateListener {

    /**
     * Sent as the "type" extra to ChoiceSiteActivity together with the matching sFence or eFence.
     * While isChange is set, the start picker sends END_FENCE_TYPE and the end picker sends
     * START_FENCE_TYPE.
     */
    public static final int START_FENCE_TYPE = 10;//起点围栏
    public static final int END_FENCE_TYPE = 11;//终点围栏
    private static final String TAG = "ZhuanXianActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private static final int RQ_START_SITE = 2;
    private static final int RQ_END_SITE = 1;
    private static final int RQ_READ_CONTACTS = 3;
    private static final int RQ_READ_JI_HUO = 4;
    private static final int RQ_MEMO = 5;//备注代码
    private static final int RQ_CHOICE_COUPON = 6;//选择优惠券

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs_type)
    TabLayout mTabLayout;//拼车，包车等类型
    @BindView(R.id.time_tv)
    TextView tvTime;//出发时间

    @BindView(R.id.iv_change)
    View viewChange;//改变起始点
    @BindView(R.id.start_city)
    TextView tvStartCity;
    @BindView(R.id.end_city)
    TextView tvEndCity;
    @BindView(R.id.start_addr)
    TextView tvStartAddr;
    @BindView(R.id.end_addr)
    TextView tvEndAddr;
    @BindView(R.id.start_other)
    TextView sOtherView;
    @BindView(R.id.end_other)
    TextView eOtherView;
    @BindView(R.id.start_place)
    TextView tvStartPlace;
    @BindView(R.id.end_place)
    TextView tvEndPlace;

    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.user_phone)
    TextView tvUserPhone;
    @BindView(R.id.user_to_name)
    TextView tvToName;//给谁用
    @BindView(R.id.user_to_phone)
    TextView tvToPhone;//给谁用
    @BindView(R.id.rl_ji)
    View viewJi;//集货

    @BindView(R.id.ll_car_number)
    View viewCarNumber;
    @BindView(R.id.num_imv)
    ImageView imvNum;
    @BindView(R.id.use_number_type)
    TextView tvNumType;//拼车人数文字/包车车量文字等等
    @BindView(R.id.total_number)
    TextView tvTotalNumber;

    @BindView(R.id.coupon_money)
    TextView tvCoupon;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.price_state)
    MultiStateView priceState;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.total_money_reline)
    TextView totalMoneyReline;
    @BindView(R.id.reline_time_box)
    View relineTimeBox;//返程时间部分
    @BindView(R.id.time_reline_tv)
    TextView relineTvTime;//返程时间
    @BindView(R.id.l_money_reline_box)
    View relineMoneyBox;//返程价格部分
    @BindView(R.id.reline_chk)
    CheckBox relineChk;//选择返程
    @BindView(R.id.reline_chk_box)
    View relineChkBox;//返程选择整体

    @BindView(R.id.ensure)
    Button btnEnsure;

    protected RxManager mRxManager = new RxManager();
    /**
     * Largest count offered by the count dialog outside baoche mode; initLine sets it to 6.
     */
    private int limitAmounts;
    /**
     * Largest number of cars offered in baoche mode. initLine reads it from preferences and forces
     * it to 2 when it is missing or not positive.
     */
    private int baoCheLimit;
    /**
     * Raw day, hour and minute strings from the departure picker. createOrder turns them into a
     * timestamp with TimePickerDialog.getTime only when the shown time is neither "now" nor empty.
     */
    private String dayStr, hourStr, minStr;
    /**
     * Same three picker strings for the return trip, read by createOrder for reLineTime.
     */
    private String dayStrReline, hourStrReline, minStrReline;
    /**
     * Line being booked, set by initLine. The fallback price, area id, coupon chooser and
     * createOrder all read it, so it must be set before those handlers run.
     */
    private CityLine mCl;
    /**
     * Sites currently shown on the start and end sides of the screen. changeStartEnd swaps them,
     * and createOrder refuses to submit while either one is null.
     */
    private Site startSite, endSite;
    /**
     * Fence of the line's start, replaced when a fence is picked for that end from an extra-fence
     * dialog, and passed to ChoiceSiteActivity.
     */
    private StartFence sFence;
    private EndFence eFence;
    /**
     * Position of the chosen coupon in the presenter's list. It is sent back to
     * ValidCouponActivity as the current selection and changes only when the presenter returns a
     * coupon for the new index.
     */
    private int couponIndex;//优惠券位置
    /**
     * Holds "pinche", "baoche" or "jihuo", the same strings as the tab tags. It selects the area
     * id, the count limit, the fallback price and the orderType.
     */
    private String currentType = "baoche";//当前拼车类型
    /**
     * Number of persons or cars ordered. It is reset to 1 on each tab change and multiplies both
     * totals.
     */
    private int chooseNum = 1;
    /**
     * Area id for the current mode. setTypeView copies it from the line, and it is sent with every
     * price estimate.
     */
    private long mAreaId;
    private ValidCoupon mCoupon;
    private Budget mBudget;
    /**
     * Stays 0 when the intent carries no carId, and is sent unchanged as request.carId.
     */
    private int carId;//扫码获得的车辆id
    private String inType;//入口标记
    /**
     * Each list holds objects with fenceId, pmoney and a parsed fence object, and index 0 is that
     * side's own fence with pmoney 0. The lists belong to screen sides rather than to the line, so
     * changeStartEnd swaps them.
     */
    private JSONArray otherSFence, otherEFence;//城市下的其他围栏和其价格
    /**
     * Surcharge (pmoney) of the fence picked on each side. Both are added to the per-unit price,
     * and picking index 0 sets the value back to 0.
     */
    private double otherSMoney = 0, otherEMoney = 0;//选择其他围栏的价格
    /**
     * Added to the outbound price while isChange is set, and to the return price while it is not.
     */
    private double backPlus = 0;//返空加价
    /**
     * initLine forces this to 0 or 1, and 1 shows the round-trip checkbox.
     */
    private int reLineOpen = 0;//是否有优惠
    /**
     * Multiplier applied on a round trip; initLine replaces a non-positive value with 1.
     */
    private double reLineDiscount = 1.0;//返程优惠
    private int reLine = 0;//0不是返程 1是返程
    /**
     * Return total computed by showCashCoupon and sent with the order.
     */
    private double reLineBudMoney = 0;//返程原价

    /**
     * True while the start side shows the line's end and the end side shows the line's start.
     */
    private boolean isChange = false;//判断起点是否在终点或终点是否在起始，是否开启了地址交换
    private ArrayList<CityLine> cityLines;

    /**
     * Outbound total from the last showCashCoupon call, sent as budgetPay. createOrder does not
     * recompute it.
     */
    private double budgetMoney;//实际支付(最终)

    /**
     * Keeps reLine in step with the checkbox and shows or hides the return time and price rows. It
     * then reprices so that totalA gains or drops the return discount.
     */
    @OnClick(R.id.reline_chk)
    void changeReline() {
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
     * Does nothing when the presenter has no coupons. Otherwise it sends the list as JSON with the
     * current index and the line's company and line ids, and the picked index returns under
     * RQ_CHOICE_COUPON.
     */
    @OnClick(R.id.coupon_money)
    void choiceCoupon() {
        List<ValidCoupon> coupons = mPresenter.getAllCoupon();
        if (coupons == null || coupons.isEmpty()) {
            return;
        }
        Intent intentCoupon = new Intent(ZhuanXianActivity.this, ValidCouponActivity.class);
        intentCoupon.putExtra("coupon_index", couponIndex);
        intentCoupon.putExtra("coupon_list", GsonUtil.toJson(coupons));
        intentCoupon.putExtra("company_id", mCl.companyId);
        intentCoupon.putExtra("line_id", mCl.lineId);
        startActivityForResult(intentCoupon, RQ_CHOICE_COUPON);
    }

    /**
     * Picks the orderer's contact; under RQ_READ_CONTACTS the result replaces the shown user name
     * and phone.
     */
    @OnClick(R.id.imv_phone)
    void toContacts() {
        Intent intent = new Intent(ZhuanXianActivity.this, ContactsActivity.class);
        startActivityForResult(intent, RQ_READ_CONTACTS);
    }

    /**
     * Opens the same contacts screen, but the result fills the receiver fields that jihuo orders
     * require.
     */
    @OnClick(R.id.rl_ji)
    void jiHuo() {
        Intent intent = new Intent(ZhuanXianActivity.this, ContactsActivity.class);
        startActivityForResult(intent, RQ_READ_JI_HUO);
    }

    /**
     * The start side may be showing the line's end, so while isChange is set the chooser gets
     * END_FENCE_TYPE and eFence instead of the start pair. The coordinates of a site already
     * chosen are passed along, and the result comes back as RQ_START_SITE.
     */
    @OnClick(R.id.start_place)
    void chooseStart() {
        Intent intent = new Intent(ZhuanXianActivity.this, ChoiceSiteActivity.class);
        intent.putExtra("location_city_name", tvStartCity.getText().toString());
        if (isChange) {//如果改变的开始结束交换的标志
            intent.putExtra("type", END_FENCE_TYPE);
            intent.putExtra("eFence", eFence);
        } else {
            intent.putExtra("type", START_FENCE_TYPE);
            intent.putExtra("sFence", sFence);
        }
        if (startSite != null) {
            intent.putExtra("location_lng", startSite.longitude);
            intent.putExtra("location_lat", startSite.latitude);
        }
        startActivityForResult(intent, RQ_START_SITE);
    }

    /**
     * Mirror of chooseStart for the end side: while isChange is set it sends the start fence pair,
     * and the result comes back as RQ_END_SITE.
     */
    @OnClick(R.id.end_place)
    void chooseEnd() {
        Intent intent = new Intent(ZhuanXianActivity.this, ChoiceSiteActivity.class);
        intent.putExtra("location_city_name", tvEndCity.getText().toString());
        if (isChange) {//如果改变的开始结束交换的标志
            intent.putExtra("type", START_FENCE_TYPE);
            intent.putExtra("sFence", sFence);
        } else {
            intent.putExtra("type", END_FENCE_TYPE);
            intent.putExtra("eFence", eFence);
        }
        if (endSite != null) {
            intent.putExtra("location_lng", endSite.longitude);
            intent.putExtra("location_lat", endSite.latitude);
        }
        startActivityForResult(intent, RQ_END_SITE);
    }

    /**
     * Lists the fences reachable on the start side from otherSFence. A pick turns the chosen entry
     * into the current start site, placed at the fence's center.
     */
    @OnClick(R.id.ll1)
    void chooseStartCity() {
        FenceDialog dialog = new FenceDialog(ZhuanXianActivity.this, otherSFence);
        dialog.init(String.valueOf(tvStartAddr.getText())).setOnCheckListener(
            new FenceDialog.OnChoiceDataListener() {
                @Override public void OnChoiceData(int index) {
                    try {
                        JSONObject jsonObject = otherSFence.getJSONObject(index);
                        Gson gson = new Gson();
                        Site site = new Site();
                        // With the sides swapped, the start side holds the line's end fences, so
                        // the pick replaces eFence; otherwise it replaces sFence.
                        if (isChange) {
                            eFence =
                                gson.fromJson(jsonObject.getJSONObject("fence").toString(), EndFence.class);
                            site.address = eFence.getFenceName();
                            site.cityName = eFence.getCity();
                            site.latitude = Double.parseDouble(eFence.getCenterLat());
                            site.longitude = Double.parseDouble(eFence.getCenterLng());
                            site.name = eFence.getFenceName();
                        } else {
                            sFence = gson.fromJson(jsonObject.getJSONObject("fence").toString(),
                                StartFence.class);
                            site.address = sFence.getFenceName();
                            site.cityName = sFence.getCity();
                            site.latitude = Double.parseDouble(sFence.getCenterLat());
                            site.longitude = Double.parseDouble(sFence.getCenterLng());
                            site.name = sFence.getFenceName();
                        }

                        // The entry's surcharge becomes otherSMoney; picking index 0, the side's
                        // own fence, sets it back to 0. No new estimate is requested here, and
                        // showCashCoupon reprices using the budget already held.
                        otherSMoney = jsonObject.getDouble("pmoney");
                        startSite = site;
                        tvStartPlace.setText(startSite.name);
                        tvStartAddr.setText(startSite.name);
                        showCashCoupon(mBudget, mCoupon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).show();
    }

    /**
     * Mirror of chooseStartCity for the end side, filling endSite and otherEMoney from
     * otherEFence.
     */
    @OnClick(R.id.ll2)
    void chooseEndCity() {//点击上城下城
        FenceDialog dialog = new FenceDialog(ZhuanXianActivity.this, otherEFence);
        dialog.init(String.valueOf(tvEndAddr.getText())).setOnCheckListener(
            new FenceDialog.OnChoiceDataListener() {
                @Override public void OnChoiceData(int index) {
                    try {
                        JSONObject jsonObject = otherEFence.getJSONObject(index);
                        Gson gson = new Gson();
                        Site site = new Site();
                        // With the sides swapped, the end side holds the line's start fences, so
                        // the pick replaces sFence.
                        if (isChange) {
                            sFence = gson.fromJson(jsonObject.getJSONObject("fence").toString(),
                                StartFence.class);
                            site.address = sFence.getFenceName();
                            site.cityName = sFence.getCity();
                            site.latitude = Double.parseDouble(sFence.getCenterLat());
                            site.longitude = Double.parseDouble(sFence.getCenterLng());
                            site.name = sFence.getFenceName();
                        } else {
                            eFence =
                                gson.fromJson(jsonObject.getJSONObject("fence").toString(), EndFence.class);
                            site.address = eFence.getFenceName();
                            site.cityName = eFence.getCity();
                            site.latitude = Double.parseDouble(eFence.getCenterLat());
                            site.longitude = Double.parseDouble(eFence.getCenterLng());
                            site.name = eFence.getFenceName();
                        }

                        otherEMoney = jsonObject.getDouble("pmoney");
                        endSite = site;
                        tvEndPlace.setText(endSite.name);
                        tvEndAddr.setText(endSite.name);
                        showCashCoupon(mBudget, mCoupon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).show();
    }

    /**
     * Switches to another line and shows its cities and addresses. It drops both sites and the
     * budget, so setTypeView restores the hints and area id, and showCashCoupon falls back to the
     * line's flat price for the mode. isChange and the extra-fence lists are left unchanged.
     */
    private void resetLine(CityLine cl) {
        if (cl != null) {
            this.mCl = cl;
            tvStartCity.setText(mCl.startCity);
            tvStartAddr.setText(mCl.startAddress);
            tvEndCity.setText(mCl.endCity);
            tvEndAddr.setText(mCl.endAddress);
            startSite = null;
            endSite = null;
            mBudget = null;
            setTypeView();
            showCashCoupon(mBudget, mCoupon);
        }
    }

    /**
     * Toggles isChange and swaps the two extra-fence markers, which must follow the lists that
     * changeStartEnd moves. showCashCoupon runs before the swap, but totalA comes out the same
     * because both surcharges are added either way. The new isChange value has already moved
     * backPlus to the other leg.
     */
    @OnClick(R.id.iv_change)
    void startEndChange() {
        if (isChange) {
            isChange = false;
            int startVisibility = sOtherView.getVisibility();
            sOtherView.setVisibility(eOtherView.getVisibility());
            eOtherView.setVisibility(startVisibility);
        } else {
            isChange = true;
            int startVisibility = sOtherView.getVisibility();
            sOtherView.setVisibility(eOtherView.getVisibility());
            eOtherView.setVisibility(startVisibility);
        }
        showCashCoupon(mBudget, mCoupon);
        changeStartEnd();
    }

    /**
     * Opens MemoActivity with the current remark text; the result returns under RQ_MEMO.
     */
    @OnClick(R.id.rl_remark)
    void toMemo() {
        Intent intent = new Intent(this, MemoActivity.class);
        intent.putExtra("memo_text", tvRemark.getText().toString());
        startActivityForResult(intent, RQ_MEMO);
    }

    /**
     * Caps the count dialog at baoCheLimit cars in baoche mode and at limitAmounts persons
     * otherwise. The picked number replaces chooseNum and reprices both totals.
     */
    @OnClick(R.id.ll_car_number)
    void chooseNum() {//拼车人数或者包车车量
        String count;
        int maxNumber;
        if (TextUtils.equals(currentType, "baoche")) {
            maxNumber = baoCheLimit;
            count = getString(R.string.zx_liang);
        } else {
            maxNumber = limitAmounts;
            count = getString(R.string.zx_ren);
        }
        NumberDialog dialog = new NumberDialog(ZhuanXianActivity.this, maxNumber, count);
        dialog.setOnNumClickListener(new NumberDialog.OnNumClickListener() {
            @Override public void onNumClick(int num) {
                chooseNum = num;
                tvTotalNumber.setText(String.valueOf(chooseNum));
                showCashCoupon(mBudget, mCoupon);
            }
        });
        dialog.show();
    }

    /**
     * Needs a budget from a price estimate. The fields are copied into a new Budget so that
     * multiplying by the count below leaves the per-unit money in mBudget unchanged.
     */
    @OnClick(R.id.img_wen)
    void toFeeDetail() {
        if (mBudget == null) {
            MToast.showToast(this, R.string.zx_no_site);
            return;
        }
        Budget budget = new Budget();
        budget.startPrice = mBudget.startPrice;
        budget.travelTime = mBudget.travelTime;
        budget.money = mBudget.money;
        budget.success = mBudget.success;
        budget.mileagePrice = mBudget.mileagePrice;
        budget.travelTimePrice = mBudget.travelTimePrice;
        budget.pay_detail = mBudget.pay_detail;
        budget.mileage = mBudget.mileage;

        String title = null;
        String chooseNumStr = null;
        // Only money is scaled, so 50 per person with 3 persons shows 150, without surcharges,
        // backPlus, discount or coupon. In jihuo mode the money stays per unit, and the title and
        // count text are passed as null.
        if (TextUtils.equals(currentType, "pinche")) {
            budget.money = budget.money * chooseNum;
            title = getString(R.string.zx_person_num);
            chooseNumStr = chooseNum + getString(R.string.zx_ren);
        } else if (TextUtils.equals(currentType, "baoche")) {
            budget.money = budget.money * chooseNum;
            title = getString(R.string.zx_car);
            chooseNumStr = chooseNum + getString(R.string.zx_liang);
        }

        Intent intent = new Intent(this, FeeDetailActivity.class);
        intent.putExtra("budget", budget);
        intent.putExtra("budget_title", title);
        intent.putExtra("budget_num", chooseNumStr);
        startActivity(intent);
    }

    /**
     * Checks run in this order: blacklist flag, start site, end site, receiver for jihuo, line
     * identity, departure time, return gap. Each failing check returns before the request is
     * built, and all of them except the line check show a message.
     */
    @OnClick(R.id.ensure)
    void createOrder() {
        SharedPreferences settings = App.getMyPreferences();
        boolean inBlackList = settings.getBoolean("memberInBlackList", false);
        if (inBlackList) {
            MToast.showToast(this, R.string.back_list);
            return;
        }
        if (startSite == null) {
            MToast.showToast(this, R.string.zx_input_start);
            return;
        }

        if (endSite == null) {
            MToast.showToast(this, R.string.zx_input_end);
            return;
        }
        String toName = null;
        String toPhone = null;
        // orderType is 1 for baoche, 2 for jihuo, and 0 for any other mode, including pinche.
        int type = 0;
        if (TextUtils.equals("baoche", currentType)) {
            type = 1;
        } else if (TextUtils.equals("jihuo", currentType)) {
            toName = tvToName.getText().toString();
            toPhone = tvToPhone.getText().toString();
            if (TextUtils.isEmpty(toName) || TextUtils.isEmpty(toPhone)) {
                Toast.makeText(this, getString(R.string.zx_ji_gei_shui2), Toast.LENGTH_SHORT).show();
                return;
            }
            type = 2;
        }
        long lineId = mCl.lineId;
        String lineName = mCl.name;
        // A negative lineId or a missing line name stops the order with only a log entry and no
        // message to the user.
        if (mCl.lineId < 0 || mCl.name == null) {
            LogUtil.e(TAG, "lineId,lineId.name非法");
            return;
        }
        long startTime = 0;
        String time = tvTime.getText().toString();
        // An empty time, or "now" in either script, means departure now. A picked time that is
        // already past is refused.
        if(TextUtils.equals("現在",time)||TextUtils.equals("现在",time)||TextUtils.isEmpty(time)){
            startTime = System.currentTimeMillis();
        }else{
            startTime = TimePickerDialog.getTime(dayStr, hourStr, minStr);
            //如果所选时间小于系统时间
            if (startTime < System.currentTimeMillis()) {
                MToast.showToast(this, R.string.server_time_error);
                return;
            }
        }

        long reLineTime = 0;
        String reTime = relineTvTime.getText().toString();
        // The return time follows the same "now" rule but has no past-time check of its own. The
        // gap check below applies only when a return is ordered.
        if(TextUtils.equals("現在",reTime)||TextUtils.equals("现在",reTime)||TextUtils.isEmpty(reTime)){
            reLineTime = System.currentTimeMillis();
        }else{
            reLineTime = TimePickerDialog.getTime(dayStrReline, hourStrReline, minStrReline);
        }

        // A round trip needs the return at least 1,800,000 ms (30 minutes) after departure.
        // Leaving at 10:00 and returning at 10:20 gives 1,200,000 and is refused. A return left at
        // "now" always fails, because its timestamp is taken after startTime, which is "now" or
        // later.
        if (reLine == 1 && (reLineTime - startTime) < 1800000) {
            MToast.showToast(this, R.string.reline_time_error);
            return;
        }

        String phone = tvUserPhone.getText().toString();
        String name = tvUserName.getText().toString();
        ZxOrderRequest request = new ZxOrderRequest();
        request.orderType = type;
        request.lineId = lineId;
        request.lineName = lineName;
        request.startAddress = startSite.name;
        request.startLat = startSite.latitude;
        request.startLng = startSite.longitude;
        request.endAddress = endSite.name;
        request.endLat = endSite.latitude;
        request.endLng = endSite.longitude;
        request.showName = name;
        request.showPhone = phone;
        request.startTime = startTime;
        // Carries the coupon, surcharges and discount exactly as the last showCashCoupon call
        // shows them on screen.
        request.budgetPay = this.budgetMoney;
        // No coupon and a coupon with id 0 are both sent as a null couponId.
        if (mCoupon == null || mCoupon.couponId == 0) {
            request.couponId = null;
        } else {
            request.couponId = mCoupon.couponId;
        }
        request.peopleNumber = chooseNum;
        request.memo = tvRemark.getText().toString();
        request.takeDeliveryName = toName;
        request.takeDeliveryPhone = toPhone;
        request.carId = carId;
        request.reLine = reLine;
        request.reLineTime = reLineTime;
        request.reLineBudMoney = reLineBudMoney;
        mPresenter.createOrder(request);
    }

    /**
     * Only the confirm button stores the picked day, hour and minute; cancel keeps the earlier
     * strings and text. Nothing is repriced, because showCashCoupon does not read the time.
     */
    @OnClick(R.id.rl_time)
    void choiceTime() {
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getString(R.string.base_choice_time));
        timeBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getString(R.string.ensure),
            new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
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
     * Same picker for the return time, stored in the Reline strings that createOrder reads when
     * reLine is 1.
     */
    @OnClick(R.id.reline_time_box)
    void choiceRelineTime() {
        final TimePickerDialog.Builder backBuilder = new TimePickerDialog.Builder(this);
        backBuilder.setTitle(getString(R.string.base_choice_time));
        backBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        backBuilder.setPositiveButton(getString(R.string.ensure),
            new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dayStrReline = backBuilder.getDayStr();
                    hourStrReline = backBuilder.getHourStr();
                    minStrReline = backBuilder.getMinStr();
                    String time = TimePickerDialog.showTime(dayStrReline, hourStrReline, minStrReline);
                    relineTvTime.setText(time);
                    dialog.dismiss();
                }
            });
        backBuilder.create().show();
    }

    /**
     * Chooses the line from the launch intent. With no inType, the mode and line index come from
     * zxType and clickPosition. "ewmzxcar" only asks the presenter to look up the scanned car and
     * leaves line setup to initLine in the view contract. "ewmzxcar2" forces pinche and opens the
     * first line passed in, and any other inType sets up nothing here.
     */
    @Override protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.zx_special));
        inType = getIntent().getStringExtra("inType");
        if (inType != null) {//带入 inType表示带入参数字段 如果不为空表示有进行扫码
            if (inType.equals("ewmzxcar")) {
                carId = getIntent().getIntExtra("carId", 0);//扫码车辆id
                mPresenter.queryfindByCarid(carId, this);
            } else if (inType.equals("ewmzxcar2")) {
                carId = getIntent().getIntExtra("carId", 0);//扫码车辆id
                currentType = "pinche";//拼车类型
                cityLines = getIntent().getParcelableArrayListExtra("cityLines");//拼车的线路
                // A missing list closes the screen here with a message of its own, before initLine
                // is reached.
                if (cityLines == null) {//如果为空
                    MToast.showToast(this, "线路不存在！");
                    finish();//结束当前界面
                    return;
                }
                initLine(0, cityLines);
            }
        } else {//没有带入字段过来
            currentType = getIntent().getStringExtra("zxType");
            cityLines = getIntent().getParcelableArrayListExtra("cityLines");
            initLine(getIntent().getIntExtra("clickPosition", 0), cityLines);
        }
    }

    /**
     * Builds the booking state for cityLines[position]: fences, round-trip options, count limits,
     * located sites, extra-fence lists and swap state. It then sets up the views and requests
     * coupons. A null or empty list closes the screen, and position must be a valid index.
     */
    @Override
    public void initLine(int position, ArrayList<CityLine> cityLines) {//初始化线路
        LogUtil.e(TAG, "initLine:" + (cityLines == null ? 0 : cityLines.size()));
        this.cityLines = cityLines;
        if (this.cityLines == null || this.cityLines.isEmpty()) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }
        CityLine cityLine = cityLines.get(position);
        sFence = cityLine.startFence;
        eFence = cityLine.endFence;
        backPlus = cityLine.backPlus;
        // Any reLineOpen value other than 1 turns the round-trip option off.
        reLineOpen = (cityLine.reLineOpen == 1) ? 1 : 0;
        reLineDiscount = (cityLine.reLineDiscount > 0) ? cityLine.reLineDiscount : 1;

        mCl = cityLines.get(position);
        LogUtil.e(TAG, "startAddress:" + mCl.startAddress);

        tvStartCity.setText(mCl.startCity);
        tvEndCity.setText(mCl.endCity);
        tvStartAddr.setText(mCl.startAddress);
        tvEndAddr.setText(mCl.endAddress);

        limitAmounts = 6;//默認最大可购买6人

        SharedPreferences settings = App.getMyPreferences();
        baoCheLimit = settings.getInt("limitAmounts", 2);
        baoCheLimit = (baoCheLimit > 0) ? baoCheLimit : 2;

        SharedPreferences preferences = App.getMyPreferences();
        if (reLineOpen == 1) {
            relineChkBox.setVisibility(View.VISIBLE);
            // The discount appears as a tenths figure, so 0.8 is shown as 8.0.
            relineChk.setText("往返订单（享" + (10.0 * reLineDiscount) + "折）");
        } else {
            relineChkBox.setVisibility(View.GONE);
        }
        // The last saved location is tested against the line's start fence alone. When inside, it
        // becomes the start site, named by the saved address.
        boolean inStartFence = EMUtil.isInFence(preferences.getFloat("lat", 0),
            preferences.getFloat("lng", 0), mCl.startFence, null);
        if (inStartFence) {
            Site start = new Site();
            start.name = preferences.getString("address", "");
            start.latitude = Double.valueOf(preferences.getFloat("lat", 0));
            start.longitude = Double.valueOf(preferences.getFloat("lng", 0));
            startSite = start;
        }
        // Same test against the end fence alone. A hit fills endSite and, further down, also keeps
        // the sides swapped.
        boolean inEndFence = EMUtil.isInFence(preferences.getFloat("lat", 0),
            preferences.getFloat("lng", 0), null, mCl.endFence);
        if (inEndFence) {
            Site end = new Site();
            end.name = preferences.getString("address", "");
            end.latitude = Double.valueOf(preferences.getFloat("lat", 0));
            end.longitude = Double.valueOf(preferences.getFloat("lng", 0));
            endSite = end;
        }
        //扫码进入时，未定位到的起终点取围栏中心
        if (inType != null && inType.equals("ewmzxcar2")) {
            Site startSite = new Site();
            // Only sides still empty after the location tests are filled, and they are named by
            // the line's addresses.
            if (this.startSite == null && mCl.startFence != null
                && mCl.startFence.getCenterLat() != null) {
                startSite.name = mCl.startAddress;
                startSite.latitude = Double.valueOf(mCl.startFence.getCenterLat());
                startSite.longitude = Double.valueOf(mCl.startFence.getCenterLng());
                this.startSite = startSite;
            }
            Site endSite = new Site();
            if (this.endSite == null && mCl.endFence != null && mCl.endFence.getCenterLat() != null) {
                endSite.name = mCl.endAddress;
                endSite.latitude = Double.valueOf(mCl.endFence.getCenterLat());
                endSite.longitude = Double.valueOf(mCl.endFence.getCenterLng());
                this.endSite = endSite;
            }
        }

        // Each list starts with the side's own fence at pmoney 0, followed by extra fences decoded
        // from the line's JSON string. Each extra's "fence" value is itself a JSON string and is
        // parsed into an object. A JSONException keeps whatever was already added, so an
        // unparsable extras string leaves only the own fence.
        otherSFence = new JSONArray();
        otherEFence = new JSONArray();
        try {
            JSONObject ownFence = new JSONObject();
            Gson gson = new Gson();
            ownFence.put("fenceId", mCl.startFence.getId());
            ownFence.put("pmoney", 0);
            String json = gson.toJson(mCl.startFence);
            JSONObject startJson = new JSONObject(json);
            ownFence.put("fence", startJson);
            otherSFence.put(ownFence);
            Log.e(TAG, "mCl.otherStartFence" + mCl.otherStartFence);
            JSONArray fences = new JSONArray(mCl.otherStartFence);
            for (int i = 0; i < fences.length(); i++) {
                JSONObject jsonObject = fences.getJSONObject(i);
                jsonObject.put("fence", new JSONObject(jsonObject.getString("fence")));
                otherSFence.put(jsonObject);
                // The marker goes on the end view because changeStartEnd below moves this list to
                // the end side. The else branch further down swaps the markers back together with
                // the lists.
                eOtherView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject ownFence = new JSONObject();
            Gson gson = new Gson();
            ownFence.put("fenceId", mCl.endFence.getId());
            ownFence.put("pmoney", 0);
            String json = gson.toJson(mCl.endFence);
            JSONObject endJson = new JSONObject(json);
            ownFence.put("fence", endJson);
            otherEFence.put(ownFence);
            Log.e(TAG, "mCl.otherEndFence" + mCl.otherEndFence);
            JSONArray fences = new JSONArray(mCl.otherEndFence);
            for (int i = 0; i < fences.length(); i++) {
                JSONObject jsonObject = fences.getJSONObject(i);
                jsonObject.put("fence", new JSONObject(jsonObject.getString("fence")));
                otherEFence.put(jsonObject);
                sOtherView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This first swap always happens; it is undone below unless the sides should stay swapped.
        changeStartEnd();

        Log.e(TAG, "isInEnd:" + cityLine.isInEnd);
        // The sides stay swapped when the located position lies in the end fence or the line
        // reports isInEnd as "true". Otherwise a second swap restores the sites, texts, lists and
        // surcharges.
        if (inEndFence || TextUtils.equals(cityLine.isInEnd, "true")) {
            isChange = true;
        } else {
            changeStartEnd();
            // The second swap puts the lists back, so the extra-fence markers go back too.
            int startVisibility = sOtherView.getVisibility();
            sOtherView.setVisibility(eOtherView.getVisibility());
            eOtherView.setVisibility(startVisibility);
        }
        initViews();
        LogUtil.e(TAG, mCl.toString());
        LogUtil.e(TAG, "startAddress:" + mCl.startAddress);
        LogUtil.e(TAG, "startCity:" + mCl.startCity);
        mPresenter.queryCoupons();
    }

    @Override protected int getLayoutResId() {
        return R.layout.zx_activity_zhuan_xian;
    }

    /**
     * Fills the orderer from preferences, decrypting the stored phone with the local key, then
     * adds three tabs tagged with the mode strings. The initial tab is selected before this
     * activity registers as listener, so setup does not trigger onTabSelected or its price
     * estimate.
     */
    private void initViews() {
        SharedPreferences settings = App.getMyPreferences();
        String phone = settings.getString("phone", null);
        String userName = settings.getString("user_name", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
        tvUserPhone.setText(phone);
        tvUserName.setText(userName);
        TabLayout.Tab tab_pinche =
            mTabLayout.newTab().setText(R.string.zx_pinche).setTag("pinche");
        TabLayout.Tab tab_baoche =
            mTabLayout.newTab().setText(R.string.zx_baoche).setTag("baoche");
        TabLayout.Tab tab_jihuo =
            mTabLayout.newTab().setText(R.string.zx_jihuo).setTag("jihuo");
        setTypeView();
        TabLayout.Tab first_select;
        if (TextUtils.equals(currentType, "pinche")) {
            first_select = tab_pinche;
        } else if (TextUtils.equals(currentType, "jihuo")) {
            first_select = tab_jihuo;
        } else {
            first_select = tab_baoche;
        }
        mTabLayout.addTab(tab_pinche);
        mTabLayout.addTab(tab_baoche);
        mTabLayout.addTab(tab_jihuo);
        first_select.select();
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(this);
        priceState.setOnClickStateListener(this);
    }

    /**
     * Shapes the form for currentType: a count row with a person or car icon for pinche and
     * baoche, a receiver row for jihuo, and mode-specific hints on empty sides. It also sets the
     * area id later sent to estimateThePrice, and any value other than pinche or jihuo is treated
     * as baoche.
     */
    private void setTypeView() {
        if (TextUtils.equals(currentType, "pinche")) {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_person_number);
            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_ren);
            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);
            }
            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);
            }
            mAreaId = mCl.pincheAreaId;
        } else if (TextUtils.equals(currentType, "jihuo")) {
            viewCarNumber.setVisibility(View.GONE);
            viewJi.setVisibility(View.VISIBLE);
            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.zx_cong_na_ji);
            }
            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.zx_ji_dao_na);
            }
            mAreaId = mCl.jihuoAreaId;
        } else {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_car);
            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_liang);
            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);
            }
            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);
            }
            mAreaId = mCl.baocheAreaId;
        }
    }

    /**
     * Swaps everything tied to a screen side: sites, city and address texts, extra-fence lists and
     * their surcharges. It then redraws the place fields with names or mode hints. It leaves
     * isChange and the marker views alone, so callers must handle those.
     */
    private void changeStartEnd() {//交换起始点
        Site tmpSite = startSite;
        startSite = endSite;
        endSite = tmpSite;
        String city1 = tvStartCity.getText().toString();
        String city2 = tvEndCity.getText().toString();
        tvStartCity.setText(city2);
        tvEndCity.setText(city1);
        city1 = tvStartAddr.getText().toString();
        city2 = tvEndAddr.getText().toString();
        tvStartAddr.setText(city2);
        tvEndAddr.setText(city1);

        JSONArray startFence = otherSFence;
        otherSFence = otherEFence;
        otherEFence = startFence;

        double startMoney = otherSMoney;
        otherSMoney = otherEMoney;
        otherEMoney = startMoney;

        if (startSite == null) {
            tvStartPlace.setText(null);
            if (TextUtils.equals(currentType, "jihuo")) {
                tvStartPlace.setHint(R.string.zx_cong_na_ji);
            } else {
                tvStartPlace.setHint(R.string.where_form);
            }
        } else {
            tvStartPlace.setText(startSite.name);
        }
        if (endSite == null) {
            tvEndPlace.setText(null);
            if (TextUtils.equals(currentType, "jihuo")) {
                tvEndPlace.setHint(R.string.zx_ji_dao_na);
            } else {
                tvEndPlace.setHint(R.string.where_you_go);
            }
        } else {
            tvEndPlace.setText(endSite.name);
        }
        // The arrow turns from 0 to 180 degrees and holds its end state, so each swap replays the
        // same half turn.
        RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setFillAfter(true);
        viewChange.startAnimation(anim);
    }

    /**
     * A mode switch resets the count to 1, updates the form and area id, then asks for a new
     * estimate with the current sites. A tab with no tag is ignored.
     */
    @Override public void onTabSelected(TabLayout.Tab tab) {
        String tag = (String) tab.getTag();
        if (TextUtils.isEmpty(tag)) {
            LogUtil.e(TAG, "tag is empty");
            return;
        } else {
            currentType = tag;
            chooseNum = 1;
            tvTotalNumber.setText(String.valueOf(chooseNum));
            setTypeView();
            mPresenter.estimateThePrice(mAreaId, startSite, endSite);
        }
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Cancelled results and results without data are dropped before the switch.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        } else if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        Site site;
        switch (requestCode) {
            case RQ_START_SITE:
                // Both site results arrive under the same extra key and trigger a new estimate; a
                // null site keeps the old one.
                site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    startSite = site;
                    tvStartPlace.setText(startSite.name);
                    mPresenter.estimateThePrice(mAreaId, startSite, endSite);
                }
                break;
            case RQ_END_SITE:
                site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    endSite = site;
                    tvEndPlace.setText(endSite.name);
                    mPresenter.estimateThePrice(mAreaId, startSite, endSite);
                }
                break;
            case RQ_READ_CONTACTS:
                String showName = data.getStringExtra("contacts_name");
                String showPhone = data.getStringExtra("contacts_phone");
                // A picked contact replaces the shown fields only when both name and phone are
                // non-empty.
                if (!TextUtils.isEmpty(showName) && !TextUtils.isEmpty(showPhone)) {
                    tvUserPhone.setText(showPhone);
                    tvUserName.setText(showName);
                }
                break;
            case RQ_READ_JI_HUO:
                String name = data.getStringExtra("contacts_name");
                String phone = data.getStringExtra("contacts_phone");
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    tvToPhone.setText(phone);
                    tvToName.setText(name);
                }
                break;
            case RQ_MEMO://点击备注
                String memo = data.getStringExtra("memo_text");
                // A result without memo_text clears the remark.
                tvRemark.setText(memo);
                break;
            case RQ_CHOICE_COUPON://选择优惠券
                // The index is resolved through the presenter. Only a non-null coupon updates
                // couponIndex, mCoupon and the presenter's selection before repricing.
                int coupon_index = data.getIntExtra("coupon_index", 0);
                ValidCoupon coupon = mPresenter.getCoupon(coupon_index);
                if (coupon != null) {
                    this.couponIndex = coupon_index;
                    this.mCoupon = coupon;
                    mPresenter.setCoupon(mCoupon);
                    showCashCoupon(mBudget, mCoupon);
                }
                break;
            default:
                break;
        }
    }

    @Override public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override public void showLoading() {
        loadingShow(true);
    }

    @Override public void dismissLoading() {
        loadingDismiss();
    }

    /**
     * Links the price panel to the order button: LOAD_SUCCEED enables the button, LOADING and
     * LOAD_FAIL disable it, and any other state changes neither.
     */
    @Override public void setLoadState(int state) {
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

    /**
     * 价格/优惠券内容显示
     */
    @Override public void showCashCoupon(Budget budget, ValidCoupon coupon) {
        // Stores the budget and coupon for later repricing. The per-unit price is the budget's
        // money, or the line's flat price for the mode when there is no budget. EMUtil.subMoney
        // computes the coupon reduction on that per-unit price.
        mBudget = budget;
        mCoupon = coupon;
        double price = 0;
        if (budget != null) {
            price = budget.money;
        } else {
            //没有区域的价格了
            switch (currentType) {
                case "baoche":
                    price = mCl.baocheMoney;
                    break;
                case "pinche":
                    price = mCl.pincheMoney;
                    break;
                case "jihuo":
                    price = mCl.jihuoMoney;
                    break;
            }
        }

        double sub = 0;
        if (coupon != null) {
            sub = EMUtil
                .subMoney(coupon.couponType, coupon.couponDiscount, coupon.couponMoney, price);
            tvCoupon.setText("优惠券已抵扣" + CommonUtil.d2s(sub, "0.0") + "元");
        } else {
            tvCoupon.setText("暂无优惠券");
        }
        // totalA is the outbound amount: price plus both surcharges, plus backPlus when swapped,
        // times the discount only if reLine is 1, times the count, minus the coupon once. With
        // price 100, surcharges 10 and 0, backPlus 20 while swapped, discount 0.9 with reLine 1, 2
        // persons and a coupon of 15: (100+10+0+20)×0.9×2−15 = 219.
        double normalPlus = isChange ? backPlus : 0;
        double reLineValue = (reLine == 1) ? reLineDiscount : 1;
        double totalA =
            (price + otherSMoney + otherEMoney + normalPlus) * reLineValue * chooseNum - sub;
        budgetMoney = totalA;
        totalMoney.setText(CommonUtil.d2s(totalA, "0.00"));
        // totalB is the return amount: backPlus is included only when not swapped, the discount
        // always applies, and no coupon is taken. With the numbers above it is (100+10+0+0)×0.9×2
        // = 198.
        double reLinePlus = isChange ? 0 : backPlus;//返程加价
        double totalB = (price + otherSMoney + otherEMoney + reLinePlus) * reLineDiscount * chooseNum;
        reLineBudMoney = totalB;
        totalMoneyReline.setText(CommonUtil.d2s(totalB, "0.00"));
    }

    /**
     * Once the order is created, the order screen opens for the zhuanxian service and this screen
     * closes.
     */
    @Override public void createSucceed(Object result) {
        ARouter.getInstance()
            .build("/base/OrderActivity")
            .withString("this_is_service_flag", "service_zhuanxian")
            .navigation();
        finish();
    }

    /**
     * Tapping the price panel while it shows the status set for LOAD_FAIL retries the estimate
     * with the current area and sites.
     */
    @Override public void onClickState(int curStatus, View clickView) {
        if (curStatus == 10004) {
            mPresenter.estimateThePrice(mAreaId, startSite, endSite);
        }
    }

}
