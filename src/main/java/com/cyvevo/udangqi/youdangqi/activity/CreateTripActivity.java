/*
 * An Android screen that builds a calendar trip and saves it to the server. The trip holds a
 * title, city, type, start and end time, reminder, members, notes, income and payout. onCreate
 * wires the header and views, starts AMap location and writes defaults into the shared trip
 * object. When a "content" extra is present, those defaults are overwritten with the trip being
 * edited. Wheel-picker popups, child screens answered through onActivityResult, and location fixes
 * each write into trip and update the matching label, with times kept as strings of whole seconds.
 * The done button checks the input, then posts trip from a worker thread, adding the trip id when
 * editing, and finishes with RESULT_OK unless the reply parses to null or has status 0.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.timepicker.NumericWheelAdapter;
import com.cyvevo.udangqi.timepicker.OnWheelScrollListener;
import com.cyvevo.udangqi.timepicker.WheelView;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetCityActivity;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.CreateTrip;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.TripContent;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements AMapLocationListener so that the requests made in init deliver fixes to
 * onLocationChanged(AMapLocation).
 */
public class CreateTripActivity extends BaseActivity implements AMapLocationListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
	 * which field of trip the returned data fills.
	 */
	private static final int SET_CITY = 11;
	private static final int SET_REMIND = 12;
	private static final int SET_TYPE = 13;
	private LayoutInflater inflater;
	private EditText et_title;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_rem;
	private ImageView iv_all_the_day;
	private TextView tv_show_all;
	private LinearLayout ly_more;
	/**
	 * Non-null only when the "content" extra was supplied, which makes this an edit of an existing
	 * trip rather than a new one.
	 */
	private TripContent.TripDetail content;

	private LinearLayout ly_city;
	private LinearLayout ly_type;
	private LinearLayout ly_remind;
	private TextView tv_type;
	private TextView tv_city;
	private EditText et_add_content;
	/**
	 * Assigned only when the type screen returns a result, and sent back as "typeid" on a
	 * successful save, so it is null otherwise.
	 */
	private String type_id;
	/**
	 * The popup currently on screen; the dismiss listener clears it, and each picker's buttons
	 * call dismiss on it.
	 */
	PopupWindow menuWindow;
	/**
	 * Shared by the date picker and the time picker: getDataPick replaces it with now, its wheels
	 * set the day, and getTimePick then sets hour and minute on the same object.
	 */
	private Date date;
	/**
	 * Accumulates every value the save request sends, apart from the title, notes, income and
	 * payout, which are read from the text fields at save time.
	 */
	private CreateTrip trip = new CreateTrip();

	private WheelView year;
	// Generate 12 months.
	private WheelView month;
	private WheelView day;
	private EditText et_pay_in;
	private EditText et_pay_out;

	String pay_in;
	String pay_out;
	private WheelView hour;
	private WheelView mins;
	private TextView tv_header_left;
	private TextView tv_header_center;
	private TextView tv_header_right;
	private ImageView iv_header_right;
	private ImageButton iv_header_left;
	private Date start_Date = new Date();
	private Date end_Date = new Date();
	/**
	 * Whether the reminder applies to all members; it is read from the intent and used only for
	 * the label shown while editing.
	 */
	private boolean isAll = true;
	/**
	 * Created with the activity on the main thread, so the worker thread in the save handler posts
	 * its failure toast through it.
	 */
	Handler handle = new Handler();
	boolean isShowTrip = false;
	/**
	 * Set when editing: the save then passes auction_calendar_id, and location fixes no longer
	 * change the city.
	 */
	private boolean isReDefine = false;
	/**
	 * True means the next tap on tv_show_all shows ly_more; each tap flips it.
	 */
	boolean showMore = true;
	/**
	 * Tells both pickers whether their result goes to the start time (true) or the end time
	 * (false).
	 */
	boolean isStart_timeClick = false;
	/**
	 * Blocks a second save while one is being validated or is in flight; it is cleared on every
	 * failed check and after the request returns.
	 */
	boolean isClicked = false;
	/**
	 * Set once the reminder screen returns members, so the team list fetched by loadAllTeam no
	 * longer overwrites them.
	 */
	boolean isRemindSet = false;

	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Setup order matters: setHeader and getViews must find the views before setQuickEdit writes
	 * the default times into tv_start_time and tv_end_time, and the edit branch runs last so that
	 * its values replace those defaults.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_trip);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setHeader(); // 设置标题
		getViews();
		init();
		setQuickEdit();
		// For an edit, the times in content are strings of seconds, the same form trip keeps, so
		// they are copied into trip as they are and only formatted for display.
		content = (TripContent.TripDetail) getIntent().getSerializableExtra("content");
		isAll = getIntent().getBooleanExtra("isAll", true);
		// 重新定义行程
		if (content != null) {
			// 城市
			tv_city.setText(DbUtil.getInstance().getCityNameFromID(content.city,
					getApplicationContext()));
			Log.d("onLocationChanged",
					DbUtil.getInstance().getCityNameFromID(content.city,
							getApplicationContext()) + "9999999999999");
			// 添加内容
			et_add_content.setText(content.content);
			// 开始时间 结束时间
			tv_start_time.setText(getDateString(content.start_time));
			tv_end_time.setText(getDateString(content.end_time));
			// 标题
			et_title.setText(content.title);
			// 财务情况
			et_pay_in.setText(content.income);
			et_pay_out.setText(content.payout);
			// 类型
			tv_type.setText(getIntent().getStringExtra("type_name"));
			// These copies matter because trip, not the views, is what the save request reads.
			trip.setCity(content.city);
			trip.setStart_time(content.start_time);
			trip.setEnd_time(content.end_time);
			trip.setUser_ids(content.user_ids);
			trip.setType_id(content.type_id);
			trip.setType(content.type);
			trip.setCome_in(content.income);
			trip.setPay_out(content.payout);
			isReDefine = true;// 重定义
			Log.d("onCreate", "-----------------type===" + content.type);
			// The reminder label is set only when the edited trip has a type; otherwise it keeps
			// its layout text.
			if (trip.getType() != null) {
				setRemindTextView(trip.getType(), isAll);
			}
		}
	}

	private void init() {
		// Asks AMap for network-only fixes on the "lbs" provider every 60 000 ms with 15 as the
		// minimum distance; updates stop for good in onPause.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 设置true表示混合定位中包含gps定位，false表示纯基站定位
		mLocationManagerProxy.setGpsEnable(false);

		// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
		// 注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
		// 在定位结束后，在合适的生命周期调用destroy()方法
		// 其中如果间隔时间为-1，则定位只定一次
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15, this);

	}

	private String getDateString(String time) {
		// time is in seconds; it is multiplied by 1000 for the Date constructor. Minutes are
		// zero-padded in the result.
		long start = Long.parseLong(time) * 1000;
		/**
		 * public Date(long date) Constructs a Date object using the given
		 * milliseconds time value.
		 */
		Date data = new Date(start);
		// The deprecated Date getters count years from 1900 and months from 0, hence the +1900 and
		// +1. Hours are not padded, so 9:05 shows as "9:05".
		String year = data.getYear() + 1900 + "";
		String month = data.getMonth() + 1 + "";
		String day = data.getDate() + "";
		String hour = data.getHours() + "";
		String min = Utils.LeftPad_Tow_Zero(data.getMinutes());
		String str_date = year + "年" + month + "月" + day + "日" + "  " + hour
				+ ":" + min;
		return str_date;
	}

	private void setQuickEdit() {
		// Defaults for a new trip. user_ids starts as the current user alone until loadAllTeam
		// replaces it with the whole team; a trip being edited keeps its own members, and so do
		// members chosen on the reminder screen before the team has loaded.
		trip.setType_id("508");
		trip.setCity("2");
		trip.setUser_ids(MyApplication.userInfo.getUser_id());
		if (!getIntent().hasExtra("content"))
			loadAllTeam();
		// 开始及结束时间
		Date date = RunMainActivity.currentDate;
		Log.d("getMydate", date + "--------------");
		date.setHours(9);
		date.setMinutes(0);
		String str_date = date.getTime() + "";
		// Dropping the last three digits of the millisecond value leaves whole seconds, for
		// example "1700000000123" becomes "1700000000"; start and end both begin at the same
		// instant.
		trip.setStart_time(str_date.substring(0, str_date.length() - 3));
		trip.setEnd_time(str_date.substring(0, str_date.length() - 3));
		// The default reminder type lists all seven codes, one to six.
		trip.setType("0,1,2,3,4,5,6");
		Log.d("onCreate", "0123456===-----------");
		// With the minutes set to 0, setTvTime takes its first branch, which does not read the
		// wheel fields; those stay null until a date picker is opened.
		setTvTime(date, tv_start_time);
		setTvTime(date, tv_end_time);
	}

	private void loadAllTeam() {
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread because it is a network call. The result is written into
				// trip without waiting, so a save started earlier still sends the current user
				// alone.
				String te = ServiceInter.getInstance()
						.getentertainers_user(RunMainActivity.getCurrent_Dangqi_id(),
								MyApplication.userInfo.getUser_id(),
								MyApplication.userInfo.getUser_token());
				Log.d("getallTeam", String.valueOf(te));
				Team team = GsonUtils.getInstance().fromJson(te, Team.class);
				// A failed request or an empty team leaves the current user alone.
				if (team == null || team.data == null || team.data.isEmpty())
					return;
				List<Team.Member> list_of_team = team.data;
				// Joins the member ids with commas: members with ids "7" and "9" give "7,9".
				String str = list_of_team.get(0).user_id;// 用户的字符串 用","隔开
				// 所有的成员添加进去
				for (int i = 1; i < list_of_team.size(); i++) {
					str = str + "," + list_of_team.get(i).user_id;
				}
				if (!isRemindSet)
					trip.setUser_ids(str);
			}
		}.start();

	}

	/**
	 * Formats date into tv as year年month月day日 followed by two spaces and hour:minute. The branch
	 * is chosen by whether the minutes are zero; only the non-zero branch first overwrites the
	 * date's year, month and day from the date wheels, so that branch needs getDataPick to have
	 * run.
	 */
	private void setTvTime(Date date, TextView tv) {
		// A minute value of 0 is shown by appending "0" to it, which gives "00".
		if (date.getMinutes() == 0) {
			Log.d("setTvTime", "年月时分秒======" + year);
			Log.d("setTvTime", "年月时分秒000-----" + date.getHours() + ":"
					+ date.getMinutes() + "0");
			String str_date = date.getYear() + 1900 + "年" + (date.getMonth() + 1)
					+ "月" + date.getDate() + "日" + "  " + date.getHours() + ":"
					+ date.getMinutes() + "0";
			tv.setText(str_date);
			// At midnight the hour gets the same treatment, giving "00:00"; hours 1 to 9 stay
			// unpadded.
			if (date.getHours() == 0) {
				str_date = date.getYear() + 1900 + "年" + (date.getMonth() + 1)
						+ "月" + date.getDate() + "日" + "  " + date.getHours()
						+ "0" + ":" + date.getMinutes() + "0";
				tv.setText(str_date);
			}
		} else {
			// Year index 50 gives 1950 + 50 - 1900 = 100, which setYear reads as the year 2000.
			date.setYear(year.getCurrentItem() + 1950 - 1900);
			date.setMonth(month.getCurrentItem());
			date.setDate(day.getCurrentItem() + 1);
			Log.d("setTvTime","年月时分秒1111111111111-----"+date.getYear()+"1900年"+(date.getMonth()+1)
				+"月"+date.getDate()+"日"+"  "+date.getHours()+":" +date.getMinutes()+"0");
			String str_date = date.getYear()+1900+"年"+(date.getMonth()+1)
				+"月"+date.getDate()+"日"+"  "+date.getHours() + ":" 
				+Utils.LeftPad_Tow_Zero(date.getMinutes()); 
			tv.setText(str_date);
			// For hour 0 with 30 minutes the label ends "00:30"; for 9 hours and 5 minutes it ends
			// "9:05".
			if (date.getHours() == 0) {
				str_date = date.getYear()+1900+"年"+(date.getMonth()+1)
						+"月"+date.getDate()+"日"+"  "+date.getHours() + "0"+":" 
						+Utils.LeftPad_Tow_Zero(date.getMinutes());
				tv.setText(str_date);
			}
		}
	}

	private void getViews() {
		ly_more = (LinearLayout) findViewById(R.id.ly_more);
		tv_show_all = (TextView) findViewById(R.id.tv_show_all);
		tv_show_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips showMore, so taps alternate between showing and hiding the extra
				// fields.
				if (showMore) {
					ly_more.setVisibility(View.VISIBLE);
					showMore = false;
				} else {
					ly_more.setVisibility(View.GONE);
					showMore = true;

				}

			}
		});
		tv_city = (TextView) findViewById(R.id.tv_city);
		ly_city = (LinearLayout) findViewById(R.id.ly_city);
		ly_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the city screen; its reply is handled under SET_CITY in onActivityResult.
				startResultActivity(SetCityActivity.class, SET_CITY);
			}
		});
		ly_type = (LinearLayout) findViewById(R.id.ly_type);
		ly_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startResultActivity(TypeSecondActivity.class, SET_TYPE);
			}
		});
		tv_type = (TextView) findViewById(R.id.tv_type);
		et_title = (EditText) findViewById(R.id.et_title);

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_start_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the start time as the target before the picker opens, so both of its OK
				// buttons write the start time.
				isStart_timeClick = true;
				showPopwindow(getDataPick());
			}
		});

		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isStart_timeClick = false;
				showPopwindow(getDataPick());
			}
		});
		ly_remind = (LinearLayout) findViewById(R.id.ly_remind);
		ly_remind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current members and reminder type go to this screen in the intent, and its
				// reply replaces both.
				startResultActivity(RemindActivity.class, SET_REMIND);

			}
		});
		tv_rem = (TextView) findViewById(R.id.tv_rem);

		et_add_content = (EditText) findViewById(R.id.et_add_content);
		et_pay_in = (EditText) findViewById(R.id.et_pay_in);
		et_pay_out = (EditText) findViewById(R.id.et_pay_out);
	}

	/**
	 * Each call builds a new PopupWindow around the given picker view and centres it horizontally;
	 * the window is focusable, so it takes touches while shown.
	 */
	private void showPopwindow(View view) {
		// 要为popWindow设置一个背景才有效
		menuWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// 设置popupWindow可点击
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置popupWindow的显示位置，此处是水平居中的位置
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		// 当popupWindow消失时，清空引用
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuWindow = null;
			}
		});
	}

	/**
	 * 选择时间 年月日时分
	 */

	private View getDataPick() {
		// The date restarts at the current moment, so a date picked without opening the time
		// picker keeps the present hour, minute and second.
		date = new Date();
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);
		// 设置时间的样式
		View view = inflater.inflate(R.layout.datapick, null);
		Log.d("getDataPick", curDate + "天");
		year = (WheelView) view.findViewById(R.id.year);
		// The year wheel covers 1950 to 2369, so the item index is the year minus 1950; the year
		// 2000 sits at index 50. Month indexes run from 0, as Date months do.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				1950, 2369);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel starts with the day count of the current month; scrollListener resizes it
		// whenever the year or month wheel stops.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		// 当前时间 默认为当前时间
		year.setCurrentItem(curYear - 1950); // 初始化时显示的数据
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.bt_settime);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置年月日
				if (isStart_timeClick) {
					// This string is only shown in the toast; date and trip are set separately
					// below.
					String str = (year.getCurrentItem() + 1950) + "-"
							+ (month.getCurrentItem() + 1) + "-"
							+ (day.getCurrentItem() + 1);
					// 更改 date 里面的年 月 日
					date.setYear(year.getCurrentItem() + 1950 - 1900);
					date.setMonth(month.getCurrentItem());
					date.setDate(day.getCurrentItem() + 1);
					// Converted to seconds the same way as in setQuickEdit, before the label is
					// written.
					String time = date.getTime() + "";
					trip.setStart_time(time.substring(0, time.length() - 3));
					setTvTime(date, tv_start_time);
					Toast.makeText(CreateTripActivity.this, str,
							Toast.LENGTH_LONG).show();
				} else {
					String str = (year.getCurrentItem() + 1950) + "-"
							+ (month.getCurrentItem() + 1) + "-"
							+ (day.getCurrentItem() + 1);

					date.setYear(year.getCurrentItem() + 1950 - 1900);
					date.setMonth(month.getCurrentItem());
					date.setDate(day.getCurrentItem() + 1);
					String time = date.getTime() + "";
					trip.setEnd_time(time.substring(0, time.length() - 3));
					setTvTime(date, tv_end_time);
					Toast.makeText(CreateTripActivity.this, str,
							Toast.LENGTH_LONG).show();
				}
				// Dismissing runs the dismiss listener, which clears menuWindow.
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		Button setTime = (Button) view.findViewById(R.id.set_time);
		setTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first sets menuWindow to null in the dismiss listener. showPopwindow
				// then assigns the new window, so menuWindow points at the time picker afterwards.
				// The day on the wheels goes into date first, so a whole hour keeps it too.
				date.setYear(year.getCurrentItem() + 1950 - 1900);
				date.setMonth(month.getCurrentItem());
				date.setDate(day.getCurrentItem() + 1);
				menuWindow.dismiss();
				showPopwindow(getTimePick());
			}
		});
		return view;
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Reads both wheels whichever one stopped, because February's length depends on the
			// year as well as the month.
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			Log.d("onScrollingFinished", n_year + "年" + "    " + n_month + "月"
					+ "    " + day.getCurrentItem() + "号");
			initDay(n_year, n_month);
		}
	};

	/*
	 * 选择时间 小时 分钟 -- 私有方法
	 */
	private View getTimePick() {
		// Opened only from the date picker's set-time button, so date already carries the chosen
		// day when these wheels apply the hour and minute.
		View view = inflater.inflate(R.layout.timepick, null);
		// 小时
		hour = (WheelView) view.findViewById(R.id.hour);
		// Indexes equal values here: hour 0 to 23 and minute 0 to 59, with no offset.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(0, 23);
		hour.setAdapter(numericWheelAdapter);
		hour.setLabel("时");
		hour.setCyclic(true);
		hour.addScrollingListener(scrollListenerTime);
		mins = (WheelView) view.findViewById(R.id.mins);
		NumericWheelAdapter numericWheelAdapter0 = new NumericWheelAdapter(0,
				59);
		mins.setAdapter(numericWheelAdapter0);
		mins.setLabel("分"); // 单位
		mins.setCyclic(true);
		mins.addScrollingListener(scrollListenerTime);
		Button bt = (Button) view.findViewById(R.id.bt_sethour);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = hour.getCurrentItem() + ":"
						+ mins.getCurrentItem();
				Toast.makeText(CreateTripActivity.this, str, Toast.LENGTH_LONG)
						.show();
				// 开始 结束时间
				Log.d("datahour", "date===" + String.valueOf(date) + "---hour==="
						+ String.valueOf(hour));
				// Hour and minute replace those left over from when getDataPick created date.
				date.setHours(hour.getCurrentItem());
				date.setMinutes(mins.getCurrentItem());

				// The label is written first because setTvTime can re-apply the day from the date
				// wheels; the seconds are computed afterwards from the final date.
				if (isStart_timeClick) {
					setTvTime(date, tv_start_time);
					String time = date.getTime() + "";
					trip.setStart_time(time.substring(0, time.length() - 3));
				} else {
					setTvTime(date, tv_end_time);
					String time = date.getTime() + "";
					trip.setEnd_time(time.substring(0, time.length() - 3));
				}
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Starts a child screen whose answer arrives in onActivityResult under the same request code,
	 * with extras that depend on which screen it is.
	 */
	protected void startResultActivity(Class activityClass, int requestCode) {
		Intent intent = new Intent(getApplicationContext(), activityClass);
		if (requestCode == SET_CITY) {
			intent.setFlags(0x00000005);
			// local holds the address of the last successful fix and is null until one arrives;
			// the user's stored city is sent with it.
			intent.putExtra("local", local);
			intent.putExtra("address", MyApplication.userInfo.getCity());
		}
		if (requestCode == SET_REMIND) {
			// Passing the current members and type lets the reminder screen start from what is
			// already set.
			intent.putExtra("user_ids", trip.getUser_ids());
			intent.putExtra("type", trip.getType());
			Log.d("startResultActivity", "type===" + trip.getType());
		}
		// 进入设置页面并等待返回结果
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Both callbacks do nothing; the hour and minute wheels are read only when OK is pressed.
	 */
	OnWheelScrollListener scrollListenerTime = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};

	// 设置标题栏
	private void setHeader() {
		// Configures the title bar: the left text cancels, the right text saves, and both header
		// images are hidden.
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		// paddingLeft，paddingTop, paddingRight, paddingBottom
		tv_header_left.setPadding(20, tv_header_left.getPaddingTop(),
				tv_header_left.getPaddingRight(),
				tv_header_left.getPaddingBottom());
		tv_header_left.setText("取消");
		tv_header_right.setText("完成");
		tv_header_center.setText("新建行程");
		iv_header_right.setVisibility(View.GONE);
		iv_header_left.setVisibility(View.GONE);
		tv_header_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without saving, so no result is set for the caller.
				doBack();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		tv_header_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap during a save returns at once.
				if (isClicked)
					return;
				isClicked = true;
				final String title = et_title.getText().toString().trim();
				// trim means a title of only spaces is rejected too.
				if (title == null || title.equals("")) {
					showDialog("标题不能为空");
					isClicked = false;
					return;
				}
				// Times are compared as seconds, so equal start and end pass and only a start
				// after the end is refused.
				if (Long.parseLong(trip.getStart_time()) > Long.parseLong(trip
						.getEnd_time())) {
					showDialog("时间设置错误，请检查");
					isClicked = false;
					return;
				}
				// 点完成的时候关闭软件盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_title.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(et_add_content.getWindowToken(),
						0);
				// Income and payout are read here, before the worker thread starts, and that
				// thread sends them.
				pay_in = et_pay_in.getText().toString().trim();
				pay_out = et_pay_out.getText().toString().trim();
				// 网络请求
				new Thread() {

					@Override
					public void run() {
						String result;
						// A new trip is saved without an id; an edited one passes
						// content.auction_calendar_id as the first argument of the overload.
						if (!isReDefine) {

							LogUtils.i("CreateTripActivity:" + trip.getType());
							result = ServiceInter.getInstance().saveAuctionCalendar(
									RunMainActivity.getCurrent_Dangqi_id(),
									MyApplication.userInfo.getUser_id(), title,
									trip.getCity(), trip.getStart_time(),
									trip.getEnd_time(), trip.getType_id(),
									trip.getUser_ids(), trip.getType(),
									et_add_content.getText().toString().trim(),
									pay_in, pay_out,
									MyApplication.userInfo.getUser_token());
							Log.d("createTr", "type_id===" + trip.getType_id());
						} else {
							result = ServiceInter
									.getInstance()
									.saveAuctionCalendar(
											content.auction_calendar_id,// 行程id
											RunMainActivity
													.getCurrent_Dangqi_id(),
											MyApplication.userInfo.getUser_id(),
											title, trip.getCity(),
											trip.getStart_time(),
											trip.getEnd_time(),
											trip.getType_id(),
											trip.getUser_ids(),
											trip.getType(),
											et_add_content.getText().toString()
													.trim(), pay_in, pay_out,
											MyApplication.userInfo
													.getUser_token());
						}
						// Cleared before the reply is checked, so a failure leaves the button
						// usable again.
						isClicked = false;
						// A failed save keeps the screen open with the trip, so it can be saved again.
						RequestState res = GsonUtils.getInstance().fromJson(result, RequestState.class);
						if (res == null || res.status == 0) {
							handle.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						// type_id is null here unless the type screen returned a result during
						// this session.
						Intent intent = new Intent();
						intent.putExtra("typeid", type_id);// 类型
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				}.start();
			}

		});
	}

	/**
	 * Hides the keyboard for both text fields before finishing, so it does not remain over the
	 * previous screen.
	 */
	public void doBack() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(et_title.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_add_content.getWindowToken(), 0);
		finish();

	}

	/**
	 * 
	 * @param year
	 * @param month
	 */
	private void initDay(int year, int month) {
		// "%02d" shows every day as two digits, so 5 appears as 05.
		day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
	}

	/**
	 * 
	 * @param year
	 * @param month
	 * @return 加上year这个参数是为了判断是否是闰年 加上month这个参数是判断一个月有多少天
	 */
	private int getDay(int year, int month) {
		// Returns the number of days in month (1 to 12) of year. Any year divisible by 4 counts as
		// a leap year, so February gets 29 days in 1952 and 28 in 1953. A month outside 1 to 12
		// gets 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled screens are ignored, which also skips the extras read below when data may be
		// missing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SET_CITY:
			String city = data.getStringExtra("city");
			// The label is filled through a database lookup from the returned city id.
			trip.setCity(city);
			String city_name = DbUtil.getInstance().getCityNameFromID(city,
					getApplicationContext());
			tv_city.setText(city_name);
			Log.d("onLocationChanged", city_name + "111111111111111111111");
			break;
		case SET_REMIND:
			String user_ids = data.getStringExtra("user_ids");
			String type = data.getStringExtra("type");
			// This local isAll hides the field and is used only for the label.
			boolean isAll = data.getBooleanExtra("all", true);
			trip.setType(type);
			trip.setUser_ids(user_ids);
			// From here on, loadAllTeam will not replace these members.
			isRemindSet = true;
			// 提醒
			Log.d("onCreate", "-----------------SET_REMIND---type===" + type);
			setRemindTextView(type, isAll);
			break;
		case SET_TYPE:
			String name = data.getStringExtra("type_name");
			// Kept in the field as well as in trip so the save can return it to the caller.
			type_id = data.getStringExtra("type_id");
			trip.setType_id(type_id); // 设置类型id
			tv_type.setText(name);
			Log.d("getnameandTypeId", "name===" + name + "---type_id===" + type_id);
			break;

		}
	}

	/**
	 * 设置提醒label
	 * 
	 * @param type
	 * @param isAll
	 */
	private void setRemindTextView(String type, boolean isAll) {
		// if : 123456 -- multiple remind all
		if (type.length() > 1) {
			// Any value longer than one character counts as several reminders, such as the default
			// "0,1,2,3,4,5,6".
			tv_rem.setText("多次提醒");
		}
		// if contains one value
		else if (type.length() == 1) {
			// A single non-digit character throws NumberFormatException here. A single digit
			// outside 0 to 6 leaves the earlier label text unchanged, and the suffix below is
			// appended to it.
			int t = Integer.parseInt(type);
			switch (t) {
			case 0:
				tv_rem.setText("提前1分钟提醒");
				break;
			case 1:
				tv_rem.setText("提前5分钟提醒");
				break;
			case 2:
				tv_rem.setText("提前10分钟提醒");
				break;
			case 3:
				tv_rem.setText("提前半小时提醒");
				break;
			case 4:
				tv_rem.setText("提前1小时提醒");
				break;
			case 5:
				tv_rem.setText("提前3小时提醒");
				break;
			case 6:
				tv_rem.setText("提前一天提醒");
				break;
			}
		} else {
			// remove all check
			tv_rem.setText("无");
		}
		// whether all remind
		if (isAll) {
			// The suffix is added after every label above, including "无".
			tv_rem.append(",全员提醒");
		} else {
			tv_rem.append(",部分成员提醒");
		}
	}

	/**
	 * These Location overloads are empty; only the AMapLocation callback below does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Address from the last successful fix, passed to the city screen.
	 */
	String local;// 记住地图地址
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		LogUtils.i("CreateTripActivity  location  listener start---");
		// An error code of 0 marks a usable fix; any other fix is ignored.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			local = amapLocation.getAddress();
			// A trip being edited keeps its own city; the fix gives only the address.
			if (isReDefine)
				return;
			Log.d("locationchanged", amapLocation.getCity());
			String cityName = amapLocation.getCity();
			// Drops the last character of the city name before it is shown and looked up, so a
			// four-character name becomes three characters.
			cityName = cityName.substring(0, cityName.length() - 1);
			tv_city.setText(cityName);
			// The trimmed name is turned into a city id, which replaces the default "2" in trip.
			String cityId = DbUtil.getInstance().getCityIDFromName(cityName,
					getApplicationContext());

			LogUtils.i("CreateTripActivity  location  listener：CityID search result is  "
					+ cityId);
			trip.setCity(cityId);
			LogUtils.i("CreateTripActivity  location  listener end---");
		}

	}

	@Override
	public void onPause() {
		// init runs only from onCreate, so once this screen is paused, even by opening the city or
		// type screen, no further fixes arrive.
		super.onPause();

		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}
}
