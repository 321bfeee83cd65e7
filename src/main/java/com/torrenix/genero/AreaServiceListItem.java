/*
 * Shows one service row, passed as the "key" extra, and submits an order for it. initViews fills
 * the read-only texts from the row's "title", "tel", "description" and "date" values. The commit
 * button runs submitOrder, which checks the login and the required fields, then posts the form
 * with the login key in the path and leaves the reply to AreaServiceListItemCallback.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;
import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;

/**
 * 小区服务详情页面
 * 
 */
public class AreaServiceListItem extends BaseActivity
{
    /**
     * Set only in onCreate; its "id" value becomes the order's id parameter.
     */
    private DataRow item;
    
    private Button commitButton;
    
    private TextView nameText;
    
    private TextView phoneText;
    
    private EditText mobileEdit;
    
    private EditText personEdit;
    
    private EditText addressEdit;
    
    private void initViews()
    {
        commitButton = (Button)findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        nameText = (TextView)findViewById(R.id.service_name);
        phoneText = (TextView)findViewById(R.id.service_phone);
        TextView contentText = (TextView)findViewById(R.id.request_content);
        TextView timeText = (TextView)findViewById(R.id.request_time);
        
        mobileEdit = (EditText)findViewById(R.id.service_mobile_edit);
        personEdit = (EditText)findViewById(R.id.service_mobile_person_edit);
        addressEdit = (EditText)findViewById(R.id.person_addr_edit);
        
        // These reads need item to be set; a missing "key" extra leaves it null, and onCreate
        // already fails before reaching here.
        nameText.setText(item.getValue("title"));
        phoneText.setText(item.getValue("tel"));
        contentText.setText(item.getValue("description"));
        timeText.setText(item.getValue("date"));
    }
    
    private void submitOrder()
    {
        CommunityResponse loginInfo = LoginManager.getInstance(
            AreaServiceListItem.this).loginInfo;
        if (loginInfo != null)
        {
            String name = personEdit.getText().toString();
            String phone = mobileEdit.getText().toString();
            // getCommunity is called without a null check, unlike in AreaNotification, so
            // submitting with no community throws here.
            String community_id = application.getCommunity().getValue("community_id");
            // Name, phone and community_id are required, while the address may be empty and is
            // still sent. For example, a filled name with a blank phone shows no_empty and sends
            // nothing.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name) || TextUtils.isEmpty(community_id))
            {
                showToast(AreaServiceListItem.this,
                    R.string.no_empty);
            }
            else
            {
                String address = addressEdit.getText().toString();
                
                RequestParams params = new RequestParams();
                params.put("id", item.getValue("id"));
                params.put("name", name);
                params.put("tel", phone);
                params.put("address", address);
                params.put("community_id", community_id);
                HttpClient client = HttpClient.getInstance(this);
                StringBuilder sb = new StringBuilder("https://server.example:8080/genero/index.php");
                // The login key goes in the path ("/service/api/order/key/" + key), and the form
                // fields go in the post body.
                sb.append("/service/api/order/key/");
                sb.append(loginInfo.getKey());

                client.post(this, sb.toString(), params,
                    new AreaServiceListItemCallback(
                        this), true);

            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_commit:
                submitOrder();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle args)
    {
        super.onCreate(args);
        setContentView(R.layout.area_service_item_layout);
        
        Intent intent = getIntent();
        if(intent != null)
        {
            // A missing "key" extra leaves item null, and the getValue call just below then fails.
            item = (DataRow)intent.getSerializableExtra("key");
        }
        setTitleBar(item.getValue("title"), R.drawable.arrow_back,
            -1, -1, -1);
        
        initViews();
        application.addActivity(this);
    }
}
