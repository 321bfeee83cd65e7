/*
 * Shows the details of one service request that MyService passes in under "service_key", and lets
 * the user comment on it. bindViews copies six fields of the record into text views. The right
 * action button opens PublishValuingActivity with the record's "id".
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torrenix.data.DataRow;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;

public class MyServiceItem extends BaseActivity {

    private DataRow serviceRecord;

    private void bindViews() {
        TextView title = (TextView) findViewById(R.id.service_title);
        TextView time = (TextView) findViewById(R.id.service_time);
        TextView content = (TextView) findViewById(R.id.service_content);
        TextView phone = (TextView) findViewById(R.id.service_phone);
        TextView manPhone = (TextView) findViewById(R.id.service_man_phone);
        TextView man = (TextView) findViewById(R.id.service_man);

        // serviceRecord must already be set, and onCreate reads it from the intent before calling
        // this. The "tel" field fills the service phone, while "phone" fills the contact's phone.
        title.setText(serviceRecord.getValue("title"));
        time.setText(serviceRecord.getValue("date"));
        content.setText(serviceRecord.getValue("description"));
        phone.setText(serviceRecord.getValue("tel"));
        man.setText(serviceRecord.getValue("contact"));
        manPhone.setText(serviceRecord.getValue("phone"));
    }

    @Override
    public void onActionClick(int id) {
        if(id == 2) {
            Intent i = new Intent(MyServiceItem.this, PublishValuingActivity.class);
            i.putExtra("id", serviceRecord.getValue("id"));
            startActivity(i);
        } else {
            super.onActionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_service_layout);

        Intent intent = getIntent();
        // The activity must be started with this extra, because bindViews reads the record without
        // a null check.
        serviceRecord = (DataRow) intent.getSerializableExtra("service_key");
        LogUtils.logError("tag", "onCreate  mInfo = " + serviceRecord);

        setTitleBar(getString(R.string.mine_service_detail), R.drawable.arrow_back, -1,
                R.drawable.btn_actionbar_rignt, R.string.comment);

        bindViews();
        application.addActivity(this);
    }
}
