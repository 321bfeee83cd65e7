/*
 * One page of a photo pager that shows the photo at position in photoPaths. Local paths are
 * decoded directly. Remote ones go through the shared image loader, with PhotoLoadListener driving
 * the progress bar. Tapping the photo toggles the host's action bar via PhotoTapListener. The
 * state lives both in fields and in the arguments bundle, so a page recreated by the framework can
 * rebuild itself in onCreate.
 */
package com.torrenix.genero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torrenix.genero.R;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.view.PhotoView;
import com.torrenix.image.ImageHelper;

import java.util.ArrayList;

public class PhotoPageFragment extends Fragment {

	Context context;
	int position;
	boolean isLocal;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	private ArrayList photoPaths;

	// For the framework, which recreates the page from its arguments.
	public PhotoPageFragment() {
	}

	/**
	 * The state is set directly and also mirrored into the arguments. When the framework recreates
	 * the page through the no-argument constructor, onCreate reads it back from there.
	 */
	public PhotoPageFragment(Context context, ArrayList photoPaths, int position, boolean isLocal) {
		this.photoPaths = photoPaths;
		this.position = position;
		this.context = context;
		this.isLocal = isLocal;
		Bundle args = new Bundle();
		args.putSerializable("photo_paths", photoPaths);
		args.putInt("position", position);
		args.putBoolean("is_local", isLocal);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null photoPaths means the page came from the no-argument constructor. The state is
		// then restored from the arguments, and the context becomes the hosting activity.
		if (photoPaths == null) {
			photoPaths = (ArrayList) getArguments().getSerializable("photo_paths");
			position = getArguments().getInt("position");
			isLocal = getArguments().getBoolean("is_local");
			context = getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.flea_item_pager_image, container, false);
		
		initView(contentView);
		
		return contentView;
	}

	public void initView(View contentView) {
		Log.e("", "initView postion =  " + position);
		PhotoView photoView = (PhotoView) contentView.findViewById(R.id.iv_photo);
		final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.loading);
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		imageLoader = ImageHelper.getImageLoader(context);
		// A local path is decoded synchronously on the calling thread. A remote one loads through
		// the image loader using displayOptions, which must be set before the view is created.
		// position must be a valid index into photoPaths.
		if (isLocal) {
			photoView.setImageBitmap(FileUtils.decodeSampledBitmap((String)photoPaths.get(position)));
		} else {
			imageLoader.displayImage((String)photoPaths.get(position), photoView, displayOptions, new PhotoLoadListener(this, progressBar));
		}
	}
			
	

}
