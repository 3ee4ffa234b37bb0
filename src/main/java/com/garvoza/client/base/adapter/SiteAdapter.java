/*
 * Shows address search results as rows of Site name and address, and passes the tapped Site to an
 * OnSiteClickListener. setData replaces the rows only when given a non-empty list, so clearing is
 * done separately through clearData.
 */
package com.garvoza.client.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索
 */

public class SiteAdapter extends RecyclerView.Adapter {

    private OnSiteClickListener listener;
    /**
     * Never null, which is why getItemCount reads its size without a check.
     */
    private List<Site> mList = new ArrayList<>();

    public void setData(List<Site> list) {
        // A null or empty list is ignored and no refresh happens, so an empty result set leaves
        // the previous results on screen unless clearData is called.
        if (list != null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site, parent, false);

        return new SiteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SiteHolder site = (SiteHolder) holder;
        final Site addr = mList.get(position);

        site.tvName.setText(addr.name);
        site.tvAdd.setText(addr.address);
        // Re-set on each bind so the click reports the Site currently shown by this recycled row.
        site.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSiteClick(addr);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnSiteClickListener {
        void onSiteClick(Site site);
    }

    private class SiteHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAdd;
        /**
         * Package-private copy of the root view also kept by the superclass; the click listener is
         * attached to it.
         */
        View itemView;

        SiteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }

    public void setOnSiteClickListener(OnSiteClickListener listener) {
        this.listener = listener;
    }


}
