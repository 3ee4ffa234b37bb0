/*
 * Runs the SMS check step of a password reset for the phone stored in preferences. A tap on the
 * code label requests an SMS, and a successful send starts a 120 second countdown that keeps the
 * label unclickable until it ends. Next verifies the typed code with the server, and on success
 * this step gives way to PsSetFragment, which receives the accepted code in its arguments. The
 * pending requests go into rxManager and the timer is kept in a field, and both are cleaned up in
 * onDetach.
 */
package com.garvoza.client.personal.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.login.Login3Model;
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

import java.util.Locale;

public class PsCodeFragment extends BaseFragment {

    private String phone;
    private EditText etCode;
    private TextView tvCode;
    private CountDownTimer downTimer;
    /**
     * Holds the subscriptions from getSmsCode and verifySmsCode, so that onDetach can clear them
     * together.
     */
    private RxManager rxManager = new RxManager();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        PsActivity.initFragmentToolbar(rootView, "输入验证码").setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(getActivity());
            }
        });
        etCode = rootView.findViewById(R.id.et_code);
        tvCode = rootView.findViewById(R.id.get_code);
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifySmsCode();
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });
        LKeyboardManger keyboardManger = new LKeyboardManger(this, rootView);
        KeyboardHelper.bindEditTextEvent(keyboardManger, etCode);
        // The stored phone is kept encrypted, so it is decrypted with EnDecUtil.LOCAL_KEY before the
        // SMS calls use it.
        phone = EnDecUtil.decrypt(
                App.getMyPreferences().getString("phone", null), EnDecUtil.LOCAL_KEY);
    }

    /**
     * On success it shows a toast and calls countDown, which locks the label. On failure it shows
     * the text from ExceptionUtil and the label stays clickable, so the user can simply tap again.
     */
    private void getSmsCode() {
        rxManager.add(Login3Model.getSmsCode(phone, "").subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MToast.showToast(getActivity(), ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String s) {
                MToast.showToast(getActivity(), "发送成功,请注意查收");
                countDown();
            }
        }));
    }

    /**
     * An empty code is rejected here before any request goes out. smsCode is final so the observer
     * uses the exact value the server checked and passes it to handle, even if the field is edited
     * while the request is running.
     */
    private void verifySmsCode() {
        final String smsCode = etCode.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            MToast.showToast(getActivity(), "验证码不能为空");
            return;
        }
        rxManager.add(Login3Model.checkSmsCode(phone, smsCode, null, null).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MToast.showToast(getActivity(), ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                handle(smsCode);
            }
        }));
    }

    /**
     * A null FragmentManager means the fragment is no longer attached, so nothing happens. The
     * current back-stack entry is popped before PsSetFragment starts, and the verified code goes
     * along under PsActivity.SMSCODE.
     */
    private void handle(String smsCode) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) return;
        manager.popBackStack();
        PsSetFragment setFragment = new PsSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PsActivity.SMSCODE, smsCode);
        setFragment.setArguments(bundle);
        PsActivity.startFragment(this, setFragment);
    }

    /**
     * The timer is created once and reused, and isEnd decides whether start runs, so a tap during
     * a running countdown does not restart it. The label shows the whole seconds left, cut down by
     * integer division: at 119,600 ms remaining it reads "119s".
     */
    private void countDown() {
        if (downTimer == null) {
            downTimer = new CountDownTimer(120 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isEnd = false;
                    tvCode.setClickable(false);
                    tvCode.setText(String.format(Locale.CHINESE, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    isEnd = true;
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_code));
                }
            };
        }
        if (isEnd) downTimer.start();
    }

    /**
     * True while no countdown is running. It starts out true, so the first countDown call starts
     * the timer, and the timer callbacks set it after that.
     */
    boolean isEnd = true;

    @Override
    public void onDetach() {
        // The timer is cancelled so that onTick and onFinish do not write to tvCode once detached,
        // and rxManager is cleared for the subscriptions still pending.
        if (downTimer != null) downTimer.cancel();
        rxManager.clear();
        super.onDetach();
    }
}
