/*
 * Edits the user's nickname and salutation and sends both through NameModel. The ensure menu item
 * runs updateNameGender, which rejects an empty name with a toast and turns the radio selection
 * into a salutation string. It then subscribes to the model call and registers the subscription
 * with an RxManager. On success it closes ThePersonalDataActivity and this screen; on error it
 * dismisses the loading indicator and shows the message. The RxManager is created in initOnCreate
 * and cleared in onDestroy.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;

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
import com.garvoza.client.personal.model.NameModel;

public class NameActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.rg_gender)
    RadioGroup rgGender;

    private RxManager mRxManager;
    /**
     * The model is created with the activity and used only by updateNameGender.
     */
    private NameModel mModel = new NameModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_your_name2));
        etName.addTextChangedListener(new EmojiWatcher(etName));
        mRxManager = new RxManager();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_name;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.ensure) {
            updateNameGender();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateNameGender() {
        String name = etName.getText().toString();
        // Whitespace-only input passes this check, because TextUtils.isEmpty rejects only null or
        // zero-length text.
        if (TextUtils.isEmpty(name)) {
            MToast.showToast(NameActivity.this, "昵称不能为空");
            return;
        }
        // Only the rb_man id maps to "先生". Any other checked id, including -1 when nothing is
        // checked, sends "女士".
        String gender = rgGender.getCheckedRadioButtonId() == R.id.rb_man ? "先生" : "女士";
        mRxManager.add(mModel.updateNameGender(name, gender)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        loadingDismiss();
                        MToast.showToast(NameActivity.this, ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object data) {
                        MToast.showToast(NameActivity.this, getString(R.string.p_update_succeed));
                        // As on the license screen, the tracked ThePersonalDataActivity closes
                        // too, so both screens leave the stack after one save.
                        ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                        finish();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Guards against an onDestroy that runs before initOnCreate has created the manager.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        super.onDestroy();
    }
}
