/*
 * Shows community notices for one date in a pull-to-refresh list, starting with today. The date
 * string and calendar are shared state: the previous and next buttons shift the calendar by a day,
 * reformat date, show it and reload, and tapping the date opens a picker whose confirm listener
 * gets this activity. If the "list" extra is present and non-empty it is shown on resume;
 * otherwise loadData asks the server for date and the current community, and
 * AreaNotificationCallback handles the reply.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.torrenix.net.HttpClient;
import com.torrenix.genero.adapter.NotificationAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.time.DatePicker;
import com.torrenix.genero.time.ScreenInfo;
import com.torrenix.genero.utils.DateUtils;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;
import com.torrenix.data.CommunityResponse;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 小区通知
 * 
 */
public class AreaNotification extends BaseActivity implements
    OnRefreshListener
{
    PullToRefreshListView listView;
    
    NotificationAdapter adapter;
    
    private Button preButton;
    
    Button nextButton;
    
    TextView dateText;
    
    String date;
    
    String today;
    
    Calendar calendar;
    
    TextView emptyText;
    
    /**
     * Filled only from the "list" intent extra; stays null when that extra is absent.
     */
    ArrayList notices;
    
    private void showDate(String date)
    {
        dateText.setText(date);
    }
    
    private void initViews()
    {
        listView = (PullToRefreshListView)findViewById(R.id.notifi_list);
        emptyText = (TextView)findViewById(R.id.empty_text);
        // notices may still be null here; onResume puts real items in later through setItems.
        adapter = new NotificationAdapter(this, notices);
        listView.setAdapter(adapter);
        
        preButton = (Button)findViewById(R.id.pre_btn);
        nextButton = (Button)findViewById(R.id.next_btn);
        dateText = (TextView)findViewById(R.id.data);
        
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        
        listView.setOnRefreshListener(this);
        
        // Every change to the date text reaches AreaNotificationTextWatcher, including the text
        // set by each showDate call.
        dateText.addTextChangedListener(new AreaNotificationTextWatcher(
            AreaNotification.this));
    }
    
    /**
     * Does nothing when no one is logged in. The path is "/notice/api/index/data/" + date +
     * "/community_id/" + id + "/key/" + login key. With no community, id is the empty string,
     * which gives "/community_id//key/".
     */
    void loadData()
    {
        CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
        if (loginInfo != null)
        {
            String community_id = "";
            if (application.getCommunity() != null)
            {
                community_id = application.getCommunity()
                    .getValue("community_id");
            }
            HttpClient client = HttpClient.getInstance(this);
            StringBuilder sb = new StringBuilder("https://server.example:8080/genero/index.php");
            sb.append("/notice/api/index/data/");
            sb.append(date);
            sb.append("/community_id/").append(community_id);
            sb.append("/");
            sb.append("key");
            sb.append("/");
            sb.append(loginInfo.getKey());
            
            // The logged URL is cut at "/key/", so the login key is left out of the log line.
            LogUtils.logError("tag", "getData  notice url = "
                + sb.substring(0, sb.lastIndexOf("/key/")));
            client.get(sb.toString(), this, true, new AreaNotificationCallback(
                this));
        }
    }
    
    /**
     * Marks every notice as read first and saves afterwards, so the saved state includes the read
     * flags.
     */
    final void refreshNotices()
    {
        NoticeManager.getInstance(AreaNotification.this)
            .markAllRead();
        NoticeManager.getInstance(AreaNotification.this)
            .saveNotices();
    }
    
    private void showDatePicker()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        
        View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        DatePicker datePicker = new DatePicker(timepickerview, true);
        datePicker.screenHeight = screenInfo.getHeight();
        // The picker opens on the date held by the shared calendar; Calendar.MONTH is zero-based
        // and is passed on as it is.
        datePicker.initDate(calendar.get(Calendar.YEAR), calendar
            .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        
        new AlertDialog.Builder(this)
            .setTitle(R.string.data_selete)
            .setView(timepickerview)
            .setPositiveButton(R.string.sure,
                new AreaNotificationDateListener(AreaNotification.this,
                    datePicker))
            .setNegativeButton(R.string.cancel, null)
            .show();
    }
    
    @Override
    public void onActionClick(int id)
    {
        // Action id 2 opens AreaNoticeSetting; any other id is left to BaseActivity.
        if (id == 2)
        {
            openActivity(AreaNotification.this, AreaNoticeSetting.class);
        }
        else
        {
            super.onActionClick(id);
        }
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        // A pull reloads the notices for the date string currently shown.
        loadData();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pre_btn:
                // The new date string is shown and fetched right away, so the label and the
                // request always refer to the same day.
                date = DateUtils.formatCalendar(DateUtils.subtractOneDay(
                    calendar), true);
                showDate(date);
                loadData();
                break;
            case R.id.data:
                showDatePicker();
                break;
            case R.id.next_btn:
                date = DateUtils.formatCalendar(DateUtils.addOneDay(calendar),
                    true);
                showDate(date);
                loadData();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.menu_notification_layout);
        setTitleBar(getString(R.string.menu_area_notification),
            R.drawable.arrow_back, -1, R.drawable.btn_actionbar_rignt, R.string.setting);
        
        Intent intent = getIntent();
        // Only a Serializable "list" extra is read; without it, notices stays null and onResume
        // fetches from the server.
        if (intent.hasExtra("list"))
        {
            notices = (ArrayList)intent.getSerializableExtra("list");
        }
        
        calendar = Calendar.getInstance();
        date = DateUtils.formatCalendar(calendar, true);
        // today keeps the starting day's string, while date moves with the buttons and the picker.
        today = date;
        initViews();
        initBaseViews();
        application.addActivity(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        showDate(date);
        refreshData();
        // notices is never cleared here, so every resume with a non-empty passed list shows those
        // same items again instead of loading.
        if (notices != null && notices.size() > 0)
        {
            adapter.setItems(notices);
        }
        else
        {
            loadData();
        }
    }
}
