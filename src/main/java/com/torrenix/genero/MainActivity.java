/*
 * Hosts the app's four-tab main screen and decides which area it shows. onCreate first resolves
 * the current area, either from the launching intent or by matching the saved current id in
 * AreaManager. It then uses that row for the title bar, the phone number for the call dialog and
 * the application-wide current area, and only then builds the tabs. Tab changes restyle the action
 * bar. Pressing back sends the task to the background instead of finishing it, and both that path
 * and onDestroy call clearInstance on the area, login and notice managers.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.torrenix.data.DataRow;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.fragment.HomeFragment;
import com.torrenix.genero.fragment.MineFragment;
import com.torrenix.genero.fragment.MoreFragment;
import com.torrenix.genero.fragment.RimServiceFragment;
import com.torrenix.genero.utils.AreaInfo;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    /**
     * Phone number from the current area, set in onCreate. It stays null when no area is found,
     * and then showCallDialog only shows a toast.
     */
    String phone;
    private FragmentTabHost tabHost;
    private String areaName;
    /**
     * Row for the area on screen. It is null when neither the intent nor the saved area list
     * yields a match.
     */
    public DataRow currentArea;

    /**
     * Inflates one tab indicator from tab_menu with the given label string and icon, and forces
     * the label visible.
     */
    private View createTabView(int nameId, int imgId, int tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_menu, null);

        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        ImageView img = (ImageView) view.findViewById(R.id.tab_image);
        tv.setVisibility(View.VISIBLE);

        tv.setText(nameId);
        img.setImageResource(imgId);

        return view;
    }

    /**
     * Maps a tab position to its fragment: 0 home, 1 rim service, 2 mine, 3 more. Any other index
     * falls back to HomeFragment.
     */
    private Class getTabClass(int index) {
        Class clazz;
        switch (index) {
            case 0:
                clazz = HomeFragment.class;
                break;
            case 1:
                clazz = RimServiceFragment.class;
                break;
            case 2:
                clazz = MineFragment.class;
                break;
            case 3:
                clazz = MoreFragment.class;
                break;
            default:
                clazz = HomeFragment.class;
        }
        return clazz;
    }

    private void loadCurrentArea() {
        Intent intent = getIntent();
        // An area passed in under "intent_key" takes priority over the saved selection.
        if (intent.hasExtra("intent_key")) {
            currentArea = (DataRow) intent.getSerializableExtra("intent_key");
        } else {
            AreaInfo areaInfo = AreaManager.getInstance(this).areaInfo;
            if (areaInfo != null && areaInfo.areas != null
                    && areaInfo.areas.size() > 0 && !TextUtils.isEmpty(areaInfo.currentId)) {
                // Linear search for the row whose "id" equals the saved currentId. For example,
                // with currentId "5" and rows with ids "3" and "5", the second row is picked. The
                // early return skips the log below, so the log only runs for an intent-supplied
                // area or when nothing matched.
                for (int i = 0; i < areaInfo.areas.size(); i++) {
                    if (areaInfo.currentId.equals(((DataRow) areaInfo.areas.get(i)).getValue("id"))) {
                        currentArea = (DataRow) areaInfo.areas.get(i);
                        return;
                    }
                }
            }
        }
        LogUtils.logError("MainActivity", "getCurreanAreaInfo mCurrentAreaInfo = "
                + currentArea);
    }

    private void showCallDialog() {
        // A null or empty number stops here, so the dialog never opens with nothing to show.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(MainActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
            return;
        }
        // The positive button's handler is given this activity; cancelling just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("是否拨打").setCancelable(true)
                .setMessage(phone)
                .setPositiveButton("确定", new MainActivityCallDialog(MainActivity.this))
                .setNegativeButton("取消", null).show();

    }

    /**
     * The tags "tab0" to "tab3" must match the strings compared in onTabChanged. setup has to run
     * before any addTab.
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator(createTabView(R.string.tab_home, R.drawable.tab_home_btn, 0)),
                getTabClass(0), null);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(createTabView(R.string.tab_service, R.drawable.tab_rim_btn, 1)),
                getTabClass(1), null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(createTabView(R.string.tab_info, R.drawable.tab_per_btn, 2)),
                getTabClass(2), null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(createTabView(R.string.tab_more, R.drawable.tab_more_btn, 3)),
                getTabClass(3), null);
        // The listener is registered after the tabs are added, so the initial selection of tab0
        // never reaches onTabChanged. onCreate applies the home look itself through setTitleBar
        // and setActionBarBackground.
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onActionClick(int id) {

        // Id 0 goes to the base handling, 1 opens SeleteArea and 2 opens the call dialog. Any
        // other id does nothing.
        switch (id) {
            case 0:
                super.onActionClick(id);
                break;
            case 1:
                openActivity(this, SeleteArea.class);
                break;
            case 2:
                showCallDialog();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        LogUtils.logError("MainActivity", "MainActivity  onCreate ");
        // The area must be resolved before the title bar is set, because the title, the phone and
        // the application's current area all come from it.
        loadCurrentArea();
        String title;
        if (currentArea != null) {
            areaName = currentArea.getValue("name");
            // Falls back to the app name when the area row has no "name".
            title = areaName != null ? areaName : getString(R.string.app_name_china);
            phone = currentArea.getValue("phone");
            application.setCurrentArea(currentArea);
        } else {
            title = getString(R.string.app_name_china);
        }
        setTitleBar(title, -1, -1, R.drawable.top_phone, -1);
        setActionBarBackground(R.drawable.actionbar_cho);
        initBaseViews();
        initTabs();

        // 注册状态接口
        application.addActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logError("MainActivity", "onDestroy --------------------");
        // Drops the cached manager instances when the activity is destroyed.
        AreaManager.clearInstance();
        LoginManager.clearInstance();
        NoticeManager.clearInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.logError("MainActivity", "onKeyDown  keyCode = " + keyCode);
        // Back does not finish the activity. Moving the task to the background keeps it alive, so
        // the same clearInstance calls as onDestroy run here instead. Returning true consumes the
        // key, and any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            AreaManager.clearInstance();
            LoginManager.clearInstance();
            NoticeManager.clearInstance();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        Log.e("MainActivity", "MainActivity  onPause.......... ");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("MainActivity", "MainActivity  onResume.......... ");
    }

    @Override
    public void onTabChanged(String tabId) {
        // Only the home tab shows the action bar with its background and area title. The other
        // tabs make it INVISIBLE, which keeps its space in the layout, and clear the background
        // with 0 while still setting a title.
        if (tabId.equals("tab0")) {
            setActionBarVisibility(View.VISIBLE);
            setActionBarBackground(R.drawable.actionbar_cho);
            setActionBarTitle(areaName != null ? areaName : getString(R.string.app_name_china));

        } else if (tabId.equals("tab1")) {
            setActionBarVisibility(View.INVISIBLE);
            setActionBarBackground(0);
            setActionBarTitle(getString(R.string.tab_service));
        } else if (tabId.equals("tab2")) {
            setActionBarVisibility(View.INVISIBLE);
            setActionBarBackground(0);
            setActionBarTitle(getString(R.string.tab_info));
        } else if (tabId.equals("tab3")) {
            setActionBarVisibility(View.INVISIBLE);
            setActionBarBackground(0);
            setActionBarTitle(getString(R.string.tab_more));
        }
    }

}
