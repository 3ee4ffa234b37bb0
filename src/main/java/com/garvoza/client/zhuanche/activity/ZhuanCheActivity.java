/*
 * Runs a car booking screen that collects start and end sites, a departure time, phone, memo,
 * coupon and per-type car counts, then passes them to the presenter to create an order. The type
 * tag from the launch intent sets the title, which number input shows, bookStatus and queryStr.
 * queryStr is forwarded to the presenter and also picks the service type and the flight or train
 * number field. The presenter reports back through the view methods: car list, price estimate
 * states, scanned driver info and order navigation. A payment result can arrive through an
 * activity result, the shared Config.wxResp checked in onResume, or the isToAlipay flag. Each
 * success path ends in toOrder, which opens the order screen and finishes this activity.
 */
package com.garvoza.client.zhuanche.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.ZcCarType;
import com.garvoza.client.zhuanche.model.ZhuanCheModelImpl;
import com.garvoza.client.zhuanche.presenter.ZhuanChePresenterImpl;
import com.garvoza.pickerlibrary.picker.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/zhuanche/ZhuanCheActivity")
public class ZhuanCheActivity extends MVPActivity<ZhuanChePresenterImpl, ZhuanCheModelImpl> implements
        ZhuanCheContract.ZhuanCheView {
    private static final String TAG = "ZhuanCheActivity";

    private static final int RQ_END_SITE = 1;
    private static final int RQ_START_SITE = 2;
    private static final int RQ_READ_CONTACTS = 3;
    private static final int RQ_MEMO = 4;
    private static final int RQ_CHOICE_COUPON = 6;

    /**
     * These five fields are written directly by the generated ARouter injector in the same
     * package, so they must stay non-private.
     */
    Site startSite;
    Site endSite;
    /**
     * -1 means no departure time has been picked yet; choiceTime and createOrder both test for
     * this value.
     */
    long startOffTime = -1;
    String mTypeTag;

    /**
     * Offset added to the current time to build the time picker's starting time.
     */
    long appointmentTime;

    @BindView(R2.id.price_state)
    MultiStateView priceState;
    @BindView(R2.id.rv_car)
    RecyclerView rvCar;
    @BindView(R2.id.et_no)
    EditText etNo;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.time_tv)
    TextView tvTime;
    @BindView(R2.id.tv_remark)
    TextView tvMark;
    @BindView(R2.id.coupon_txt)
    TextView couponText;
    @BindView(R2.id.start_place)
    TextView tvStart;
    @BindView(R2.id.end_place)
    TextView tvEnd;
    @BindView(R2.id.total_money)
    TextView tvTotal;
    @BindView(R2.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R2.id.rl_driver)
    RelativeLayout rl_driver;
    @BindView(R2.id.tv_driver_name)
    TextView tv_driver_name;
    @BindView(R2.id.tv_driver_carnumber)
    TextView tv_driver_carnumber;
    @BindView(R2.id.iv_no)
    ImageView imvNo;
    @BindView(R2.id.rl_no)
    View viewNo;
    @BindView(R2.id.root_view)
    View rootView;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    /**
     * Only "ewmzccar" has an effect: it makes initViews load the driver for carId.
     */
    private String inType;
    private int carId;

    /**
     * Set to 1 for the "yuyue" tag and 0 otherwise; createOrder uses it to choose the order time
     * and sends it with the order.
     */
    private int bookStatus;     //乘车状态

    private ZCCarAdapter zcCarAdapter;
    private TimePicker timePickerDialog;//时间选择器
    /**
     * Upper bound on the total car count, read from preferences with values of 0 or less replaced
     * by 2.
     */
    private int limitAmounts;

    /**
     * Filled from type_tag in initViews. Both "yuyue" and "liji" map to "tangzu". It stays null
     * when the tag is empty.
     */
    private String queryStr;
    /**
     * Index into the presenter's coupon list; it starts at 0 and changes only when the coupon
     * screen returns a coupon that exists.
     */
    private int couponIndex;
    /**
     * Stays 0 unless setZhuanCar finds a driver, and is sent with the order.
     */
    private int driverId;

    private boolean isToAlipay = false;//是否有跳转到alipay

    @OnClick(R2.id.rl_remark)
    void toMemo() {
        Intent intent = new Intent(this, MemoActivity.class);
        intent.putExtra("memo_text", tvMark.getText().toString());
        startActivityForResult(intent, RQ_MEMO);
    }

    @OnClick(R2.id.rl_time)
    void choiceTime() {
        // The picker is built once, so startOffTime is preselected only on the first open; later
        // opens reuse the same dialog and its last selection.
        if (timePickerDialog == null) {
            timePickerDialog = new TimePicker(this, (System.currentTimeMillis() + appointmentTime));
            timePickerDialog.setOnTimeSelectedListener(new TimePicker.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(long timestamp) {
                    // Storing the timestamp here is what createOrder reads. The TextView only
                    // shows it formatted as month, day, hour and minute.
                    startOffTime = timestamp;
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
                    String times = sdf.format(timestamp);
                    tvTime.setText(times);
                }
            });
            if (startOffTime != -1) {
                timePickerDialog.setSelectTime(startOffTime);
            }
        }
        timePickerDialog.show();
    }

    @OnClick(R2.id.rl1)
    void toStartAddr() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        // Pickups from a train station or airport start the site search with that keyword. Other
        // queryStr values open the search with no keyword.
        if (TextUtils.equals(queryStr, "jiezhan")) {
            intent.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(queryStr, "jieji")) {
            intent.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intent, RQ_START_SITE);
    }

    @OnClick(R2.id.end_view)
    void toEndAddr() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        // This mirrors toStartAddr, but the keyword is applied to the drop-off site for the
        // "songzhan" and "songji" tags.
        if (TextUtils.equals(queryStr, "songzhan")) {
            intent.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(queryStr, "songji")) {
            intent.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intent, RQ_END_SITE);
    }

    @OnClick(R2.id.iv_contacts)
    void toContacts() {
        // The contact picker opens only after READ_CONTACTS is granted. Its result returns through
        // onActivityResult under RQ_READ_CONTACTS.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                PhoneHelper.getContacts(ZhuanCheActivity.this, RQ_READ_CONTACTS);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(ZhuanCheActivity.this, rootView, R.string.tips2);

            }

            @Override
            public void showRationale(String[] deniedPermissions, int requestCode) {
                EMUtil.handleRationale(ZhuanCheActivity.this, rootView, R.string.tips_contacts,
                        deniedPermissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    @OnClick({R2.id.coupon_txt})
    void choiceCoupon() {
        List<ValidCoupon> couponList = mPresenter.getAllCoupon();
        // With no coupons this method returns silently, with no toast.
        if (couponList == null || couponList.isEmpty()) {
            return;
        }

        long companyId = App.getMyPreferences().getLong("companyId", 0);
        LogUtil.e(TAG, "companyId:" + companyId);
        Intent intent = new Intent(this, ValidCouponActivity.class);
        intent.putExtra("coupon_index", couponIndex);
        intent.putExtra("coupon_list", GsonUtil.toJson(couponList));
        // companyId is stored as a long, default 0, but is sent narrowed to int.
        intent.putExtra("company_id", (int) companyId);
        startActivityForResult(intent, RQ_CHOICE_COUPON);
    }

    @OnClick(R2.id.ensure)
    void createOrder() {
        // Checks run in this order and the first failure shows its toast and stops: blacklist,
        // adapter not yet built, no start site, empty phone, no cars chosen. An end site is not
        // required.
        boolean memberInBlackList = App.getMyPreferences().getBoolean("memberInBlackList", false);
        if (memberInBlackList) {
            MToast.showToast(this, R.string.back_list);
            return;
        }
        // The adapter is created only in showAllCar, so tapping before the car list loads lands
        // here.
        if (zcCarAdapter == null) {
            MToast.showToast(this, R.string.data_error);
            return;
        }
        if (startSite == null) {
            MToast.showToast(this, R.string.zc_input_start);
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            MToast.showToast(this, R.string.input_phone_number);
            return;
        }
        int carCount = zcCarAdapter.getCarCount();
        if (carCount <= 0) {
            MToast.showToast(this, R.string.zc_choose_car);
            return;
        }

        long serviceTypeId = zcCarAdapter.queryServiceTypeId(queryStr);
        String flightNo = null;
        String trainNo = null;
        // Airport tags fill flightNo and station tags fill trainNo from the same EditText. For
        // rizu, banrizu or tangzu both stay null.
        if ("songji".equals(queryStr) || "jieji".equals(queryStr)) {
            flightNo = etNo.getText().toString();
        } else if ("songzhan".equals(queryStr) || "jiezhan".equals(queryStr)) {
            trainNo = etNo.getText().toString();
        }
        String timeText = tvTime.getText().toString();
        long time;
        // Booked rides use the picked time or now if none was picked. Otherwise "now" is used when
        // the text reads 现在 or 現在, is empty, or the time row is hidden. For example, a "liji"
        // launch hides rl_time, so it always sends the current time.
        if (bookStatus == 1) {
            time = startOffTime == -1 ? System.currentTimeMillis() : startOffTime;
        } else if ("現在".equals(timeText) || "现在".equals(timeText) || TextUtils.isEmpty(timeText) || rl_time
                .getVisibility() != View.VISIBLE) {
            time = System.currentTimeMillis();
        } else {
            time = startOffTime;
        }
        double subMoney = zcCarAdapter.getSubMoney();

        List<ZcCarType> zcCarTypes = new ArrayList<>();
        List<CarTypeBean> allCar = zcCarAdapter.getAllCar();
        // Only car types with a count above zero go into the order. Each one carries its coupon
        // fields and price parts as JSON in carTypes.
        for (CarTypeBean car : allCar) {
            if (car.carNumber > 0) {
                ZcCarType carType = new ZcCarType();
                carType.carTypeId = car.typeId;
                carType.number = car.carNumber;
                carType.couponIds = car.couponId;
                carType.areaId = car.newAreaId;
                carType.budgetPay = car.money;
                carType.startPrice = car.startPrice;
                carType.mileagePrice = car.mileagePrice;
                carType.travelTimePrice = car.travelTimePrice;
                carType.employIds = car.employIds;
                // The per-type coupon amount is computed from the coupon type, discount and face
                // value against that car's money.
                carType.couponMoney = EMUtil.subMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                zcCarTypes.add(carType);
            }
        }
        String carTypes = GsonUtil.toJson(zcCarTypes);

        mPresenter.createOrder(startSite, endSite, etPhone.getText().toString(), time,
                tvMark.getText().toString(), flightNo, trainNo, serviceTypeId, carTypes, subMoney, bookStatus, driverId);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection must come first: every line below reads startOffTime, mTypeTag, startSite or
        // endSite.
        ARouter.getInstance().inject(this);
        // A start-off time supplied at launch is shown at once, in the same format as a picker
        // selection.
        if (startOffTime != -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
            String times = sdf.format(startOffTime);
            tvTime.setText(times);
        }
        if (TextUtils.equals(mTypeTag, "yuyue")) {
            bookStatus = 1;
        } else {
            bookStatus = 0;
        }
        // Only the "liji" tag hides the time row, and createOrder then treats the time as now.
        if (TextUtils.equals(mTypeTag, "liji")) {
            rl_time.setVisibility(View.GONE);
        } else {
            rl_time.setVisibility(View.VISIBLE);
        }
        limitAmounts = App.getMyPreferences().getInt("limitAmounts", 2);
        // A stored 0 or negative limit, for example -1, becomes 2.
        limitAmounts = limitAmounts > 0 ? limitAmounts : 2;
        priceState.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View view) {
                // error state: retry the price query
                if (state == 10004) {
                    // Tapping the price view in its error state re-runs the estimate with the
                    // current sites.
                    mPresenter.queryPrice(startSite, endSite);
                }
            }
        });
        // initViews must run before setQueryStr, because it derives queryStr from type_tag.
        initViews();

        mPresenter.setActivity(this);
        mPresenter.setQueryStr(queryStr);
        // The car list that comes back through showAllCar is what builds the adapter and starts
        // the first price query.
        mPresenter.queryCouponAndCar();


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_zhuan_che;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The price view starts in its progress state until an estimate succeeds or fails.
        estimateBegin();

        // A flight or train number passed at launch prefills the input.
        String flightOrTrainNo = getIntent().getStringExtra("ban_ci");
        if (!TextUtils.isEmpty(flightOrTrainNo)) {
            etNo.setText(flightOrTrainNo);

        }
        // The stored phone is decrypted with the local key before it is shown.
        String phone = EnDecUtil.decrypt(App.getMyPreferences()
                .getString("phone", null), EnDecUtil.LOCAL_KEY);
        etPhone.setText(phone);

        if (startSite != null) {
            tvStart.setText(startSite.name);
        }
        if (endSite != null) {
            tvEnd.setText(endSite.name);
        }

        inType = getIntent().getStringExtra("inType");

        // type_tag
//        jiezhan 接站
//        jieji 接机
//        songji 送机
//        songzhan 送站
//        liji 即刻出行
//        rizu 日租
//        banrizu 半日租
//        yuyue 预约用车

        if (null != inType && inType.equals("ewmzccar")) {
            // The scanned car's id goes to the presenter; the driver details arrive later in
            // setZhuanCar.
            carId = getIntent().getIntExtra("carId", 0);
            mPresenter.getZhuanCar(carId);
        }

        // The type tag is read again here from the intent. When it is empty the method returns
        // with queryStr still null and the default title.
        String typeTag = getIntent().getStringExtra("type_tag");
        if (TextUtils.isEmpty(typeTag)) {
            LogUtil.e(TAG, "current type is empty");
            return;
        }
        // Each case sets the title and queryStr. Station and airport tags also set the number icon
        // and hint. The others hide the number row.
        switch (typeTag) {
            case "jiezhan"://接站
                setToolbar(toolbar, getString(R.string.zc_jie_zhan));
                queryStr = "jiezhan";
                imvNo.setImageResource(R.mipmap.zc_train);
                etNo.setHint(R.string.zc_checi);
                break;
            case "jieji"://接机
                setToolbar(toolbar, getString(R.string.zc_jie_ji));
                queryStr = "jieji";
                imvNo.setImageResource(R.mipmap.zc_plane);
                etNo.setHint(R.string.zc_hangban);
                break;
            case "songzhan"://送站
                setToolbar(toolbar, getString(R.string.zc_song_zhan));
                queryStr = "songzhan";
                imvNo.setImageResource(R.mipmap.zc_train);
                etNo.setHint(R.string.zc_checi);
                break;
            case "songji"://送机
                setToolbar(toolbar, getString(R.string.zc_song_ji));
                queryStr = "songji";
                imvNo.setImageResource(R.mipmap.zc_plane);
                etNo.setHint(R.string.zc_hangban);
                break;
            case "rizu"://日租
                setToolbar(toolbar, getString(R.string.zc_ri_zu));
                queryStr = "rizu";
                viewNo.setVisibility(View.GONE);
                break;
            case "banrizu"://半日租
                setToolbar(toolbar, getString(R.string.zc_ban_ri));
                queryStr = "banrizu";
                viewNo.setVisibility(View.GONE);
                break;
            case "yuyue"://预约用车
                setToolbar(toolbar, getString(R.string.zc_yu_yue));
                viewNo.setVisibility(View.GONE);
                // Both "yuyue" and "liji" query as "tangzu"; they differ only through bookStatus
                // and the time row's visibility.
                queryStr = "tangzu";
                break;
            case "liji"://即刻出行
                setToolbar(toolbar, getString(R.string.zc_li_ji));
                queryStr = "tangzu";
                viewNo.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void showMsg(String hint) {
        MToast.showToast(this, hint);
    }

    @Override
    public void showAllCar(List<CarTypeBean> allCar) {
        // Only the first call builds the adapter and starts a price query. Later calls are
        // ignored, so the car list is never replaced.
        if (zcCarAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCar.setLayoutManager(linearLayoutManager);
            zcCarAdapter = new ZCCarAdapter(this, allCar);
            rvCar.setAdapter(zcCarAdapter);
            mPresenter.queryPrice(startSite, endSite);
            zcCarAdapter.setOnNumberChangeListener(new ZCCarAdapter.OnNumberChangeListener() {
                @Override
                public void onNumberChange(int position, int number, CarTypeBean car) {
                    if (zcCarAdapter == null || car == null) {
                        return;
                    }
                    // A zero change, or a position outside the list, is ignored without
                    // recomputing the price.
                    if (number == 0 || position >= zcCarAdapter.getItemCount() || position < 0) {
                        //还原值 或者 下标越界 不计算价格
                        return;
                    }
                    // Only increases are capped. With limitAmounts 2 and a count already at 2, +1
                    // shows the max-number toast, while -1 still goes through.
                    if (zcCarAdapter.getCarCount() >= limitAmounts && number > 0) {
                        MToast.showToast(ZhuanCheActivity.this, R.string.zc_max_number);
                        return;
                    }
                    // number is a change added to the current count, so +1 on a car at 1 gives 2.
                    car.carNumber = car.carNumber + number;

                    // Each change copies the currently selected coupon's id, type, discount and
                    // amount onto this car before the totals are refreshed.
                    ValidCoupon coupon = mPresenter.getAllCoupon().get(couponIndex);
                    car.couponId = coupon.couponId;
                    car.couponType = coupon.couponType;
                    car.couponDiscount = coupon.couponDiscount;
                    car.couponMoney = coupon.couponMoney;

                    estimateSucceed();
                }
            });
        }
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
    public void estimateBegin() {
        // progress state
        priceState.setStatus(10002);
    }

    @Override
    public void estimateFail() {
        // error state
        priceState.setStatus(10004);
    }

    @Override
    public void estimateSucceed() {
        LogUtil.e(TAG, "estimateSucceed");
        // content state
        priceState.setStatus(10001);
        // If the adapter is still null, the content state is shown but the coupon text and total
        // are not updated.
        if (zcCarAdapter == null) {
            LogUtil.e(TAG, "zcCarAdapter is null");
            return;
        }
        double costMoney = zcCarAdapter.getTotalMoney();
        double subMoney = zcCarAdapter.getSubMoney();
        LogUtil.e(TAG, "subMoney:" + subMoney);
        // The coupon line is always visible. A positive discount such as 12.5 is formatted with
        // the pattern "0.00"; otherwise a fixed text says 0 yuan was deducted.
        if (subMoney > 0) {
            couponText.setVisibility(View.VISIBLE);
            couponText.setText(getString(R.string.zc_coupon_des) + CommonUtil.d2s(subMoney, "0.00")
                    + getString(R.string.yuan));
        } else {
            couponText.setVisibility(View.VISIBLE);
            couponText.setText("优惠券已抵扣0元");
        }
        tvTotal.setText(CommonUtil.d2s(costMoney, "0.00"));
    }

    @Override
    public ZCCarAdapter getCarAdapter() {
        return zcCarAdapter;
    }

    @Override
    public void toOrder() {
        // Every payment success path ends here: it opens the order screen flagged for this service
        // and closes the booking screen.
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_zhuanche").navigation();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data stops before the switch, so neither the site updates
        // nor handleOtherPayResult run.
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        LogUtil.e(TAG, "requestCode:" + requestCode);
        switch (requestCode) {
            case RQ_END_SITE:
                // Both site cases read the same result key. A new site updates its label and
                // re-queries the price even if the other site is still null.
                Site tSite = data.getParcelableExtra("this is site flag");
                if (tSite != null) {
                    endSite = tSite;
                    tvEnd.setText(tSite.name);
                    mPresenter.queryPrice(startSite, endSite);
                }
                break;
            case RQ_START_SITE:
                Site site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    startSite = site;
                    tvStart.setText(site.name);
                    mPresenter.queryPrice(startSite, endSite);
                }
                break;
            case RQ_READ_CONTACTS:
                PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(this, resultCode, data);
                if (userPhone == null) {
                    MToast.showToast(this, R.string.phone_fail);
                } else {
                    etPhone.setText(userPhone.phoneNo);
                }
                break;
            case RQ_MEMO:
                String memoText = data.getStringExtra("memo_text");
                tvMark.setText(memoText);

                break;
            case RQ_CHOICE_COUPON:
                // The returned index is kept only when the presenter has a coupon there. The
                // adapter is then updated and the totals are redrawn.
                int couponIndex = data.getIntExtra("coupon_index", 0);
                ValidCoupon coupon = mPresenter.getCoupon(couponIndex);
                if (coupon != null) {
                    LogUtil.e(TAG, "coupon:" + coupon.toString());
                    this.couponIndex = couponIndex;
                    zcCarAdapter.setCoupon(coupon);
                    estimateSucceed();
                }
                break;
            default:
                // Any request code not listed above is treated as a payment result.
                handleOtherPayResult(data);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        Log.e(TAG, Config.wxResp != null ? Config.wxResp.toString() : "wxRespisnull");
        // Config.wxResp is shared static state, filled outside this activity. Only a mini-program
        // launch response is handled here.
        if (Config.wxResp != null) {
            Log.e(TAG, Config.wxResp.toString());
            if (Config.wxResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) Config.wxResp;
                // The response is cleared before parsing, so it is handled once even if parsing
                // throws.
                Config.wxResp = null;
                try {
                    JSONObject json = new JSONObject(resp.extMsg.toString());
                    Log.e(TAG, resp.extMsg.toString());
                    Log.e(TAG, "extJson:" + json.toString());

                    // Success means return_message contains 支付成功; any other message shows the
                    // payment-failed toast. A missing key throws and is only printed.
                    int successIndex = json.getString("return_message").indexOf("支付成功");
                    if (successIndex >= 0) {
                        MToast.showToast(this, R.string.pay_succeed);
                        toOrder();
                    } else {
                        MToast.showToast(this, R.string.base_pay_fail);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // The flag is set through setToAlipay. Coming back to this screen afterwards goes to the
        // order screen whatever the payment outcome was.
        if (isToAlipay) {
            isToAlipay = false;
            toOrder();
        }


    }

    /**
     * pay_result in the extras is checked first: fail, cancel or success, ignoring case. If none
     * matches, it falls back to a "result" string and treats text containing 支付成功 as success.
     */
    private void handleOtherPayResult(Intent data) {
        if (data == null) {
            return;
        }

        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
// 处理交易结果
            if ("fail".equalsIgnoreCase(result)) {
                MToast.showToast(this, R.string.base_pay_fail);
                return;
            }
            if ("cancel".equalsIgnoreCase(result)) {
                MToast.showToast(this, R.string.base_cancel_pay);
                return;
            }
            if ("success".equalsIgnoreCase(result)) {
                toOrder();
                return;
            }
        }
        String payResult = data.getStringExtra("result");
        if (!TextUtils.isEmpty(payResult)) {
            if (payResult.contains("支付成功")) {
                toOrder();
            }
        }

    }

    @Override
    public void setZhuanCar(JSONObject response) {
        try {
            // A driverId of 0 or less shows a failure toast and leaves driverId at 0. A missing
            // key throws JSONException, which shows the error toast.
            if (response.getLong("driverId") > 0) { //driver存在
                tv_driver_name.setText(response.getString("driverName"));
                tv_driver_carnumber.setText(response.getString("carNumber") + " (" + response.getString("carTypeName") + ")");
                // The driver row becomes visible only when a driver is present; otherwise it is
                // left unchanged.
                driverId = response.getInt("driverId");
                rl_driver.setVisibility(View.VISIBLE);
            } else {
                MToast.showToast(this, "获取扫码司机信息失败！");
            }

        } catch (JSONException e) {
            MToast.showToast(this, "司机信息出错！");
            e.printStackTrace();
        }

    }

    @Override
    public void setToAlipay(boolean isToAlipay) {
        this.isToAlipay = isToAlipay;
    }
}
