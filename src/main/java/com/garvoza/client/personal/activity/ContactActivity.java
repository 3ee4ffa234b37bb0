package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.ContactModel;

/**
 * 紧急联系人: name and mobile are sent together through ContactModel.
 */
public class ContactActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_contact_name)
    EditText etName;
    @BindView(R2.id.et_contact_phone)
    EditText etPhone;

    private RxManager mRxManager;
    private ContactModel mModel = new ContactModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_contact));
        etName.addTextChangedListener(new EmojiWatcher(etName));
        mRxManager = new RxManager();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ensure) {
            updateEcnEcp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateEcnEcp() {
        String name = etName.getText().toString();
        String mobile = etPhone.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
            MToast.showToast(ContactActivity.this, R.string.p_input_empty);
            return;
        }
        loadingShow(true);
        mRxManager.add(mModel.updateEcnEcp(name, mobile)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        loadingDismiss();
                        MToast.showToast(ContactActivity.this, ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object data) {
                        loadingDismiss();
                        MToast.showToast(ContactActivity.this, getString(R.string.p_update_succeed));
                        // 个人资料页一并关闭, 个人中心 onRestart 时重新加载
                        ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                        finish();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        if (mRxManager != null) {
            mRxManager.clear();
        }
        super.onDestroy();
    }
}
