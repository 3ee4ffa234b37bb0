/*
 * Lists GroupInfo entries as rows whose look and clickability depend on haveLine. Rows with
 * haveLine set use the text_default color, hide the haveline label and report the name and fence
 * through OnCityClickListener; other rows show that label, use the btn_cancel_color color and
 * ignore taps. Data is copied in through setData, which clears before adding.
 */
package com.garvoza.client.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.view.decoration.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通城市name
 */

public class CityNameZxAdapter extends RecyclerView.Adapter {

    public static final String TAG = "CityNameZxAdapter";

    private OnCityClickListener listener;
    private List<GroupInfo> mList = new ArrayList<>();

    public void setData(List<GroupInfo> list) {
        // With null or empty input the list ends up empty and the view still refreshes.
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name_zx, parent, false);
        return new NameHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final GroupInfo info = mList.get(position);
        NameHolder name = (NameHolder) holder;

        name.name.setText(info.content);

        if (info.haveLine) {
            // Both the label visibility and the text color are set in each branch because a
            // recycled holder carries over whatever the last bound entry left.
            name.haveline.setVisibility(View.GONE);
            name.name.setTextColor(ContextCompat.getColor(name.itemView.getContext(), R.color.text_default));
            name.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCityClick(info.content, info.fence);
                    }
                }
            });
        } else {
            name.haveline.setVisibility(View.VISIBLE);
            // Removing the listener matters: a holder recycled from a selectable row would
            // otherwise still report that row's name and fence.
            name.itemView.setOnClickListener(null);
            name.name.setTextColor(ContextCompat.getColor(name.itemView.getContext(), R.color.btn_cancel_color));
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnCityClickListener {
        /**
         * Receives the tapped entry's content together with its fence, so the caller gets the
         * StartFence that belongs to the chosen name.
         */
        void onCityClick(String name , StartFence fence);
    }

    private class NameHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView haveline;
        private View itemView;

        NameHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_city_name);
            haveline = itemView.findViewById(R.id.item_city_haveline);

            this.itemView = itemView;
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

}
