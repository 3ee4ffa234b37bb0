/*
 * Lists saved addresses in swipeable rows: tapping a row's content reports onClick, while the
 * delete button revealed by swiping closes the menu and reports onDelete with that AddressInfo.
 * The adapter never removes a row itself; any change to the rows has to come back through setData.
 */
package com.garvoza.client.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址
 */

public class UsualSiteAdapter extends RecyclerView.Adapter {

    private OnUsualSiteListener listener;
    private List<AddressInfo> mList = new ArrayList<>();


    public void setData(List<AddressInfo> list) {
        // Only a non-empty list replaces the rows; null or empty input leaves the current rows and
        // triggers no refresh.
        if (list != null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usual_site, parent, false);

        return new UsualSiteHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final UsualSiteHolder viewHolder = (UsualSiteHolder) holder;
        final AddressInfo addr = mList.get(position);

        viewHolder.tvName.setText(addr.address);
        viewHolder.tvDetail.setText(addr.addressDetail);

        viewHolder.imvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the callback so the row is back in its normal position
                // whatever the listener does next.
                viewHolder.swipeView.quickClose();
                if (listener != null) {
                    listener.onDelete(addr);
                }
            }
        });
        // itemView here is the holder's field pointing at the inner R.id.item view, not the row
        // root, so the click listener sits on that inner content view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(addr);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnUsualSiteListener {
        void onDelete(AddressInfo address);

        void onClick(AddressInfo address);
    }

    private class UsualSiteHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeView;
        TextView tvName;
        TextView tvDetail;
        ImageView imvDelete;
        View itemView;


        UsualSiteHolder(View itemView) {
            super(itemView);

            // The inflated root must be a SwipeMenuLayout; the cast throws ClassCastException
            // otherwise.
            swipeView = (SwipeMenuLayout) itemView;
            tvDetail = itemView.findViewById(R.id.tv_add);
            tvName = itemView.findViewById(R.id.tv_name);
            imvDelete = itemView.findViewById(R.id.imv_delete);
            this.itemView = itemView.findViewById(R.id.item);
        }
    }

    public void setOnUsualSiteListener(OnUsualSiteListener listener) {
        this.listener = listener;
    }
}
