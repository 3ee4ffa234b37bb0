/*
 * Shows a bottom-sheet grid, three columns wide, of package options built from the string resource
 * ids passed to the constructor. MoreAdapter turns those ids into parallel arrays of labels and
 * icons. A tapped cell reports its label and position to the OnClickTypeListener and then closes
 * the sheet. The listener can be set after construction, because the click handler reads it only
 * when the tap happens.
 */
package com.garvoza.client.zhuanche.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvoza.client.base.view.decoration.DividerItemDecoration;
import com.garvoza.client.zhuanche.R;

/**
 * 更多套餐的弹框
 */

public class MoreDialog {

    private RecyclerView mRv;
    private BottomSheetDialog bottomDialog;
    private OnClickTypeListener listener;

    public MoreDialog(Context context, int... titleRes) {

        // With no context or no ids the constructor returns early and leaves the list and dialog
        // null. show and dismiss then do nothing.
        if (context == null || titleRes.length <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mRv = new RecyclerView(context);
        mRv.setLayoutParams(params);
        mRv.setLayoutManager(new GridLayoutManager(context, 3));
        mRv.addItemDecoration(new DividerItemDecoration(context));
        mRv.setAdapter(new MoreAdapter(context, titleRes));

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(mRv);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示
     */
    public void show() {
        if (bottomDialog != null && mRv != null) {
            // The list's parent is the sheet container created by setContentView. Setting its
            // behavior to collapsed on every show makes a sheet that was left expanded reopen
            // collapsed.
            BottomSheetBehavior.from((View) mRv.getParent()).setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomDialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * 监听当前的订单类型
     *
     * @param listener
     */
    public void setOnClickTypeListener(OnClickTypeListener listener) {
        this.listener = listener;
    }

    private class MoreAdapter extends RecyclerView.Adapter {

        private String[] names;
        private int[] imgs;

        MoreAdapter(Context context, int... titleRes) {

            if (titleRes.length <= 0 || context == null) {
                return;
            }

            names = new String[titleRes.length];
            imgs = new int[titleRes.length];

            int index = 0;

            // Labels and icons are filled in two passes over the same ids, so index i in names and
            // index i in imgs always describe the same option.
            for (int item : titleRes) {
                names[index] = context.getString(item);
                index++;
            }

            index = 0;
            for (int item : titleRes) {
                // An id outside these eight leaves its icon entry at 0, while its label still
                // appears.
                if (item == R.string.zc_ban_ri) {
                    imgs[index] = R.mipmap.zc_banrizhu;
                } else if (item == R.string.zc_ri_zu) {
                    imgs[index] = R.mipmap.zc_rizhu;
                } else if (item == R.string.zc_li_ji) {
                    imgs[index] = R.mipmap.zc_huojian;
                } else if (item == R.string.zc_yu_yue) {
                    imgs[index] = R.mipmap.zc_zhong;
                } else if (item == R.string.zc_jie_ji) {
                    imgs[index] = R.mipmap.zc_jieji;
                } else if (item == R.string.zc_song_ji) {
                    imgs[index] = R.mipmap.zc_songji;
                } else if (item == R.string.zc_jie_zhan) {
                    imgs[index] = R.mipmap.zc_jiezhan;
                } else if (item == R.string.zc_song_zhan) {
                    imgs[index] = R.mipmap.zc_songzhan;
                }

                index++;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_item_more, parent, false);
            return new MoreHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MoreHolder moreHolder = (MoreHolder) holder;

            moreHolder.imvType.setImageResource(imgs[position]);
            moreHolder.tvName.setText(names[position]);
            moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at tap time through getAdapterPosition rather than
                        // taken from the bind call. With no listener set, a tap neither reports
                        // anything nor closes the sheet.
                        listener.onClickType(names[moreHolder.getAdapterPosition()], moreHolder.getAdapterPosition());
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // names stays null when the constructor returned early, so the grid then shows no
            // items.
            return names == null ? 0 : names.length;
        }
    }

    private class MoreHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView imvType;
        private TextView tvName;

        MoreHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imvType = (ImageView) itemView.findViewById(R.id.imv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnClickTypeListener {
        void onClickType(String title, int position);
    }
}
