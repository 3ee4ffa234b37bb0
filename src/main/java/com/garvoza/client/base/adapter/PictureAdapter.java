/*
 * Pages through an array of image paths, building one zoomable PhotoView per page and loading it
 * with Glide.
 */
package com.garvoza.client.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garvoza.client.lib.widget.photoview.PhotoView;

public class PictureAdapter extends PagerAdapter {
    private String[] imgPaths;
    public PictureAdapter(String [] paths){
        imgPaths = paths;
    }

    @Override
    public int getCount() {
        return  imgPaths == null ? 0 : imgPaths.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // thumbnail(0.1f) first shows a copy at a tenth of the size while the full image loads.
        Glide.with(container.getContext())
                .load(imgPaths[position])
                .thumbnail(0.1f)
                .into(photoView);
        container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough; destroyItem relies on the same key when removing it.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
