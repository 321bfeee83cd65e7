/*
 * Form for submitting a custom service request. It posts four text fields plus the application's
 * community id, with the login key in the URL. submit runs from the right action button, sends
 * nothing without login info, and shows a toast when any value is empty. The response goes to
 * ServiceResultCallback together with this activity.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;

public class OtherService extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText personEdit;
    private EditText roomEdit;

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.other_service_name);
        phoneEdit = (EditText) findViewById(R.id.other_service_phone);
        personEdit = (EditText) findViewById(R.id.other_service_person);
        roomEdit = (EditText) findViewById(R.id.other_service_room);
    }

    private void submit() {
        CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
        if (loginInfo != null) {
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String person = personEdit.getText().toString();
            String room = roomEdit.getText().toString();

            String communityId = application.getCommunity().getValue("community_id");
            // All five values must be non-empty. Text made only of spaces still counts as filled,
            // because TextUtils.isEmpty checks only the length.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(person)
                    && !TextUtils.isEmpty(room) && !TextUtils.isEmpty(communityId)) {

                RequestParams params = new RequestParams();
                // Form fields map to request keys as follows: name to "title", phone to "tel",
                // person to "name" and room to "number". MyServiceItem later reads "title" and
                // "tel" from service records.
                params.put("title", name);
                params.put("tel", phone);
                params.put("name", person);
                params.put("number", room);
                params.put("community_id", communityId);

                // The key travels in the URL path, while the form values go as POST params.
                HttpClient.getInstance(this).post(this,
                        "https://www.portal.example:8080/genero/index.php/service/api/add/key/"
                                + loginInfo.getKey(), params
                        , new ServiceResultCallback(this), true);
            } else {
                showToast(this, R.string.no_empty);
            }
        }
    }

    @Override
    public void onActionClick(int id) {

        if (id == 2) {
            submit();
        } else {
            super.onActionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_service_layout);
        setTitleBar(getString(R.string.area_service_other), R.drawable.arrow_back, -1,
                R.drawable.btn_actionbar_rignt, R.string.commit);
        initViews();
        application.addActivity(this);
    }
}
