/*
 * Shows points of interest of one category around the device's location, in a pull-to-refresh list
 * and on a map. onCreate prepares the shared map manager, the search and location clients and the
 * list, and onStart starts location. searchNearbyPoi then either asks for another fix or runs a
 * nearby search with the current coordinates and radius, and RimSearchListener receives the
 * results. Tapping an item switches viewState from list to map and reverse-geocodes that POI.
 * Back, from the key or the title bar, returns from the map to the list and finishes the screen
 * only from the list.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrenix.common.LoadingDialog;
import com.torrenix.genero.adapter.PoiAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.GeneroApplication;
import com.torrenix.genero.utils.LogUtils;

import java.util.ArrayList;

public class RimServiceInfoActivity extends BaseActivity implements
		OnItemClickListener, OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener {
	
	final String TAG = RimServiceInfoActivity.class.getName();

	/**
	 * 列表中所有的POI信息
	 */
	public ArrayList poiList = null;

	/**
	 * Poi搜索
	 */
	MKSearch poiSearch = null;

	private LocationClient locationClient = null;

	/**
	 * 地图MapView
	 */
	MapView mapView = null;

	/**
	 * 地图控制器
	 */
	MapController mapController;

	/**
	 * 0.列表 1.地图
	 * */
	int viewState = 0;

	/**
	 * Index into poiList of the tapped row, which is the list position minus one.
	 */
	int selectedIndex;

	// 500米 1公里 2公里 5公里
	private RadioGroup distanceGroup;

	private TextView distanceText;

	TextView popupText = null;

	private View popupView = null;

	View popupInfoView = null;

	private View placeholderView = null;

	private View placeholderView2 = null;

	PopupOverlay popupOverlay = null;

	RimItemOverlay itemOverlay = null;

	/**
	 * Search radius in metres; it starts at 1000, the same value the radio group's default case
	 * uses.
	 */
	int searchRadius = 1 * 1000;

	/**
	 * listview列表下拉刷新
	 */
	PullToRefreshListView listView;
	/**
	 * adapter
	 */
	PoiAdapter poiAdapter;

	/**
	 * Gates both showLoading and hideLoading. A pull refresh turns it off so that only the pull
	 * indicator shows, and choosing a distance turns it back on.
	 */
	private boolean dialogEnabled = true;

	LoadingDialog loadingDialog;

	LinearLayout emptyLayout;

	/**
	 * When latitude and longitude are both zero, searchNearbyPoi treats the position as unknown
	 * and requests a new location instead of searching.
	 */
	double latitude = 0;

	double longitude = 0;

	int locType = 0;

	String pendingText = null;

	LocationClientOption locationOption;

	String className;

	private LinearLayout contentLayout;

	GeneroApplication app;

	/**
	 * Switches from the list to the map and starts a reverse geocode of the tapped POI's point.
	 * The position is one past the POI index, as in onItemClick, so position 1 reads poiList entry
	 * 0.
	 */
	private void showMapForItem(int position) {
		contentLayout.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);

		// 取列表中对应POI的坐标
		final GeoPoint point = ((MKPoiInfo) poiList.get(position - 1)).pt;
		LogUtils.logError(TAG, "showMap point.getLatitudeE6() = "
				+ point.getLatitudeE6());
		LogUtils.logError(TAG, "showMap point.getLongitudeE6() = "
				+ point.getLongitudeE6());
		poiSearch.reverseGeocode(point);
	}

	/**
	 * Title-bar action 0 behaves like the back key: in list state it defers to the base class, and
	 * in map state it hides any popup and switches back to the list without finishing.
	 */
	@Override
	public void onActionClick(int id) {
		if (id == 0) {
			if (viewState == 0) {
				super.onActionClick(id);
			} else if (viewState == 1) {
				viewState = 0;
				if (popupOverlay != null) {
					popupOverlay.hidePop();
				}
				mapView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化
	 * */
	private void initViews() {
		distanceGroup = (RadioGroup) findViewById(R.id.con_detail_rg);
		distanceText = (TextView) findViewById(R.id.distance_tv);
		
		listView = (PullToRefreshListView) findViewById(R.id.pulldownview);

		contentLayout = (LinearLayout) findViewById(R.id.content);

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		poiAdapter = new PoiAdapter(RimServiceInfoActivity.this, poiList);

		listView.setAdapter(poiAdapter);
		listView.setOnItemClickListener(this);

		loadingDialog = new LoadingDialog(this, R.style.customDialog);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		distanceGroup.setOnCheckedChangeListener(this);
		emptyLayout.setOnClickListener(this);

	}

	/**
	 * Creates the POI search object and a location client whose fixes go to RimLocationListener,
	 * asking for GPS, network-first priority and bd09ll coordinates. It then sets the map to zoom
	 * level 20 with built-in and double-tap zoom, and limits each search page to 20 POIs.
	 */
	private void initMap() {
		poiSearch = new MKSearch();

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new RimLocationListener(this));

		locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll");
		locationOption.setPriority(LocationClientOption.NetWorkFirst);
		locationClient.setLocOption(locationOption);

		mapView = (MapView) findViewById(R.id.bmapView);

		mapView.setBuiltInZoomControls(true);

		mapController = mapView.getController();
		mapController.setZoom(20);

		mapView.setDoubleClickZooming(true);
		MKSearch.setPoiPageCapacity(20);
	}

	/* 初始化气泡 */
	final void initPopup() {
		// Builds the popup bubble view and a PopupOverlay on the map whose clicks go to
		// RimPopupClickListener; it reads mapView, so it can only work after initMap.
		popupView = getLayoutInflater().inflate(R.layout.custom_text_view,
				null);
		popupInfoView = popupView.findViewById(R.id.popinfo);
		popupText = (TextView) popupView.findViewById(R.id.textcache);
		RimPopupClickListener popupClickListener = new RimPopupClickListener(
				this);
		popupOverlay = new PopupOverlay(mapView, popupClickListener);
	}

	private void setDistanceText(String text) {
		distanceText.setText(text);
	}

	private void showLoading() {
		if (dialogEnabled && loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	
	final void hideLoading() {
		if (dialogEnabled && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		showLoading();
		locationClient.start();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		LogUtils.logError(TAG, "onGetPoiResult  refreshView " + refreshView);
		// The pull indicator already shows progress, so the modal dialog stays off for this search
		// and all later ones until a distance is picked again.
		dialogEnabled = false;
		searchNearbyPoi();
	}

	private void searchNearbyPoi() {
		LogUtils.logError(TAG, "refreshDingweiPoi mLatitude = "
				+ latitude);
		LogUtils.logError(TAG, "refreshDingweiPoi mLongitude = "
				+ longitude);
		LogUtils.logError(TAG, "refreshDingweiPoi mLocType = " + locType);
		// A locType of 167, or coordinates still at zero, means there is nothing to search around,
		// so another fix is requested in place of a search.
		if (locType == 167) {
			locationClient.requestLocation();
		} else {
			if (latitude == 0 && longitude == 0) {
				locationClient.requestLocation();
			} else {
				// The search listener is attached again before each search. Coordinates are passed
				// in millionths of a degree: a latitude of 30.5 becomes the integer 30500000, and
				// the int cast truncates any fraction toward zero.
				poiSearch.init(app.mapManager, new RimSearchListener(this));
				poiSearch.poiSearchNearBy(className, new GeoPoint(
						(int) (latitude * 1E6), (int) (longitude * 1E6)),
						searchRadius);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// NOTE 每次选择距离都调用
		dialogEnabled = true;
		showLoading();
		// Maps each radio button to a radius in metres and a label. An unknown id falls back to
		// 1000 metres, and the search always reruns afterwards with the new radius.
		switch (checkedId) {
		case R.id.first_btn:
			searchRadius = 500;
			setDistanceText("500米");
			break;
		case R.id.second_btn:
			searchRadius = 1000;
			setDistanceText("1公里");
			break;
		case R.id.third_btn:
			searchRadius = 2000;
			setDistanceText("2公里");
			break;
		case R.id.fourth_btn:
			searchRadius = 5000;
			setDistanceText("5公里");
			break;
		default:
			searchRadius = 1000;
			setDistanceText("1公里");
			break;
		}
		searchNearbyPoi();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. Only the empty layout is handled here: it is
		// hidden and the search is retried with the dialog.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_layout:
			emptyLayout.setVisibility(View.GONE);
			showLoading();
			searchNearbyPoi();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        app = GeneroApplication.getInstance();

		// The map manager lives on the application object. It is created here on every onCreate,
		// before the layout holding the MapView is inflated, and searchNearbyPoi later passes it
		// to poiSearch.init.
		app.mapManager = app.initMap(this);
		setContentView(R.layout.rim_info_layout);
		className = getIntent().getStringExtra("intent_class_name");
		setTitleBar(className, R.drawable.arrow_back, -1, -1, -1);
		initMap();
		initViews();
		
		application.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Tears down the map view first, then the location client if it is running, then the
		// shared map manager. The manager is set to null so that onPause and onResume skip it, and
		// the loading dialog is dismissed if still allowed and then released.
		mapView.destroy();
		super.onDestroy();
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		if (app.mapManager != null) {
			app.mapManager.destroy();
			app.mapManager=null;
		}
		hideLoading();
        loadingDialog=null;

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LogUtils.logError(TAG, "onItemClick position = " + position);
		viewState = 1;
		selectedIndex = position - 1;
		showMapForItem(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen from the list, but from the map it only hides the popup and
		// returns to the list; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.logError(TAG, "onKeyDown  mState = " + viewState);
			if (viewState == 0) {
				finish();
				return true;
			} else if (viewState == 1) {
				viewState = 0;
				if (popupOverlay != null) {
					popupOverlay.hidePop();
				}
				mapView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		mapView.onPause();
	    if (app.mapManager != null) {
        	app.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
