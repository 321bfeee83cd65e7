/*
 * Pager adapter for a full-screen image gallery. Each page is a PhotoPageFragment built over the
 * shared image list, and each title shows the position as current/total.
 */
package com.torrenix.genero;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.torrenix.genero.fragment.PhotoPageFragment;
import com.torrenix.genero.utils.LogUtils;

import java.util.ArrayList;

class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final ImagePagerActivity activity;
	ArrayList images;
	private LayoutInflater inflater;
	boolean editable;

	public ImagePagerAdapter(ImagePagerActivity activity, ArrayList images, boolean editable) {
		// The fragment manager comes from the activity, so the pages live in that activity's
		// fragment state.
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.editable = editable;
		this.images = images;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// images must be non-null before the pager first asks for the count.
		return images.size();
	}

	@Override
	public Fragment getItem(int pos) {
		// FragmentStatePagerAdapter may destroy off-screen pages and call this again, so each call
		// builds a new fragment.
		PhotoPageFragment page = new PhotoPageFragment(activity, images, pos, editable);
		// Every page takes the activity's display options, so all pages share one setting.
		page.displayOptions = activity.displayOptions;
		return page;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions are zero-based: position 2 with 5 images gives 3/5.
		String title = (position + 1) + "/" + images.size();
		LogUtils.logError("ImagePagerActivity", "ImagePagerActivity getPageTitle - " + title);
		return title;
	}

}
