/*
 * Holds the data rows of a paged RecyclerView plus at most one footer row, whose text follows a
 * load state. The state is set from MoreRecyclerView. Subclasses create and bind data rows through
 * onCreateHolder and onBindHolder. This class adds the footer after the last data row, gives it
 * its own view type, and binds its text and retry click from footerState. addData either replaces
 * or appends a page and then redraws the whole list.
 */
package com.garvoza.client.lib.widget.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多的列表适配器. Subclasses bind the rows of mList; the footer row (shown once a
 * MoreRecyclerView reports a load state) is handled here.
 */
public abstract class BaseMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These states are package-private, so only code in this package drives the footer.
     */
    static final int STATE_NONE = 0;
    static final int STATE_MORE = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_NO_MORE = 3;
    static final int STATE_ERROR = 4;

    /**
     * Negative so it differs from the 0 that getItemViewType returns for data rows. As a result,
     * subclasses always receive 0 as viewType in onCreateHolder.
     */
    private static final int TYPE_FOOTER = -1;

    /**
     * Filled by addData. Subclasses read rows from it by adapter position in onBindHolder.
     */
    protected List mList = new ArrayList();

    private int footerState = STATE_NONE;

    // 加载失败时点击底部重试, set by MoreRecyclerView
    private View.OnClickListener retryListener;

    public BaseMoreAdapter() {
    }

    protected abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * @param isRefresh 刷新时替换原数据, 否则追加
     */
    public <T> void addData(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        // Take 10 rows and a page of 10: appending gives 20 rows, refreshing gives 10.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Changes the state without notifying, so no row is rebound and the footer keeps its old text
     * until the next notify.
     */
    void setFooterStateQuietly(int state) {
        footerState = state;
    }

    int getFooterState() {
        return footerState;
    }

    void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    @Override
    public int getItemCount() {
        // The footer counts only when a state is set and at least one data row exists. For
        // example, 20 rows in STATE_MORE give 21 items, and an empty list gives 0 whatever the
        // state.
        return mList.size() + (footerState == STATE_NONE || mList.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data rows is the footer, such as position 20 of 21.
        return position >= mList.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_footer, parent, false);
            return new FooterHolder(view);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView text = ((FooterHolder) holder).text;
            // STATE_MORE and STATE_LOADING both reach the last branch and show the loading text.
            // Only the error text gets a click listener. The other branches clear it because
            // footer holders are reused.
            if (footerState == STATE_NO_MORE) {
                text.setText(R.string.more_no_more);
                text.setOnClickListener(null);
            } else if (footerState == STATE_ERROR) {
                text.setText(R.string.more_error);
                text.setOnClickListener(retryListener);
            } else {
                text.setText(R.string.more_loading);
                text.setOnClickListener(null);
            }
            return;
        }
        onBindHolder(holder, position);
    }

    /**
     * Looks up the footer's TextView once for each inflated footer.
     */
    private static class FooterHolder extends RecyclerView.ViewHolder {
        private TextView text;

        FooterHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.more_footer_text);
        }
    }
}
