/*
 * Lists the communities of the city passed in as "map_city", fetching them again every time the
 * screen resumes. AreaListCallback gets the reply, and AreaSearchWatcher filters on the search
 * text; both are built with this activity, and areas, filteredAreas and adapter are package
 * fields. Tapping a row saves it as the current area through AreaManager, opens MainActivity with
 * the row as the "intent_key" extra and finishes this screen.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.data.DataRow;
import com.torrenix.genero.adapter.AreaServiceAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LogUtils;

import java.util.ArrayList;

/**
 * 选择小区列表界面
 * 
 */
public class AreaList extends BaseActivity implements
    AdapterView.OnItemClickListener
{
    private ListView listView;
    
    private EditText searchEdit;
    
    private String city;
    
    /**
     * Nothing in this class assigns it, so the adapter in initViews is built with its value at
     * that moment, which is null on first creation.
     */
    ArrayList areas;
    
    ArrayList filteredAreas = new ArrayList<DataRow>();
    
    private TextWatcher searchWatcher = new AreaSearchWatcher(AreaList.this);
    
    AreaServiceAdapter adapter;
    
    /**
     * The row is set before saveCurrentArea is called, so the save runs after the newly chosen
     * area is in place.
     */
    private void loadAreaData(DataRow area)
    {
        AreaManager.getInstance(AreaList.this).setAreaInfo(area);
        AreaManager.getInstance(AreaList.this).saveCurrentArea();
    }
    
    private void initViews()
    {
        TextView emptyView = (TextView)findViewById(R.id.emptyarea);
        searchEdit = (EditText)findViewById(R.id.search_edit);
        Button cleanButton = (Button)findViewById(R.id.clear_btn);
        cleanButton.setOnClickListener(this);
        // The watcher is attached here, so any later change to the box reaches it, including the
        // clear button's setText.
        searchEdit.addTextChangedListener(searchWatcher);
        
        listView = (ListView)findViewById(R.id.area_list);
        adapter = new AreaServiceAdapter(this, areas);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
    }
    
    /**
     * The request path ends in "/common/api/community/city/" followed by the city name exactly as
     * it came from the intent, with no encoding.
     */
    private void loadData()
    {
        HttpClient client = HttpClient.getInstance(this);
        StringBuilder sb = new StringBuilder("https://server.example:8080/genero/index.php");
        sb.append("/common/api/community/city/");
        sb.append(city);
        
        LogUtils.logError("tag", "getData sb = "
            + sb);
        client.get(sb.toString(), this, true, new AreaListCallback(this));
    }
    
    @Override
    public void onClick(View v)
    {
        // super.onClick is not called, so BaseActivity's click handling never sees clicks routed
        // here.
        switch (v.getId())
        {
            case R.id.clear_btn:
                // Setting null empties the box, and the attached search watcher then gets the
                // empty text.
                searchEdit.setText(null);
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.area_list);
        
        Intent intent = getIntent();
        city = intent.getStringExtra("map_city");
        setTitleBar(city, R.drawable.arrow_back, -1, -1, -1);
        
        initViews();
        application.addActivity(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        LogUtils.logError("", "onItemClick  mAdapter.getItem(pos) = "
            + this.adapter.getRecord(pos));
        
        // The chosen row is saved before MainActivity starts, and finish takes this list off the
        // back stack, so pressing back there does not return to it.
        loadAreaData(this.adapter.getRecord(pos));
        Intent intent = new Intent(AreaList.this, MainActivity.class);
        intent.putExtra("intent_key", this.adapter.getRecord(pos));
        startActivity(intent);
        finish();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so coming back to this screen always sends a new request.
        loadData();
        
    }
}
