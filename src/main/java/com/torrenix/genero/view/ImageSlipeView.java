/*
 * Image carousel: setImages fills a ViewPager with one ImageView per entry, loaded through
 * Universal Image Loader, plus one indicator point each, or a single stub image when the list is
 * empty. Swipes go through SlipePageChangeListener to selectPage, which updates the points and
 * currentIndex. startAutoScroll runs SlipeAutoRunnable on a background thread; it sends
 * currentIndex to pageHandler, which turns the pager on the handler's thread and advances the
 * index. SlipeTouchListener pauses that loop during touches, and clicks are reported to the
 * caller's clickHandler.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrenix.image.ImageHelper;
import com.torrenix.data.DataRow;
import com.torrenix.genero.R;
import com.torrenix.genero.adapter.ViewPagerAdapter;
import com.torrenix.genero.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageSlipeView extends RelativeLayout {
	ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Views shown by pagerAdapter; setImages clears and refills this same list, then hands it to
	 * the adapter again.
	 */
	ArrayList pagerViews = null;

	// Handle slide page index
	AtomicInteger currentIndex = new AtomicInteger(0);
	/**
	 * Set by setImages; SlipeClickListener sends to it only when it is not null.
	 */
	Handler clickHandler;

	// slide page'delay switch
	private ScheduledExecutorService autoExecutor;

	// slide switch
	boolean autoScrollEnabled = true;

	private RelativeLayout descriptionBar;
	private ViewGroup circlePointLayout; 
	/**
	 * One point per image, assigned only when setImages gets a non-empty list; its length is the
	 * page count that selectPage and advanceIndex work against.
	 */
	private ImageView[] circlePoints; 
	CirclePointIndicator circleIndicator;
	
	TextView titleText;

	private Context context;

	public ImageSlipeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ImageSlipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Ignores indices at or beyond the point count. Otherwise records the index so auto-scroll
	 * continues from this page, and marks its point focused and every other point normal.
	 */
	final void selectPage(int currentItem) {
		int len = circlePoints.length;
		if (currentItem < len) {
			currentIndex.getAndSet(currentItem);
			circleIndicator.setCurrent(currentItem);
			for (int i = 0; i < len; i++) {
				circlePoints[currentItem]
						.setBackgroundResource(R.drawable.home_arrows_focus);
				if (currentItem != i) {
					circlePoints[i]
							.setBackgroundResource(R.drawable.home_arrows_normal);
				}
			}
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent = (RelativeLayout) inflater.inflate(
				R.layout.imageslipe_view, this, false);
		addView(parent);
		viewPager = (ViewPager) parent.findViewById(R.id.image_viewpager);
		descriptionBar = (RelativeLayout) parent.findViewById(R.id.image_botton_discription);
		titleText = (TextView) parent.findViewById(R.id.image_pager_title);
		circlePointLayout = (ViewGroup) parent.findViewById(R.id.layout_circle_images);

		if (pagerViews == null) {
			pagerViews = new ArrayList<View>();
		} 

		pagerAdapter = new ViewPagerAdapter(pagerViews);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new SlipePageChangeListener(this));
		viewPager.setOnTouchListener(touchListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * initView installs it.
	 */
	private OnTouchListener touchListener = new SlipeTouchListener(this);

	/**
	 * Built during construction, so the Handler binds to the constructing thread's looper and
	 * messages sent from the executor thread are handled there.
	 */
	Handler pageHandler = new SlipePageHandler(this);

	/**
	 * Wraps past the last page, e.g. with 3 points index 2 becomes 3, which is above 2, so 3 is
	 * subtracted to give 0.
	 */
	final void advanceIndex() {
		currentIndex.incrementAndGet();
		if (currentIndex.get() > circlePoints.length - 1) {
			currentIndex.getAndAdd(-1 * circlePoints.length);
		}
	}

	/**
	 * shutdown stops later runs of the repeating task; a run already under way still finishes.
	 */
	public void stopAutoScroll() {
		if (autoExecutor != null)
			autoExecutor.shutdown();
	}

	/**
	 * Does nothing when autoScroll is false. Otherwise the first tick comes after timeToNext ms,
	 * then every 2000 ms; each call stores a new executor in autoExecutor, and only that one is
	 * reachable by stopAutoScroll.
	 */
	public void startAutoScroll(int timeToNext, boolean autoScroll) {
		if (autoScroll) {
			autoExecutor = Executors.newSingleThreadScheduledExecutor();
			autoExecutor.scheduleAtFixedRate(new SlipeAutoRunnable(this),
					timeToNext, 2000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * @param imagesListURL
	 *            image urls or rows holding an "img" value;
	 * @param clickHandler
	 *            handler notified when an image is clicked
	 * @param iconScaleType
	 *            imageview scaletype
	 */
	public void setImages(ArrayList imagesListURL,
			Handler clickHandler, ImageView.ScaleType iconScaleType) {
		this.clickHandler = clickHandler;
		pagerViews.clear();
		if (pagerViews != null) {
			LogUtils.logError("ImageSlipeView", "setCirclePoint mImagePagerViews = "
					+ pagerViews);
			LogUtils.logError("ImageSlipeView",
					"setCirclePoint mImagePagerViews.size() = "
							+ pagerViews.size());
		}
		circlePointLayout.removeAllViews();
		// The empty branch hides the description bar and leaves circlePoints and circleIndicator
		// as they were before.
		if (imagesListURL == null || imagesListURL.size() <= 0) {
			setImageBottomDetailsVisibility(View.GONE);
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			imageView.setScaleType(iconScaleType);
			imageView.setLayoutParams(imageParams);
			imageView.setImageResource(R.drawable.ic_stub);
			pagerViews.add(imageView);
		} else {
			int len = imagesListURL.size();
			setImageBottomDetailsVisibility(View.VISIBLE);
			// Starts at page 1; onPageSelected rewrites it as pages change.
			titleText.setText(1 + "/" + len);
			circlePoints = new ImageView[len];
			circleIndicator = new CirclePointIndicator(context);
			circleIndicator.setCount(len);
			LogUtils.logError("ImageSlipeView", "setCirclePoint  length = " + len);
			ImageLoader imageLoader = ImageHelper.getImageLoader(context);
			DisplayImageOptions options = ImageHelper
					.getDisplayOptions(R.drawable.ic_stub);

			for (int i = 0; i < len; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						1);
				imageView.setScaleType(iconScaleType);
				imageView.setLayoutParams(imageParams);
				
				// DataRow entries supply their "img" value, String entries are used as is, and any
				// other type leaves the URL null.
				String imgUrl = null;
				if (imagesListURL.get(i) instanceof DataRow) {
					imgUrl = ((DataRow)imagesListURL.get(i)).getValue("img");
				} else if(imagesListURL.get(i) instanceof String) {
					imgUrl = (String)imagesListURL.get(i);
				}
				LogUtils.logError("ImageSlipeView",
								"setCirclePoint  url = " + imgUrl);
				imageLoader.displayImage(imgUrl, imageView, options);
				// The index reported on click comes from circleIndicator, not from which view was
				// clicked.
				imageView.setOnClickListener(new SlipeClickListener(this));
				pagerViews.add(imageView);
				
				// Each point is wrapped in WRAP_CONTENT params before joining circlePointLayout,
				// which was emptied above.
				circlePoints[i] = circleIndicator.createPoint(i);
				circlePointLayout.addView(circleIndicator.wrapPoint(circlePoints[i], LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
		pagerAdapter.setViews(pagerViews);
	}
	/**
	 * @param visibility   pass View.Gone or View.VISIBLE as Constant Value;
	 */
	public void setCirclePointLayoutVisibility(int visibility) {
		circlePointLayout.setVisibility(visibility);
	}
	/**
	 * @param visibility   pass View.Gone or View.VISIBLE as Constant Value;
	 */
	public void setImageBottomDetailsVisibility(int visibility) {
		descriptionBar.setVisibility(visibility);
	}
	/**
	 * @param visibility   pass View.Gone or View.VISIBLE as Constant Value;
	 */
	public void setImageSlipTitleVisibility(int visibility) {
		titleText.setVisibility(visibility);
	}
}
