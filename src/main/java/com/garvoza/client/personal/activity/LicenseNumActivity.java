/*
 * Lets the user edit a license number and send it through LicenseNumModel. Tapping the ensure menu
 * item first checks that the text is not empty, then subscribes to the model's update call and
 * registers that subscription with an RxManager. On success it shows a toast and closes both
 * ThePersonalDataActivity and this screen; on failure it shows the error message. The RxManager is
 * created in initOnCreate and cleared in onDestroy.
 */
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
import com.garvoza.client.personal.model.LicenseNumModel;

public class LicenseNumActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_license)
    EditText etLicense;

    private RxManager mRxManager;
    /**
     * Created together with the activity, so it already exists when the first menu tap reaches
     * updateCarNumber.
     */
    private LicenseNumModel mModel = new LicenseNumModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_license));
        etLicense.addTextChangedListener(new EmojiWatcher(etLicense));
        mRxManager = new RxManager();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_license_num;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the menu resource called name, which the name screen also uses; only its ensure
        // item is handled below.
        getMenuInflater().inflate(R.menu.name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.ensure) {
            updateCarNumber();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateCarNumber() {
        String carNumber = etLicense.getText().toString();
        // Only an empty field is rejected. Whitespace such as "  " is not empty for
        // TextUtils.isEmpty, so it is sent unchanged.
        if (TextUtils.isEmpty(carNumber)) {
            MToast.showToast(LicenseNumActivity.this, R.string.p_input_empty);
            return;
        }
        mRxManager.add(mModel.updateCarNumber(carNumber)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        MToast.showToast(LicenseNumActivity.this, ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object data) {
                        MToast.showToast(LicenseNumActivity.this, getString(R.string.p_update_succeed));
                        // Closes the ThePersonalDataActivity instance tracked by ActivityManager
                        // as well as this screen, so both leave the stack after one successful
                        // save.
                        ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                        finish();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy that runs before initOnCreate has assigned the
        // manager.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        super.onDestroy();
    }
}
