/*
 * Shows two notification switches whose states live in the private "notice_checked" preferences
 * under "area_checked" and "bill_checked", both true by default. Each change is written with
 * commit and then passed on to the application, through setPushTags for the area switch or
 * bindPushKey for the tip switch. Because initViews registers the listener before restoring the
 * saved states, a restored value that differs from the layout default also goes through
 * onCheckedChanged.
 */
package com.torrenix.genero;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;

/**
 * 通知设置
 * 
 */
public class AreaNoticeSetting extends BaseActivity implements
    CompoundButton.OnCheckedChangeListener
{
    private CheckBox areaSwitch;
    
    private CheckBox tipSwitch;
    
    private void initViews()
    {
        areaSwitch = (CheckBox)findViewById(R.id.setting_type_area_switch);
        tipSwitch = (CheckBox)findViewById(R.id.setting_type_tip_switch);
        // Listeners are set before setChecked, so restoring a value that differs from the box's
        // current state fires onCheckedChanged during setup.
        areaSwitch.setOnCheckedChangeListener(this);
        tipSwitch.setOnCheckedChangeListener(this);
        SharedPreferences preferences = getSharedPreferences("notice_checked",
            Context.MODE_PRIVATE);
        areaSwitch.setChecked(preferences.getBoolean("area_checked",
            true));
        tipSwitch.setChecked(preferences.getBoolean("bill_checked",
            true));
        
    }
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        SharedPreferences preferences = getSharedPreferences("notice_checked",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        switch (button.getId())
        {
            case R.id.setting_type_area_switch:
                editor.putBoolean("area_checked", isChecked);
                // commit writes synchronously, so the value is stored before setPushTags runs on
                // the next line.
                editor.commit();
                application.setPushTags(this);
                break;
            case R.id.setting_type_tip_switch:
                LogUtils.logError("tag", "onCheckedChanged isChecked 22= "
                    + isChecked);
                
                editor.putBoolean("bill_checked", isChecked);
                // The same order holds here: the bill flag is committed before bindPushKey is
                // called.
                editor.commit();
                application.bindPushKey(this);
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.notice_setting);
        setTitleBar(getString(R.string.mine_notice_setting), R.drawable.arrow_back, -1,
            -1, -1);
        initViews();
        application.addActivity(this);
    }
}
