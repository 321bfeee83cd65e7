/*
 * Shows the about screen, where tapping the phone text opens a confirm dialog that hands the call
 * to CallPhoneListener. onCreate builds the view and registers this activity with the application,
 * and onResume runs BaseActivity's refreshData each time the screen returns.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrenix.genero.base.BaseActivity;

/**
 * 关于页面
 * 
 */
public class AppInfo extends BaseActivity
{
    TextView phoneText;
    
    @Override
    public void onClick(View v)
    {
        // BaseActivity gets the click first, so its own click handling still runs before the
        // phone-text case is checked.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.textView3://phoneText
                dial();
                break;
        }
    }
    
    private void dial()
    {
        if(TextUtils.isEmpty("000-00000000"))
        {
            showToast(AppInfo.this, R.string.no_data);
        }
        else
        {
            // The positive button hands this activity to CallPhoneListener; the negative button
            // has a null listener, so it only closes the dialog.
            new AlertDialog.Builder(AppInfo.this)
                .setTitle("是否拨打")
                .setCancelable(true)
                .setMessage("000-00000000")
                .setPositiveButton("确定",
                    new CallPhoneListener(AppInfo.this))
                .setNegativeButton("取消", null)
                .show();
        }
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.about);
        setTitleBar(getString(R.string.more_about_genero), R.drawable.arrow_back,
            -1,
            -1, -1);
        
        initBaseViews();
        phoneText = (TextView)findViewById(R.id.textView3);
        // The click comes back to this activity's onClick, which routes the textView3 id to dial.
        phoneText.setOnClickListener(this);
        application.addActivity(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshData();
    }
}
