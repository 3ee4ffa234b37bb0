/*
 * Lets the user submit a piece of feedback text. A click on the commit button sends the non-empty
 * text from the input through SuggestionModel and shows a loading indicator until the request
 * answers. On success it thanks the user and closes the screen; on error it shows the error
 * message and keeps the screen open. The request's subscription is handed to an RxManager that is
 * created in initOnCreate and cleared in onDestroy.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.SuggestionModel;

/**
 * package:com.garvoza.client.personal.activity
 * describe: 意见反馈
 */
public class SuggestionActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_suggestion)
    EditText etSuggestion;

    private RxManager mRxManager;
    private SuggestionModel mModel = new SuggestionModel();

    @OnClick(R2.id.btn_commit)
    void commit(){
        // Empty input only shows a hint toast and sends nothing. Text made only of spaces is not
        // empty and is sent.
        String suggestion = etSuggestion.getText().toString();
        if (TextUtils.isEmpty(suggestion)){
            MToast.showToast(this,R.string.p_no_suggestion);
            return;
        }
        loadingShow(true);
        // mRxManager is created in initOnCreate, so this handler relies on that having run first.
        mRxManager.add(mModel.commitSuggestion(suggestion)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        loadingDismiss();
                        MToast.showToast(SuggestionActivity.this,ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        loadingDismiss();
                        MToast.showToast(SuggestionActivity.this,R.string.p_thanks_suggestion);
                        finish();
                    }
                }));
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar,getString(R.string.p_suggestion));
        mRxManager = new RxManager();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before initOnCreate
        // created the manager.
        if (mRxManager != null) mRxManager.clear();
        super.onDestroy();
    }
}
