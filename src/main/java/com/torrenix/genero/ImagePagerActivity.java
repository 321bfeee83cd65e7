/*
 * Full-screen swipeable photo viewer. It takes its list, start index and ownership flag from the
 * Intent extras that CommitFlea and FleaMarketMineCommited set. The page index survives recreation
 * through onSaveInstanceState, and the title always shows "current/total". Paging is done by
 * ImagePagerAdapter, which also supplies each page's title as the user swipes.
 */
package com.torrenix.genero;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.view.HackyViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity implements OnPageChangeListener  {
    private final String tag = ImagePagerActivity.class.getName();
    DisplayImageOptions displayOptions;
    ArrayList images;
    boolean isMine;
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    HackyViewPager pager;

    ImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flea_image_pager);
		setActionBarTitle(null);

        Bundle bundle = getIntent().getExtras();
		// Passed on to ImagePagerAdapter; true comes from the user's own form and false from a
		// detail screen.
		isMine = bundle.getBoolean("ismygoods");
        images = (ArrayList) bundle.getSerializable("image_page_list");
        int pagerPosition = bundle.getInt("image_position", 0);
        // After recreation, such as a rotation, the saved page wins over the Intent's start index.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }
		// Pages count from 1 in the title, so index 0 of three images shows "1/3".
		setActionBarTitle((pagerPosition + 1) + "/" + images.size());

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        pager = (HackyViewPager) findViewById(R.id.pager);

        pagerAdapter = new ImagePagerAdapter(this, images, isMine);
        pager.setAdapter(pagerAdapter);
        
        pager.setCurrentItem(pagerPosition);
        pager.setOnPageChangeListener(this);
        
		application.addActivity(this);
    }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key onCreate reads back.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
    public void onPageSelected(int position) {
		LogUtils.logError(tag, "ImagePagerActivity onPageSelected + " + position );
		// The adapter builds the title for the new page, which keeps it in step with the count
		// shown at start.
		setActionBarTitle(pagerAdapter.getPageTitle(position).toString());
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
