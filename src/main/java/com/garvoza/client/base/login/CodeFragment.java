/*
 * Handles the SMS code step of the login flow. Arguments from the previous step supply the phone,
 * the entry flags and the auth data. Tapping the code label requests an SMS and, on success,
 * starts a 120-second countdown that disables the label; tapping next checks the entered code
 * remotely. A correct code leads either to setting a password or to Login3Activity logging in with
 * the code. Both request subscriptions live in one RxManager that is cleared, along with the
 * timer, on detach.
 */
package com.garvoza.client.base.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.keyboard.KeyboardHelper;
import com.garvoza.keyboard.LKeyboardManger;

import java.util.Locale;

import rx.Subscription;

public class CodeFragment extends BaseFragment {

    private TextView tvCode;
    private EditText etCode;

    private String authType, authData;
    private String phone;
    /**
     * True while no countdown is running. countDown starts the timer only when this holds, so a
     * second successful send during a countdown does not restart it.
     */
    boolean isEnd = true;
    /**
     * fromPs marks arrival from the password screen and isForget marks the forgot-password path;
     * both stay false when no arguments are given.
     */
    private boolean fromPs, isForget;
    private CountDownTimer downTimer;
    private RxManager rxManager = new RxManager();

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {

        Toolbar toolbar = Login3Activity.initFragmentToolbar(view,"输入验证码");
        // The navigation arrow pops this fragment, returning to the previous step.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (fm!=null){
                    fm.popBackStack();
                }
            }
        });

        etCode = view.findViewById(R.id.et_code);
        tvCode = view.findViewById(R.id.get_code);

        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证验证码
                verifySmsCode();
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取验证码
                getSmsCode();
            }
        });

        KeyboardHelper.bindEditTextEvent(new LKeyboardManger(this,view),etCode);
        // If there is no bundle, phone and the auth fields stay null and are passed as null to the
        // later requests.
        Bundle bundle = getArguments();
        if (bundle!=null){
            fromPs = bundle.getBoolean(Login3Activity.ISFROMPS);
            isForget = bundle.getBoolean(Login3Activity.ISFORGET);
            phone = bundle.getString(Login3Activity.PHONE);
            authType = bundle.getString(Login3Activity.AUTHTYPE);
            authData = bundle.getString(Login3Activity.AUTHDATA);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void getSmsCode(){
        // Requests an SMS for the stored phone with an empty second argument. Success toasts and
        // starts the countdown; failure toasts the error message.
        Subscription subscription = Login3Model.getSmsCode(phone,"")
                .subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MToast.showToast(getActivity(), ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String s) {
                        MToast.showToast(getActivity(),"发送成功,请注意查收");
                        countDown();
                    }
                });
        rxManager.add(subscription);
    }

    private void verifySmsCode(){
        // Captured as final so the success callback forwards exactly the code that was checked.
        final String smsCode = etCode.getText().toString();
        if (TextUtils.isEmpty(smsCode)){
            MToast.showToast(getActivity(),"验证码不能为空");
            return;
        }
        // The auth type and data from the arguments go along with the phone and code.
        Subscription subscription = Login3Model.checkSmsCode(phone,smsCode,authType,authData)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MToast.showToast(getActivity(),ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object smsCK) {
                        handle(smsCode);
                    }
                });
        rxManager.add(subscription);
    }

    /**
     * Chooses the step after a correct code. isForget true goes to SetPsFragment in forget mode,
     * whatever doubleFactor says. With isForget false, fromPs false and doubleFactor true, it goes
     * to SetPsFragment in non-forget mode. Any other case, for example fromPs true, logs in with
     * the code and a null password.
     */
    private void handle(String smsCode){
        boolean df = App.getMyPreferences().getBoolean("doubleFactor",false);
        if (isForget){
            toSet(smsCode,true);
        }else if (!fromPs && df){
            toSet(smsCode,false);
        }else if (getActivity()!=null && getActivity() instanceof Login3Activity){
            ((Login3Activity) getActivity()).loginNow(phone,null,smsCode);
        }
    }

    /**
     * Pops this fragment, then stacks SetPsFragment over the PhoneFragment found by its class-name
     * tag. The bundle carries the phone, the verified code and the forget flag.
     */
    private void toSet(String smsCode,boolean forget){
        FragmentManager fm = getFragmentManager();
        if (fm!=null){
            fm.popBackStack();
            SetPsFragment fragment = new SetPsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Login3Activity.PHONE,phone);
            bundle.putString(Login3Activity.SMSCODE,smsCode);
            bundle.putBoolean(Login3Activity.ISFORGET,forget);
            fragment.setArguments(bundle);
            Login3Activity.startFragment(fm.findFragmentByTag(PhoneFragment.class.getName()),fragment);
        }
    }

    private void countDown(){
        if (downTimer == null){
            // Counts 120000 ms with 1000 ms ticks. The label shows whole seconds left; for
            // example, 45500 ms remaining shows "45s" because integer division truncates.
            downTimer = new CountDownTimer(120000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isEnd = false;
                    tvCode.setClickable(false);
                    tvCode.setText(String.format(Locale.CHINESE,"%ds", (millisUntilFinished/1000)));
                }

                @Override
                public void onFinish() {
                    isEnd = true;
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_code));
                }
            };
        }
        // The same timer instance is reused for later sends and is started only when no run is
        // active.
        if (isEnd){
            downTimer.start();
        }
    }

    @Override
    public void onDetach() {
        // Stops the timer so ticks no longer touch the label after detach, then clears the manager
        // holding the request subscriptions.
        if (downTimer!=null) downTimer.cancel();
        rxManager.clear();
        super.onDetach();
    }
}
