/*
 * Renders Notice messages as rows with a time and content, plus a details link and divider that
 * appear only when the notice carries a url. Tapping details hands that url to the registered
 * OnNoticeClickListener; the adapter does not open it itself. No constructor is declared, so it
 * needs no Context and inflates rows with the parent view's context.
 */
package com.garvoza.client.personal.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.Notice;

public class NoticeAdapter extends BaseMoreAdapter {

    private OnNoticeClickListener listener;

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice,parent,false);
        return new NoticeHolder(v);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {

        final Notice notice = (Notice) mList.get(position);
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.tvTime.setText(
                CommonUtil.dateFormat(notice.created,"yyyy-MM-dd HH:mm"));
        noticeHolder.tvContent.setText(notice.content);
        // An empty or null url hides both the details text and its divider line together, so that
        // row has nothing to tap.
        if(TextUtils.isEmpty(notice.url)){
            noticeHolder.tvDetails.setVisibility(View.GONE);
            noticeHolder.line.setVisibility(View.GONE);
        }else{
            noticeHolder.tvDetails.setVisibility(View.VISIBLE);
            noticeHolder.line.setVisibility(View.VISIBLE);
            // The url is captured from the notice bound at this position, and the listener field
            // is checked only when the tap happens.
            noticeHolder.tvDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onNoticeClick(notice.url);
                    }
                }
            });
        }
    }

    private class NoticeHolder extends RecyclerView.ViewHolder{

        TextView tvTime;
        TextView tvContent;
        TextView tvDetails;
        View line;

        NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            tvTime = itemView.findViewById(R.id.notice_time);
            tvContent = itemView.findViewById(R.id.notice_content);
            tvDetails = itemView.findViewById(R.id.notice_details);
            line = itemView.findViewById(R.id.notice_line);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the notice's non-empty url, and is triggered only by taps on the details text.
     */
    public interface OnNoticeClickListener{
        void onNoticeClick(String url);
    }
}
