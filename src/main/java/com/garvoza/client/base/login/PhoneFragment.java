/*
 * First screen of the phone login, where the user types a phone number or signs in through the
 * national identity service. Pressing next checks the number format and the agreement box, asks
 * the server about the member with Login3Model.checkNewUser, and opens either the SMS-code screen
 * or the password screen. The identity path builds a bizSeq, runs WAuthService, and checks its
 * result with the server. If the identity is already bound to a phone, it loads that member and
 * opens the map. If not, it switches this screen to binding mode and stores authType and authData,
 * which handleResult passes to the next screen.
 */
package com.garvoza.client.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.wh.auth.OnCallBack;
import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.keyboard.KeyboardHelper;
import com.garvoza.keyboard.LKeyboardManger;

import java.util.Map;
import java.util.Random;

import rx.Subscription;

public class PhoneFragment extends BaseFragment {
    /**
     * Every subscription started here is added to this manager so that onDetach can clear them all
     * together.
     */
    private RxManager rxManager = new RxManager();
    private CheckBox cbAgreement;
    private String TAG = this.getClass().getSimpleName();
    private TextView tvMsg;
    private TextView tvArea;
    private ImageView imvArea;
    /**
     * Stays null until the identity flow sets it from the server reply, so a plain phone login
     * forwards null for both auth arguments.
     */
    private String authData;
    private String authType;
    private View lay3AuthChose;
    private View lay3Auth;

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        // The toolbar back button finishes the whole activity, not just this fragment.
        Login3Activity.initFragmentToolbar(rootView, "登录")
                .setNavigationOnClickListener(v -> ActivityCompat.finishAfterTransition(getActivity()));

        EditText etPhone = rootView.findViewById(R.id.et_phone);
        tvArea = rootView.findViewById(R.id.area_code);
        imvArea = rootView.findViewById(R.id.imv_area);
        tvMsg = rootView.findViewById(R.id.itv_msg);
        cbAgreement = rootView.findViewById(R.id.ck_agreement);
        lay3Auth = rootView.findViewById(R.id.lay_3auth);
        lay3AuthChose = rootView.findViewById(R.id.lay_3auth_chose);

        // Tapping the label only sets the box to checked; it never unchecks it.
        rootView.findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            cbAgreement.setChecked(true);
        });

        rootView.findViewById(R.id.tv_xieyi).setOnClickListener(v -> {
            String url = EMUtil.getAgreementUrl();
            // The agreement and privacy links both open the same routed web activity, passing the
            // URL and a title wrapped in 《》 under the extra keys shown.
            Postcard postcard = ARouter.getInstance().build("/base/WebActivity");
            postcard.withString("this is web url", url);
            postcard.withString("this is web title", "《" + getString(R.string.service_agreement) + "》");
            postcard.navigation();
        });
        rootView.findViewById(R.id.tv_yinsi).setOnClickListener(v -> {
            String url = EMUtil.getPrivacyUrl();
            Postcard postcard = ARouter.getInstance().build("/base/WebActivity");
            postcard.withString("this is web url", url);
            postcard.withString("this is web title", "《" + getString(R.string.privacy_policy) + "》");
            postcard.navigation();
        });
        rootView.findViewById(R.id.view_di_qu).setOnClickListener(v -> {
            CountryDialogFragment dialogFragment = new CountryDialogFragment();
            // The chosen code replaces the area text, and checkUser reads that text to decide
            // whether to check the number format.
            dialogFragment.setOnStateCodeListener((areaName, imgId, areaCode) -> {
                tvArea.setText(areaCode);
                imvArea.setImageResource(imgId);
            });
            // If there is no fragment manager, the dialog is not shown and the click does nothing.
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), "");
            }
        });
        // The phone text is read when the button is clicked, not when the view is created.
        rootView.findViewById(R.id.next).setOnClickListener(v -> checkUser(etPhone.getText().toString()));
        rootView.findViewById(R.id.imv_wAuth).setOnClickListener(v -> {

            MToast.showToast(getActivity(), "前往国家身份认证登录");
            Random ran = new Random();
            // Built from a fixed prefix, the time as yyyyMMddHHmmss, a fixed middle part and a
            // random number. nextInt(800000) yields 0 to 799999, so adding 100000 gives 100000 to
            // 899999, which is always six digits.
            String bizSeq = "JNCX999" + CommonUtil.dateFormat(System.currentTimeMillis(), "yyyyMMddHHmmss") + "99900" + (ran.nextInt(800000) + 100000);
            Log.e(TAG, "bizSeq:" + bizSeq);
            WParams params = new WParams("YOUR_ORG_ID", "YOUR_APP_ID", bizSeq, 0);
            WAuthService authService = new WAuthService(getActivity(), params);
            authService.getAuthResult(new OnCallBack() {
                @Override
                public void onResult(Result result) {
                    Log.e(TAG, "-----------" + result.getResultCode());
                    Log.e(TAG, "-----------" + result.getResultDesc());
                    String resCode = result.getResultCode();
                    result.getResultDesc();

                    MToast.showToast(getActivity(), "Code:" + result.getResultCode() + " Desc:" + result.getResultDesc());
                    // Only this result code continues to the server check; any other code ends
                    // after the toast that shows the code and description.
                    if ("C0000000".equals(resCode)) {
                        Log.e(TAG, "extrasData:" + result.getResultData().getExtrasData());

                        String idCardAuthData = result.getResultData().getIdCardAuthData();
                        result.getResultData().getCertPwdData();
                        result.getResultData().getExtrasData();
                        //认证成功，请求校验接口，获取登录信息
                        Subscription subscription = Login3Model.checkAuthWAuth(bizSeq, idCardAuthData)
                                .subscribe(new EObserver<Object>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        MToast.showToast(getActivity(), ExceptionUtil.message(e));
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        Log.e(TAG, "checkAuthWAuth:onNext");
                                        // The reply is read as a map with authId, hasBind and
                                        // memberPhone. authId is stored before the branch so that
                                        // the binding path can carry it forward.
                                        Map<String, Object> map = (Map<String, Object>) obj;

                                        authData = map.get("authId").toString();
                                        // When the identity is already bound, the member phone
                                        // from the reply is used to load the member, and the user
                                        // is logged in without typing a number.
                                        if ((boolean) map.get("hasBind")) {
                                            //自动登录
                                            String phone = map.get("memberPhone").toString();
                                            Subscription subscription = Login3Model.upMemberInfo(phone)
                                                    .subscribe(new EObserver<Member>() {
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            e.printStackTrace();
                                                            MToast.showToast(getActivity(), ExceptionUtil.message(e));
                                                        }

                                                        @Override
                                                        public void onNext(Member member) {
                                                            // Saves the member, finishes any MapActivity the
                                                            // manager tracks, starts a new one, and then closes
                                                            // this login activity with its transition.
                                                            EMUtil.saveMember(phone, member);
                                                            ActivityManager.getInstance().finishActivity(MapActivity.class);
                                                            Intent intent = new Intent(getActivity(), MapActivity.class);
                                                            startActivity(intent);
                                                            ActivityCompat.finishAfterTransition(getActivity());
                                                        }
                                                    });

                                            rxManager.add(subscription);
                                        } else {
                                            //绑定:跳至输入手机号页
                                            toBindWAuth();
                                        }
                                    }
                                });
                        rxManager.add(subscription);
                    }
                }
            });
        });
        LKeyboardManger keyboardManger = new LKeyboardManger(PhoneFragment.this, rootView);
        KeyboardHelper.bindEditTextEvent(keyboardManger, etPhone);
    }

    /**
     * Switches the screen into binding mode. authType becomes wAuth, so the next pass through
     * checkUser and handleResult forwards it with the stored authId.
     */
    private void toBindWAuth() {
        authType = "wAuth";
        lay3Auth.setVisibility(View.VISIBLE);
        lay3AuthChose.setVisibility(View.GONE);
        tvMsg.setText("绑定您的帐号，请输入手机号：");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; this fragment calls Login3Model directly.
        return null;
    }

    private void checkUser(String phone) {
        // The format check runs only for +86. For example, with +852 shown, any text goes on to
        // the agreement check.
        if (TextUtils.equals(tvArea.getText(), "+86") && !CommonUtil.isMobileNO(phone)) {
            MToast.showToast(getActivity(), "手机号不正确");
            return;
        }

        // The agreement must be checked before any request is sent.
        if (!cbAgreement.isChecked()) {
            MToast.showToast(getActivity(), "未同意服务协议");
            return;
        }
        Subscription subscription = Login3Model.checkNewUser(phone)
                .subscribe(new EObserver<CheckMemberRes>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        msg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(CheckMemberRes checkMemberRes) {
                        handleResult(phone, checkMemberRes);
                    }
                });
        rxManager.add(subscription);
    }

    private void msg(String msg) {
        MToast.showToast(getActivity(), msg);
    }

    private void handleResult(String phone, CheckMemberRes checkMemberRes) {
        // A locked member sees lockMemo and goes no further.
        if (checkMemberRes.isLock) {
            msg(checkMemberRes.lockMemo);
            return;
        }
        Fragment fragment;
        // A new member, or one without a password, goes to CodeFragment; an existing member with a
        // password goes to InputPsFragment.
        if (checkMemberRes.isNewMember || !checkMemberRes.password) {
            fragment = new CodeFragment();
        } else {
            fragment = new InputPsFragment();
        }

        // These keys are the ones the next fragment reads; auth_type and auth_data are null unless
        // binding mode was entered.
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("auth_type", authType);
        args.putString("auth_data", authData);

        fragment.setArguments(args);

        Login3Activity.startFragment(this, fragment);
    }

    @Override
    public void onDetach() {
        // Clears every pending request started by this fragment before it leaves its activity.
        rxManager.clear();
        super.onDetach();
    }
}
