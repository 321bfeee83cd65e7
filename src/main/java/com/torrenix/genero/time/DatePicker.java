/*
 * Builds a year–month–day picker from three WheelView widgets in a supplied root view and returns
 * the chosen date as text. initDate must run before getDate. It finds the wheels, gives them
 * numeric adapters and starting positions, and sizes the day wheel for the month and year. It also
 * registers YearChangedListener and MonthChangedListener, which read these package-visible fields
 * to resize the day wheel on later changes.
 */
package com.torrenix.genero.time;

import android.view.View;

import com.torrenix.genero.R;

import java.util.Arrays;
import java.util.List;

/**
 * 时间滚动控件
 */
public class DatePicker {

	static int startYear = 1990; // 默认开始的年
	private static int endYear = 2100; // 默认最晚的年
	// Custom
	public int screenHeight;

	WheelView yearWheel, monthWheel, dayWheel;

	private boolean showDay;

	public DatePicker(View rootView, boolean showDay) {
		this.rootView = rootView;
		this.showDay = showDay;
		setView(rootView);
	}

	private View rootView;

	/**
	 * 拿到时间
	 */
	public String getDate() {

		StringBuffer sb = new StringBuffer();

		if (showDay) {
			// Indices become values by adding startYear to the year and 1 to month and day,
			// without zero padding: indices 34, 1 and 14 give 2024-2-15.
			sb.append(yearWheel.getCurrentItem() + startYear).append("-").append((monthWheel.getCurrentItem() + 1)).append("-").append(dayWheel.getCurrentItem() + 1);
		} else {
			sb.append(yearWheel.getCurrentItem() + startYear).append("-").append((monthWheel.getCurrentItem() + 1));
		}
		return sb.toString();
	}

	/**
	 * month is 0-based and day is 1-based: (2024, 1, 15) selects month 2, which is in neither
	 * list, so leap year 2024 gives days 1 to 29, and index 14 is shown.
	 */
	public void initDate(int year, int month, int day) {
		// 添加大小月月份并将其转换为list,方便之后的判断
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		// 1990 to 2100 inclusive gives 111 items, and the index is year - startYear.
		yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
		yearWheel.setCyclic(true); // 可循环滚动
		yearWheel.setLabel("年"); // 添加文字
		yearWheel.setCurrentItem(year - startYear); // 初始化时显示的数据
		// 月
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		// 日
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		if (showDay) {
			dayWheel.setVisibility(View.VISIBLE);
		} else {
			dayWheel.setVisibility(View.GONE);
		}
		dayWheel.setCyclic(true);
		// 判断大小月及是否是闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);

		// 添加"年"监听
		final OnWheelChangedListener yearWheelListener = new YearChangedListener(this, list_big, list_little);
		// 添加"月"监听
		final OnWheelChangedListener monthWheelListener = new MonthChangedListener(this, list_big, list_little);

		yearWheel.addChangingListener(yearWheelListener);
		monthWheel.addChangingListener(monthWheelListener);
		// 由 screenHeight 计算各滚轮的字体大小
		int textSize = screenHeight * 4 / 100;
		// screenHeight must be set before initDate; integer arithmetic turns a 1920 px height into
		// a size of 76.
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
	}

	public void setView(View rootView) {
		this.rootView = rootView;
	}

}
