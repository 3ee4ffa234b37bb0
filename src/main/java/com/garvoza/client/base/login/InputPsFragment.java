/*
 * Handles the password step of the login flow for the phone passed in the arguments. Next
 * validates the input locally, requiring it to be non-empty and 6 to 16 characters, and then
 * checks it remotely. A correct password either moves on to the SMS code step when the
 * doubleFactor preference is set, or asks Login3Activity to log in with the password. The
 * forgot-password link goes straight to the code step in forget mode. Request subscriptions are
 * kept in an RxManager that is cleared on detach.
 */
package com.garvoza.client.base.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.keyboard.KeyboardHelper;
import com.garvoza.keyboard.LKeyboardManger;

import rx.Subscription;

public class InputPsFragment extends BaseFragment {

    private String phone;
    private RxManager rxManager = new RxManager();

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        Toolbar toolbar = Login3Activity.initFragmentToolbar(view,"登录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (fm!=null){
                    fm.popBackStack();
                }
            }
        });
        // Declared final so the click listener can read the field's text at click time.
        final EditText etPs = view.findViewById(R.id.et_ps);

        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //核对密码
                verifyPassword(etPs.getText().toString());
            }
        });

        view.findViewById(R.id.forgetPs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCode(true);
            }
        });

        Bundle bundle = getArguments();
        // Without arguments, phone stays null and is sent as null.
        if (bundle!=null) phone = bundle.getString(Login3Activity.PHONE);

        KeyboardHelper.bindEditTextEvent(new LKeyboardManger(this,view),etPs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_input_ps;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * 核对密码
     */
    private void verifyPassword(final String password){
        if (TextUtils.isEmpty(password)){
            MToast.showToast(getActivity(),"密码输入为空");
            return;
        }
        // Both bounds are inclusive: lengths 6 and 16 pass, while 5 or 17 show the tip and send
        // nothing.
        if (password.length()<6 || password.length()>16){
            MToast.showToast(getActivity(), App.getMyString(R.string.login_tips10));
            return;
        }
        // Only a locally valid password reaches the remote check.
        Subscription subscription = Login3Model.verifyPassword(phone,password)
                .subscribe(new EObserver<PsCKResult>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MToast.showToast(getActivity(),ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PsCKResult psCKResult) {
                        // A false result keeps the user on this screen with a tip, while request
                        // failures arrive in onError instead.
                        if (psCKResult.result){
                            handle(password);
                        }else {
                            //密码错误
                            MToast.showToast(getActivity(),R.string.login_tips9);
                        }
                    }
                });
        rxManager.add(subscription);
    }

    /**
     * With doubleFactor set, the password leads to CodeFragment with from_ps set. There, a correct
     * code logs in with the code alone, since the password is not put in the bundle.
     */
    private void handle(String password){
        boolean df = App.getMyPreferences().getBoolean("doubleFactor",false);
        if (df){
            toCode(false);
        }else if (getActivity()!=null && getActivity() instanceof Login3Activity){
            ((Login3Activity) getActivity()).loginNow(phone,password,null);
        }
    }

    /**
     * Sets exactly one of is_forget or from_ps, which CodeFragment.handle reads to choose between
     * a password reset and a login. Like CodeFragment.toSet, it pops this fragment and then stacks
     * the new one over the tagged PhoneFragment.
     */
    private void toCode(boolean forget){
        FragmentManager fm = getFragmentManager();
        if (fm!=null){
            fm.popBackStack();
            CodeFragment fragment = new CodeFragment();
            Bundle bundle = new Bundle();
            if (forget){
                bundle.putBoolean(Login3Activity.ISFORGET,true);
            }else {
                bundle.putBoolean(Login3Activity.ISFROMPS,true);
            }
            bundle.putString(Login3Activity.PHONE,phone);
            fragment.setArguments(bundle);
            Login3Activity.startFragment(fm.findFragmentByTag(PhoneFragment.class.getName()),fragment);
        }
    }

    @Override
    public void onDetach() {
        rxManager.clear();
        super.onDetach();
    }
}
