/*
 * Lets the user pick or type a contact name and phone number, then hands both back to the calling
 * screen as an activity result. On creation it loads the locally stored contacts through an RxJava
 * Observable and shows them in the list. The two edit fields can be filled in three ways: typing,
 * tapping a list row through onContactClick, or using the system contacts picker. The picker opens
 * only after READ_CONTACTS is granted, and its reply arrives in onActivityResult. Confirming in
 * ensure() checks both fields, renames or saves the local ContactBean keyed by phone, and finishes
 * with RESULT_OK.
 */
package com.garvoza.client.zhuanxian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.adapter.ContactAdapter;
import com.garvoza.client.zhuanxian.entry.ContactBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ContactsActivity extends GeneralActivity implements ContactAdapter.OnContactClickListener {

    /**
     * One request code serves both the permission request and the picker launch, so
     * onActivityResult recognises the picker reply by this same value.
     */
    private static final int RQ_READ_CONTACTS = 1;
    /**
     * Extra keys the caller reads from the result Intent that ensure() builds.
     */
    public static final String CONTACTS_NAME = "contacts_name";
    public static final String CONTACTS_PHONE = "contacts_phone";

    @BindView(R2.id.activity_contacts)
    View rootView;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.edit_name)
    EditText etName;
    @BindView(R2.id.edit_phone)
    EditText etPhone;
    @BindView(R2.id.rv_contacts)
    RecyclerView rvContacts;
    @BindView(R2.id.state_view)
    MultiStateView multiStateView;

    private ContactAdapter adapter;
    /**
     * Stays null until the async load delivers. ensure() skips the duplicate check while it is
     * null or empty, so a confirm made before the load finishes saves the number as new.
     */
    private List<ContactBean> mList;
    /**
     * Holds the load subscription so onDestroy can clear it.
     */
    private RxManager mRxManager;

    @OnClick(R2.id.tv_contacts)
    void toContacts() {
        // When permission is granted, the picker opens under RQ_READ_CONTACTS. Denial and
        // rationale are both reported against rootView, each with its own string resource.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                PhoneHelper.getContacts(ContactsActivity.this, RQ_READ_CONTACTS);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(ContactsActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] denied, int requestCode) {
                EMUtil.handleRationale(ContactsActivity.this, rootView, R.string.tips_contacts, denied, requestCode);
            }
        }, RQ_READ_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    @OnClick(R2.id.toolbar_tv_right)
    void ensure() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            MToast.showToast(this, R.string.zx_input_name);
            return;
        }

        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MToast.showToast(this, R.string.zx_input_phone);
            return;
        }

        // Duplicates are found by exact phone text. Every stored bean with an equal phone gets the
        // typed name, and the loop does not stop at the first match. A new bean is saved only when
        // nothing matched. Example: stored ("A", "12345") and input ("B", "12345") renames that
        // bean to "B" and saves nothing new.
        boolean isSave = true;
        if (mList != null && !mList.isEmpty()) {
            for (ContactBean bean : mList) {
                if (TextUtils.equals(bean.phone, phone)) {
                    isSave = false;
                    bean.updateName(name);
                }
            }
        }
        if (isSave) {
            ContactBean bean = new ContactBean();
            bean.name = name;
            bean.phone = phone;
            bean.save();
        }
        // The caller receives the typed values, whether the record was renamed or newly saved.
        Intent data = new Intent();
        data.putExtra(CONTACTS_NAME, name);
        data.putExtra(CONTACTS_PHONE, phone);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_contacts;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.zx_special));

        // Created before the load subscription below is added to it.
        mRxManager = new RxManager();
        etName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvContacts.setLayoutManager(llm);

        adapter = new ContactAdapter();
        adapter.setOnContactClickListener(this);
        rvContacts.setAdapter(adapter);

        // findAllContacts() runs only when the Observable is subscribed, so the thread it runs on
        // is set by the io_main composition.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<ContactBean>>() {
            @Override
            public void call(Subscriber<? super List<ContactBean>> subscriber) {
                subscriber.onNext(ContactBean.findAllContacts());
            }
        }).compose(RxSchedulers.<List<ContactBean>>io_main()).subscribe(new EObserver<List<ContactBean>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<ContactBean> contactBeans) {
                // mList is assigned even when the result is null or empty. On that case the state
                // view is switched to status 10005 and the adapter gets no data.
                mList = contactBeans;
                if (contactBeans == null || contactBeans.isEmpty()) {
                    multiStateView.setStatus(10005);
                } else {
                    adapter.setData(contactBeans);
                }
            }
        });
        mRxManager.add(subscription);
    }

    @Override
    public void onContactClick(String phone, String name) {
        etPhone.setText(phone);
        etName.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies and replies without data are dropped before the request code is
        // examined.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case RQ_READ_CONTACTS:
                PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(
                        this, resultCode, data);
                // When the picker reply cannot be turned into a UserPhone, a toast is shown and
                // both fields keep their current text.
                if (userPhone == null) {
                    MToast.showToast(this, R.string.phone_fail);
                } else {
                    etPhone.setText(userPhone.phoneNo);
                    etName.setText(userPhone.name);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the manager that holds the load subscription, before the superclass teardown
        // runs.
        if (mRxManager != null) mRxManager.clear();
        super.onDestroy();
    }
}
