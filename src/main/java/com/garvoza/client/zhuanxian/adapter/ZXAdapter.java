/*
 * Shows city routes in rows of one or two lines each. Each element of the inherited mList is an
 * ArrayList<CityLine> holding the row's first and optional second route. getList() flattens those
 * rows back into one list of routes. A tap on either half of a row reports the index position*2 or
 * position*2+1. That index matches the flattened list only while every earlier row holds two
 * routes.
 */
package com.garvoza.client.zhuanxian.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.ArrayList;
import java.util.List;

public class ZXAdapter extends BaseMoreAdapter {

    /**
     * Passed by both tap handlers below as the type argument of onClickType.
     */
    private static String PIN_CHE = "pinche";

    private static String BAO_CHE = "baoche";

    private static String JI_HUO = "jihuo";

    /**
     * Takes element 0 and, if present, element 1 of each row; any further elements are dropped,
     * and an empty row throws on get(0).
     */
    public ArrayList<CityLine> getList() {
        ArrayList<CityLine> list = new ArrayList<>();
        // mList is declared by BaseMoreAdapter; this unchecked cast requires every element to be
        // an ArrayList<CityLine>.
        List<ArrayList<CityLine>> lines = (List<ArrayList<CityLine>>) (List) mList;
        for (ArrayList<CityLine> line : lines) {
            list.add(line.get(0));
            if (line.size() >= 2) {
                list.add(line.get(1));
            }
        }
        return list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zx_item_routeline,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("onBindHolder",""+position);
        final ViewHolder holder1 = (ViewHolder) holder;
        // The same row shape as getList(): index 0 is always shown, and index 1 is optional.
        ArrayList<CityLine> lines = (ArrayList<CityLine>) mList.get(position);
        final CityLine endLine1 = lines.get(0);
        CityLine endLine2 = null;
        if (lines.size() >= 2){
            endLine2 = lines.get(1);
        }
        // INVISIBLE rather than GONE keeps the second half's space, so single-route rows keep the
        // same layout width.
        if (endLine2 != null){
            holder1.layRaw2.setVisibility(View.VISIBLE);
            // When isInEnd is exactly the string "true", the start address is shown instead of the
            // end address; any other value, including null, shows endAddress.
            holder1.endAddr2.setText(TextUtils.equals(endLine2.isInEnd, "true") ? endLine2.startAddress : endLine2.endAddress);
        }else {
            holder1.layRaw2.setVisibility(View.INVISIBLE);
        }
        holder1.endAddr1.setText(TextUtils.equals(endLine1.isInEnd, "true") ? endLine1.startAddress : endLine1.endAddress);
        // Click listeners are attached only if a listener exists at bind time, so rows bound
        // before setOnCityLineClickListener stay inert until rebound.
        if (listener != null){
            holder1.rl_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time; for the row at adapter position 3 the
                    // halves report 6 and 7.
                    listener.onClickType(holder1.getAdapterPosition()*2,PIN_CHE);
                }
            });
            holder1.rl_title2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickType(holder1.getAdapterPosition()*2 + 1,PIN_CHE);
                }
            });
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder{

        private View layMain;
        private View layRaw1;
        private View layRaw2;

        private TextView endAddr1;
        private TextView endAddr2;

        private RelativeLayout rl_title1;
        private RelativeLayout rl_title2;

        public ViewHolder(View view){
            super(view);
            layMain = view.findViewById(R.id.lay_main);
            layRaw1 = view.findViewById(R.id.lay_raw1);
            layRaw2 = view.findViewById(R.id.lay_raw2);
            endAddr1 = view.findViewById(R.id.end_addr1);
            rl_title1 = view.findViewById(R.id.rl_title1);
            endAddr2 = view.findViewById(R.id.end_addr2);
            rl_title2 = view.findViewById(R.id.rl_title2);
        }
    }

    private OnCityLineClickListener listener;

    public void setOnCityLineClickListener(OnCityLineClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityLineClickListener{
        void onClickType(int index,String type);
    }
}
