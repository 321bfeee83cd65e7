/*
 * Shows the community's flea-market listings in a pull-to-refresh list. loadList posts the
 * community id and the user's key, and FleaMarketCallback handles the reply. The showProgress flag
 * decides whether that request shows a progress indicator: on for onResume, off for a pull to
 * refresh. Tapping a row opens FleaMarketMineCommited in market mode with that row's record, and
 * the action-bar button opens CommitFlea.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.adapter.FleaMarketAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.net.HttpClient;

import java.util.ArrayList;

/**
 * 跳蚤市场列表
 *
 */
public class FleaMarket extends BaseActivity implements OnItemClickListener,OnRefreshListener{

	/**
	 * Initialised with the activity while its fields are set up, before onCreate runs.
	 */
	HttpClient requestManager = HttpClient.getInstance(this);
	ArrayList items;
	FleaMarketAdapter adapter;
	private PullToRefreshListView listView;
	
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.pulldownview);
		adapter = new FleaMarketAdapter(this, items);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}
	
	private void loadList() {
		CommunityResponse user = LoginManager.getInstance(this).loginInfo;
		// With no login the list is left as it is and no request is sent.
		if(user == null) return;
		String url = "https://www.service.example:8080/genero/index.php/flea/api/index/community_id/" + application.getCommunity().getValue("community_id")+"/key/" + user.getKey();		
		requestManager.post(url, this, showProgress, new FleaMarketCallback(this));
	}
	
	
/**
 * Read by loadList when it posts, so it must be set before each call.
 */
private boolean showProgress = false;
	
	/**
	 * Package-visible, so code outside this class must end the list's refresh indicator.
	 */
	final void onRefreshComplete(){
		listView.onRefreshComplete();
	}
	
	@Override
	public void onActionClick(int id) {
		if(id == 2) {// 发布
			openActivity(this, CommitFlea.class);
		} else {
			super.onActionClick(id);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_flea_market_layout);
		setTitleBar(getString(R.string.menu_flea_market), R.drawable.arrow_back,
				-1, R.drawable.btn_actionbar_rignt, R.string.flea_market_commit);
		initViews();
		initBaseViews();
		application.addActivity(this);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, FleaMarketMineCommited.class);
		// The list counts its refresh header as row 0, so the adapter record is position - 1;
		// tapping position 3 sends record 2.
		intent.putExtra("list", adapter.getRecord(position - 1));
		// true makes the detail screen offer a report instead of cancelling the listing.
		intent.putExtra("isFleaList", true);
		this.startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		showProgress = false;
		loadList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns, for example after CommitFlea closes, so a new
		// listing appears.
		showProgress = true;
		loadList();
		refreshData();
	}
}
