/*
 * Lists the community's feedback entries in a pull-to-refresh list, with a title-bar button that
 * opens SuggestCommit. Feedback is fetched on every onResume and on each pull. A request is sent
 * only when login info and a community are both present; the community id and user key go in the
 * request path, and SuggestCallback receives the results.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrenix.net.HttpClient;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.adapter.SuggestAdapter;
import com.torrenix.genero.utils.LoginManager;

import java.util.ArrayList;

public class Suggest extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
	PullToRefreshListView listView;

	SuggestAdapter adapter;

	/**
	 * Passed to each request as its third argument. It is true only until the first pull refresh,
	 * after which every load, including those from onResume, passes false.
	 */
	boolean isFirstLoad = true;

	ArrayList feedbackList;

	TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_suggest_layout);
		setTitleBar(getString(R.string.menu_suggest),
				R.drawable.arrow_back, -1,
				R.drawable.btn_actionbar_rignt,
				R.string.suggest_commit);

		initViews();

		showRightButton();
		
		application.addActivity(this);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.pulldownview);
		adapter = new SuggestAdapter(Suggest.this, feedbackList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		emptyText = (TextView) findViewById(R.id.empty_text);
	}

	private void loadFeedback() {
		CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
    
		if (loginInfo!=null && application.getCommunity()!=null) {
			HttpClient.getInstance(this).get(
					"https://www.service.example:8080/genero/index.php/feedback/api/index/community_id/"+application.getCommunity().getValue("community_id")+"/key/" + loginInfo.getKey(), this,
					isFirstLoad, new SuggestCallback(this));
		}
	}

	final void finishRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		isFirstLoad = false;
		loadFeedback();
	}

	@Override
	public void onActionClick(int id) {
		// Action 2 opens the feedback form, and returning from it triggers onResume, which reloads
		// the list.
		if (id == 2) {
			openActivity(Suggest.this,
					SuggestCommit.class);
		} else {
			super.onActionClick(id);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	};

	@Override
	protected void onResume() {
		super.onResume();
		hideSoftInput();
		loadFeedback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};
}
