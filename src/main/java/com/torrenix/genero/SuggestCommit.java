/*
 * Form for sending one feedback text. The title bar's action 2 submits it, together with the
 * current time and the community id, as a POST whose response goes to SuggestCommitCallback.
 * Nothing is sent, and nothing is shown, when login info or the community is missing.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SuggestCommit extends BaseActivity {
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_commit);
		setTitleBar(getString(R.string.suggest_commit),R.drawable.arrow_back, -1,
				R.drawable.btn_actionbar_rignt,R.string.commit);
		contentEdit=(EditText)findViewById(R.id.suggest_content_edit);
		
		showRightButton();
		hideSoftInput();
		
		application.addActivity(this);
	}
	
	private String currentDateText(){
		// HH gives a 24-hour clock, so 3 pm is written as 15, and the time comes from the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}
	
	private void submitSuggestion() {
		CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
		if (loginInfo!=null && application.getCommunity()!=null) {
			final String suggest=contentEdit.getText().toString();
			// Empty input only shows the no_empty toast; text made of spaces alone is not empty
			// and is sent.
			if (TextUtils.isEmpty(suggest)) {
				Toast.makeText(SuggestCommit.this, R.string.no_empty,
						Toast.LENGTH_SHORT).show();//非空
			} else {
				final String date=currentDateText();
				String communityId = application.getCommunity().getValue("community_id");
				RequestParams params = new RequestParams();
	            params.put("content", suggest);
	            params.put("date", date);
	            params.put("community_id", communityId);
				// The user key goes in the address path, while content, date and community_id go
				// as form parameters.
				HttpClient.getInstance(this)
						.post(this, 
								"https://www.service.example:8080/genero/index.php/feedback/api/add/key/"
								+loginInfo.getKey(), params,
								new SuggestCommitCallback(this), false);
			}
		}
	}
	
	@Override
	public void onActionClick(int id) {
		if (id == 2) {
			submitSuggestion();
		} else {
			super.onActionClick(id);
		}
	}
}
