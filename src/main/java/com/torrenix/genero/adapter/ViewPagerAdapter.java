package com.torrenix.genero.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends android.support.v4.view.ae {

    /**
     * Page views in order. A position indexes this list directly, so every entry must be a View.
     */
    private ArrayList views = null;

    public ViewPagerAdapter(ArrayList views)    {
        this.views = views;
    }

    // -2: no page keeps its position, so all pages are rebuilt on change
    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public Parcelable a() {
        return null;
    }

    // adds the page view to the pager
    @Override
    public Object a(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void a(View container) {
    }

    // removes the page view from the pager
    @Override
    public void a(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) views.get(position));
    }

    /**
     * Swaps the whole page list. b() reads its size, so it must not be null.
     */
    public void setViews(ArrayList views) {
        this.views = views;
        c();
    }

    @Override
    public boolean a(View view, Object object) {
        // True only for the very instance returned when that page was added.
        return view == object;
    }

    @Override
    public int b() {
        return views.size();
    }

    @Override
    public void b(View v) {
    }

}
