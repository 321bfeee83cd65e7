/*
 * Builds the "mine" screen, whose layout depends on whether LoginManager holds login info, and
 * routes each entry to its activity. The quit entry deletes the cached login, notice and number
 * files. It also clears the LoginManager and NoticeManager singletons, marks two notice
 * preferences as checked, and opens Login flagged as coming from quit.
 */
package com.torrenix.genero.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenix.genero.AreaNoticeSetting;
import com.torrenix.genero.ChangePhone;
import com.torrenix.genero.Login;
import com.torrenix.genero.MainActivity;
import com.torrenix.genero.MyFleaMarket;
import com.torrenix.genero.MyService;
import com.torrenix.genero.PersonInfoModifyPassword;
import com.torrenix.genero.PersonalInfoOwner;
import com.torrenix.genero.R;
import com.torrenix.genero.base.BaseFragment;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;

public class MineFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.mine, container, false);
		
		initViews(content);
		return content;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mine_rl:
			openActivity(Login.class);
			break;
		
		case R.id.mine_details:
			// The host must be a MainActivity. Its currentArea is passed on as the "intent_key"
			// extra.
			MainActivity activity = (MainActivity) getActivity();
			Intent intent = new Intent(activity, PersonalInfoOwner.class);
			intent.putExtra("intent_key", activity.currentArea);
			startActivity(intent);
			break;
			
		case R.id.mine_modify_password:
			openActivity(PersonInfoModifyPassword.class);
			break;
			
		case R.id.mine_change_mobile:
			openActivity(ChangePhone.class);
			break;
			
		case R.id.mine_service:
			openActivity(MyService.class);
			break;
			
		case R.id.mine_flea_market:
			openActivity(MyFleaMarket.class);
			break;
			
		case R.id.mine_setting:
			openActivity(AreaNoticeSetting.class);
			break;
			
		// Quit order: the cache files are deleted first, then clearInstance runs on both managers,
		// then the preferences are written. Login starts only after all of these steps.
		case R.id.setting_quit:
			// 清空缓存
			FileUtils.deleteFile(FileUtils.getCacheDir(getActivity(), "config"), "logininfo");
			FileUtils.deleteFile(FileUtils.getCacheDir(getActivity(), "config"), "notice");
			FileUtils.deleteFile(FileUtils.getCacheDir(getActivity(), "config"), "number");
			LoginManager.clearInstance();
	        NoticeManager.clearInstance();
	        // Both area_checked and bill_checked are set to true. commit() writes synchronously,
	        // so the values are on disk before Login starts.
	        SharedPreferences preferences = getActivity().getSharedPreferences("notice_checked", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putBoolean("area_checked", true);
	        editor.putBoolean("bill_checked", true);
	        editor.commit();
	        
			// This reuses the intent variable declared in the mine_details case. That is legal
			// because a switch body is a single scope, and the variable is assigned here before it
			// is used.
			intent = new Intent(getActivity(), Login.class);
			intent.putExtra("is_from_quit", true);
			startActivity(intent);
			break;
		}
	}
	
	private void initViews(View content) {
		RelativeLayout personalMessage = (RelativeLayout) content
				.findViewById(R.id.mine_rl);
		// mine_rl is the logged-out entry that opens Login.
		personalMessage.setOnClickListener(this);

		LinearLayout infoLayout = (LinearLayout) content.findViewById(R.id.mine_info);
		TextView personDetails = (TextView) content
				.findViewById(R.id.mine_details);
		TextView modifyPassword = (TextView) content
				.findViewById(R.id.mine_modify_password);
		TextView changePhone = (TextView) content
				.findViewById(R.id.mine_change_mobile);
		TextView myService = (TextView) content.findViewById(R.id.mine_service);
		TextView myFleaMarket = (TextView) content
				.findViewById(R.id.mine_flea_market);
		TextView mineSetting = (TextView) content
				.findViewById(R.id.mine_setting);
		Button quit = (Button) content.findViewById(R.id.setting_quit);

		
		quit.setOnClickListener(this);
		personDetails.setOnClickListener(this);
		modifyPassword.setOnClickListener(this);
		changePhone.setOnClickListener(this);
		mineSetting.setOnClickListener(this);
		myService.setOnClickListener(this);
		myFleaMarket.setOnClickListener(this);

		// 根据是否登录判断个人信息布局的可见性
		if (LoginManager.getInstance(getActivity()).loginInfo == null) {
			personalMessage.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
		} else {
			personalMessage.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Starts the given activity with no extras.
	 */
	private void openActivity(Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
	}
}
