/*
 * Renders account ledger entries (AccountItem) as list rows: onCreateHolder inflates item_account
 * into an AccountHolder, and onBindHolder fills it with the record time, pay type, signed amount
 * and balance. The currency unit and both colours are static fields that the constructor loads
 * from its Context. Every AccountAdapter therefore shares the values set by the most recently
 * built one. Row taps go to whichever OnAccountClickListener is registered when the tap happens.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.AccountItem;

public class AccountAdapter extends BaseMoreAdapter{

    /**
     * Loaded only when the constructor receives a non-null Context; otherwise these keep whatever
     * an earlier adapter stored.
     */
    private static String YUAN;
    private static int RED;
    private static int GREEN;

    private OnAccountClickListener listener;

    public AccountAdapter(Context context) {
        super();
        if(context != null){
            YUAN = context.getString(R.string.yuan);
            RED = context.getResources().getColor(R.color.red);
            GREEN = context.getResources().getColor(R.color.green);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account,parent,false);
        return new AccountHolder(v);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        AccountHolder accountHolder = (AccountHolder) holder;
        final AccountItem item = (AccountItem) mList.get(position);
        accountHolder.time.setText(CommonUtil.dateFormat(item.recordCreatedStr,"yyyy-MM-dd HH:mm"));
        // Only a strictly positive amount is shown in green with a leading "+". Zero or a negative
        // amount is shown in red with no added sign, so an amount of 0 takes the red branch.
        if(item.recordMoney > 0){
            accountHolder.payMoney.setTextColor(GREEN);
            accountHolder.payMoney.setText("+" + CommonUtil.d2s(item.recordMoney,"0.00") + YUAN);
        }else{
            accountHolder.payMoney.setTextColor(RED);
            accountHolder.payMoney.setText(CommonUtil.d2s(item.recordMoney,"0.00") + YUAN);
        }
        accountHolder.balance.setText(CommonUtil.d2s(item.recordBalance,"0.00") + YUAN);
        accountHolder.payType.setText(item.recordPayType + ":");
        // A new listener is attached on every bind so a recycled row reports the item it now
        // shows. The listener field is read at tap time, so registering it after binding still
        // works.
        accountHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAccountClick(item);
                }
            }
        });
    }

    private class AccountHolder extends RecyclerView.ViewHolder{

        TextView time;
        TextView payType;
        TextView payMoney;
        TextView balance;

        AccountHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            payMoney = itemView.findViewById(R.id.ac_pay_money);
            time = itemView.findViewById(R.id.ac_time);
            balance = itemView.findViewById(R.id.ac_balance);
            payType = itemView.findViewById(R.id.ac_pay_type);
        }
    }

    public void setOnAccountClickListener(OnAccountClickListener listener){
        this.listener = listener;
    }

    public interface OnAccountClickListener{
        void onAccountClick(AccountItem accountItem);
    }
}
