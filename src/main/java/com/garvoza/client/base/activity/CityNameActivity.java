/*
 * Lets the user pick a city from a letter-indexed list with sticky section headers, then returns
 * the name to the caller. A worker thread reads the city_all array, builds one GroupInfo per name
 * with its upper-case pinyin and a title letter, sorts by title and fills firstChar. It then posts
 * message 0 so initRv builds the RecyclerView on the main thread. The side letter index and the
 * search box both read showList and firstChar, which must stay in the same row order.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.CityNameAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.view.decoration.GroupInfo;
import com.garvoza.client.base.view.decoration.StickySectionDecoration;
import com.garvoza.client.lib.utils.PinYinUtil;
import com.garvoza.client.lib.widget.LetterIndexView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityNameActivity extends GeneralActivity {

    /**
     * Key of the result extra that carries the picked city name.
     */
    public static final String CITY_NAME = "city_name";

    @BindView(R2.id.rv_city)
    RecyclerView rvCity;

    @BindView(R2.id.letter_index)
    LetterIndexView indexView;

    @BindView(R2.id.txt_center)
    TextView tvCenter;

    @BindView(R2.id.edit_search)
    EditText etSearch;

    private CityNameAdapter adapter;
    /**
     * Full list, sorted by title in dataTask; search only filters it and never reorders it, so
     * rows with the same title stay next to each other.
     */
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    /**
     * The rows the adapter shows: groupInfoList, or the search result.
     */
    private List<GroupInfo> showList = groupInfoList;
    /**
     * Kept parallel to showList: entry i is the title of row i. The letter index and the
     * sticky headers both look positions up here, so it must follow the shown rows.
     */
    private List<String> firstChar = new ArrayList<>();//用于存放city名字的首字母

    /**
     * Created while the activity is constructed, so it is bound to the main looper; message 0 from
     * the worker thread therefore runs initRv where views may be touched.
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
     * Runs on the thread started in initOnCreate, and posts message 0 only after both
     * groupInfoList and firstChar are complete, so initRv never sees a half-built list.
     */
    private Runnable dataTask = new Runnable() {
        @Override
        public void run() {
            String[] cities = getResources().getStringArray(R.array.city_all);

            groupInfoList.clear();
            for (String cityName : cities) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.content = cityName;
                groupInfo.pinYin = PinYinUtil.getPinYinUpperCase(cityName);
                groupInfo.setTitle(PinYinUtil.getFirst(groupInfo.pinYin));
                groupInfoList.add(groupInfo);
            }
            CityNameActivity.TitleComparator comparator = new CityNameActivity.TitleComparator();
            Collections.sort(groupInfoList, comparator);

            for (GroupInfo groupInfo : groupInfoList) {
                firstChar.add(groupInfo.getTitle());
            }

            mHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        // adapter stays null until initRv runs; the index listener and search both check it.
        new Thread(dataTask).start();

        indexView.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String letter) {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(letter);
                //根据对应的letter查找RecyclerView中第一个出现这个letter的下标
                int position = adapter == null ? -1 : firstChar.indexOf(letter);
                if (position != -1) {
                    rvCity.scrollToPosition(position);
                }
            }

            @Override
            public void touchFinish() {
                tvCenter.setVisibility(View.GONE);
            }
        });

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
        return R.layout.activity_city_name;
    }

    private void initRv() {
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(RecyclerView.VERTICAL);
        StickySectionDecoration.GroupInfoCallback groupInfoCallback = new StickySectionDecoration.GroupInfoCallback() {
            @Override
            public GroupInfo getGroupInfo(int position) {
                // indexOf and lastIndexOf bound the run of this row's title, which relies on equal
                // titles being adjacent. Example: firstChar A,A,B,B,B at position 3 gives first 2,
                // last 4, a group length of 3 and a position of 1 inside the group. The GroupInfo
                // from showList is updated in place and returned.
                GroupInfo groupInfo = showList.get(position);
                int firstPosition = firstChar.indexOf(firstChar.get(position));
                int lastPosition = firstChar.lastIndexOf(firstChar.get(position));
                int groupLength = lastPosition - firstPosition + 1;
                groupInfo.setPosition(position - firstPosition);
                groupInfo.setGroupLength(groupLength);
                return groupInfo;
            }
        };
        rvCity.addItemDecoration(new StickySectionDecoration(this, groupInfoCallback));
        rvCity.setLayoutManager(mgr);

        adapter = new CityNameAdapter();
        adapter.setOnCityClickListener(new CityNameAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                // An empty name finishes without setResult, so the caller gets the default
                // canceled result and no extra.
                if (!TextUtils.isEmpty(cityName)) {
                    Intent data = new Intent();
                    data.putExtra(CITY_NAME, cityName);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        // showList still refers to groupInfoList here, so the adapter rows and firstChar start out
        // in step.
        adapter.setData(groupInfoList);

        rvCity.setAdapter(adapter);
    }

    /**
     * 搜索
     */
    private void search(String content) {
        // Text typed before the list loads is ignored and is not applied once it arrives.
        if (adapter == null) {
            return;
        }

        // Upper-casing lets lowercase input match the upper-case pinyin. An empty query restores
        // the full list, and matches keep the sorted order.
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
        // firstChar is rebuilt before setData so the header and index lookups address the same
        // rows the adapter is about to bind.
        firstChar.clear();
        for (GroupInfo groupInfo : showList) {
            firstChar.add(groupInfo.getTitle());
        }
        adapter.setData(showList);
    }

    /**
     * 根据拼音的排序
     */
    private class TitleComparator implements Comparator<GroupInfo> {
        @Override
        public int compare(GroupInfo left, GroupInfo right) {
            // Orders titles with a Chinese-locale collator, fetching the collator again on every
            // comparison.
            Collator c = Collator.getInstance(Locale.CHINA);
            return c.compare(left.getTitle(), right.getTitle());
        }
    }
}
