/*
 * Lets the user pick a pickup or drop-off site and returns it as an activity result; the site can
 * come from a search in a city, a nearby-fence chip, or the map centre. Intent extras set the
 * fence type and may carry a start or end fence. For the special-line choseType values, a city
 * picker opens first when no fence was passed, and its result supplies the fence. When a fence is
 * known, addElectricFence parses its outline JSON, draws the polygons and fills mLatLngs, which
 * onSiteClick and the map-move handler test so that points outside are rejected with a dialog. The
 * presenter answers through showSites, showNearFence and toNewCity.
 */
package com.garvoza.client.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.EndFence;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.model.ChoiceSiteModel;
import com.garvoza.client.base.presenter.ChoiceSitePresenter;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.AutoLinefeedLayout;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapStatus;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.EPolygonOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择地点页
 */
public class ChoiceSiteActivity extends MVPActivity<ChoiceSitePresenter, ChoiceSiteModel> implements ChoiceSiteContract.CSCView, SiteAdapter.OnSiteClickListener,
        EMapView.OnEMapReadyCallback, EMap.OnEMapStatusChangeListener {

    /**
     * Intent extra keys read in initOnCreate: a preset search keyword, the located city name and
     * the caller's current coordinates.
     */
    public static final String SEARCH_KEYWORD = "search_keyword";
    public static final String LOCATION_CITY_NAME = "location_city_name";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LNG = "location_lng";
    @BindView(R.id.state_view)
    MultiStateView stateView;
    @BindView(R.id.map_view)
    EMapView mMapView;
    @BindView(R.id.rv)
    RecyclerView rvView;
    @BindView(R.id.map_container)
    View mapContainer;
    @BindView(R.id.cancel_search)
    View cancelSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_city)
    TextView tvCityName;
    @BindView(R.id.lay_near_fence) //附近围栏
            LinearLayout layNearFence;
    @BindView(R.id.near_fence_list)
    AutoLinefeedLayout nearFenceList;
    /**
     * Values of the "type" extra; type selects which of sFence or eFence is drawn, checked and
     * returned, and a missing extra falls back to the start type.
     */
    public static final int START_FENCE_TYPE = 10;//起点电子围栏
    public static final int END_FENCE_TYPE = 11;//终点电子围栏
    private SiteAdapter siteAdapter;
    private EMap eMap;
    /**
     * Only zhuanxianStart and zhuanxianEnd are acted on; both open CityNameZxActivity, in
     * initOnCreate and in toCity.
     */
    private String choseType;//判断是否是专线跳转过来的
    private int type;//电子围栏类型
    private StartFence sFence;//起点电子围栏
    private EndFence eFence;//终点电子围栏
    private Site startSite;//起点
    /**
     * Zero when the extra is absent; it is forwarded as mFenceId to the special-line picker.
     */
    private Long startFenceid;//起点电子围栏的围栏id

    private static final int DEFAULT_ZOOM_LEVEL = 15;
    private static final String TAG = "ChoiceSiteActivity";
    private String searchKeyword;//搜索关键字
    private String locationCityName;//定位城市名称
    /**
     * Caller's location, 0 when not passed; addElectricFence centres on it only when both values
     * are positive and the point lies inside the fence.
     */
    private double nowLat;
    private double nowLng;
    private String fenceName;//围栏名称

    /**
     * One request code serves both picker launches, so onActivityResult handles every picker
     * result in the same branch.
     */
    private static final int REQUEST_CITY_NAME = 0x00000001;
    /**
     * One vertex ring per drawn polygon, rebuilt by addElectricFence and filled by drawPoints; the
     * containment loops count a point as inside if any ring holds it.
     */
    private List<List<LatLng>> mLatLngs = new ArrayList<>();
    /**
     * Map centre chosen by addElectricFence: the current location when it is inside the fence,
     * else the fence's stored centre.
     */
    private double cLat; //中心点纬度
    private double cLng; //中心点经度
    /**
     * Last containment result, shared by onSiteClick, onMapReady and onMapStatusChangeFinish; when
     * mLatLngs is empty their loops don't run and it keeps its previous value.
     */
    private boolean isContains = false;
    /**
     * Fences last passed to showNearFence; chip clicks index into it by child position.
     */
    List<Fence> mFences;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choice_site;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {


        type = getIntent().getIntExtra("type", START_FENCE_TYPE);
        // Only the fence of this type is drawn, checked and returned, so only that one is read.
        sFence = type == START_FENCE_TYPE ? getIntent().getParcelableExtra("sFence") : null;
        eFence = type == END_FENCE_TYPE ? getIntent().getParcelableExtra("eFence") : null;
        startSite = getIntent().getParcelableExtra("startSite");
        startFenceid = getIntent().getLongExtra("startFenceid", 0);
        searchKeyword = getIntent().getStringExtra(SEARCH_KEYWORD);
        locationCityName = getIntent().getStringExtra(LOCATION_CITY_NAME);
        nowLat = getIntent().getDoubleExtra(LOCATION_LAT, 0);
        nowLng = getIntent().getDoubleExtra(LOCATION_LNG, 0);
        choseType = getIntent().getStringExtra("choseType");
        Log.e("choseType:", String.valueOf(choseType));
        Log.e("startFenceid2:", String.valueOf(startFenceid));


        LogUtil.e("JAJ 选择地址-默认位置：", nowLat + "," + nowLng);

        // For the special lines the city picker decides the fence. The end case centres the picker
        // on the chosen start site and passes the start fence id, so startSite must be in the
        // intent; the start case uses the caller's location.
        if (TextUtils.equals(choseType, "zhuanxianStart") || TextUtils.equals(choseType, "zhuanxianEnd")) {//终点选择 拿起点地址请求
            Intent intent = new Intent(this, CityNameZxActivity.class);
            if (TextUtils.equals(choseType, "zhuanxianEnd")) {
                intent.putExtra("mlat", startSite.latitude);
                intent.putExtra("mlng", startSite.longitude);
                intent.putExtra("mFenceId", startFenceid);
            } else {
                intent.putExtra("mlat", nowLat);
                intent.putExtra("mlng", nowLng);
            }
            // The picker opens only when no fence of the needed type came with the intent; if it
            // returns without RESULT_OK, onActivityResult closes this page.
            if (type == START_FENCE_TYPE && sFence == null) {
                startActivityForResult(intent, REQUEST_CITY_NAME);
            }
            if (type == END_FENCE_TYPE && eFence == null) {
                startActivityForResult(intent, REQUEST_CITY_NAME);
            }

        }
        // Search results are listed vertically, and taps on them come back to onSiteClick.
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvView.setLayoutManager(layoutManager);
        rvView.setAdapter(siteAdapter);

        // The list shows the searching state until showSites reports results.
        showSearching();  //显示搜索中状态

        // Map setup waits for onMapReady, which also draws any fence already supplied.
        mMapView.getOnEMapReadyCallback(this);  //初始化地图

        // Focusing the search box hides the map so the list fills the screen; cancel restores it.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mapContainer.setVisibility(View.GONE);  //EditText得到焦点隐藏地图
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including the clear done by cancel, starts a new search in the city
            // currently shown in tvCityName.
            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.searchInCity(tvCityName.getText().toString(), s.toString());
            }
        });

        //上次保存的城市
        String cityName = App.getMyPreferences().getString("city", "");

        // Precedence: a passed keyword searches at once in the saved city; otherwise a located
        // city name is shown, but hidden and disabled so it can't be changed; otherwise the saved
        // city is shown.
        if (!TextUtils.isEmpty(searchKeyword)) { //根据关键字搜索数据
            tvCityName.setText(cityName);
            mPresenter.searchInCity(tvCityName.getText().toString(), searchKeyword);
        } else if (!TextUtils.isEmpty(locationCityName)) { //获取当前位置地址的名称location_city_name
            tvCityName.setText(locationCityName);
            tvCityName.setVisibility(View.GONE);
            tvCityName.setEnabled(false);
        } else {   //备选答案
            tvCityName.setText(cityName);
        }
    }

    @OnClick(R.id.cancel_search)
    void cancel() {
        if (mapContainer.getVisibility() == View.VISIBLE) {
            finish();
        }
        mapContainer.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.clearFocus();
        // Clearing the text fires afterTextChanged, which sends an empty search.
        etSearch.setText(null);
        mPresenter.recoverReverse();
    }

    @OnClick(R.id.tv_city)
    void toCity() {
        Intent intent = new Intent(this, CityNameActivity.class);
        if (TextUtils.equals(choseType, "zhuanxianEnd") || TextUtils.equals(choseType, "zhuanxianStart")) {
            intent = new Intent(this, CityNameZxActivity.class);
            intent.putExtra("mFenceId", startFenceid);
        }
        intent.putExtra("mlat", nowLat);
        intent.putExtra("mlng", nowLng);
        startActivityForResult(intent, REQUEST_CITY_NAME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();

    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from either picker closes this page while no fence of the current type
        // is set; when a fence is already set, the result is ignored.
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "resultCode -->" + resultCode);
            if (type == START_FENCE_TYPE && sFence == null) {
                finish();
            }
            if (type == END_FENCE_TYPE && eFence == null) {
                finish();
            }
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "data is null");
            return;
        }
        switch (requestCode) {
            case REQUEST_CITY_NAME:
                String cityName = data.getStringExtra("city_name");
                // The picker always returns a StartFence. For the end type it is copied into an
                // EndFence by serialising it to JSON and reading it back, so fields with matching
                // names carry over.
                StartFence fence = data.getParcelableExtra("fence");
                if (fence != null) {
                    if (type == START_FENCE_TYPE) {
                        sFence = fence;
                    }
                    if (type == END_FENCE_TYPE) {
                        String json = new Gson().toJson(fence);
                        eFence = new Gson().fromJson(json, EndFence.class);
                    }
                    // Redraws the outline for the new fence and recentres the map on it.
                    addElectricFence();
                }

                switchCityName(cityName);

                break;
            default:
                break;
        }
    }

    private void switchCityName(String cityName) {
        // Only a non-empty name that differs from the shown one updates the label and asks the
        // presenter to move to that city; the presenter answers through toNewCity.
        if (!TextUtils.isEmpty(cityName) && !TextUtils.equals(cityName, tvCityName.getText())) {
            tvCityName.setText(cityName);
            mPresenter.toCity(cityName);
        }
    }

    @Override
    public void showSites(List<Site> sites) {
        // A null or empty list switches the state view to its empty status and leaves the
        // adapter's old rows in place.
        if (sites == null || sites.isEmpty()) {
            stateView.setStatus(10005);
            return;
        }
        stateView.setStatus(10001);
        siteAdapter.setData(sites);
    }

    @Override
    public void showNearFence(List<Fence> fences) {
        if (fences == null || fences.isEmpty()) {
            return;
        }
        mFences = fences;
        // At most eight chips are added: i starts at 1 and is checked after each add, so the
        // eighth add makes it 9 and the method returns.
        int i = 1;

        for (Fence fence : fences) {
            TextView tv = new TextView(App.getContext());
            tv.setTextColor(Color.WHITE);
            tv.setText(fence.getFenceName());
            tv.setBackgroundResource(R.drawable.corner_historylab);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView t = (TextView) v;
                    // The tapped chip's position among nearFenceList's children is the index into
                    // mFences, which lines up because chips were appended in list order. The
                    // chosen fence's name, city and centre become a Site, returned under the same
                    // key onSiteClick uses but with no fence attached.
                    for (int j = 0; j < nearFenceList.getChildCount(); j++) {
                        TextView childAt = (TextView) nearFenceList.getChildAt(j);
                        if (childAt == t) {
                            Log.e(TAG, "getChildAt:" + j);
                            Site site = new Site();
                            site.name = mFences.get(j).getFenceName();
                            site.address = mFences.get(j).getFenceName();
                            site.cityName = mFences.get(j).getCity();
                            site.latitude = mFences.get(j).getCenterLat();
                            site.longitude = mFences.get(j).getCenterLng();
                            Intent intent = new Intent();
                            intent.putExtra("this is site flag", site);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
            nearFenceList.addView(tv);
            i++;
            if (i > 8) {
                return;
            }
        }
    }

    @Override
    public void showSearching() {
        stateView.setStatus(10002);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void onSiteClick(Site site) {

        // A site inside any drawn ring is accepted, and so is any site when no fence is set; a
        // site outside a set fence shows the out-of-range dialog and the page stays open.
        Iterator<List<LatLng>> it = mLatLngs.iterator();
        //判断所选择的点是否在围栏范围内
        while (it.hasNext()) {
            isContains = SpatialRelationUtil.isPolygonContainsPoint(it.next(), new LatLng(site.latitude, site.longitude));
            if (isContains) {
                break;
            }
        }
        if ((sFence != null || eFence != null) && !isContains) {
            showDialog();
        } else {

            // A site with a zero latitude or longitude closes the page without setting a result,
            // so the caller gets the activity's default cancelled result.
            if (site != null && site.latitude != 0 && site.longitude != 0) {
                Intent intent = new Intent();
                intent.putExtra("this is site flag", site);

                // Only the fence matching type is attached, under "fence".
                if (type == START_FENCE_TYPE) {
                    intent.putExtra("fence", sFence);
                }
                if (type == END_FENCE_TYPE) {
                    intent.putExtra("fence", eFence);
                }

                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void toNewCity(String cityName, ELatLng target) {
        // Called by the presenter after a city switch; the camera moves only once onMapReady has
        // stored eMap.
        stateView.setStatus(10001);
        if (eMap != null && target != null) {
            eMap.animateLatLng(target.latitude, target.longitude);
        }
    }

    @Override
    public void onMapReady(EMap map) {
        // Sets the map controls, then shows the location saved in preferences (lat, lng and
        // direction, read as floats with 0 defaults) at zoom 15 and centres on it. With a fence
        // set, it draws the outline; without one, it reverse-geocodes the saved location unless a
        // keyword search is active.
        if (mMapView == null) {
            LogUtil.e(TAG, "mapView is null");
            return;
        }
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled(false)
                .setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);
        if (map != null) {
            this.eMap = map;
        } else {
            LogUtil.e(TAG, "EMap is null !");
            return;
        }

        eMap.setOnMapStatusChangeListener(this);

        SharedPreferences sp = App.getMyPreferences();
        sp.getString("city", "");
        double lat = sp.getFloat("lat", 0);
        double lng = sp.getFloat("lng", 0);
        float direction = sp.getFloat("direction", 0);
        ELocationData locData = new ELocationData.Builder()
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build();

        eMap.setMyLocationData(locData);

        eMap.setZoomLevel(DEFAULT_ZOOM_LEVEL);
        eMap.animateLatLng(lat, lng);    //首次将Marker中心移动到定位在map中心
        if (type == START_FENCE_TYPE && sFence != null) {
            fenceName = sFence.getFenceName();
        } else if (type == END_FENCE_TYPE && eFence != null) {
            fenceName = eFence.getFenceName();
        }

        if (sFence != null || eFence != null) {
            addElectricFence();
        } else {
            if (TextUtils.isEmpty(searchKeyword) && !TextUtils.equals("this_is_baidu_mapview", "this_is_google_mapview")) {//非Google Map,不是搜索
                mPresenter.startReverseGeoCode(lat, lng);
            }
        }

        //是否在围栏范围
        if (sFence == null && eFence == null) {
            return;
        }
        // Records whether the saved location lies in the fence; unlike the other checks, this one
        // shows no dialog.
        Iterator<List<LatLng>> it = mLatLngs.iterator();
        LatLng tar = new LatLng(lat, lng);
        while (it.hasNext()) {
            isContains = SpatialRelationUtil.isPolygonContainsPoint(it.next(), tar);
            if (isContains) {
                break;
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(EMapStatus status) {

    }

    @Override
    public void onMapStatusChange(EMapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(EMapStatus status) {

        // Runs when a map move ends. Offline, only a toast is shown. Otherwise the new centre is
        // reverse-geocoded unless a keyword search is active, and with a fence set, a centre
        // outside every ring shows the out-of-range dialog.
        if (SysUtil.isNetworkConnected(this)) {
            double tarLat = status.target.latitude;
            double tarLng = status.target.longitude;

            if (TextUtils.isEmpty(searchKeyword)) {
                mPresenter.startReverseGeoCode(tarLat, tarLng);
            }
            if (sFence == null && eFence == null) {
                return;
            }

            LatLng tar = new LatLng(tarLat, tarLng);
            Iterator<List<LatLng>> it = mLatLngs.iterator();
            while (it.hasNext()) {
                isContains = SpatialRelationUtil.isPolygonContainsPoint(it.next(), tar);
                if (isContains) {
                    break;
                }
            }
            if (!isContains) {
                showDialog();
            }

        } else {
            MToast.showToast(this, R.string.net_error);
        }
    }

    //添加绘制围栏
    public void addElectricFence() {
        // Starts from an empty ring list and a cleared map, so only the current fence's polygons
        // stay drawn and tested.
        mLatLngs = new ArrayList<>();
        eMap.clear();
        // Any parse error ends the method with whatever rings were drawn so far; the exception is
        // only printed.
        try {
            if (type == START_FENCE_TYPE) {
                if (sFence == null) {
                    return;
                }
                boolean isSameCity = false;

                String pointArray = sFence.getFenceData();
                // Backslashes are stripped before parsing, so escaped quotes inside the stored
                // fence data become plain JSON.
                pointArray = pointArray.replace("\\", "");
                JSONArray jsonArray = new JSONArray(pointArray);

                //如果当前位置在围栏内，以当前位置为中心点；否则以围栏中心坐标为中心点
                App.getMyPreferences();
                //当前位置是否在围栏范围内
                if (nowLat > 0 && nowLng > 0 && EMUtil.isInFence(nowLat, nowLng, sFence, null)) {
                    isSameCity = true;
                    cLat = nowLat;
                    cLng = nowLng;
                }

                // Example: with the caller at 30.5, 114.3 inside the fence, the map centres there;
                // a location outside the fence, or one with a zero or negative coordinate, falls
                // back to the fence's centre.
                if (!isSameCity) {
                    cLat = Double.valueOf(sFence.getCenterLat());
                    cLng = Double.valueOf(sFence.getCenterLng());
                }
                // The centre is reverse-geocoded so the list shows places around it.
                mPresenter.startReverseGeoCode(cLat, cLng);
                eMap.animateLatLng(cLat, cLng);    //将Marker中心移动到中心点
                // Each entry is either an administrativearea, whose pointArray holds several rings
                // that are all drawn here, or a polygon, whose points array is one ring; other
                // types are skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject.optString("type").equals("administrativearea")) {
                        JSONArray siteArray = jsonObject.optJSONArray("pointArray");
                        for (int j = 0; j < siteArray.length(); j++) {
                            JSONArray point = siteArray.optJSONArray(j);
                            drawPoints(point);
                        }
                    }

                    //多边形:polygon
                    if (jsonObject.optString("type").equals("polygon")) {
                        JSONArray point = jsonObject.optJSONArray("points");
                        drawPoints(point);
                    }
                }
            }         //---------- type == END_FENCE_TYPE -------

            else if (type == END_FENCE_TYPE) {
                if (eFence == null) {
                    return;
                }
                Log.e(TAG, String.valueOf(eFence));
                boolean isSameCity = false;

                String pointArray = eFence.getFenceData();
                pointArray = pointArray.replace("\\", "");
                JSONArray jsonArray = new JSONArray(pointArray);
                App.getMyPreferences();
                //当前位置是否在围栏范围内
                if (nowLat > 0 && nowLng > 0 && EMUtil.isInFence(nowLat, nowLng, null, eFence)) {
                    isSameCity = true;
                    cLat = nowLat;
                    cLng = nowLng;
                }

                if (!isSameCity) {
                    cLat = Double.valueOf(eFence.getCenterLat());
                    cLng = Double.valueOf(eFence.getCenterLng());
                }

                mPresenter.startReverseGeoCode(cLat, cLng);
                eMap.animateLatLng(cLat, cLng);    //将Marker中心移动到中心点
                // Same shapes as the start case, except that for administrativearea only the first
                // ring of pointArray is drawn and tested.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject.optString("type").equals("administrativearea")) {
                        JSONArray siteArray = jsonObject.optJSONArray("pointArray");
                        JSONArray point = siteArray.optJSONArray(0);
                        drawPoints(point);
                    }

                    if (jsonObject.optString("type").equals("polygon")) {
                        JSONArray point = jsonObject.optJSONArray("points");
                        drawPoints(point);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawPoints(JSONArray point) {
        // Each element must be an object with lat and lng, and a missing key gives NaN from
        // optDouble. The ring is kept as LatLng for the containment tests and drawn as one filled
        // polygon from the matching ELatLng list.
        try {
            // 添加多边形 顶点
            List<ELatLng> points = new ArrayList<>();
            List<LatLng> latLngs = new ArrayList<>();
            for (int j = 0; j < point.length(); j++) {
                JSONObject jsonPoint = point.getJSONObject(j);
                ELatLng elatLng = new ELatLng(jsonPoint.optDouble("lat"), jsonPoint.optDouble("lng"));
                LatLng latLng = new LatLng(jsonPoint.optDouble("lat"), jsonPoint.optDouble("lng"));
                points.add(elatLng);
                latLngs.add(latLng);
            }
            // The ring is stored before drawing, so it is still tested if adding the overlay
            // fails.
            mLatLngs.add(latLngs);
            //设置多边形属性
            EPolygonOptions pOption = new EPolygonOptions()
                    .points(points)
                    .fillColor(0x4D0000FF)//填充颜色
                    .stroke(new Stroke(5, 0));//边框宽  和  边框颜色
            //在地图上添加多边形Overlay
            eMap.addOverlay(pOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前位置在围栏范围外的提示弹出框
     */
    private void showDialog() {
        // Informational only: the OK button does nothing beyond closing the dialog, and the page
        // stays where it was.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("当前位置已经超出了当前线路范围，请重新选择");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.create().show();
    }
}
