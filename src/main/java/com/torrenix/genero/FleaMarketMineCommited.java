/*
 * Shows one flea-market record passed in the Intent as a HashMap under "list". The same screen
 * serves two modes chosen by the "isFleaList" extra. From the market list, the bottom button posts
 * a report. From the user's own listings, it posts a delete. fillDetails copies the map's text
 * fields into the views, the image slider shows the "thumbnail" list, and openImagePager shows the
 * "fullsize" list in ImagePagerActivity. Tapping the phone number asks before calling it.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.adapter.GoodsPhotoAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.view.ImageSlipeView;
import com.torrenix.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class FleaMarketMineCommited extends BaseActivity {
	
	/**
	 * Must be read from the Intent before initViews, which uses it to set the button label and the
	 * bottom layout.
	 */
	boolean isFleaList;
	
	/**
	 * Values are cast to String for text fields and to ArrayList for "thumbnail" and "fullsize".
	 */
	private HashMap details;
	private ArrayList thumbnails;
	private GoodsPhotoAdapter thumbnailAdapter;
	
	/** 取消发布 */
	private Button cancelButton;
	
	private LinearLayout bottomLayout;
	private TextView titleText;
	private TextView descriptionText;
	private ImageSlipeView imageSlipView;
	private TextView priceText;
	private TextView costText;
	private TextView nameText;
	private TextView phoneText;
	/**
	 * Passed to the image slider on each onResume, tying slider events to this activity.
	 */
	private Handler handler = new FleaMarketMineCommitedHandler(this);
	private TextView rateText;
    private TextView weixinText;
    private TextView qqText;
    private TextView dateText;
	private TextView oldPriceLine;
	private void initViews() {
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		
		imageSlipView = (ImageSlipeView) findViewById(R.id.image_slip_view);
		imageSlipView.setVisibility(View.VISIBLE);
		imageSlipView.setImageBottomDetailsVisibility(View.VISIBLE);
		imageSlipView.setImageSlipTitleVisibility(View.VISIBLE);
		thumbnailAdapter = new GoodsPhotoAdapter(this, thumbnails);
		
		cancelButton = (Button) findViewById(R.id.btn_commited_cancel);
		cancelButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.thing_info_edit);
		descriptionText = (TextView) findViewById(R.id.goods_introduce);
		priceText = (TextView) findViewById(R.id.now_press_edit);
		costText = (TextView) findViewById(R.id.old_press_edit);
		nameText = (TextView) findViewById(R.id.thing_person_edit);
		phoneText = (TextView) findViewById(R.id.thing_number_edit);
		phoneText.setOnClickListener(this);
		
		rateText = (TextView) findViewById(R.id.flea_market_commit_rate);
		qqText = (TextView) findViewById(R.id.thing_qq_edit);
		weixinText = (TextView) findViewById(R.id.thing_weixin_edit);
		oldPriceLine =  (TextView) findViewById(R.id.line_on_old);
		dateText = (TextView) findViewById(R.id.thing_date_edit);
		// Market mode relabels the button with fight_tips and hides bottomLayout; own-listing mode
		// shows the cancel-listing label and the layout.
		if(isFleaList) {
			cancelButton.setText(R.string.fight_tips);
			bottomLayout.setVisibility(View.GONE);
		} else {
			cancelButton.setText(R.string.commited_cancel);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/** 数据配置 */
	private void fillDetails() {
		if(details != null) {
			String title = (String) details.get("title");
			// A missing or empty value leaves the layout's default text in place, here and for
			// each field below.
			if(!TextUtils.isEmpty(title))
				titleText.setText(title);
			String date = (String) details.get("date");
			if(!TextUtils.isEmpty(date))
				dateText.setText(date);
			String description = (String) details.get("description");
			if(!TextUtils.isEmpty(description))
				descriptionText.setText(description);
			String price = (String) details.get("price");
			if(!TextUtils.isEmpty(price))
				priceText.setText(price);
			String cost = (String) details.get("cost");
			// The old-price line is shown only when a cost exists, so a listing without one shows
			// a single price.
			if(!TextUtils.isEmpty(cost)){
				costText.setText(cost);
				oldPriceLine.setVisibility(View.VISIBLE);
			}else{
				oldPriceLine.setVisibility(View.GONE);
			}
			String name = (String) details.get("name");
			if(!TextUtils.isEmpty(name))
				nameText.setText(name);
			String tel = (String) details.get("tel");
			if(!TextUtils.isEmpty(tel))
				phoneText.setText(tel);	
			// These three keys may be absent from the map, so each is checked before the cast.
			if(details.get("quality")!=null){
				String quality = (String)details.get("quality");
				if(!TextUtils.isEmpty(quality))
					rateText.setText(quality);
			}
			if(details.get("qq")!=null){
				String qq = (String) details.get("qq");
				if(!TextUtils.isEmpty(qq))
					qqText.setText(qq);
			}
			if(details.get("wx")!=null){
				String wx = (String) details.get("wx");
				if(!TextUtils.isEmpty(wx))
					weixinText.setText(wx);
			}
			
		}
	}
	
	
	//商品图片查看器
	void openImagePager(int index) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// false tells the pager these are not the user's own photos, unlike CommitFlea, which
		// passes true.
		intent.putExtra("ismygoods", false);
		ArrayList images = new ArrayList();
		// The pager gets the full-size list, while the slider on this screen shows the thumbnails.
		images = (ArrayList) details.get("fullsize");
		intent.putExtra("image_page_list", images);
		intent.putExtra("image_position", index);
		this.startActivity(intent);
	}
	
	/**
	 * 联系电话
	 */
	private void callPhone() {
		// Reads the number back from the view, so it is whatever fillDetails set or the layout
		// default.
		final String phone = phoneText.getText().toString();
		if(TextUtils.isEmpty(phone)) {
			showToast(FleaMarketMineCommited.this, R.string.no_data);
		} else {
			new AlertDialog.Builder(this)
				.setTitle("是否拨打")
				.setCancelable(true)
				.setMessage(phone)
				.setPositiveButton("确定",
					new FleaMarketMineCommitedCallDialog(this, phone))
				.setNegativeButton("取消", null).show();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thing_number_edit:
			callPhone();
			break;
		case R.id.btn_commited_cancel:
			CommunityResponse user = LoginManager.getInstance(this).loginInfo;
			// Without a login neither report nor delete is possible, so the click is ignored.
			if(user == null) return;
			if(isFleaList) {
				// The report URL sends the user's key as uid before the record id, while delete
				// below sends the id first and the key last.
				String url = "https://www.service.example:8080/genero/index.php/flea/api/report/uid/" + user.getKey()+ "/id/" + details.get("id");		
				postRequest(url);
			} else {
				String url = "https://www.service.example:8080/genero/index.php/flea/api/delete/id/" + details.get("id")+ "/key/" + user.getKey();		
				postRequest(url);
			}
		    break;
		default:
			break;
		}
	}
	
	
	
	private void postRequest(String url) {
		HttpClient requestManager = HttpClient.getInstance(this);
		// true asks for a progress indicator; FleaMarketMineCommitedCallback handles the reply for
		// both report and delete.
		requestManager.post(url, this, true, new FleaMarketMineCommitedCallback(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flea_market_commited_layout);
		setTitleBar(getString(R.string.product_detail_information), R.drawable.arrow_back,
				-1, -1, -1);
		Intent intent = getIntent();
		isFleaList = intent.getBooleanExtra("isFleaList", false);
		details = (HashMap) intent.getSerializableExtra("list");
		// Only a non-empty map is searched for thumbnails; otherwise thumbnails stays null.
		if(details != null && details.size() > 0) {
			thumbnails = (ArrayList) details.get("thumbnail");
		}
		initViews();
		fillDetails();
		application.addActivity(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only once, so the slider is given the images again after
		// returning from the pager.
		imageSlipView.setImages(thumbnails, handler, ImageView.ScaleType.CENTER_INSIDE);
	}
}
