/*
 * Connects an InvoiceRecordActivity to its views. The constructor looks up the toolbar, the state
 * view, the swipe-refresh layout and the list by id under a root view, and writes each one into
 * the matching activity field. unbind sets those fields back to null. It may run only once for
 * each binding object.
 */
package com.garvoza.client.personal.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;

public class InvoiceRecordActivity_ViewBinding implements Unbinder {
    private InvoiceRecordActivity target;

    public InvoiceRecordActivity_ViewBinding(InvoiceRecordActivity target) {
        // Uses the window's decor view as the search root, so all four ids must exist somewhere in
        // the activity's view tree or the lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public InvoiceRecordActivity_ViewBinding(InvoiceRecordActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        InvoiceRecordActivity target = this.target;
        // After the first unbind, target is null, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
