/*
 * Shows a bottom-sheet wheel picker over fence names taken from a JSON array and reports the
 * chosen position to a listener. The constructor extracts the names and builds the dialog. init
 * selects a name and attaches the wheel adapter, setOnCheckListener registers the callback, and
 * show displays the sheet. The wheel gets its adapter only in init, so init belongs before show.
 * Both buttons close the dialog, and only ensure reports the index.
 */
package com.garvoza.client.zhuanxian.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvoza.client.lib.widget.wheelView.adapters.AbstractWheelTextAdapter;
import com.garvoza.client.lib.widget.wheelView.config.PickerConfig;
import com.garvoza.client.lib.widget.wheelView.wheel.OnWheelChangedListener;
import com.garvoza.client.lib.widget.wheelView.wheel.WheelView;
import com.garvoza.client.zhuanxian.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenceDialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;
    private View contentView;
    private BottomSheetDialog bottomDialog;
    /**
     * The listener may be null, in which case ensure just dismisses without reporting.
     */
    private OnChoiceDataListener listener;

    private WheelView viewDlist;
    /**
     * Holds the names in array order, and the adapter is given this same list object.
     */
    private List<String> dlist = new ArrayList<>();

    public FenceDialog(Context context, JSONArray fences) {
        mContext = context;
        // Each element must have the shape {fence:{fenceName:...}}, and an element that fails is
        // skipped, which shifts positions. With 3 elements and the second malformed, dlist holds 2
        // names, and index 1 stands for array element 2.
        if(null != fences && fences.length()>0) {
            for(int i=0;i<fences.length();i++) {
                try {
                    JSONObject fenceObj = fences.getJSONObject(i);
                    dlist.add(fenceObj.getJSONObject("fence").getString("fenceName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        createView(context);
    }

    public void createView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.zx_dialog_fence_picker, null);

        View cancel = contentView.findViewById(R.id.cancel);
        View ensure = contentView.findViewById(R.id.ensure);
        cancel.setOnClickListener(this);
        ensure.setOnClickListener(this);

        viewDlist = contentView.findViewById(R.id.dlist);

        //底部弹窗
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * indexOf gives -1 when fenceName is not in the list, including when it is null, and that -1
     * is passed to setCurrentItem unchanged. Returns this so the calls can be chained.
     */
    public FenceDialog init(String fenceName){
        int index = dlist.indexOf(fenceName);
        setViewCity(mContext,index);
        return this;
    }

    private void setViewCity(final Context mContext,int index) {
        PickerConfig config = new PickerConfig();
        config.mWheelTVSize = 16;
        // The adapter wraps dlist itself, so later changes to dlist are seen through it.
        WheelTextAdapter adapter = new WheelTextAdapter(mContext, dlist);
        adapter.setConfig(config);
        viewDlist.setViewAdapter(adapter);
        viewDlist.setCyclic(false);
        viewDlist.setCurrentItem(index);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    public void show() {
        if (null != bottomDialog && null != contentView) {
            // The sheet's parent view exists only after setContentView, which createView calls.
            // Setting the sheet to collapsed and not hideable stops it being dragged away.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(false);
            bottomDialog.show();
        }
    }

    private void dismiss() {
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ensure) {
            // The reported value is the wheel position, an index into dlist.
            int index = viewDlist.getCurrentItem();
            if (null != listener) {
                listener.OnChoiceData(index);
            }
        }
        // Every click that reaches this listener closes the dialog, whether it is ensure or
        // cancel.
        dismiss();
    }


    public interface OnChoiceDataListener {
        void OnChoiceData(int index);
    }

    public FenceDialog setOnCheckListener(OnChoiceDataListener listener) {
        this.listener = listener;
        return this;
    }


    private class WheelTextAdapter extends AbstractWheelTextAdapter {
        private List<String> textList = null;

        WheelTextAdapter(Context context, List<String> textList) {
            super(context);

            this.textList = textList;
        }


        @Override
        public int getItemsCount() {
            // A null list counts as empty.
            return textList == null ? 0 : textList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Positions out of range return null instead of throwing.
            if (index >= 0 && index < getItemsCount() && textList != null) {
                return textList.get(index);
            }
            return null;
        }
    }


}
