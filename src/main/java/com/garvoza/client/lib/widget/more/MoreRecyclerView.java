package com.garvoza.client.lib.widget.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 加载更多的RecyclerView: when the last row comes into view and more pages exist, it asks the
 * listener for the next page; the footer of its BaseMoreAdapter shows the load state.
 */
public class MoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;

    public MoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public MoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Also called with (0, 0) after a layout that changed the visible rows.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseMoreAdapter) {
            ((BaseMoreAdapter) adapter).setRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseMoreAdapter) getAdapter()).setFooterState(BaseMoreAdapter.STATE_LOADING);
                    loadMore();
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 加载失败, 点击底部重试
     */
    public void loadError() {
        setState(BaseMoreAdapter.STATE_ERROR);
    }

    /**
     * 没有更多了
     */
    public void loadNoMore() {
        setState(BaseMoreAdapter.STATE_NO_MORE);
    }

    /**
     * 本页加载完成, 还有更多
     */
    public void loadComplete() {
        setState(BaseMoreAdapter.STATE_MORE);
    }

    private void setState(int state) {
        if (getAdapter() instanceof BaseMoreAdapter) {
            ((BaseMoreAdapter) getAdapter()).setFooterState(state);
        }
    }

    private void checkLoadMore() {
        if (!(getAdapter() instanceof BaseMoreAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        BaseMoreAdapter adapter = (BaseMoreAdapter) getAdapter();
        if (adapter.getFooterState() != BaseMoreAdapter.STATE_MORE) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last != NO_POSITION && last >= adapter.getItemCount() - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        if (onLoadMoreListener == null || !(getAdapter() instanceof BaseMoreAdapter)) {
            return;
        }
        // The footer reads the same while loading, so no re-layout (not allowed inside a scroll
        // callback); the state only stops a second request until the page arrives.
        ((BaseMoreAdapter) getAdapter()).setFooterStateQuietly(BaseMoreAdapter.STATE_LOADING);
        onLoadMoreListener.onLoadMore();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
