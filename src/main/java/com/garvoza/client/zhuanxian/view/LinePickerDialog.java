/*
 * Shows a bottom sheet with two wheels, one for a city and one for a stop in that city, and fills
 * both from a list of CityLine routes. Call init before show: it fills the shared mCities and
 * mAddress lists and binds them to the wheels. With isEnd false the wheels list every city and
 * stop found at either end of any route. With isEnd true they list only the places joined by a
 * route to the given start stop, and a route counts in either direction. Turning the city wheel
 * rebuilds mAddress in place and moves the stop wheel back to its first row; confirm passes the
 * selected pair to the listener.
 */
package com.garvoza.client.zhuanxian.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.wheelView.adapters.AbstractWheelTextAdapter;
import com.garvoza.client.lib.widget.wheelView.config.PickerConfig;
import com.garvoza.client.lib.widget.wheelView.wheel.OnWheelChangedListener;
import com.garvoza.client.lib.widget.wheelView.wheel.WheelView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择对话框
 */
public class LinePickerDialog implements View.OnClickListener,OnWheelChangedListener {
    private static final String TAG="LinePickerDialog";
    private BottomSheetDialog bottomDialog;
    private Context mContext;
    private View contentView;
    private OnChoiceCityListener listener;
    //城市列表
    private WheelView viewCity;
    private WheelView viewAddr;
    /**
     * A copy of the constructor's routes; it is empty, never null, when null or an empty list is
     * passed.
     */
    private List<CityLine> lines =new ArrayList<>();
    private List<CityLine> tempList=new ArrayList<>();//用户暂时存储筛选结果
    /**
     * The adapters keep references to these same list objects, so clearing and refilling them in
     * place changes what the wheels show once the adapter is notified.
     */
    private List<String> mCities =new ArrayList<>();
    private List<String> mAddress=new ArrayList<>();
    private WheelTextAdapter addrAdapter;
    /**
     * Stored only when isEnd is true, so that initEndSubs can tell which end of each route is the
     * chosen start.
     */
    private String startCity,startSub;
    private boolean isEnd;

    public LinePickerDialog(Context context,List<CityLine> lines){
        this.mContext=context;
        if (lines!=null && !lines.isEmpty()){
            this.lines.addAll(lines);
        }
        createView(mContext);
    }

    private void createView(Context context){
        contentView = LayoutInflater.from(context).inflate(R.layout.zx_dialog_line_picker, null);
        View cancel=contentView.findViewById(R.id.btn_cancel);
        View confirm=contentView.findViewById(R.id.btn_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        viewCity=contentView.findViewById(R.id.city);
        viewAddr=contentView.findViewById(R.id.address);
        // Only the city wheel has a listener; the stop wheel's position is read only when confirm
        // is tapped.
        viewCity.addChangingListener(this);

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    private void dismiss(){
        if (bottomDialog!=null){
            bottomDialog.dismiss();
        }
    }

    public void show(){
        if (contentView!=null && bottomDialog!=null){
            // After setContentView the sheet container is contentView's parent, and
            // BottomSheetBehavior.from needs that container; it is set collapsed and not hideable,
            // so it cannot be dragged away.
            View parent = (View) contentView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(false);
           bottomDialog.show();
        }
    }
    /**
     * Returns this so calls can be chained. Example routes: A/X to B/Y and B/Z to C/W. With isEnd
     * false and start B/Z, mCities is [A,B,C], so the city index is 1, mAddress is [Y,Z] and the
     * stop index is 1. With isEnd true and start B/Y, only the first route matches, by its end, so
     * the wheels show [A] and [X].
     */
    public LinePickerDialog init(String startCity, String startSub, boolean isEnd){
        int cityIndex=0;
        int subIndex=0;
        this.isEnd=isEnd;
        if (!isEnd) {
            initCities();
            cityIndex=mCities.indexOf(startCity);
            initSubs(mCities.get(cityIndex));
            subIndex=mAddress.indexOf(startSub);
        }else {
            this.startCity=startCity;
            this.startSub=startSub;
            //遍历起点匹配的所有线路
            for (CityLine line : lines) {
            	if ((line.startCity.equals(startCity) && line.startAddress.equals(startSub))
                        ||(line.endCity.equals(startCity) && line.endAddress.equals(startSub))) {
                    tempList.add(line);
                }
            }
            initEndCities(startCity,startSub);
            // When isEnd is true, both wheels start at their first row rather than at a given
            // name.
            String currentCity=mCities.get(0);
            initEndSubs(currentCity);
        }
    	setViewCity(mContext,mCities,cityIndex);
        setViewAddr(mContext,mAddress,subIndex);
        return this;
    }

    private void  setViewCity(Context context,List<String> cityList,int index) {
        PickerConfig config = new PickerConfig();
        config.mWheelTVSize=16;

        WheelTextAdapter adapter = new WheelTextAdapter(context,cityList);
        adapter.setConfig(config);
        viewCity.setViewAdapter(adapter);
 
        viewCity.setCyclic(false);//是否可循环滑动
 
        viewCity.setCurrentItem(index);
    }
    private void  setViewAddr(Context context,List<String> addrList,int index) {
        PickerConfig config = new PickerConfig();
        config.mWheelTVSize=16;
        // Kept in a field so that onChanged can notify this adapter after mAddress is rebuilt.
        addrAdapter = new WheelTextAdapter(context,addrList);
        addrAdapter.setConfig(config);
        viewAddr.setViewAdapter(addrAdapter);
 
        viewAddr.setCyclic(false);//是否可循环滑动
 
        viewAddr.setCurrentItem(index);
    }

    /**
     * Collects start and end cities in first-seen order; the contains check keeps out duplicates.
     */
    private void initCities(){
        mCities.clear();
        for (CityLine line:lines){
            if (!mCities.contains(line.startCity)){
                mCities.add(line.startCity);
            }
            if (!mCities.contains(line.endCity)){
                mCities.add(line.endCity);
            }
        }
    }

    private void initSubs(String city){
        mAddress.clear();
        for (CityLine line:lines){
            // A stop is added when it lies at either end of a route in the given city.
            if (!mAddress.contains(line.startAddress) && line.startCity.equals(city)){
                mAddress.add(line.startAddress);
            }
            if (!mAddress.contains(line.endAddress) && line.endCity.equals(city)){
                mAddress.add(line.endAddress);
            }
        }
    }
    //选择终点站点
    private void initEndSubs(String city){
        mAddress.clear();
        for (CityLine line:tempList){
            // If the route begins at the chosen start, its far end is endAddress; otherwise the
            // route was matched by its end, so the far end is startAddress. Both cases keep only
            // stops in the given city.
            if (line.startCity.equals(startCity) && line.startAddress.equals(startSub)) {
                if (!mAddress.contains(line.endAddress) && line.endCity.equals(city)){
                    mAddress.add(line.endAddress);
                }
            }else {
                if (!mAddress.contains(line.startAddress) && line.startCity.equals(city)){
                    mAddress.add(line.startAddress);
                }
            }
        }
    }
    //选择终点城市
    private void initEndCities(String city,String addr){
        mCities.clear();
        for (CityLine line:tempList){
            // Uses the same rule as initEndSubs: it keeps the city at the route's far end from the
            // start stop.
            if (line.startCity.equals(city) && line.startAddress.equals(addr)) {
                if (!mCities.contains(line.endCity)){
                    mCities.add(line.endCity);
                }
            }else {
                if (!mCities.contains(line.startCity)){
                    mCities.add(line.startCity);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_confirm){
            int iAddr=viewAddr.getCurrentItem();
            int iCity=viewCity.getCurrentItem();
            // When a list is empty or a wheel index is out of range, nothing is reported, but the
            // dialog still closes.
            if (iAddr>=0 && iAddr<mAddress.size() && iCity>=0 && iCity<mCities.size()) {
                String addr = mAddress.get(iAddr);
                String city = mCities.get(iCity);
                LogUtil.d(TAG, city + "---" + addr);
                // A blank city or stop is not passed to the listener.
                if (listener!=null && !TextUtils.isEmpty(addr) && !TextUtils.isEmpty(city)){
                    listener.OnChoiceCity(city,addr);
                }
            }
        }
        // Cancel and confirm both close the dialog.
        dismiss();
    }
    public LinePickerDialog setOnCheckListener(OnChoiceCityListener listener){
        this.listener=listener;
        return this;
    }
    public interface OnChoiceCityListener{
        void OnChoiceCity(String city,String addr);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The stop list depends on the city, so it is rebuilt with the rule for the current mode.
        if (wheel.getId()==R.id.city){//地区切换
            if (!isEnd) {
                initSubs(mCities.get(newValue));
            }else {
                initEndSubs(mCities.get(newValue));
            }
            // The adapter must be told, because its list changed in place; row 0 is then selected,
            // since the old index may be past the end of the new list.
            if (addrAdapter!=null){
            	addrAdapter.notifyDataInvalidatedEvent();
            }
            viewAddr.setCurrentItem(0);
        }
    }

    private class WheelTextAdapter extends AbstractWheelTextAdapter {

        private List<String> textList;

        WheelTextAdapter(Context context, List<String> textList) {
            super(context);
            this.textList=textList;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero rows.
            return textList==null?0:textList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns null for any index outside the list.
            if (index>=0 && index<getItemsCount() && textList!=null){
                return textList.get(index);
            }
            return null;
        }
    }
}
