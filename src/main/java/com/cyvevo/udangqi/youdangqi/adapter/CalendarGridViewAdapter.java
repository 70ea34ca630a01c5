/*
 * Builds the day cells of one month page of a calendar grid and marks days covered by trips from a
 * MonthTrip schedule. The four-argument constructor calls getDates, which uses
 * UpdateStartDateForMonth to move myCal back to the first cell and then collects 35 or 42
 * consecutive dates; getCount and getItem read that list. For each cell, getView checks whether
 * any trip covers that day: if so it inflates a titled cell with a city name and type markers,
 * otherwise a plain day cell. It also records where the 1st of the month sits, reports today's
 * cell to the activity on page 500, and exposes 5 or 6 rows through getviewPagerHeight.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.MonthTrip;
import com.cyvevo.udangqi.youdangqi.entity.Trip;
import com.cyvevo.udangqi.youdangqi.interfaces.UpListViewListener;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历适配器
 * 日期 下面显示的类型Title  是下面那一排的title 判断是否显示对应的颜色就根据这个title 有没有   没有就只显示一个日期
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's cal; its month decides which dates count as the viewed month.
	 */
	private Calendar calStartDate = Calendar.getInstance(); // 当前显示的日历
	private Date dateToday = new Date(); // 今日
	private TextView mViewTrip;
	private LayoutInflater nflater;
	private Activity activity;
	private Date myDate;// 某天
	private Calendar myCal;// 日历
	/**
	 * Set by UpdateStartDateForMonth; notInCurrentMonth and getView compare cell months against it
	 * to choose text colour and trimming.
	 */
	private int iMonthViewCurrentMonth = 0; // 当前视图月
	/**
	 * Only valid once getView has bound the cell for day 1 of the viewed month.
	 */
	private int mPosition;// 本月1号的位置
	/**
	 * Stays 6 unless getDates drops a row, in which case it becomes 5.
	 */
	public int viewPagerHeight = 6;
	private RunMainActivity mRunMainActivity;
	private int mCurrentPageNumber;
	private UpListViewListener upListViewListener;
	private List<Trip> list_trip;
	String cityName = null;
	Resources resources;
	private String type_id;
	/**
	 * Starts empty, so getView takes the plain-cell branch until setMonthTrip supplies data.
	 */
	private MonthTrip monthtrip = new MonthTrip();
	/**
	 * Rebuilt for each cell in the schedule branch of getView, collecting the type_id of every
	 * trip covering that day.
	 */
	private ArrayList<String> typeidList;


	public CalendarGridViewAdapter(Activity context) {
		this.activity = context;
		nflater = LayoutInflater.from(context.getApplicationContext());
		resources = activity.getResources();
	}
	/**
	 * Screen width in pixels; every cell is sized from width / 7.
	 */
	private int width;
	/**
	 * Only this constructor fills dates, which getCount and getItem read. The context must be a
	 * RunMainActivity and also implement UpListViewListener.
	 */
	public CalendarGridViewAdapter(Activity context, Calendar cal,
			int currentPageNumber, UpListViewListener upListViewListener) {
		this.calStartDate = cal;
		this.activity = context;
		nflater = LayoutInflater.from(context.getApplicationContext());
		resources = activity.getResources();
		Log.d("publicCalendarGridViewAdapter",currentPageNumber+"");
		this.mRunMainActivity = (RunMainActivity) context;
		mCurrentPageNumber = currentPageNumber;
		this.upListViewListener = upListViewListener;
		// calStartDate and mCurrentPageNumber must be assigned before this call, because
		// UpdateStartDateForMonth reads both.
		dates = this.getDates();
		width = context.getResources().getDisplayMetrics().widthPixels;
		
		
	}
	
	/**
	 * 设置日历
	 */
	private void UpdateStartDateForMonth() {
		// A new Calendar is used so that moving it back does not change calStartDate.
		myCal = Calendar.getInstance();
		myCal.setTime(calStartDate.getTime());// 设置为当前显示的日历时间
		myCal.set(Calendar.DATE, 1);// 设置当前日期号(第一行)为1号
		// 当前视图/基础值设置为本月
		iMonthViewCurrentMonth = myCal.get(Calendar.MONTH);
		Log.d("imonteiMonth", iMonthViewCurrentMonth + "---00000"
				+ (mCurrentPageNumber ));
		// 上月残留--获取本月1号是星期几
		int iDay = 0;
		// 设置第一天星期一还是星期日
		int iFirstDayOfWeek = 2;
		// 2 equals Calendar.MONDAY, so only the Monday branch below runs and the Sunday branch is
		// skipped.
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// Counts the days from Monday back to the 1st. A 1st on Wednesday (4) gives 2; a 1st
			// on Sunday (1) gives -1, which becomes 6.
			iDay = myCal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = myCal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		// 向前平移（上月残留）
		myCal.add(Calendar.DAY_OF_WEEK, -iDay);
		// After moving back to the Monday on or before the 1st, one more day puts the first cell
		// on the Sunday before it. A 1st on Wednesday therefore lands at index 3; a 1st on Sunday
		// lands at index 7, leaving a full row of the previous month first.
		myCal.add(Calendar.DATE, -1);
	}

	private List dates;

	public ArrayList getDates() {
		/*
		 * 返回日历网格中显示的日期
		 */
		UpdateStartDateForMonth();
		ArrayList alArrayList = new ArrayList();
		ArrayList mArrayList = new ArrayList();
		// 42 cells are six full weeks, starting from myCal as set by UpdateStartDateForMonth.
		for (int i = 1; i <= 42; i++) {
			alArrayList.add(myCal.getTime());
			myCal.add(Calendar.DATE, 1);
		}
		// 最后一行全是下月日期时去掉最后一行
		if (notInCurrentMonth(alArrayList.get(35)) && notInCurrentMonth(alArrayList.get(41))) {
			for (int i = 0; i < 35; i++) {
				mArrayList.add(alArrayList.get(i));
			}
			Log.d("setPagerheight", "--------111111111--" + viewPagerHeight);
			viewPagerHeight = 5;
			return mArrayList;
		}
		/*
		 * 第一行全是上月日期时去掉第一行
		 */
		if (notInCurrentMonth(alArrayList.get(0)) && notInCurrentMonth(alArrayList.get(6))) {
			for (int i = 7; i < 42; i++) {
				mArrayList.add(alArrayList.get(i));
			}
			Log.d("setPagerheight", "--------000000000000-" + viewPagerHeight);
			viewPagerHeight = 5;
			return mArrayList;
		}
		return alArrayList;
	}
	@Override
	public int getCount() {
			return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
	@Override
	public View getView(int position, View convertView,
						ViewGroup parent) {
		TextView txtDay = null;
		// Also stored in the myDate field, so getFirstDate returns the date of whichever cell was
		// bound most recently.
		myDate = (Date) getItem(position);// 获取当前日历日期
		int day = myDate.getDate();// 获取日期位数 1--31
		ViewHolder holder = null;
		Log.d("convertViewConvertView", holder+"000000-----"+position);
		if (convertView == null) {
			    convertView = nflater.inflate(R.layout.item_calender_new,
						parent,false);
			    holder = new ViewHolder();

			    holder.textView = (TextView) convertView
						.findViewById(R.id.tv_title_down);
			    convertView.setTag(holder);
			    Log.d("convertViewConvertView", holder+"11111------"+position);
		}else{
			    holder=((ViewHolder)convertView.getTag());
		}

		int month_start = 0; // 开始月
		Calendar calCalendar = null;
		int day_start = 0; // 开始日
		int month_end = 0; // 结束月
		int day_end = 0; // 结束日
		// 根据月度日程数据设置日历标题
		if (MyApplication.hasNet && monthtrip.data != null
				&& monthtrip.data.size() != 0) {
			if (monthtrip.data != null) {
				String title_string = null;
				typeidList = new ArrayList<String>();
				// The cell's month as yyyyMM, e.g. 202403.
				int month_cell = (myDate.getYear() + 1900) * 100 + myDate.getMonth() + 1;
				for (Trip trip: monthtrip.data) {
					String start_time = trip.start_time;
					String cityId = trip.city;
					// The last eight characters are read as yyyyMMdd. Example: "20240315" gives
					// month 202403, day 15.
					start_time = start_time.substring(
							start_time.length() - 8, start_time.length());
					// A time string shorter than 8 characters makes substring throw, and
					// non-digits make parseInt throw NumberFormatException.
					month_start = Integer.parseInt(start_time
							.substring(0, 6));
					day_start = Integer.parseInt(start_time.substring(6,
							start_time.length()));
					String end_time = trip.end_time;
					end_time = end_time.substring(end_time.length() - 8,
							end_time.length());
					month_end = Integer.parseInt(end_time.substring(0, 6));
					day_end = Integer.parseInt(end_time.substring(6,
							end_time.length()));
					 // Three cases: the trip starts and ends in this month, started before and
					 // ends in or after this month, or starts in this month and ends later. Later
					 // matching trips overwrite title and city, so the last match wins.
					 if (month_start == month_cell
							&& month_end == month_cell) {
						// Example: a trip from 20240310 to 20240315 covers the March 12 cell but
						// not March 16.
						if (day_start <= myDate.getDate()
								&& myDate.getDate() <= day_end) {
							// 某天日程的标题
							 title_string = trip.titles;
							 type_id = trip.type_id;
							typeidList.add(type_id);
							 title_string = changeTitleString(title_string);
							// 城市名
							cityName = DbUtil.getInstance().getCityNameFromID(cityId, activity);
							// This branch shortens names of 3 or more characters to two plus
							// "..."; the two branches below shorten only names longer than 3.
							if(cityName.length()>=3)
								cityName = cityName.substring(0, 2)+"...";
						}
					}
					 if (month_start < month_cell
								&& month_end >= month_cell) {
							// Example: a trip from 20240225 to 20240305 covers March 1 to 5 only;
							// a trip ending in April covers every March day.
							if (month_end > month_cell || myDate.getDate() <= day_end) {
									title_string = trip.titles;
									type_id = trip.type_id;
									typeidList.add(type_id);
									title_string = changeTitleString(title_string);
									cityName = DbUtil.getInstance().getCityNameFromID(cityId, activity);
									if(cityName.length()>3)
										cityName = cityName.substring(0, 2)+"...";
							}
					}
					 if (month_end > month_cell
								&& month_start == month_cell) {
							// Covers every day from day_start to the end of this month.
							if (day_start <= myDate.getDate()) {
									title_string = trip.titles;
									type_id = trip.type_id;
									typeidList.add(type_id);
									title_string = changeTitleString(title_string);
									cityName = DbUtil.getInstance().getCityNameFromID(cityId, activity);
									if(cityName.length()>3)
										cityName = cityName.substring(0, 2)+"...";
							}
					}
			}
				// No trip covered this day, so a new plain cell is inflated in place of
				// convertView.
				if(title_string==null){
					 RelativeLayout.LayoutParams param_ie = new RelativeLayout.LayoutParams(
                             width / 7 - 1, width / 7 + 2);
					 convertView = nflater.inflate(
                             R.layout.item_calender_simp, null);
					 txtDay = (TextView) convertView
                             .findViewById(R.id.tv_day);
					 txtDay.setLayoutParams(param_ie);
				}else{
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							width / 7 - 1, width / 7 + 2);
							convertView = nflater.inflate(
                             R.layout.item_calender_new, null);
					 TextView tv_title_up = (TextView) convertView
							.findViewById(R.id.tv_title_up);
					 // Titles longer than 4 characters are cut to 4 plus "...".
					 if(title_string.length()>4){
						 title_string = title_string.substring(0, 4)+"...";
					 }
					 calCalendar = Calendar.getInstance();
					 calCalendar.setTime(myDate);
					int iMonth = calCalendar.get(Calendar.MONTH);
					TextView tv_title_down = (TextView) convertView.findViewById(R.id.tv_title_down);
					// The city name is shown only for dates that belong to the viewed month.
					if(iMonth==iMonthViewCurrentMonth){
						tv_title_down.setText(cityName);
					}
					LinearLayout ly1 = (LinearLayout) convertView.findViewById(R.id.ly222);
					  ly1.setLayoutParams(param);
					txtDay = (TextView) convertView
							.findViewById(R.id.tv_day);
					
					// Each collected type_id may hold several comma-separated ids, and each id
					// shows its own marker, so a day covered by several trips can show several
					// markers.
					for(int j=0;j<typeidList.size();j++){
						 String type_id = typeidList.get(j);
						 String[] typeId = type_id.split("\\,");
						 for(int i=0;i<typeId.length;i++){
							 String type = typeId[i];
							 showTypeMarker(type,convertView);
						 }
					}
				}
				
			}
		
		}else{
			RelativeLayout.LayoutParams param_ie = new RelativeLayout.LayoutParams(
                     width / 7 - 1, width / 7 + 2);
			convertView = nflater.inflate(
                     R.layout.item_calender_simp, null);
		   txtDay = (TextView) convertView.findViewById(R.id.tv_day);
			txtDay.setLayoutParams(param_ie);
			// Today is highlighted here only when RunMainActivity.currentCalendar is in the same
			// month as today.
			if (equalsDate(dateToday, myDate)
					&& RunMainActivity.currentCalendar.getTime().getMonth() == dateToday.getMonth()) {
				convertView.setBackgroundColor(0xFF0093FF);
				txtDay.setTextColor(0xFFFFFFFF);
				Log.d("getDateToday", dateToday.getDate()+"-----"+dateToday.getMonth());
		}
	  }
		// Runs for both kinds of cell: days of the viewed month get the normal text colour, and
		// other days get the noMonth colour.
		calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);
		int iMonth = calCalendar.get(Calendar.MONTH);
		if (iMonth == iMonthViewCurrentMonth) {// 判断是否是当前月日期->字体颜色不一样
			// Records the position of the 1st for getPosition.
			if (day == 1) {
				mPosition = position;
			}
			txtDay.setTextColor(resources
					.getColor(R.color.Text));
			txtDay.setText(String.valueOf(day));

		} else {
			txtDay.setTextColor(resources
					.getColor(R.color.noMonth));
			txtDay.setText(String.valueOf(day));
		}
		
		/*
		 * 今日
		 */
		if (dateToday.getDate() == day && dateToday.getMonth() == myDate.getMonth()
				&& mCurrentPageNumber == 500 && iMonth == iMonthViewCurrentMonth) {
			// Highlights today's cell only on page 500 and only inside the viewed month; the check
			// compares day and month but not year.
			convertView.setBackgroundColor(0xFF0093FF);
			txtDay.setTextColor(0xFFFFFFFF);
			((UpListViewListener) activity).setTodayPosition(position);
			// The pager height is set once, on the first entry, and setFirstInto then marks that
			// entry as done.
			if (mRunMainActivity.getFirstInto()) {
				mRunMainActivity.setPagerheight(mCurrentPageNumber);
				mRunMainActivity.setFirstInto();
			}

		}
		
		return convertView;
	}
    /**
     * Keeps the text after the last comma, so "a,b,c" gives "c" and a title with no comma comes
     * back unchanged. Trailing empty pieces are dropped by split, so "a,b," gives "b".
     */
    private String changeTitleString(String title_string) {
    	String[] list = title_string.split(",");
		return list[list.length-1];
	}
	/**
	 * 判断两个日期是否相等
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Boolean equalsDate(Date date1, Date date2) {

		// Compares local year, month and day through the Date getters; the time of day is ignored.
		if (date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate()) {

			return true;

		} else

			return false;
	}
	/**
	 * 日程
	 * @param monthtrip
	 */
	public void setMonthTrip(MonthTrip monthtrip) {
		// Only the reference is replaced; cells pick up the new schedule when getView next runs,
		// for example after notifyDataSetChanged.
		this.monthtrip = monthtrip;
	}
	
	/**
	 * 判断日期是否不属于当前视图月
	 * 
	 * @param date
	 * @return
	 */
	private boolean notInCurrentMonth(Object date) {
		Date myDate = (Date) date;
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);
		int iMonth = calCalendar.get(Calendar.MONTH);
		Log.d("iMonthViewCurrentMonth", iMonthViewCurrentMonth + "-----"
				+ myDate);
		// Only the month field is compared; the year is not.
		return iMonth != iMonthViewCurrentMonth;
	}

	public int getPosition() {
		return mPosition;
	}

	public Date getFirstDate() {
		// Returns the date of the most recently bound cell, not necessarily the first cell in the
		// grid.
		return myDate;
	}
	/**
	 * Markers are only ever made visible, never hidden; the cell this is called on has just been
	 * inflated.
	 */
	private void showTypeMarker(String typeId,View view) {
		
		Log.d("getColorFirst","typeid==="+typeId);
			// Ids 501–508 each select one marker view, which is then made visible; other ids show
			// none.
			mViewTrip = null;
			if (typeId.equalsIgnoreCase("501" )) {
				mViewTrip = (TextView) view
						.findViewById(R.id.tv_announcement);
			} else if (typeId.equalsIgnoreCase("502" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_perfor);
			} else if (typeId.equalsIgnoreCase("503" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_moder);
			} else if (typeId.equalsIgnoreCase("504" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_food);
			} else if (typeId.equalsIgnoreCase("505" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_meet);
			} else if (typeId.equalsIgnoreCase("506" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_picture);
			} else if (typeId.equalsIgnoreCase("507" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_marry);
			} else if (typeId.equalsIgnoreCase("508" )) {
				mViewTrip = (TextView) view.findViewById(R.id.tv_other);
			}
			if (mViewTrip != null)
				mViewTrip.setVisibility(View.VISIBLE);
	}


	private class ViewHolder{
		TextView textView;
		

	}
	@Override
	public void notifyDataSetChanged() {
		Log.d("notifyDataSetChanged", "--------------------");
		super.notifyDataSetChanged();
	}
	
	/**
	 * Reads the value getDates set in the constructor: 5 when a row was dropped, otherwise 6.
	 */
	public int getviewPagerHeight() {
		return viewPagerHeight;
	}

}
