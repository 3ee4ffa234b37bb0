/*
 * Full-screen pager of pictures whose paths arrive as a string array extra, opened at a given
 * index, with a custom exit animation on finish.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.PictureAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.widget.photoview.HackyViewPager;

public class PictureActivity extends GeneralActivity {

    public static final String PICTURE_PATHS = "picture_paths";
    public static final String PICTURE_INDEX = "picture_index";

    @BindView(R2.id.view_pager)
    HackyViewPager viewPager;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        String[] picPaths = getIntent().getStringArrayExtra(PICTURE_PATHS);
        int currentIndex = getIntent().getIntExtra(PICTURE_INDEX, 0);
        // Without paths the pager gets no adapter and stays empty.
        if (picPaths == null) return;
        PictureAdapter adapter = new PictureAdapter(picPaths);
        viewPager.setAdapter(adapter);
        // An out-of-range index falls back to the first picture, e.g. index 4 with 3 paths opens
        // picture 0.
        if (currentIndex < 0 || currentIndex >= picPaths.length) {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture;
    }

    @Override
    public void finish() {
        super.finish();
        // No animation for the screen coming back and picture_out for this one leaving; called
        // after super.finish so it applies to this close.
        overridePendingTransition(0, R.anim.picture_out);
    }
}
