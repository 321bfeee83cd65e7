/*
 * Reads the default display's metrics from an Activity once, at construction, and exposes the
 * pixel height.
 */
package com.torrenix.genero.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen information.
 */
public class ScreenInfo {

    private int width, height;     // px
    private float density;
    private int densityDpi;         // dpi

    //使用Activity初始化
    public ScreenInfo(Activity activity) {
        this.activity = activity;
        loadMetrics();
    }

    private Activity activity;

    private void loadMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
    }

    /**
     * Fixed at construction; a later rotation shows up only if a new ScreenInfo is created.
     */
    public int getHeight() {
        return height;
    }

}
