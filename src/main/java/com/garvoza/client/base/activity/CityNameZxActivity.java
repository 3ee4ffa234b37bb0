/*
 * Shows the start cities and their fences near a location as a sticky-header list, and returns the
 * picked fence with its name. initOnCreate sets the location and fence id, then starts a thread
 * that subscribes to findStartCityList. onNext flattens each city into one GroupInfo per fence,
 * titled by the city name, sorts fences with lines first and fills firstChar. onCompleted posts
 * message 0, which runs initRv on the main thread, and search then filters the rows by fence name
 * or pinyin. mRxManager holds the request subscription and is cleared in onDestroy.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.CityNameZxAdapter;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.view.decoration.GroupInfo;
import com.garvoza.client.base.view.decoration.StickySectionDecoration;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.PinYinUtil;
import com.garvoza.client.lib.widget.MToast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 城市列表
 */
public class CityNameZxActivity extends GeneralActivity {

    public static final String TAG = "CityNameZxActivity";

    /**
     * Key of the result extra that carries the fence name; the StartFence goes under "fence".
     */
    public static final String CITY_NAME = "city_name";

    @BindView(R2.id.rv_city)
    RecyclerView rvCity;

    @BindView(R2.id.edit_search)
    EditText etSearch;

    private CityNameZxAdapter adapter;
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    /**
     * The rows the adapter shows: groupInfoList, or the search result.
     */
    private List<GroupInfo> showList = groupInfoList;
    /**
     * Parallel to showList by position; here the titles are city names, not initials.
     */
    private List<String> firstChar = new ArrayList<>();//用于存放city名字的首字母
    private RxManager mRxManager = new RxManager();

    /**
     * Request parameters; they are overwritten in initOnCreate before the data thread starts, and
     * that order matters because dataTask reads them.
     */
    private double mlat = 0.0D;
    private double mlng = 0.0D;
    private long mFenceId = 0L;

    /**
     * Bound to the main looper because it is created with the activity, so initRv runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                initRv();
            }
            return false;
        }
    });

    /**
     * The thread only subscribes. Because findStartCityList observes on the main thread, onNext,
     * onCompleted and onError all run there, as do the list changes.
     */
    private Runnable dataTask = new Runnable() {
        @Override
        public void run() {
            getResources().getStringArray(R.array.city_all);

            groupInfoList.clear();

            // 网络请求
            mRxManager.add(findStartCityList(mlat, mlng, mFenceId).subscribe(new Observer<List<Object>>() {
                @Override
                public void onCompleted() {
                    Log.e(TAG, "findNearFence onCompleted");
                    // The list is set up only when the request completes; onError only tells the
                    // user, so no adapter exists and search stays inert.
                    mHandler.sendEmptyMessage(0);

                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "findNearFence onError:"+e.toString());
                    MToast.showToast(CityNameZxActivity.this, ExceptionUtil.message(e));
                }

                @Override
                public void onNext(List<Object> objects) {
                    // Each element is turned back into JSON with Gson and read with org.json. A
                    // JSONException skips the rest of that city: fences already added stay, later
                    // fences are dropped, and the next city is still read. Example: three fences
                    // where the second has no fenceName add only the first.
                    for (int i = 0; i < objects.size(); i++) {

                        String objectJsonStr = new Gson().toJson(objects.get(i));
                        try {
                            JSONObject cityJson = new JSONObject(objectJsonStr);
                            String city = cityJson.getString("city");
                            JSONArray fenceArray = cityJson.getJSONArray("fences");

                            for (int j = 0; j < fenceArray.length(); j++) {
                                JSONObject fenceJson = fenceArray.getJSONObject(j);
                                String fenceName = fenceJson.getString("fenceName");

                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.content = fenceName;
                                groupInfo.pinYin = PinYinUtil.getPinYinUpperCase(fenceName);
                                // getBoolean throws JSONException when haveLine is missing or not
                                // a boolean, which skips the rest of the city as above.
                                groupInfo.haveLine = fenceJson.getBoolean("haveLine");
                                groupInfo.fence = new Gson().fromJson(fenceJson.toString(), StartFence.class);
                                groupInfo.setTitle(city);
                                groupInfoList.add(groupInfo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Collections.sort is stable, so fences with the same haveLine keep the
                    // server's order, and one city's fences stay together inside each half.
                    CityNameZxActivity.HaveLineComparator comparator = new CityNameZxActivity.HaveLineComparator();
                    Collections.sort(groupInfoList, comparator);

                    // Filled after the sort so that entry i is the city title of row i.
                    for (GroupInfo groupInfo : groupInfoList) {
                        firstChar.add(groupInfo.getTitle());
                    }

                }
            }));

        }
    };

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = App.getMyPreferences();
        // The stored location is a float, widened to double. It is only a fallback: the mlat and
        // mlng extras replace it when present, and a missing fence id defaults to 0.
        double lat = sharedPreferences.getFloat("lat", 0.0f);
        double lng = sharedPreferences.getFloat("lng", 0.0f);

        mlat = getIntent().getDoubleExtra("mlat", lat);
        mlng = getIntent().getDoubleExtra("mlng", lng);

        mFenceId = getIntent().getLongExtra("mFenceId", 0);


        // Started only after the parameters above are set.
        new Thread(dataTask).start();


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                search(content);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_city_name_zx;
    }

    private void initRv() {
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(RecyclerView.VERTICAL);
        StickySectionDecoration.GroupInfoCallback groupInfoCallback = new StickySectionDecoration.GroupInfoCallback() {
            @Override
            public GroupInfo getGroupInfo(int position) {
                GroupInfo groupInfo = showList.get(position);
                // The sort by haveLine can part one city's fences, so a group is the run of equal
                // titles around this position.
                int firstPosition = position;
                // Walking outward from the position instead of using indexOf keeps a city that
                // appears in two separate runs as two groups. Example: titles A,B,B,A at position
                // 2 give first 1, last 2, a group length of 2 and a position of 1 inside the
                // group.
                while (firstPosition > 0 && firstChar.get(firstPosition - 1).equals(firstChar.get(position))) {
                    firstPosition--;
                }
                int lastPosition = position;
                while (lastPosition < firstChar.size() - 1 && firstChar.get(lastPosition + 1).equals(firstChar.get(position))) {
                    lastPosition++;
                }
                int groupLength = lastPosition - firstPosition + 1;
                groupInfo.setPosition(position - firstPosition);
                groupInfo.setGroupLength(groupLength);
                return groupInfo;
            }
        };
        StickySectionDecoration stickySectionDecoration = new StickySectionDecoration(this, groupInfoCallback);
        rvCity.addItemDecoration(stickySectionDecoration);
        rvCity.setLayoutManager(mgr);

        adapter = new CityNameZxAdapter();
        adapter.setOnCityClickListener(new CityNameZxAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName, StartFence fence) {
                // An empty name finishes without a result, so neither extra is returned.
                if (!TextUtils.isEmpty(cityName)) {
                    Intent data = new Intent();
                    data.putExtra(CITY_NAME, cityName);

                    data.putExtra("fence",fence);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        // showList still refers to groupInfoList here, matching firstChar.
        adapter.setData(groupInfoList);

        rvCity.setAdapter(adapter);
    }

    /**
     * 搜索
     */
    private void search(String content) {
        // Typing before the request completes, or after it fails, changes nothing.
        if (adapter == null) {
            return;
        }

        // Upper-cased so lowercase input matches pinyin. Matches keep the sorted order, and the
        // header walk then groups only adjacent equal titles.
        String upper = content.toUpperCase();
        if (TextUtils.isEmpty(upper)) {
            showList = groupInfoList;
        } else {
            ArrayList<GroupInfo> resultList = new ArrayList<>();
            for (GroupInfo groupInfo : groupInfoList) {
                if (groupInfo.content.contains(upper) || groupInfo.pinYin.contains(upper)) {

                    resultList.add(groupInfo);
                }
            }
            showList = resultList;
        }
        // Rebuilt before setData so the header walk reads titles for the rows now shown.
        firstChar.clear();
        for (GroupInfo groupInfo : showList) {
            firstChar.add(groupInfo.getTitle());
        }
        adapter.setData(showList);
    }

    /**
     * 开通了城际线路的排在最前
     */
    private class HaveLineComparator implements Comparator<GroupInfo> {
        @Override
        public int compare(GroupInfo left, GroupInfo right) {
            Collator c = Collator.getInstance(Locale.CHINA);
            // Compares the strings "true" and "false" with right first, so haveLine=true sorts ahead
            // of false.
            return c.compare(String.valueOf(right.haveLine), String.valueOf(left.haveLine));
        }
    }


    public Observable<List<Object>> findStartCityList(double lat, double lng, long fenceId) {
        // The request is subscribed on the io scheduler and its results are delivered on the main
        // thread, which is why the callbacks can touch lists and views.
        return Api.getInstance().zxService.findStartCityList(lat, lng, fenceId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onDestroy() {
        // Clears mRxManager, which holds the subscription added in dataTask, before the activity
        // is torn down.
        mRxManager.clear();
        super.onDestroy();
    }

    //返回
    @OnClick(R2.id.btn_cancel)
    void cancel() {
        finish();
    }
}
