/*
 * Last step for setting a password, used both for a first login and for a password reset. It reads
 * phone, SMS code and a reset flag from its arguments and checks the password length. On a reset
 * it calls Login3Model.modifyPassword and goes back a screen when that succeeds. Otherwise it
 * hands phone, password and code to Login3Activity.loginNow.
 */
package com.garvoza.client.base.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

import rx.Subscription;

public class SetPsFragment extends BaseFragment {
    private String phone;
    private String smsCode;
    /**
     * Comes from is_forget in the arguments; it stays false when no arguments are given, so the
     * login path is taken.
     */
    private boolean isForget;

    private RxManager rxManager = new RxManager();

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        // Back pops only this fragment, so the user returns to the previous login step.
        Login3Activity.initFragmentToolbar(rootView, "设置登录密码")
                .setNavigationOnClickListener(v -> {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                });

        EditText etSetPs = rootView.findViewById(R.id.et_set_ps);
        rootView.findViewById(R.id.next).setOnClickListener(v -> setPs(etSetPs.getText().toString()));

        // Arguments are read here, before any click can reach setPs; without them, phone and
        // smsCode stay null.
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone");
            smsCode = args.getString("sms_code");
            isForget = args.getBoolean("is_forget");
        }
        LKeyboardManger keyboardManger = new LKeyboardManger(SetPsFragment.this, rootView);
        KeyboardHelper.bindEditTextEvent(keyboardManger, etSetPs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_set_ps;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void setPs(String password) {
        if (TextUtils.isEmpty(password)) {
            MToast.showToast(getActivity(), R.string.login_tips1);
            return;
        }

        // Only lengths from 6 to 16 pass: 5 characters is rejected and 16 is accepted.
        if (password.length() > 16 || password.length() < 6) {
            MToast.showToast(getActivity(), App.getMyString(R.string.login_tips10));
            return;
        }
        // On a reset, the new password goes to the server; otherwise login goes through the host
        // activity, and nothing happens if the host is not Login3Activity.
        if (isForget) {
            modifyPassword(password);
        } else if (getActivity() !=null && getActivity() instanceof Login3Activity){
            ((Login3Activity) getActivity()).loginNow(phone, password, smsCode);
        }
    }

    private void modifyPassword(String password) {
        Subscription subscription = Login3Model.modifyPassword(phone, smsCode, password)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MToast.showToast(getActivity(), ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object obj) {
                        // Shows the success message and goes back only when a fragment manager is
                        // present; otherwise success gives no visible result.
                        FragmentManager fragmentManager = getFragmentManager();
                        if (fragmentManager != null) {
                            MToast.showToast(getActivity(), "重置成功,请重新登录");
                            fragmentManager.popBackStack();
                        }
                    }
                });
        rxManager.add(subscription);
    }

    @Override
    public void onDetach() {
        // Clears the reset request if the fragment leaves its activity before the reply arrives.
        rxManager.clear();
        super.onDetach();
    }
}
