/*
 * Builds the "more" screen with three entries. One opens the app's page in a market app, one runs
 * an update check, and one opens the app information screen. Taps arrive through onClick and are
 * dispatched by view id.
 */
package com.torrenix.genero.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrenix.genero.AppInfo;
import com.torrenix.genero.MainActivity;
import com.torrenix.genero.R;
import com.torrenix.genero.base.BaseFragment;
import com.torrenix.genero.update.UpdateChecker;

import java.util.List;

public class MoreFragment extends BaseFragment {
	private MainActivity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.more, container, false);
		
		// Cached here for checkNewVersion and openActivity. Those only run from clicks on views
		// created below, so the field is already set. The host must be a MainActivity.
		activity = (MainActivity) getActivity();
		initViews(content);
		
		return content;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_comment:
			openMarket();
			break;
			
		case R.id.more_new_version:
			checkNewVersion();
			break;
			
		case R.id.more_about_genero:
			openActivity(AppInfo.class);
			break;
		}
	}

	private void initViews(View content) {
		TextView comment = (TextView) content.findViewById(R.id.more_comment);
		TextView newVersion = (TextView) content.findViewById(R.id.more_new_version);
		TextView about = (TextView) content.findViewById(R.id.more_about_genero);
		comment.setOnClickListener(this);
		newVersion.setOnClickListener(this);
		about.setOnClickListener(this);
	}
	
	private void openMarket() {
		String url = "market://details?id=" + getActivity().getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		PackageManager packageManager = getActivity().getPackageManager();
		// Checks that some activity can handle the URI before starting it. Starting an intent with
		// no handler would throw ActivityNotFoundException, so the no-handler case shows the
		// no_market toast instead.
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, PackageManager.GET_INTENT_FILTERS);
		boolean isIntentSafe = activities != null && activities.size() != 0;
		if (isIntentSafe) {
			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), getString(R.string.no_market),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void checkNewVersion() {
		// A new UpdateChecker is built on every tap and started immediately.
		UpdateChecker updateChecker = new UpdateChecker(activity);
		updateChecker.checkUpdate();
	}
	
	private void openActivity(Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		startActivity(intent);
	}
}
