/*
 * Shows the saved areas in a grid, plus one extra cell after them that opens CityList. Tapping an
 * area starts MainActivity with that area's record under the intent_key extra and closes this
 * screen. The list and adapter are rebuilt in every onResume, so changes to AreaManager's areaInfo
 * show whenever the screen returns.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.torrenix.genero.adapter.SelectGridAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.AreaInfo;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LogUtils;

import java.util.ArrayList;

public class SeleteArea extends BaseActivity  implements OnItemClickListener{
	private GridView gridView;

	private ArrayList areaList;

	private SelectGridAdapter areaAdapter;

	private void openMainForArea(int position) {
		Intent intent=new Intent(this,MainActivity.class);
		intent.putExtra("intent_key",
				areaAdapter.getRecord(position));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selete_area);
		setTitleBar(getString(R.string.selete_area),
				R.drawable.arrow_back, -1, -1, -1);
		initViews();
		application.addActivity(this);
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Areas occupy positions 0 to size-1, so a position equal to size is the extra cell: with
		// three areas, position 3 opens CityList.
		if (position == areaList.size()) {
			openActivity(SeleteArea.this, CityList.class);
		} else {
			openMainForArea(position);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AreaInfo areaInfo=AreaManager.getInstance(this).areaInfo;
		// When there is no areaInfo, areaList keeps its previous value, which is null on the first
		// resume.
		if (areaInfo!=null) {
			areaList=areaInfo.areas;
			LogUtils.logError("", "getAreaInfo areaDatas = "+areaList);
			if (areaList!=null) {
				LogUtils.logError("", "getAreaInfo areaDatas size = "+areaList.size());
			}
		}
		areaAdapter = new SelectGridAdapter(SeleteArea.this, areaList);
		gridView.setAdapter(areaAdapter);
	}

}
