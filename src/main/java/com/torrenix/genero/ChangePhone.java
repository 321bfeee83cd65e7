/*
 * Walks the logged-in user through changing their phone number in three steps: check the password,
 * request an SMS code for the new number, then submit the number with the code and a token. The
 * action-bar button picks the step from step (0, 1 or 2). Each request gets a ChangePhoneCallback
 * tagged with the same number and built with this activity, which shares step, token, resendButton
 * and the three layouts as package fields. A ChangePhoneCountDown is started whenever a code is
 * sent and cancelled in onDestroy.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;

/**
 * 更换手机号
 * 
 */
public class ChangePhone extends BaseActivity
{
    /**
     * Taken from LoginManager in onCreate; when it is null, no views, timer or activity
     * registration are set up.
     */
    private CommunityResponse user;
    
    private ChangePhoneCountDown timer;
    
    private EditText changeEdit;
    
    /**
     * Sent as "token" in modifyPhone; nothing in this class assigns it.
     */
    String token;
    
    private EditText newPhoneEdit;
    
    private EditText codeEdit;
    
    Button resendButton;
    
    LinearLayout firstLayout;
    
    LinearLayout secondLayout;
    
    LinearLayout thirdLayout;
    
    /**
     * Steps 0, 1 and 2 follow the comment in onActionClick; nothing in this class changes it.
     */
    int step = 0;
    
    void setLayoutVisibility(LinearLayout layout, int vis)
    {
        layout.setVisibility(vis);
    }
    
    private String phone;
    
    private String newPhone;
    
    private void initViews()
    {
        firstLayout = (LinearLayout)findViewById(R.id.first);
        secondLayout = (LinearLayout)findViewById(R.id.second);
        thirdLayout = (LinearLayout)findViewById(R.id.third);
        
        changeEdit = (EditText)findViewById(R.id.change_edit);
        newPhoneEdit = (EditText)findViewById(R.id.new_phone);
        codeEdit = (EditText)findViewById(R.id.code);
        resendButton = (Button)findViewById(R.id.btn_resend);
        
        TextView phoneText = (TextView)findViewById(R.id.login_phone);
        // Calls toString on the login content's "tel" entry, so a missing entry throws here. The
        // value is later sent as "name" in both the password check and the SMS request.
        phone = user.getContent().get("tel").toString();
        phoneText.setText(phone);
        
        resendButton.setOnClickListener(this);
    }
    
    /**
     * Posts name (the current phone) and pwd to check_password with the login key in the path, and
     * tags the callback with 0.
     */
    private void checkPassword()
    {
        String pass = changeEdit.getText().toString();
        if (isEmpty(pass))
        {
            showToast(ChangePhone.this,
                R.string.input_phone);
        }
        else
        {
            String url = "https://server.example:8080/genero/index.php/users/api/check_password/key/"
                + user.getKey();
            HttpClient httpClient = HttpClient.getInstance(this);
            // The log line is cut at "/key/", so it leaves out the login key.
            LogUtils.logError("TAG", "getSMSCty url = "
                + url.substring(0, url.lastIndexOf("/key/")));
            RequestParams params = new RequestParams();
            
            params.put("name", phone);
            params.put("pwd", pass);
            
            httpClient.post(this, url, params,
                new ChangePhoneCallback(
                    this, 0),
                true);
            
        }
    }
    
    /**
     * Uses newPhone as last read from its field. onActionClick step 1 refreshes it, but the resend
     * button does not, so a resend goes to the last number read. The request is a GET with the new
     * number and "/type/modify" in the path, and its callback is tagged 1.
     */
    private void sendSms()
    {
        if (isEmpty(newPhone))
        {
            showToast(ChangePhone.this,
                R.string.input_phone);
        }
        else
        {
            HttpClient httpClient = HttpClient.getInstance(this);
            LogUtils.logError("TAG", "getSMSCty newPhone = "
                + newPhone);
            RequestParams params = new RequestParams();
            
            params.put("name", phone);
            String url = "https://server.example:8080/genero/index.php/sms/api/send/phone/"
                + newPhone
                + "/type/modify";
            LogUtils.logError("TAG", "getSMSCty url = "
                + url);
            httpClient.get(url,
                this, true, new ChangePhoneCallback(
                    this, 1));
            
        }
    }
    
    /**
     * Posts the new number as name, the entered code as vcode and token to modify_phone, and tags
     * the callback with 2.
     */
    private void modifyPhone()
    {
        String smsCode = codeEdit.getText().toString();
        if (isEmpty(smsCode))
        {
            showToast(ChangePhone.this,
                R.string.input_phone);
        }
        else
        {
            HttpClient httpClient = HttpClient.getInstance(this);
            LogUtils.logError("TAG", "getSMSCty mSMSCheck = "
                + smsCode);
            
            String url = "https://server.example:8080/genero/index.php/users/api/modify_phone/key/"
                + user.getKey();
            LogUtils.logError("TAG", "getSMSCty url = "
                + url.substring(0, url.lastIndexOf("/key/")));
            RequestParams params = new RequestParams();
            params.put("name", newPhone);
            params.put("vcode", smsCode);
            params.put("token", token);
            
            httpClient.post(this, url, params,
                new ChangePhoneCallback(
                    this, 2), true);
        }
    }
    
    @Override
    public void onActionClick(int id)
    {
        if (id == 2)
        {
            // 0：校验密码；1：发送验证码；2：提交新号码
            switch (step)
            {
                case 0:
                    checkPassword();
                    break;
                case 1:
                    // newPhone is read from its field only here. The countdown starts only for a
                    // non-empty number, but sendSms is still called and shows the input_phone
                    // toast when the number is empty.
                    newPhone = newPhoneEdit.getText().toString();
                    if (!isEmpty(newPhone))
                    {
                        timer.start();
                    }
                    sendSms();
                    break;
                case 2:
                    modifyPhone();
                    break;
            }
        }
        else
        {
            super.onActionClick(id);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_resend:
                // Each resend restarts the countdown from the full duration before sending.
                timer.start();
                sendSms();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.change_phone);
        setTitleBar(getString(R.string.mine_change_mobile),
            R.drawable.arrow_back, -1, R.drawable.btn_actionbar_rignt,
            R.string.btn_next);
        user = LoginManager.getInstance(this).loginInfo;
        if (user != null)
        {
            // 60000 ms in total with 1000 ms ticks, which means about 60 one-second ticks.
            timer = new ChangePhoneCountDown(this, 60000L,
                1000L);
            initBaseViews();
            initViews();
            application.addActivity(this);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The check covers the case where no user was logged in, so the timer was never created.
        if (timer != null)
        {
            timer.cancel();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshData();
    }
}
