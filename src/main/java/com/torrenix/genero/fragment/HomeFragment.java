/*
 * Builds the home screen as a list. The list header holds an ad slider and a flea-market preview,
 * and the footer holds a rolling notice line. The content comes from one HTTP request handled by
 * HomeDataCallback, which writes ads, notices, rolling notices and the flea item into this
 * fragment's package-private fields. It then calls back into refreshNotices, startNoticeRoll and
 * bindFleaItem. NoticeRollTask reads noticeRolls and rollIndex in the same way. onResume reuses
 * the cached fields when they are all filled and otherwise requests again. Clicks hand the cached
 * data to other screens, and the notice screen is gated on login and area membership.
 */
package com.torrenix.genero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torrenix.genero.AreaNotification;
import com.torrenix.genero.FleaMarketMineCommited;
import com.torrenix.genero.Login;
import com.torrenix.genero.MainActivity;
import com.torrenix.genero.R;
import com.torrenix.genero.adapter.HomeMenuAdapter;
import com.torrenix.genero.base.BaseFragment;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.NoticeInfo;
import com.torrenix.genero.utils.NoticeManager;
import com.torrenix.genero.view.ImageSlipeView;
import com.torrenix.genero.view.MyListView;
import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;
import com.torrenix.net.HttpClient;
import com.torrenix.image.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment {
	private MyListView listView;
	private HomeMenuAdapter adapter;
	
	// 广告
	ArrayList ads;
	/**
	 * Set in initSlider; HomeDataCallback and onResume both feed images into it and restart its
	 * 5000 ms auto-scroll.
	 */
	ImageSlipeView slider;
	// 公告栏
	ArrayList notices;
	// 公告滚动
	ArrayList noticeRolls;
	TextSwitcher noticeSwitcher;
	// 二手市场
	HashMap flea;
	// 二手市场views
	private ImageView noticeImage;
	private TextView noticeTitle;
	private TextView noticePrice;
	private TextView noticeDate;
	private LinearLayout fleaLayout;
	
	// adapter 显示模式
	private int adapterMode = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View content = inflater.inflate(R.layout.home2, container, false);
		initListView(content);
		
		return content;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		LogUtils.logError("MainActivity", "onResume mNotices = " + notices);
		// A reload happens when any of ads, notices or noticeRolls is null or empty, or when flea
		// is null. For example, a response with ads and flea but no rolling notices makes every
		// resume request again.
		if (ads == null || ads.size() <= 0 || notices == null || notices.size() <= 0
				|| noticeRolls == null || noticeRolls.size() <= 0 || flea == null) {
			loadHomeData();
		} else {
			// Cached path: the views are rebound from the stored fields without a network call.
			// The unread count is recomputed from NoticeManager.
			slider.setImages(ads, sliderHandler, ScaleType.FIT_XY);
			slider.startAutoScroll(5000, true);
			updateNoticeCount();
			bindFleaItem();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll stops while paused. It is restarted either in onResume's cached path or by
		// HomeDataCallback after a reload.
		slider.stopAutoScroll();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_flea:
			// No flea data means the click only shows a toast and opens nothing.
			if (flea == null || flea.size() <= 0) {
				Toast.makeText(getActivity(), R.string.date_error, Toast.LENGTH_SHORT).show();
				return;
			}
			
			intent = new Intent(getActivity(), FleaMarketMineCommited.class);
			// The HashMap goes through putExtra's Serializable overload.
			intent.putExtra("list", flea);
			intent.putExtra("isFleaList", true);
			startActivity(intent);
			
			break;

		case R.id.home_bottom_notice:
			// With no notices loaded, the click is ignored silently.
			if (notices == null || notices.size() <= 0) {
				return;
			}
			
			CommunityResponse loginInfo = LoginManager.getInstance(getActivity()).loginInfo;
			LogUtils.logError("", "startIntentClass  loginInfo = " + loginInfo);
				intent = new Intent();
			// The login check runs first. A logged-out user is sent to Login without the list. A
			// logged-in user outside the current area gets a toast and no navigation. Only a
			// logged-in user in the current area opens AreaNotification with the notices.
			if (loginInfo == null) {
				intent.setClass(getActivity(), Login.class);
			} else {
				if (!isOwnArea(loginInfo)) {
					Toast.makeText(getActivity(), R.string.not_own_area, Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(getActivity(), AreaNotification.class);
				intent.putExtra("list", notices);
			}
			
			startActivity(intent);
			break;
		}
	}
	
	private void initListView(View content) {
		listView = (MyListView) content.findViewById(R.id.pulldownview);
		
		// 创建HeadView
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View headView = inflater.inflate(R.layout.home_head, null);
		
		// slider
		initSlider(headView);
		
		// flea
		fleaLayout = (LinearLayout) headView.findViewById(R.id.home_flea);
		fleaLayout.setOnClickListener(this);
		noticeImage = (ImageView) headView.findViewById(R.id.notice_image);
		noticeTitle = (TextView) headView.findViewById(R.id.notice_title);
		noticePrice = (TextView) headView.findViewById(R.id.notice_money);
		noticeDate = (TextView) headView.findViewById(R.id.notice_time);
		
		// The header and footer are attached before setAdapter. On older Android versions, adding
		// a header or footer after the adapter is set throws an IllegalStateException.
		listView.addHeaderView(headView);
		
		// 创建 FootView
		View footView = inflater.inflate(R.layout.home_foot, null);
		LinearLayout notificationLayout = (LinearLayout) footView.findViewById(R.id.home_bottom_notice);
		notificationLayout.setOnClickListener(this);
		noticeSwitcher = (TextSwitcher) footView.findViewById(R.id.bottom_ad);
		
		listView.addFooterView(footView);
		
		// 给ListVIew添加数据
		adapter = new HomeMenuAdapter(getActivity(), adapterMode);
		listView.setAdapter(adapter);
	}
	
	/** 初始化slider **/
	private void initSlider(View content) {
		slider = (ImageSlipeView) content.findViewById(R.id.image_slip_view);
		// 不显示图片标题
		slider.setImageSlipTitleVisibility(View.GONE);
		// 设置底部详细介绍是否可见
		slider.setImageBottomDetailsVisibility(View.VISIBLE);
		// 显示滚动的点数
		slider.setCirclePointLayoutVisibility(View.VISIBLE);
		
		// On a fresh fragment, ads is still null at this point. The real images arrive through
		// HomeDataCallback or onResume.
		slider.setImages(ads, sliderHandler, ScaleType.FIT_XY);
	}
	
	/**
	 * A field initializer, so the handler exists before onCreateView reaches initSlider, which
	 * passes it to the slider.
	 */
	Handler sliderHandler = new HomeHandler(this);
	
	/** 获取首页广告 **/
	private void loadHomeData() {
		// The login key is appended only when a user is logged in. The request then goes to the
		// base URL plus "/key/" and the key, while loggedUrl gets "***" in its place.
		CommunityResponse loginInfo = LoginManager.getInstance(getActivity()).loginInfo;
		String url = "https://www.app.example:8080/genero/index.php/message/api/message";
		// 日志中不输出登录key
		String loggedUrl = url;
		
		if (loginInfo != null) {
			url += "/key/" + loginInfo.getKey();
			loggedUrl += "/key/***";
		}
		
		// A new callback is created per request and bound to this fragment, so the response writes
		// into this instance's fields.
		DataCallback dataCallback = new HomeDataCallback(this);

		LogUtils.logError("MainActivity", "getdata  url = " + loggedUrl);
		HttpClient.getInstance(getActivity()).get(url, getActivity(), true, dataCallback);
	}
	
	// 公告滚动
	final void startNoticeRoll() {
		LogUtils.logError("MainActivity", "setNoticeDate mNoticeRoll " + noticeRolls);
		// The first text appears after 3000 ms. After that, the posted task reposts itself on
		// noticeSwitcher every 3000 ms.
		noticeSwitcher.postDelayed(new NoticeRollTask(this), 3000);
	}
	/**
	 * Position in noticeRolls shown next by NoticeRollTask, which advances it and wraps it to 0.
	 */
	int rollIndex = 0;
	
	// 添加首页公告
	final void refreshNotices() {
		// 存贮公告内容
		NoticeManager.getInstance(getActivity()).setNotices(notices);
		// The notices are stored in NoticeManager and saved. The unread count is then taken from
		// the manager's noticeInfo rather than from this fragment's own list.
		NoticeManager.getInstance(getActivity()).saveNotices();
		
		updateNoticeCount();
	}
	
	private void updateNoticeCount() {
		// 更新未读公告条数
		NoticeInfo noticeInfo = NoticeManager.getInstance(getActivity()).noticeInfo;
		LogUtils.logError("MainActivity", "updateNoticeData areaInfo.noticeInfo = " + noticeInfo.notices);
		int count = 0;
		// A notice counts as unread when its read_type is "0". For rows with read_type "0", "1",
		// "0", the count is 2. A null or empty list gives 0.
		if (noticeInfo.notices != null && noticeInfo.notices.size() > 0) {
			count = 0;
			for (int i = 0; i < noticeInfo.notices.size(); i++) {
				if (((DataRow) noticeInfo.notices.get(i)).getValue("read_type").equals("0")) {
					count ++;
				}
			}
		}
		
		LogUtils.logError("MainActivity", "updateNoticeData count = " + count);
		// The count is handed to the menu adapter that backs the list.
		adapter.setCount(count);
		LogUtils.logError("MainActivity", "updateNoticeData mNotices = " + notices);
	}
	
	// 设置二手市场
	final void bindFleaItem() {
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageHelper.getImageLoader(getActivity());
		DisplayImageOptions options = ImageHelper.getDisplayOptions(R.drawable.ic_empty);
		// Only the first entry of the "thumbnail" list is shown. The map must therefore hold a
		// non-empty ArrayList of String under "thumbnail".
		imageLoader.displayImage((String) ((ArrayList)flea.get("thumbnail")).get(0), 
				noticeImage, options);
		
		String title = (String) flea.get("title");
		// Empty or missing title, price and date values leave whatever text the view already had.
		if (!TextUtils.isEmpty(title)) {
			noticeTitle.setText(title);
		}
		
		String price = (String) flea.get("price");
		if (!TextUtils.isEmpty(price)) {
			noticePrice.setText(price);
		}
		
		String date = (String) flea.get("date");
		if (!TextUtils.isEmpty(date)) {
			noticeDate.setText(date);
		}
	}
	
	// 判断是不是当前登录账户的区域
	private boolean isOwnArea(CommunityResponse loginInfo) {
		LogUtils.logError("tag", "isOwnArea mCurrentAreaInfo = " + ((MainActivity)getActivity()).currentArea);
		// Returns true only when MainActivity's currentArea is set and its "id" equals one of the
		// login's community keys. For example, an id of "12" with keys ["7", "12"] matches at i =
		// 1. A null area or empty keys give false. The host activity must be a MainActivity, or
		// the cast throws.
		if (((MainActivity)getActivity()).currentArea != null) {
			ArrayList communityIds = loginInfo.getCommunityKeys();
			LogUtils.logError("tag", "isOwnArea communityIds = " + communityIds);
			if (communityIds != null && communityIds.size() > 0) {
				for (int i = 0; i < communityIds.size(); i++) {
					String areaId = ((MainActivity)getActivity()).currentArea.getValue("id");
					LogUtils.logError("tag", "isOwnArea communityIds.get(i)" + i + " = " + (String) communityIds.get(i));
					if (areaId.equals(communityIds.get(i))) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
