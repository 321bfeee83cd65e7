/*
 * Shows the logged-in user's name and phone together with every room number bound across the
 * user's communities, and opens PersonInfoAddressDetails for members. onCreate keeps the
 * "intent_key" address row, reads the login info, then showUserInfo fills the header and calls
 * showPhoneNumbers. showPhoneNumbers gathers numbers through loadPhoneNumbers when none are loaded
 * yet and inflates one row per number, or one placeholder row. Tapping the address details view
 * passes the same address row on, but only when the login content has "is_member" set true.
 */
package com.torrenix.genero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalInfoOwner extends BaseActivity {

	private TextView usernameText;
	private TextView usertelText;
	private CommunityResponse userInfo;
	
	private TextView addressDetailsText;
	private LinearLayout addressLayout;
	
	private DataRow addressInfo;
	/**
	 * Number maps gathered from every community; each row shows the map's "name" entry.
	 */
	private ArrayList phoneNumbers;
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.persaonal_info_owner_layout);
		setTitleBar(getString(R.string.mine_details),
				R.drawable.arrow_back, -1, -1, -1);
		
		addressInfo = (DataRow) getIntent().getSerializableExtra("intent_key");

		initViews();
		initBaseViews();
		
		// Read after initViews because showUserInfo writes straight into those views.
		userInfo = LoginManager.getInstance(this).loginInfo;
		showUserInfo();
		
		application.addActivity(this);
	}

	private void initViews() {
		usernameText = (TextView) findViewById(R.id.username);
		usertelText = (TextView) findViewById(R.id.usertel);
		addressDetailsText = (TextView) findViewById(R.id.address_details);
		addressLayout = (LinearLayout) findViewById(R.id.personal_address_layout);
		
		addressDetailsText.setOnClickListener(this);
	}

	private void showUserInfo() {
		// With no login info the header and number list are left as the layout defines them.
		if (userInfo != null) {
			usernameText.setText(userInfo.getContent().get("name").toString());
			usertelText.setText(userInfo.getContent().get("tel").toString());
			
			showPhoneNumbers();
		}
	}
	
	private void showPhoneNumbers(){
		if(phoneNumbers == null || phoneNumbers.size() <= 0){
			loadPhoneNumbers();
		}
		
		LogUtils.logError("tag", "setAddressInfo number = "+phoneNumbers);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// One row per number with the divider hidden on the last one; for three numbers, rows 0
		// and 1 keep the line and row 2 does not.
		if(phoneNumbers != null && phoneNumbers.size() > 0){
			for(int i = 0; i < phoneNumbers.size(); i++){
				View view = inflater.inflate(R.layout.phone_bind, addressLayout,false);
				TextView phoneBind = (TextView) view.findViewById(R.id.phone_bind_item);
				View line = view.findViewById(R.id.view_line);
				
				String number = (String) ((HashMap)phoneNumbers.get(i)).get("name");
				phoneBind.setText(number);
				
				if(i == phoneNumbers.size() -1){
					line.setVisibility(View.GONE);
				}
				
				addressLayout.addView(view);
			}
		}else{
			// No numbers at all: a single tips_no row with no divider.
			View view = inflater.inflate(R.layout.phone_bind, addressLayout,false);
			TextView phoneBind = (TextView) view.findViewById(R.id.phone_bind_item);
			
			View line = view.findViewById(R.id.view_line);
			line.setVisibility(View.GONE);
			phoneBind.setText(R.string.tips_no);
			
			addressLayout.addView(view);
		
		}
	}
	
	/**
	 * Appends each community's "number" list in community order, so numbers from all communities
	 * end up in one flat list.
	 */
	private void loadPhoneNumbers(){
		
		 ArrayList communities = userInfo.getCommunities();
		 LogUtils.logError("TAG", "getNumbers mAreaList = "+communities);

		  if(communities == null || communities.size() <= 0){
			  return;
		  }
		  if(phoneNumbers == null){
			  phoneNumbers = new ArrayList();
		  }
		  // Cleared first so a second call does not double the list.
		  phoneNumbers.clear();
		  HashMap community;
		  int areaListSize = communities.size();
		  for (int i = 0; i < areaListSize; i++) {

		   community = (HashMap) communities.get(i);
		   ArrayList number = (ArrayList) community.get("number");
		   
		   phoneNumbers.addAll(number);
		   
		   LogUtils.logError("TAG", "getNumbers number = "+phoneNumbers);
	}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.address_details:
			CommunityResponse loginResponse = LoginManager.getInstance(this).loginInfo;
			// Needs login info, its content map, and an "is_member" value that unboxes to true;
			// otherwise only the is_member toast is shown.
			if (loginResponse != null
					&& loginResponse.getContent() != null
					&& ((Boolean) loginResponse.getContent().get("is_member"))) {

				Intent intent = new Intent(this,
						PersonInfoAddressDetails.class);
				intent.putExtra("intent_key", addressInfo);
				startActivity(intent);
			} else {
				showToast(this, R.string.is_member);
			}

			break;
		}
		
	}

	
}
