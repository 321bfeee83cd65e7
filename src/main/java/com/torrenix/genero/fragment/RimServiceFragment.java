/*
 * Shows a grid of nearby-service categories with a hidden search panel. Tapping a category opens
 * RimServiceInfoActivity with that category's name. Tapping the last cell shows or hides the
 * search panel instead. The search button sends the typed keyword to the same activity in the same
 * extra, and an empty keyword only produces a toast.
 */
package com.torrenix.genero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrenix.genero.R;
import com.torrenix.genero.RimServiceInfoActivity;
import com.torrenix.genero.adapter.ImageTextAdapter;
import com.torrenix.genero.base.BaseFragment;

public class RimServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private GridView serviceGrid;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private String[] serviceNames;
	/**
	 * 24 icons, handed to ImageTextAdapter together with the rim_service names.
	 */
	private int[] iconResIds = { R.drawable.map_sd, R.drawable.map_cw,
			R.drawable.map_ms, R.drawable.map_lr, R.drawable.map_wx,
			R.drawable.map_zj, R.drawable.map_sc, R.drawable.map_js,
			R.drawable.map_px, R.drawable.map_jz, R.drawable.map_ly,
			R.drawable.map_yh, R.drawable.map_dt, R.drawable.map_jd,
			R.drawable.map_xx, R.drawable.map_ttc, R.drawable.map_atm,
			R.drawable.map_jb, R.drawable.map_ktv, R.drawable.map_gw,
			R.drawable.map_yy, R.drawable.map_yd, R.drawable.map_fc,
			R.drawable.map_ss };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.menu_rim_service_layout,
				container, false);
		
		initViews(content);
		
		return content;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_btn:
			String keyword = searchEdit.getText().toString();
			// An empty keyword shows a toast and opens nothing.
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(getActivity(), R.string.empty_search,
						Toast.LENGTH_SHORT).show();
				return;
			}
			openService(keyword);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last cell toggles the search panel. With 24 names, position 23 toggles, while
		// positions 0 to 22 hide the panel and open that category.
		if (position == (serviceNames.length - 1)) {
			toggleSearch();
		} else {
			searchLayout.setVisibility(View.GONE);
			openService(serviceNames[position]);
		}
	}
	
	private void initViews(View content) {
		serviceGrid = (GridView) content.findViewById(R.id.rim_service_view);
		searchLayout = (LinearLayout) content.findViewById(R.id.search_ll);
		searchEdit = (EditText) content.findViewById(R.id.search_edit);
		Button searchBtn = (Button) content.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		
		// The length of this array decides which cell acts as the search toggle.
		serviceNames = getResources().getStringArray(R.array.rim_service);
		ImageTextAdapter adapter = new ImageTextAdapter(getActivity(), serviceNames,
				iconResIds);
		serviceGrid.setAdapter(adapter);
		serviceGrid.setOnItemClickListener(this);
	}
	
	private void openService(String serviceName) {
		Intent intent = new Intent(getActivity(), RimServiceInfoActivity.class);
		// The extra carries either a tapped category name or the typed keyword.
		intent.putExtra("intent_class_name", serviceName);
		startActivity(intent);
	}
	
	private void toggleSearch() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
		}
	}
}
