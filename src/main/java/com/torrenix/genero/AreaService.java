/*
 * Lists one community's services, offers a dial button and a link to OtherService, and opens a
 * detail screen for each row. The community row arrives as the "currentarea" extra and supplies
 * community_id for the request. services, phone and adapter are package fields, and
 * AreaServiceCallback and AreaServiceCallDialog are both built with this activity. Each resume
 * calls loadData and then refreshData.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;
import com.torrenix.genero.adapter.TitleDateAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;

import java.util.ArrayList;

/**
 * 小区服务
 * 
 */
public class AreaService extends BaseActivity implements
    View.OnClickListener,
    AdapterView.OnItemClickListener
{
    
    /**
     * Set from the "currentarea" extra; loadData reads its community_id without a null check, so a
     * logged-in user needs that extra to be present.
     */
    private DataRow currentArea;

    private ListView listView;
    
    private Button dialButton;
    
    private Button otherButton;
    
    private TextView emptyText;
    
    TitleDateAdapter adapter;
    
    /**
     * Nothing in this class assigns it; when it is null or empty, dialPhone shows the no_data
     * toast instead of the dialog.
     */
    String phone;
    
    ArrayList services;
    
    private void openServiceDetail(int position)
    {
        Intent intent = new Intent(this, AreaServiceListItem.class);
        // Passes the tapped row under "key", which AreaServiceListItem reads in onCreate.
        intent.putExtra("key", adapter.getRecord(position));
        startActivity(intent);
    }
    
    private void initViews()
    {
        listView = (ListView)findViewById(R.id.area_service_list);
        dialButton = (Button)findViewById(R.id.btn_area_service_dial);
        otherButton = (Button)findViewById(R.id.btn_area_service_other);
        emptyText = (TextView)findViewById(R.id.empty_text);
        
        adapter = new TitleDateAdapter(
            this, services);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(emptyText);
        dialButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        
    }
    
    private void loadData()
    {
        CommunityResponse loginInfo = LoginManager.getInstance(AreaService.this).loginInfo;
        if (loginInfo != null)
        {
            // A request is sent while services is null; once it holds a list, that list is put
            // into the adapter instead of fetching again.
            if(services == null || services.size() < 0)
            {
                HttpClient client = HttpClient.getInstance(this);
                StringBuilder sb = new StringBuilder("https://server.example:8080/genero/index.php");
                // The path is "/service/api/index/community_id/" + id + "/key/" + login key.
                sb.append("/service/api/index/community_id/");
                sb.append(currentArea.getValue("community_id"));
                sb.append("/key/");
                sb.append(loginInfo.getKey());
                
                client.get(
                    sb.toString(),
                    this,
                    true,
                    new AreaServiceCallback(
                        this));
            }
            else
            {
                adapter.setItems(services);
            }
        }
    }
    
    private void dialPhone()
    {
        if(TextUtils.isEmpty(phone))
        {
            showToast(this, R.string.no_data);
        }
        else
        {
            // The dialog shows the number itself as its message, and confirming hands this
            // activity to AreaServiceCallDialog.
            new AlertDialog.Builder(AreaService.this)
            .setTitle("是否拨打")
            .setCancelable(true)
            .setMessage(phone)
            .setPositiveButton("确定", new AreaServiceCallDialog(this))
            .setNegativeButton("取消", null)
            .show();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_area_service_dial:
                dialPhone();
                break;
            case R.id.btn_area_service_other:
                openActivity(AreaService.this, OtherService.class);
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.menu_area_service_layout);
        setTitleBar(getString(R.string.menu_area_service),
            R.drawable.arrow_back, -1, -1, -1);
        currentArea = (DataRow)getIntent().getSerializableExtra("currentarea");
        initViews();
        initBaseViews();
        application.addActivity(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        openServiceDetail(pos);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // loadData runs before refreshData on every resume, and it is a no-op when there is no
        // login.
        loadData();
        refreshData();
    }
}
