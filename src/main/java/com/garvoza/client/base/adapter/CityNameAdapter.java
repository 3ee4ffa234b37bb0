/*
 * Shows a list of GroupInfo entries as single-text rows and reports taps by the entry's content
 * string. Callers fill it through setData, which replaces the adapter's own list, and register an
 * OnCityClickListener whose onCityClick receives info.content.
 */
package com.garvoza.client.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.view.decoration.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通城市name
 */

public class CityNameAdapter extends RecyclerView.Adapter {

    private OnCityClickListener listener;
    /**
     * Owned copy of the rows; setData copies into it rather than keeping the caller's list, so
     * later changes to that list don't show until setData is called again.
     */
    private List<GroupInfo> mList = new ArrayList<>();

    public void setData(List<GroupInfo> list) {
        // Clearing first means a null or empty argument leaves the adapter empty instead of
        // keeping the old rows.
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false);
        return new NameHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final GroupInfo info = mList.get(position);
        NameHolder name = (NameHolder) holder;

        name.name.setText(info.content);
        // A new listener is set on every bind so a recycled row reports the entry now bound to it,
        // not the one it showed before.
        name.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityClick(info.content);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnCityClickListener {
        void onCityClick(String name);
    }

    private class NameHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private View itemView;

        NameHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_city_name);
            this.itemView = itemView;
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

}
