/*
 * Shows Event banners as image-only rows. Each bind loads the event's image into the row's
 * ImageView with Glide and makes a tap open the event's chainedAddress through the
 * /base/WebActivity route.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;

public class EventAdapter extends BaseMoreAdapter {

    private Context context;

    public EventAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_event, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        final Event data = (Event) mList.get(position);

        h.imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An event without a link does nothing when tapped, because the handler returns
                // before any navigation.
                if (TextUtils.isEmpty(data.chainedAddress))
                    return;

                // The link and a localized event title are passed as string extras under exactly
                // these two keys.
                ARouter.getInstance()
                        .build("/base/WebActivity").
                        withString("this is web url", data.chainedAddress).
                        withString("this is web title", context.getString(R.string.p_event)).
                        navigation();
            }
        });

        // Drops the final character of Config.djHost before appending the image path; with a host
        // of "x/" and a path of "/a.png" this yields "x/a.png".
        String finalUrl =
                Config.djHost.substring(0, Config.djHost.length() - 1)
                        + data.centreActivityImage;
        // dontAnimate skips Glide's transition, so recycled rows swap images without a fade.
        Glide.with(context)
                .load(finalUrl)
                .dontAnimate()
                .into(h.imv);
    }

    private class Holder extends RecyclerView.ViewHolder {

        private ImageView imv;

        public Holder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.imv);
        }
    }
}
