/*
 * Runs the last step of a password reset: it reads a new password, checks it, and sends it with
 * the decrypted stored phone and the SMS code from the previous step. On success it shows a toast
 * and logs the user out so they sign in again with the new password.
 */
package com.garvoza.client.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.login.Login3Model;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.activity.PsActivity;
import com.garvoza.keyboard.KeyboardHelper;
import com.garvoza.keyboard.LKeyboardManger;

public class PsSetFragment extends BaseFragment {

    private RxManager rxManager = new RxManager();
    private String phone;
    /**
     * Comes from the arguments set by PsCodeFragment.handle, and is null if no arguments were
     * given.
     */
    private String smsCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_set_ps;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        PsActivity.initFragmentToolbar(rootView, "设置登录密码").setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops this entry off the back stack instead of finishing the
                // activity as the code step's toolbar does, and it does nothing once detached.
                FragmentManager manager = getFragmentManager();
                if (manager != null) manager.popBackStack();
            }
        });
        final EditText etSetPs = rootView.findViewById(R.id.et_set_ps);
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPs(etSetPs.getText().toString());
            }
        });
        phone = EnDecUtil.decrypt(
                App.getMyPreferences().getString("phone", null), EnDecUtil.LOCAL_KEY);
        Bundle bundle = getArguments();
        if (bundle != null) {
            smsCode = bundle.getString(PsActivity.SMSCODE);
        }
        LKeyboardManger keyboardManger = new LKeyboardManger(this, rootView);
        KeyboardHelper.bindEditTextEvent(keyboardManger, etSetPs);
    }

    /**
     * Checks run in order: an empty password gets login_tips1, and one outside 6 to 16 characters
     * gets login_tips3. For example, lengths 5 and 17 are rejected, while 6 and 16 pass through to
     * modifyPassword.
     */
    private void setPs(String password) {
        if (TextUtils.isEmpty(password)) {
            MToast.showToast(getActivity(),R.string.login_tips1);
            return;
        }
        if (password.length() > 16 || password.length() < 6) {
            MToast.showToast(getActivity(),R.string.login_tips3);
            return;
        }
        modifyPassword(password);
    }

    /**
     * The phone, the stored smsCode and the new password go into a single request. A failure shows
     * the text from ExceptionUtil and leaves the screen as it is, so the user can retry.
     */
    private void modifyPassword(String password) {
        rxManager.add(Login3Model.modifyPassword(phone, smsCode, password).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MToast.showToast(getActivity(), ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                MToast.showToast(getActivity(), "重置成功,请重新登录");
                EMUtil.loginOut(getActivity());
            }
        }));
    }

    @Override
    public void onDetach() {
        // Clears the subscriptions collected in rxManager so modifyPassword's callbacks are
        // dropped once the fragment leaves its activity.
        rxManager.clear();
        super.onDetach();
    }
}
