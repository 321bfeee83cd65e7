/*
 * Starts an update check. checkUpdate sends a GET through HttpClient with an UpdateCallback, which
 * uses isNewerVersion and showUpdateDialog to compare codes and offer the update. The dialog's
 * buttons either close it or start UpdateService with the download URL.
 */
package com.torrenix.genero.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.genero.R;
import com.torrenix.genero.utils.LogUtils;

/**
 * 升级检查类
 */
public class UpdateChecker {

	Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	final void showUpdateDialog(String url, String content) {

		View view = LayoutInflater.from(context).inflate(R.layout.version_update, null);
		Button update = (Button) view.findViewById(R.id.update);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		TextView log = (TextView) view.findViewById(R.id.msg);
		// The release notes are rendered as HTML, so tags in them format the text.
		log.setText(Html.fromHtml(content));
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Zero padding lets the inflated layout fill the dialog.
		dlg.setView(view, 0, 0, 0, 0);
		dlg.show();

		update.setOnClickListener(new UpdateClickListener(this, dlg, url));
		cancel.setOnClickListener(new CancelClickListener(this, dlg));
	}

	final boolean isNewerVersion(int versionCode) {
		// 本地版本号
		int versionCodeCur = 0;
		try {
			versionCodeCur = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			LogUtils.logError("", "onDataReady  versionCodeCur = " + versionCodeCur);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, the local code stays 0, so any positive remote code counts
		// as newer.
		return versionCode > versionCodeCur;
	}

	public void checkUpdate() {

		HttpClient.getInstance(context).get("https://updates.example:8080/app/index.php/deploy/api/version", context, true, new UpdateCallback(this));

	}
}
