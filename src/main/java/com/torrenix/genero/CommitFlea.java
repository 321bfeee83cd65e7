/*
 * Builds and submits a flea-market goods listing. initViews wires the form fields, the add-photo
 * button and a gallery that shares the imagePaths list with its adapter. Photos arrive through
 * onActivityResult from either the album or the camera, are stored as JPEG files under the app
 * directory and appended by addImagePath. Tapping a gallery item opens ImagePagerActivity on the
 * same list. The action-bar submit runs submitGoods, which checks the required fields and posts
 * every field plus each photo file for the logged-in user's community.
 */
package com.torrenix.genero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.adapter.GoodsPhotoEditAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommitFlea extends BaseActivity implements OnItemClickListener{
	/**
	 * Created in initViews, so submitGoods must not run before onCreate has finished.
	 */
	private HttpClient requestManager;
	/** 物品图片 */
	ArrayList imagePaths;
    private Button addImageButton;
    private EditText titleEdit, descriptionEdit,
    	priceEdit, costEdit, contactEdit, phoneEdit,
    	qqEdit, weixinEdit, rateEdit;
	private Gallery imageGallery;
    private GoodsPhotoEditAdapter imageAdapter;
    /**
     * Set as a side effect of createImageFile and read afterwards by onActivityResult, so it
     * always names the most recently generated file.
     */
    private String photoPath;
    
    private void initViews() {
    	requestManager = new HttpClient(this);
    	imagePaths = new ArrayList();
    	
    	addImageButton = (Button) findViewById(R.id.thing_image_btn);
    	addImageButton.setOnClickListener(this);
    	
    	imageGallery = (Gallery) findViewById(R.id.image_gallery);
    	// The adapter gets the live list, but addImagePath still calls setItems after each change
    	// so the gallery redraws.
    	imageAdapter = new GoodsPhotoEditAdapter(this, imagePaths);
    	imageGallery.setAdapter(imageAdapter);
    	
    	titleEdit = (EditText) findViewById(R.id.goods_introduce);
    	descriptionEdit = (EditText) findViewById(R.id.thing_info_edit);
    	priceEdit = (EditText) findViewById(R.id.now_press_edit);
    	costEdit = (EditText) findViewById(R.id.old_press_edit);
    	contactEdit = (EditText) findViewById(R.id.thing_person_edit);
    	phoneEdit = (EditText) findViewById(R.id.thing_number_edit);
    	rateEdit = (EditText) findViewById(R.id.thing_rate_edit);
    	qqEdit = (EditText) findViewById(R.id.thing_qq_edit);
    	weixinEdit = (EditText) findViewById(R.id.thing_weixin_edit);
    	
    	imageGallery.setOnItemClickListener(this);
    }
    
    /**
     * 向邻居提交商品信息
     * @throws FileNotFoundException 
     */
    private void submitGoods() throws FileNotFoundException {
		CommunityResponse user = LoginManager.getInstance(this).loginInfo;
		// Without a login there is no key for the URL, so the submit silently does nothing.
		if(user == null) return;
		
		// Title, description, price, contact and phone are required; the first blank one shows its
		// own toast and stops the submit.
		if(isBlankText(titleEdit.getText().toString())) {
			showToast(this, R.string.goods_title_null);
			return;
		}
		
		if(isBlankText(descriptionEdit.getText().toString())) {
			showToast(this, R.string.goods_introduce_null);
			return;
		}
		
		if(isBlankText(priceEdit.getText().toString())) {
			showToast(this, R.string.goods_price_null);
			return;
		}
		
		if(isBlankText(contactEdit.getText().toString())) {
			showToast(this, R.string.goods_contacts_null);
			return;
		}
		
		if(isBlankText(phoneEdit.getText().toString())) {
			showToast(this, R.string.goods_phone_null);
			return;
		}
		
		String title = titleEdit.getText().toString();
		String price = priceEdit.getText().toString();
		String name = contactEdit.getText().toString();
		String tel = phoneEdit.getText().toString();
		String description = descriptionEdit.getText().toString();
		// Cost, quality, QQ and WeChat are optional and are sent as typed, even when empty.
		String cost = costEdit.getText().toString();
		String quality = rateEdit.getText().toString();
		String qq = qqEdit.getText().toString();
		String wx = weixinEdit.getText().toString();

		
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("description", description);
		params.put("cost", cost);
		params.put("price", price);
		params.put("tel", tel);
		// The date comes from the client clock in yyyy-MM-dd HH:mm:ss form, not from the server.
		params.put("date", getCurrentTime());
		params.put("name", name);
		params.put("quality", quality);
		params.put("qq", qq);
		params.put("wx", wx);
		params.put("quality", quality);
		params.put("community_id", application.getCommunity().getValue("community_id"));
		if(imagePaths != null && imagePaths.size() > 0) {
			for(int i = 0; i < imagePaths.size(); i++) {
				LogUtils.logError("tag", "commit bit.get(i) = " + imagePaths.get(i));
				// Each photo is sent as its own indexed part, so three photos become thumbnail[0],
				// thumbnail[1] and thumbnail[2].
				params.put("thumbnail[" + i + "]", new File((String) imagePaths.get(i)));
			}
		}
		LogUtils.logError("tag", "commit params = " + params);
		// The user's key is the last path segment, which is why the log line below cuts the URL at
		// the last "/key/".
		String url = "https://www.service.example:8080/genero/index.php/flea/api/add/key/" + user.getKey();
		// 不在日志中输出用户 key
		LogUtils.logError("tag", "commit url = " + url.substring(0, url.lastIndexOf("/key/")));
		// The server reply is handled by CommitFleaCallback; nothing here waits for it.
		requestManager.post(CommitFlea.this, url, params, new CommitFleaCallback(this), true);
	}

    /**
     * 添加图片提示框
     */
	private void showPhotoDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择照片");
        builder.setPositiveButton("相机", new CommitFleaCameraListener(this));
        builder.setNegativeButton("相册", new AlbumClickListener(this));
        builder.create().show();
	}
	
	@SuppressLint("SimpleDateFormat")
	final File createImageFile() throws IOException {
		File file = null;
        String jpgName = 
        		"genero_" 
        		+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
        		+ ".jpg";
        file = new File(FileUtils.getGeneroDir(this), jpgName);
        photoPath = file.getAbsolutePath();
        return file;
    } 
	
	@Override
	public void onActionClick(int id) {
		// Id 2 is treated as submit; every other action id goes to the base class.
		if(id == 2) {// 提交
			try {
				submitGoods();
			} catch (FileNotFoundException e) {
				LogUtils.logError("CommitFlea", "hanleAction e = " + e);
				e.printStackTrace();
			}
		} else {
			super.onActionClick(id);
		}
	}
	
	public String getCurrentTime(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间		
		String   currentTime   =   formatter.format(curDate);
		System.out.println(currentTime);
		return currentTime;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned Intent marks the album path and a null one the camera path, because the
		// camera writes straight to photoPath.
		if(data != null) {
			if (requestCode == 1) {// 相册
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column, reading only the first row.
				Cursor cursor = managedQuery(data.getData(),
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int indexNum = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(indexNum);
				// The picked image is downsampled, then re-encoded at JPEG quality 50 into a new
				// app file, so the original is never uploaded directly.
				Bitmap destBitmap = FileUtils.decodeSampledBitmap(path);
				
				try {
					File file = createImageFile();
					FileOutputStream fos = new FileOutputStream(file);
					destBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					fos.close();
					// photoPath now points at the copy made by createImageFile above.
					addImagePath(photoPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (requestCode == 0) {// 相机
				if (resultCode == Activity.RESULT_OK) {
					addImagePath(photoPath);
				} else {
					// A cancelled or failed capture removes the prepared file so no empty photo is
					// left behind.
					FileUtils.deleteFileByPath(photoPath);
				}
			}
		}
	}
	
	private void addImagePath(String path) {
		// With five paths already held, or a null path, nothing is added, yet the gallery is still
		// refreshed.
		if(imagePaths.size() < 5 && path != null)
			imagePaths.add(path);
		imageAdapter.setItems(imagePaths);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thing_image_btn:
			showPhotoDialog();
			break;
		default:
			break;
		}
	}
	//商品图片查看器
	private void openImagePager(int index) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		Bundle bundle = new Bundle();
		// The keys "image_page_list", "ismygoods" and "image_position" are the ones
		// ImagePagerActivity reads; true marks the photos as the user's own.
		bundle.putStringArrayList("image_page_list", imagePaths);
		bundle.putBoolean("ismygoods", true);
		bundle.putInt("image_position", index);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flea_market_mine_commit_layout);
		setTitleBar(getString(R.string.flea_market_commit), R.drawable.arrow_back,
				-1, R.drawable.btn_actionbar_rignt, R.string.commit);
		// Must follow setContentView, since initViews looks up views in that layout.
		initViews();
		application.addActivity(this);
	}
	
	private boolean isBlankText(String text) {
		// Text still equal to the input_info placeholder string counts as blank, just like an
		// empty field.
		return(TextUtils.isEmpty(text)
                || text.equals(getString(R.string.input_info)));
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		openImagePager(position);
	}

}
