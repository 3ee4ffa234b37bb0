/*
 * Shows a list of ContactBean entries, one row per contact with its name and phone. Taps on a
 * row's arrow icon are reported through OnContactClickListener. The list is replaced only by
 * setData(), which ignores null or empty input.
 */
package com.garvoza.client.zhuanxian.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.ContactBean;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter{

    /**
     * Stays null until the first non-empty setData(); getItemCount() guards that case by returning
     * 0.
     */
    private List<ContactBean> mList;
    /**
     * Null or empty input leaves the current rows in place. A non-empty list is stored by
     * reference, so later changes to it by the caller show up on the next rebind.
     */
    public void setData(List<ContactBean> list){
        if (list!= null && !list.isEmpty()){
            mList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zx_item_contact,parent,false);
        return new CViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CViewHolder cHolder = (CViewHolder) holder;
        // Safe only because getItemCount() returns 0 while mList is null, so no bind happens then.
        ContactBean bean = mList.get(position);
        final String name = bean.name;
        // An empty or null name leaves whatever text the holder already shows; phone below is
        // handled the same way.
        if (!TextUtils.isEmpty(name)){
            cHolder.name.setText(name);
        }
        final String phone = bean.phone;
        if (!TextUtils.isEmpty(phone)){
            cHolder.phone.setText(phone);
        }
        // The captured name and phone are final copies taken at bind time, passed as phone first,
        // then name.
        cHolder.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one registered after binding still
                // receives taps.
                if (listener != null){
                    listener.onContactClick(phone,name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class CViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView phone;
        private ImageView upArrow;
        CViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.contact_name);
            phone = view.findViewById(R.id.contact_phone);
            upArrow = view.findViewById(R.id.contact_up);
        }
    }

    private OnContactClickListener listener;

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    public interface OnContactClickListener{
        void onContactClick(String phone,String name);
    }

}
