/*
 * Shows a list of countries or areas and their dialing codes, built from three resource arrays
 * each time the view is created. The adapter and the click listener read all three arrays at the
 * same position. For that reason the arrays must have the same length and order, and names sets
 * the row count. A tap passes the matching name, flag and code to the listener if one is set, and
 * then dismisses the dialog.
 */
package com.garvoza.client.base.view;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garvoza.client.base.R;

/**
 * 国家和地区区号选择: lists the areas of R.array.country_names / country_codes / country_flags;
 * a tap hands (name, flag drawable, code) to the listener and closes the dialog.
 */
public class CountryDialogFragment extends DialogFragment {

    /**
     * May be left null; a tap then only closes the dialog.
     */
    private OnStateCodeListener onStateCodeListener;

    public interface OnStateCodeListener {
        void onStateCode(String areaName, int imgResId, String areaCode);
    }

    public void setOnStateCodeListener(OnStateCodeListener onStateCodeListener) {
        this.onStateCodeListener = onStateCodeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as a plain fragment rather than as a
        // dialog. The title feature has to be requested before the dialog gets its content.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_country, container, false);

        final String[] names = getResources().getStringArray(R.array.country_names);
        final String[] codes = getResources().getStringArray(R.array.country_codes);
        // Flags are drawable references, so their ids come from a TypedArray. A missing entry
        // gives 0, which shows no image. The array is recycled once the ids are copied out.
        TypedArray ta = getResources().obtainTypedArray(R.array.country_flags);
        final int[] flags = new int[ta.length()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();

        ListView listView = view.findViewById(R.id.lv_country);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public Object getItem(int position) {
                // Returns the dialing code; the click listener reads the arrays directly and does
                // not use this.
                return codes[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows scrolled off screen come back as convertView and are refilled below rather
                // than inflated again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.imv_flag)).setImageResource(flags[position]);
                ((TextView) convertView.findViewById(R.id.tv_country_name)).setText(names[position]);
                ((TextView) convertView.findViewById(R.id.tv_country_code)).setText(codes[position]);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onStateCodeListener != null) {
                    onStateCodeListener.onStateCode(names[position], flags[position], codes[position]);
                }
                // Dismisses after the listener call, whether or not a listener is set.
                dismiss();
            }
        });
        return view;
    }
}
