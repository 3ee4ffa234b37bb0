/*
 * Lists invoice applications from InvoiceItem entries. Each row shows the requested amount with
 * the currency unit, the application time, the memo and a status icon. The unit string is read
 * once in the constructor into an instance field and reused for every bind.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.InvoiceItem;

public class InvoiceRecordAdapter extends BaseMoreAdapter{

    private String YUAN;


    /**
     * The Context is dereferenced immediately, so it cannot be null here, unlike AccountAdapter's
     * guarded constructor.
     */
    public InvoiceRecordAdapter(Context context) {
        YUAN = context.getString(R.string.yuan);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invoice_record,parent,false);
        return new RecordHolder(v);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceItem item = (InvoiceItem) mList.get(position);
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.applyMoney.setText(CommonUtil.d2s(item.money) + YUAN);
        // The application time is shown to the minute as yyyy-MM-dd HH:mm.
        recordHolder.applyDate.setText(CommonUtil.dateFormat(item.created,"yyyy-MM-dd HH:mm"));
        recordHolder.applyRemark.setText(item.memo);
        //1等待审核 2:通过 其他:驳回
        if(item.status == 1){
            recordHolder.applyState.setImageResource(R.mipmap.p_apply_statu_wait);
        }else if(item.status == 2){
            recordHolder.applyState.setImageResource(R.mipmap.p_apply_statu_yes);
        }else {
            recordHolder.applyState.setImageResource(R.mipmap.p_apply_statu_no);
        }
    }

    /**
     * Each row's four views are resolved by id once, when the holder is created.
     */
    private class RecordHolder extends RecyclerView.ViewHolder{

        TextView applyMoney;
        TextView applyDate;
        TextView applyRemark;
        ImageView applyState;

        RecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            applyMoney = itemView.findViewById(R.id.record_money);
            applyDate = itemView.findViewById(R.id.record_date);
            applyRemark = itemView.findViewById(R.id.record_remark);
            applyState = itemView.findViewById(R.id.record_state);

        }
    }
}
