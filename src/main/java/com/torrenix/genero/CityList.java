/*
 * Lets the user pick a city from a sectioned list or from the located city in the list header,
 * then opens AreaList with that name as "map_city". The list puts the hot-city string array first
 * and then rows from a city database, which is opened through CityDatabase and then read directly
 * with a raw query. Baidu location runs from onStart to onStop, and its listener is built with
 * this activity; located and city decide what a header tap does. The map manager starts in
 * onResume, stops in onStop and is destroyed, together with the database, in onDestroy.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.torrenix.genero.adapter.SectionAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.CityDatabase;
import com.torrenix.genero.utils.GeneroApplication;
import com.torrenix.genero.utils.KeyValuePair;
import com.torrenix.genero.view.SideBar;

import java.util.ArrayList;

/**
 * 城市选取界面
 * 
 */
public class CityList extends BaseActivity
{
    ListView listView;

    private SQLiteDatabase database;
    
    TextView locationText;
    
    String city;
    
    private LocationClientOption locOption;
    
    private LocationClient locClient = null;
    
    /**
     * While false, a tap on the header restarts location instead of opening a city.
     */
    boolean located = false;
    
    BMapManager mapManager;
    
    MKSearch search;
    
    private BDLocationListener locListener = new CityListLocationListener(
        CityList.this);
    
    void openArea(String city)
    {
        Intent intent = new Intent(this, AreaList.class);
        intent.putExtra("map_city", city);
        startActivity(intent);
    }
    
    private void initViews()
    {
        // The helper is opened and closed right away; the file under CityDatabase.dataDir is then
        // opened directly and kept in database until onDestroy.
        CityDatabase cityDatabase = new CityDatabase(this);
        cityDatabase.openCityDatabase();
        cityDatabase.closeDatabase();
        database = SQLiteDatabase.openOrCreateDatabase(CityDatabase.dataDir
            + "/"
            + "china_city_name.db", null);
        listView = (ListView)findViewById(R.id.city_list);
        View headerView = LayoutInflater.from(this).inflate(
            R.layout.city_list_dingwei, null);
        locationText = (TextView)headerView.findViewById(R.id.dingwei_city);
        locationText.setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require. It also
        // takes position 0, so the positions passed to the item-click listener include it.
        listView.addHeaderView(headerView);
        ArrayList<KeyValuePair> keyValuePairs = loadCities();
        SectionAdapter adapter = new SectionAdapter(this, keyValuePairs);
        listView.setAdapter(adapter);
        SideBar indexBar = (SideBar)findViewById(R.id.sideBar);
        indexBar.setListView(listView);
        listView.setOnItemClickListener(new CityListItemClickListener(
            CityList.this));
    }
    
    private void initLocation()
    {
        search = new MKSearch();
        locClient = new LocationClient(this);
        locClient.registerLocationListener(locListener);
        locOption = new LocationClientOption();
        // GPS is allowed, network positioning is preferred, and results come in the "bd09ll"
        // coordinate type.
        locOption.setOpenGps(true);
        locOption.setCoorType("bd09ll");
        locOption.setPriority(LocationClientOption.NetWorkFirst);
        locClient.setLocOption(locOption);
    }
    
    /**
     * Each hot city gets "#" as its value, while database rows carry their NameSort value and come
     * after in NameSort order. For example, 3 hot cities and 300 table rows give 303 pairs; an
     * empty table gives only the hot cities.
     */
    private ArrayList<KeyValuePair> loadCities()
    {
        ArrayList<KeyValuePair> list = new ArrayList<KeyValuePair>();
        String[] hotCity = getResources().getStringArray(R.array.hot_city);
        for (int i = 0; i < hotCity.length; i++)
        {
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.setKey(hotCity[i]);
            keyValuePair.setValue("#");
            list.add(keyValuePair);
        }
        Cursor cursor = database.rawQuery("SELECT * FROM T_City ORDER BY NameSort", null);
        for(int i = 0;i < cursor.getCount();i++)
        {
            cursor.moveToPosition(i);
            KeyValuePair pair = new KeyValuePair();
            pair.setKey(cursor.getString(cursor.getColumnIndex("CityName")));
            pair.setValue(cursor.getString(cursor.getColumnIndex("NameSort")));
            list.add(pair);
        }
        // Closed here because the rows have already been copied into pairs, so the cursor is no
        // longer needed.
        cursor.close();
        return list;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dingwei_city:
                if (located)
                {
                    openArea(city);
                }
                else
                {
                    // A running client is stopped before start so that every tap starts location
                    // again, and the header shows the locating text.
                    if (locClient.isStarted())
                    {
                        locClient.stop();
                    }
                    locClient.start();
                    locationText.setText(R.string.dingwei_ing);
                }
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle args)
    {
        super.onCreate(args);
        // application is assigned here, and initMap runs before setContentView; the manager it
        // returns is kept for the lifecycle calls below.
        application = (GeneroApplication)getApplication();
        mapManager = application.initMap(this);
        setContentView(R.layout.city_list);
        setTitleBar(getString(R.string.city_list), R.drawable.arrow_back,
            -1, -1, -1);
        
        initViews();
        initLocation();
        application.addActivity(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both cleanups share one try block, so an exception from the first skips the second and
        // is discarded.
        try
        {
            if (mapManager != null)
            {
                mapManager.destroy();
                mapManager = null;
            }
            if (database != null)
            {
                database.close();
            }
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    protected void onResume()
    {
        // The map manager is started before super.onResume, and only if onDestroy has not cleared
        // it.
        if (mapManager != null)
            mapManager.start();
        super.onResume();
    }
    
    @Override
    protected void onStart()
    {
        // locClient is created in onCreate through initLocation, so it exists here; location
        // restarts each time the screen becomes visible.
        locClient.start();
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Location and the map manager are stopped in onStop, mirroring their starts in onStart
        // and onResume.
        locClient.stop();
        if (mapManager != null)
            mapManager.stop();
    }
}
