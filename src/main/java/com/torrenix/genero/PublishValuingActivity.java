/*
 * Collects a star rating and a written review for one service and posts them. The service id comes
 * from the intent's "id" extra. The rating listener stores the whole-star count in grade and shows
 * a matching label. The right action button calls submitComment, which needs a logged-in user and
 * non-empty text before it posts service_id, score and content to the comment endpoint, keyed by
 * the session key, with PublishCommentCallback handling the reply.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;

public class PublishValuingActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener{
	RatingBar ratingBar;
	EditText experienceEdit;
	private TextView commentText;
	 /**
	  * Whole stars from the last rating change; stays 0 if the bar is never touched and is then
	  * sent as score "0".
	  */
	 int grade;
	 String serviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishvaluing_layout);
		serviceId = getIntent().getStringExtra("id");
		System.out.println(serviceId);
		setTitleBar(getString(R.string.more_comment), R.drawable.arrow_back, -1,
				R.drawable.btn_actionbar_rignt, R.string.commit);

		initViews();
		application.addActivity(this);
	}

	private void initViews() {
		ratingBar = (RatingBar) findViewById(R.id.grade_ratingBar);
		experienceEdit = (EditText) findViewById(R.id.experience_edit);
		commentText = (TextView) findViewById(R.id.grade_ratingBar_commnet);
		ratingBar.setOnRatingBarChangeListener(this);
	}
	private void submitComment() {
		CommunityResponse user = LoginManager.getInstance(this).loginInfo;
		// With no logged-in user nothing is sent and no message is shown.
		if (user != null) {
			if (isEmpty(experienceEdit.getText().toString())) {
				showToast(PublishValuingActivity.this, R.string.comment_hint);
				return;
			}
			String url = "https://api.example:8080/genero/index.php" + "/comment/api/add/key/" + user.getKey();
			RequestParams params = new RequestParams();
			params.put("service_id", serviceId);
			// Int turned into text, so 4 stars is sent as "4".
			params.put("score", grade + "");
			params.put("content", experienceEdit.getText().toString());
			HttpClient.getInstance(this).post(PublishValuingActivity.this,url,
							params, new PublishCommentCallback(PublishValuingActivity.this),
							true);
		}
	}
	@Override
	public void onActionClick(int id) {
		// 2: right action bar button
		if (id == 2) {
			submitComment();
		} else {
			super.onActionClick(id);
		}
	}
	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
		ratingBar.setRating(rating);
		// The cast drops the fraction, so 3.5 stars becomes grade 3.
		grade = (int)ratingBar.getRating();
		LogUtils.logError("", "onRatingChanged  grade = "+grade);
		switch (grade) {
		case 1:
			commentText.setText(R.string.comment_one);
			break;
		case 2:
			commentText.setText(R.string.comment_two);
			break;
		case 3:
			commentText.setText(R.string.comment_three);
			break;
			
		case 4:
			commentText.setText(R.string.comment_four);
			break;
		case 5:
			commentText.setText(R.string.comment_five);
			break;
		// Grade 0 matches no case and leaves the label as it was.
		default:
			break;
		}
	}

}
