/*
 * Lets the user search for a site and add it as an address. Each edit of the text field asks the
 * presenter to search within the city saved in preferences. Results come back through showSites
 * and showSearching, which switch the MultiStateView and fill or clear the adapter. A tap on a
 * listed site goes straight to the presenter, and addSucceed closes the screen. The city is read
 * once at creation, so a later change to the stored city is picked up only when the activity is
 * created again.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.AddAddressModel;
import com.garvoza.client.base.presenter.AddAddressPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

public class AddAddressActivity extends MVPActivity<AddAddressPresenter, AddAddressModel> implements AddAddressContract.AAView, SiteAdapter.OnSiteClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.state_view)
    MultiStateView stateView;
    @BindView(R.id.rv)
    RecyclerView rvView;
    @BindView(R.id.edit_address)
    EditText etAddress;

    /**
     * Created in initOnCreate before the text listener is attached; showSites and row clicks both
     * rely on it already existing.
     */
    private SiteAdapter siteAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.add_site));
        // Read once and captured by the watcher below; when no city was saved this is null, and
        // null is what each search receives.
        final String myCityName = App.getMyPreferences().getString("city", null);

        // 启用输入提示监听
        siteAdapter = new SiteAdapter();
        // Registering the activity routes row taps to onSiteClick.
        siteAdapter.setOnSiteClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvView.setLayoutManager(layoutManager);
        rvView.setAdapter(siteAdapter);
        // Only afterTextChanged acts, sending the whole current text on every change, deletions
        // included. Typing "ab" fires two searches, "a" then "ab", and clearing the field searches
        // with "".
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.searchInCity(myCityName, s.toString());
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showSites(List<Site> data) {
        // A null list empties the adapter so rows from an earlier query do not stay on screen, and
        // it sets the same status used for a non-empty result.
        if (data == null) {
            stateView.setStatus(10001);
            siteAdapter.clearData();
            return;
        }
        // An empty list only switches the status to 10005; the adapter keeps whatever rows it
        // already held.
        if (data.isEmpty()) {
            stateView.setStatus(10005);
        } else {
            stateView.setStatus(10001);
            siteAdapter.setData(data);
        }
    }

    @Override
    public void showSearching() {
        stateView.setStatus(10002);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void addSucceed() {
        // Ending the activity is the only response to a successful add.
        finish();
    }

    @Override
    public void onSiteClick(Site data) {
        // 点击直接添加
        mPresenter.addOneAddress(data);
    }
}
