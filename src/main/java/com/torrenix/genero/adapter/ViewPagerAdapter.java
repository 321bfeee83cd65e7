package com.torrenix.genero.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * Page views in order. A position indexes this list directly, so every entry must be a View.
     */
    private ArrayList views = null;

    public ViewPagerAdapter(ArrayList views)    {
        this.views = views;
    }

    // POSITION_NONE: no page keeps its position, so all pages are rebuilt on change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    // adds the page view to the pager
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    // removes the page view from the pager
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Swaps the whole page list. getCount() reads its size, so it must not be null.
     */
    public void setViews(ArrayList views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the very instance returned when that page was added.
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void finishUpdate(View v) {
    }

}
