/*
 * Lists the signed-in user's own flea market posts in a pull-to-refresh list. The list is fetched
 * on every resume and on each pull, using the application's community id and the login key. The
 * response goes to FleaMarketDataCallback, which is given this activity. Tapping a row opens
 * FleaMarketMineCommited with that record, and the right action button opens CommitFlea.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.torrenix.net.HttpClient;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.adapter.FleaMarketAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;

import java.util.ArrayList;

public class MyFleaMarket extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener {

    PullToRefreshListView listView;
    TextView emptyText;
    FleaMarketAdapter adapter;
    ArrayList items;

    private void initViews() {

        listView = (PullToRefreshListView) findViewById(R.id.pulldownview);
        emptyText = (TextView) findViewById(R.id.empty_text);

        adapter = new FleaMarketAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void loadFleaList() {
        CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
        // Without login info no request is made, and the list keeps whatever it already shows.
        if (loginInfo != null) {
            String values = "/community_id/"
                    + application.getCommunity().getValue("community_id");
            String key = "/key/" + loginInfo.getKey();
            // The path is built from the community id segment followed by the key segment.
            String url = "https://www.portal.example:8080/genero/index.php/flea/api/my" + values
                    + key;

            HttpClient.getInstance(this).get(url, this, true, new FleaMarketDataCallback(this));
        }
    }

    @Override
    public void onActionClick(int id) {
        if (id == 2) {

            openActivity(this, CommitFlea.class);
        } else {
            super.onActionClick(id);
        }
    }

    // pull-to-refresh callback
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadFleaList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_flea_market_layout);
        setTitleBar(getString(R.string.mine_flea_market), R.drawable.arrow_back, -1,
                R.drawable.btn_actionbar_rignt, R.string.flea_market_commit);
        initViews();
        initBaseViews();
        application.addActivity(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {

        Intent intent = new Intent(this, FleaMarketMineCommited.class);

        // The pull-to-refresh list counts its header row in position, so position - 1 maps back to
        // the adapter's record index. isFleaList is sent as false.
        intent.putExtra("list", adapter.getRecord(position - 1));
        intent.putExtra("isFleaList", false);

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //load flea market list
        loadFleaList();
        // Loading on every resume means the list is refetched whenever the user returns from
        // CommitFlea or from the detail screen.
        refreshData();
    }

}
