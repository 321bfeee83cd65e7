/*
 * Shows the user's service requests in a list and opens MyServiceItem for the tapped one. On each
 * resume it either rebinds the items already held or, when items is null, requests the list with
 * the login key and hands the result to ServiceDataCallback. emptyText is set as the list's empty
 * view, so it appears whenever the adapter has no rows.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.adapter.TitleDateAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;

import java.util.ArrayList;

public class MyService extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    TitleDateAdapter adapter;
    ArrayList items;
    private TextView emptyText;

    private void openServiceDetail(int position) {
        Intent intent = new Intent(this, MyServiceItem.class);
        // Passes the record under "service_key", the extra that MyServiceItem reads in its
        // onCreate.
        intent.putExtra("service_key", adapter.getRecord(position));
        startActivity(intent);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.area_service_list);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new TitleDateAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(emptyText);
    }

    private void loadServices() {
        CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
        // Nothing loads without login info.
        if (loginInfo != null) {
            // A non-null items list is rebound without a network call. Only a null list triggers
            // the request.
            if (items != null && items.size() >= 0) {
                adapter.setItems(items);
            } else {
                HttpClient.getInstance(this).get(
                        "https://www.portal.example:8080/genero/index.php/service/api/my/key/"
                                + loginInfo.getKey(), this,
                        true, new ServiceDataCallback(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_area_service_layout);

        setTitleBar(getString(R.string.mine_service), R.drawable.arrow_back, -1, -1, -1);

        initViews();
        initBaseViews();
        application.addActivity(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {

        openServiceDetail(position);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadServices();
        refreshData();
    }
}
