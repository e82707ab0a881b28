/*
 * Builds a paged date strip: getWeekDay produces the seven dates of the current week starting at
 * the locale's first weekday, and setCalendarDate appends the next 28 days, splits the entries
 * into rows and inflates one ViewPager page per row with a weekday header and a clickable day row.
 * selectIndex, the flat position of the chosen day, starts at today and changes on taps, while
 * lastTv tracks the highlighted TextView so only one day looks selected. init must load the week
 * string array before any of this runs.
 */
package cn.melvirio.ggft.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmViewAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.OrderDayTime;
import cn.melvirio.ggft.bean.OrderWeekDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OnlyCalendarView extends RelativeLayout {

	/**
	 * Fallback header labels; init replaces them with the week string array, which must hold
	 * Sunday at index 0 to match the rotation formula used for the header.
	 */
	private String[] weekday = { "日", "一", "二", "三", "四", "五", "六" };
	private ViewPager viewPager;
	/**
	 * Flat list of every shown day; entry rowIndex * 7 + colIndex is the day at that page and
	 * column.
	 */
	private List<OrderWeekDay> list;
	private int selectIndex;
	/**
	 * The highlighted day cell, kept so a new tap can clear the old highlight; setTextViewSelected
	 * assigns it as a side effect.
	 */
	private TextView lastTv;
	private OnOrderTimeHelper onOrderTimeHelper;

	public OnlyCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public OnlyCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public OnlyCalendarView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		Resources res = getResources();
		// If resources or the week array are missing, init stops before inflating, leaving
		// viewPager null and no pages built.
		if (res == null) {
			return;
		}
		try {
			weekday = res.getStringArray(R.array.week);
		} catch (Resources.NotFoundException e) {
			return;
		}
		inflate(context, R.layout.layout_order_time_view, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setCalendarDate();
	}

	/**
	 * Instance field initializers run before any constructor body, so init can already use this;
	 * it writes each day's time string and parses the last one back in the same yyyy-MM-dd form.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private void setCalendarDate() {
		// Gives today's offset from the locale's first weekday, 0 to 6. It is used as an index
		// into the flat day list.
		Calendar today = Calendar.getInstance();
		selectIndex = (today.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek() + 7) % 7;
		// getWeekDay returns this week's seven dates, so positions 0 to 6 line up with the initial
		// selectIndex.
		list = getWeekDay();
		try {
			// Parses the week's last date back and appends the following 28 days, giving 35
			// entries over five rows; if parsing fails the list keeps only the first week.
			Date d = format.parse(list.get(list.size() - 1).time);
			for (int i = 0; i < 28; i++) {
				list.add(getDateAfter(d, i + 1));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			// The flat index rowIndex * 7 + colIndex used below assumes every chunk except
			// possibly the last holds exactly seven days.
			List<List<OrderWeekDay>> datas = AtyUtils.splitList(list, 7);
			List<View> viewList = new ArrayList<View>();
			for (int i = 0; i < datas.size(); i++) {
				final int rowIndex = i;
				List<OrderWeekDay> dataList = datas.get(i);
				View view = View.inflate(getContext(), R.layout.item_order_week_day, null);
				LinearLayout ll_week = (LinearLayout) view.findViewById(R.id.ll_week);
				LinearLayout ll_day = (LinearLayout) view.findViewById(R.id.ll_day);
				ll_week.removeAllViews();
				for (int j = 0; j < weekday.length; j++) {
					TextView tv = new TextView(getContext());
					tv.setGravity(Gravity.CENTER);
					// Rotates the Sunday-first labels to start at the locale's first weekday: with
					// firstDayOfWeek 2 (Monday), j = 0 gives index 1 and j = 6 gives (6 + 1) % 7 =
					// 0, Sunday.
					tv.setText(weekday[(j + today.getFirstDayOfWeek() - 1) % weekday.length]);
					tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT, 1);
					ll_week.addView(tv, params);
				}
				ll_day.removeAllViews();
				for (int j = 0; j < dataList.size(); j++) {
					final int colIndex = j;
					final TextView tv = new TextView(getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setText(dataList.get(j).day);
					// Only the cell whose flat index equals selectIndex starts highlighted, and
					// lighting it records it in lastTv.
					setTextViewSelected(tv, selectIndex == (rowIndex * 7 + colIndex));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT, 1);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the already selected cell does nothing; otherwise, for
							// example page 1, column 3 sets selectIndex to 10, the old highlight
							// in lastTv is cleared first, and lighting the new cell makes it
							// lastTv.
							if (selectIndex != (rowIndex * 7 + colIndex)) {
								selectIndex = rowIndex * 7 + colIndex;
								setTextViewSelected(lastTv, false);
								setTextViewSelected(tv, true);
							}
						}
					});
					ll_day.addView(tv, params);
				}
				viewList.add(view);
			}
			ZmViewAdapter adapter = new ZmViewAdapter(viewList);
			viewPager.setAdapter(adapter);
		}
	}

	private List<OrderWeekDay> getWeekDay() {
		List<OrderWeekDay> list = new ArrayList<OrderWeekDay>();
		Calendar calendar = Calendar.getInstance();
		int week = calendar.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			// When the first weekday is not Sunday, week + i exceeds 7 for the last days, which
			// the default lenient Calendar normalizes instead of rejecting.
			calendar.set(Calendar.DAY_OF_WEEK, week + i);
			OrderWeekDay weekDay = new OrderWeekDay();
			weekDay.time = format.format(calendar.getTime());
			weekDay.day = String.valueOf(calendar.get(Calendar.DATE));
			list.add(weekDay);
		}
		return list;
	}

	/**
	 * Selecting also records tv in lastTv, so the previous cell must be cleared before a new one
	 * is lit; a null tv is ignored.
	 */
	public void setTextViewSelected(TextView tv, boolean isSelected) {
		if (tv != null) {
			if (isSelected) {
				tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				tv.setBackgroundResource(R.drawable.calendar_date_blue);
				lastTv = tv;
			} else {
				tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLighterGray));
				tv.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private OrderWeekDay getDateAfter(Date d, int day) {
		OrderWeekDay weekDay = new OrderWeekDay();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Adding to DATE relies on lenient Calendar normalization to roll over month and year
		// ends: adding 3 to January 30 gives February 2.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		weekDay.time = format.format(now.getTime());
		weekDay.day = String.valueOf(now.get(Calendar.DATE));
		return weekDay;
	}

	public void setOnOrderTimeHelper(OnOrderTimeHelper onOrderTimeHelper) {
		this.onOrderTimeHelper = onOrderTimeHelper;
	}

	public interface OnOrderTimeHelper {
		void onClickTime(OrderWeekDay weekDay, OrderDayTime dayTime);
	}
}
