/*
 * Startup screen that asks the server for the latest version when it is created, with
 * SplashCallback handling the reply. It warns with a settings prompt when there is no network.
 * enterApp sends the user to CityList when no areas are saved; otherwise dealWithAccess either
 * binds the logged-in user's key through a second SplashCallback request or opens MainActivity
 * directly when there is no key. The flag given to SplashCallback is true for the version request
 * and false for the bind request.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.net.NetworkUtils;
import com.torrenix.genero.service.PushServiceDispose;
import com.torrenix.genero.update.UpdateChecker;
import com.torrenix.genero.utils.AreaInfo;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;

public class Splash extends BaseActivity {
	private final String TAG =Splash.class.getName();

	Context context=this;
	UpdateChecker updateChecker = new UpdateChecker(this);

	/**
	 * Inflates the update layout and shows the message as HTML in a borderless AlertDialog. The
	 * update button goes to UpdateConfirmListener with url, and cancel goes to
	 * SplashCancelListener; both listeners receive the dialog.
	 */
	void showUpdateDialog(final String url, String msg) {
		View updateView = LayoutInflater.from(this).inflate(R.layout.version_update,
				null);
		final Button updateButton = (Button) updateView.findViewById(R.id.update);
		final Button cancelButton = (Button) updateView.findViewById(R.id.cancel);
		TextView textView = (TextView) updateView.findViewById(R.id.msg);
		textView.setText(Html.fromHtml(msg));
		final AlertDialog dialog = new AlertDialog.Builder(Splash.this).create();
		dialog.setView(updateView, 0, 0, 0, 0);
		dialog.show();

		updateButton.setOnClickListener(new UpdateConfirmListener(this, dialog, url));
		cancelButton.setOnClickListener(new SplashCancelListener(this, dialog));
	}

	/**
	 * Compares a server version code with the installed one using strict greater-than: server 12
	 * against installed 10 counts as newer, but 10 against 10 does not. If the package lookup
	 * fails, the installed code counts as 0, so any positive version is treated as newer.
	 */
	boolean isNewerVersion(int version) {
		int versionCode=0;
		try {
			PackageInfo packageInfo=getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode=packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 0;
		}
		if (version > versionCode) {
			return true;
		}
		return false;
	}

	private void bindUserKey(final String key){
		final String bindUrl="https://www.service.example:8080/genero/index.php/users/api/bind/key/"+key;
		// Logs only the part of the address before /key/, which leaves the user key out of the
		// output.
		System.out.println(bindUrl.substring(0, bindUrl.lastIndexOf("/key/")));
		HttpClient.getInstance(this).get(bindUrl,context, true, new SplashCallback(this, false));
	}
	
	private void checkVersion() {
		requestVersion();
	}

	final void enterApp() {
		AreaInfo areaInfo = AreaManager.getInstance(this).areaInfo;
		if (areaInfo!=null) {
			LogUtils.logError(TAG, "doRealThings info.areaInfo = "
				+ areaInfo.areas);
		}
		// Areas must be present and non-empty to continue. Otherwise the user picks a city first
		// and this screen finishes.
		if (areaInfo!=null && areaInfo.areas!=null && areaInfo.areas.size()>0) {
			dealWithAccess();
		} else {
			Intent intent = new Intent();
			intent.setClass(Splash.this, CityList.class);
			startActivity(intent);
			finish();
		}
	};
	
	private void requestVersion(){
		HttpClient httpClient=HttpClient.getInstance(this);
		String getVersionUrl="https://www.service.example:8080/genero/index.php/deploy/api/version";
		LogUtils.logError(TAG, "getVersion url = "+ getVersionUrl);
		httpClient.get(getVersionUrl, this, true,new SplashCallback(this, true));
        
	}

	final void startPushService() {
        Intent intent = new Intent(this, PushServiceDispose.class);
        CommunityResponse loginInfo = LoginManager.getInstance(context).loginInfo;
        if (loginInfo!=null) {
                String communityId = (String) loginInfo.getContent().get("community_id");
                Log.e(TAG, "startPushSer community_id---- " + loginInfo.getContent().get("community_id"));
                // The community_id extra is added, as an int parsed from the string, only when the
                // stored id is non-empty; the service is started either way.
                if (communityId!=null && communityId.length()>0) {
                        intent.putExtra("community_id", Integer.parseInt((String) loginInfo.getContent().get("community_id")));
                }
        }
        startService(intent);
	}

	private void dealWithAccess(){
	    CommunityResponse loginInfo = LoginManager.getInstance(context).loginInfo;
	    Log.e(TAG, "dealWithAccess loginInfo = " + loginInfo);
	    // Without login info or a key there is nothing to bind, so the app opens directly.
	    if(loginInfo!=null && loginInfo.getKey()!=null){
	  	    bindUserKey(loginInfo.getKey());
	    }else{
	      openMain();
	    }
	}
	
	final void openMain() {
    	Intent intent = new Intent(this,MainActivity.class);
    	context.startActivity(intent);
    	finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		
		checkVersion();
		
		application.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after onCreate has already sent the version request; the cancel
		// button only closes the dialog.
		if (!NetworkUtils.isConnected(this)) {
			new AlertDialog.Builder(this)
					.setTitle("当前未连接网络")
					.setMessage("是否进入设置页面？")
					.setPositiveButton("确定", new OpenSettingsListener(this))
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
