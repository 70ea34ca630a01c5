/*
 * Shows one month per pager page as a seven-column date grid and loads the trips of a chosen day
 * into the host RunMainActivity. onCreateView builds the grids, then initFragment posts a 600 ms
 * task whose thread fetches the month's trip summary and hands it to CalendarGridViewAdapter on
 * the activity's handler. Tapping a day of the shown month is debounced through TaskRun into
 * setCurrentData, which fetches trip types and then, in initTypeView, that day's trips for
 * updataListView. Long-pressing such a day opens a popup to add a trip or delete all its trips.
 * The host must be a RunMainActivity implementing UpListViewListener, whose handler, progress bar
 * and static fields are shared.
 */
package com.cyvevo.udangqi.youdangqi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.CreateTripActivity;
import com.cyvevo.udangqi.youdangqi.adapter.CalendarGridViewAdapter;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.AllType;
import com.cyvevo.udangqi.youdangqi.entity.MonthTrip;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.Trip;
import com.cyvevo.udangqi.youdangqi.entity.TypeDetail;
import com.cyvevo.udangqi.youdangqi.entity.XingCheng;
import com.cyvevo.udangqi.youdangqi.interfaces.UpListViewListener;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarFragment extends Fragment implements View.OnClickListener {

	/** The argument key for the page number this fragment represents. */
	public static final String ARG_PAGE = "page";

	/**
	 * Kept from onCreateView so showPopwindow can inflate the popup layout later; it stays null on
	 * page 0.
	 */
	private LayoutInflater inflater;

	/**
	 * The fragment's page number, which is set to the argument value for
	 * {@link #ARG_PAGE}.
	 */
	public int mPageNumber = 0;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the
	 * given page number.
	 */
	public static CalendarFragment create(int pageNumber, ProgressBar proBar) {
		Log.d("movetofirst", "----------------creatFragment");
		return getInstance(pageNumber, proBar);
	}

	/** 获取示例对象 */
	public static CalendarFragment getInstance(int pageNumber,
			ProgressBar proBar) {
		CalendarFragment fragment = new CalendarFragment();
		// proBar is kept outside the arguments Bundle; a fragment the system re-creates from its
		// arguments takes it again from the activity in onCreateView.
		fragment.proBar = proBar;
		Bundle args = new Bundle();
		// The page number travels in the arguments so onCreate can read it back, also after the
		// system re-creates the fragment.
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Read only when a month load arrives: when page 500 is loaded while the pager is on page 500,
	 * it decides whether today's trip list is loaded too.
	 */
	public boolean click = true;
	SparseArray<CalendarFragment> fragments = new SparseArray<CalendarFragment>();
	/**
	 * One reusable Runnable, so selectDay can cancel the pending day load with removeCallbacks
	 * before posting the next one.
	 */
	TaskRun itemRun = new TaskRun();
	/**
	 * Screen width in pixels, used to size the weekday header cells.
	 */
	int width;
	private RunMainActivity mRunMainActivity;
	private Activity context;
	private Calendar mCalendar;
	private GridView titleGridView;
	private GridView calendarView;
	List<Trip> list = null;
	private ProgressBar proBar;
	private AdapterView<?> mDeleteParent;
	private int mDeletePosition;
	private Handler handler;
	private CalendarGridViewAdapter calendarGridViewAdapter;
	private UpListViewListener upListViewListener;
	private List<XingCheng.XingChengDetail> list_data;
	private HashMap map;
	/**
	 * Trip types from the last successful getTypeList parse; a failed parse leaves the previous
	 * list in place.
	 */
	private ArrayList<TypeDetail> low;
	/**
	 * Start and end of the selected day in seconds since the epoch, as strings; written by
	 * setCurrentData and read later by the AsyncTask in initTypeView.
	 */
	private String start_time;
	private String end_time;
	private View view;
	private PopupWindow window;
	private Runnable run;
	private ProgressBar mProgressBar;
	/**
	 * Holds the picked Date's millis taken before its time of day is zeroed.
	 */
	public static long currentGridDate = 0; // 点击了gridivew中那一格的date

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold ARG_PAGE, which getInstance always sets.
		mPageNumber = getArguments().getInt(ARG_PAGE);
		// The month this page shows; initFragment and noSelect read it.
		mCalendar = Utils.getSelectCalendar(mPageNumber);
		context = getActivity();
		// Both casts throw ClassCastException unless the host activity is a RunMainActivity that
		// implements UpListViewListener.
		upListViewListener = (UpListViewListener) context;
		mRunMainActivity = (RunMainActivity) context;
		width = context.getResources().getDisplayMetrics().widthPixels;
		// Registers this page with the host under its page number.
		upListViewListener.setPagerNumber(this, mPageNumber);
	}
	
	/**
	 * Counts runs of the month-load task across all pages, for logging only.
	 */
	public static int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// For page 0 nothing is inflated: calendarView, the adapters, handler, inflater and run
		// stay null, and the page has no view.
		if (mPageNumber != 0) {
			this.inflater = inflater;
			ViewGroup rootView = (ViewGroup) inflater.inflate(
					R.layout.calendar_view, container, false);
			titleGridView = (GridView) rootView.findViewById(R.id.gridview);
			BaseAdapter titleAdapter = new TitleGridAdapter(context);
			initGridView(titleGridView, titleAdapter);
			calendarView = (GridView) rootView.findViewById(R.id.calendarView);
			calendarGridViewAdapter = new CalendarGridViewAdapter(context,
					mCalendar, mPageNumber, upListViewListener);
			
			mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
			
			initGridView(calendarView, calendarGridViewAdapter);
			setCalItemListener();
			RunMainActivity main = (RunMainActivity) context;
			// handler must be set before initFragment posts on it; month results and the reload
			// after a delete also come back through it.
			handler = main.getHandler();
			proBar = main.getProBar();
			initFragment();
			return rootView;
		} else {
			return null;
		}
	}

	/**
	 * 设置点击，长按
	 */
	private void setCalItemListener() {
		calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				mParent = parent;
				upListViewListener.setViewLook();
				// Without a network the tap still changes the list view look but selects nothing.
				if (!MyApplication.hasNet) {
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// On page 500 a tap sets the activity's static click flag to false.
				if (mPageNumber == 500) {
					RunMainActivity.click = false;
				}
				selectDay(position, parent);
			}

		});
		calendarView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The day is selected first, so a long press also schedules that day's trip load.
				selectDay(position, parent);
				Date myDate = (Date) parent.getItemAtPosition(position);
				// The popup opens only for days of the shown month; returning false leaves the
				// long click unconsumed.
				if (noSelect(myDate)) {
					showPopwindow(position, parent);
				}
				return false;
			}

		});
	}

	private void initGridView(GridView gridView, BaseAdapter adapter) {
		// setGirdView returns the same grid so the adapter can be attached in one chained call.
		setGirdView(gridView, adapter).setAdapter(adapter);
	}

	private GridView setGirdView(GridView gridView, BaseAdapter adapter) {
		// Seven columns give one row per week, matching the seven weekday titles.
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setBackgroundColor(getResources().getColor(
				R.color.calendar_background));
		gridView.setPadding(0, 0, 0, 0);
		return gridView;
	}

	private void setListViewData() {

		// Loads today's trips at once, then after 10 ms moves the grid selection to today's cell
		// through the listener.
		Date item_date = new Date();

		setCurrentData(item_date, RunMainActivity.todayPosition);
		handler.postDelayed(new Runnable() {
			public void run() {
				moveToToday();
			}
		}, 10);
	}


	public void moveToToday() {
		int todayPosition = upListViewListener.getTodayPosition();
		upListViewListener.moveView(calendarView, todayPosition);
		RunMainActivity.currentDate = new Date();
	}


	public void initFragment() {
		// With no network the month's trip data is not requested at all.
		if (!MyApplication.hasNet) {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// Posted with a 600 ms delay and removable in onPause; the network call itself runs on a
		// new thread.
		run = new Runnable() {
			Date calDate;

			@Override
			public void run() {
				// 加载数据
				count++;
				LogUtils.i("执行了Fragmetn的  run 任务第 "+count+" 次");
				// mCal is a fresh calendar for this page, used only for its day of month, which
				// becomes the end day of the range.
				Calendar mCal = Utils.getSelectCalendar(mPageNumber);
				// getTime returns a new Date, so these setters change calDate without touching
				// mCalendar.
				calDate = mCalendar.getTime();
				calDate.setDate(1);
				calDate.setHours(0);
				calDate.setMinutes(0);
				calDate.setSeconds(0);
				// Dropping the last three digits of the millisecond string gives whole seconds:
				// 1700000000123 becomes "1700000000".
				String start = calDate.getTime() + "";
				final String startTime = start.substring(0, start.length() - 3);
				calDate.setMonth(calDate.getMonth());
				// The end stamp keeps the same month and takes its day from mCal, at midnight.
				calDate.setDate(mCal.get(Calendar.DATE));
				calDate.setHours(0);
				calDate.setMinutes(0);
				calDate.setSeconds(0);
				String end = calDate.getTime() + "";
				final String endTime = end.substring(0, end.length() - 3);
				new Thread() {
					@Override
					public void run() {
						String result = ServiceInter.getInstance()
								.getDayAreaType(RunMainActivity.getCurrent_Dangqi_id(),
										startTime, endTime,
										MyApplication.userInfo.getUser_token());
						// Calendar.MONTH counts from 0, so adding 1 gives the usual month number:
						// 2 becomes "3".
						final String month = mCalendar.get(Calendar.MONTH) + 1
								+ "";

						RequestState resul = GsonUtils.getInstance().fromJson(
								result, RequestState.class);
						// A null parse is shown as a failed request; only a non-null result with a
						// non-zero status updates the grid.
						if (resul == null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(context,
											"由于网络原因，" + month + "月行程请求失败",
											Toast.LENGTH_SHORT).show();
									mProgressBar.setVisibility(View.GONE);
								}
							});
						} else if (resul.status != 0) {
							// The same JSON is parsed a second time, now as the full MonthTrip.
							final MonthTrip tk_monthtrip = GsonUtils
									.getInstance().fromJson(result,
											MonthTrip.class);
							// The adapter data is set and refreshed on the handler's thread,
							// where the grid reads it.
							handler.post(new Runnable() {
								public void run() {
									calendarGridViewAdapter
											.setMonthTrip(tk_monthtrip);
									calendarGridViewAdapter.notifyDataSetChanged();
									mProgressBar.setVisibility(View.GONE);
									if(mPageNumber == 500 && RunMainActivity.mPagerPosition == 500 && click) {
										setListViewData();
									}
								}
							});
						}
					}
				}.start();

			}
		};
		handler.postDelayed(run, 600);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Cancels only a month load still waiting in the handler; a fetch thread already running still
	 * posts its results.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Page 0 has no handler.
		if (handler != null)
			handler.removeCallbacks(run);
	}

	/**
	 * Zeroes the time of day of ndate in place, so the caller's Date is changed too.
	 */
	public void setCurrentData(Date ndate, int position) {
		Date selectedDate = ndate;
		currentGridDate = selectedDate.getTime();// 将选中的日期转成时间戳

		Calendar calCalendar = Calendar.getInstance();

		selectedDate.setHours(0);
		selectedDate.setMinutes(0);
		selectedDate.setSeconds(0);

		calCalendar.setTime(selectedDate);

		String time = calCalendar.getTimeInMillis() + "";
		start_time = time.substring(0, time.length() - 3);

		Log.d("initTypeView", myDate + "-start");

		selectedDate.setMonth(selectedDate.getMonth());
		selectedDate.setHours(23);
		selectedDate.setMinutes(59);
		selectedDate.setSeconds(59);
		// setTime on the next line replaces the whole time, so end_time is the same day at
		// 23:59:59, 86399 seconds after start_time on a day without a clock change.
		calCalendar.add(Calendar.MONTH, 1);
		calCalendar.setTime(selectedDate);

		Log.d("initTypeView", myDate + "-en");

		time = calCalendar.getTimeInMillis() + "";
		end_time = time.substring(0, time.length() - 3);

		// The shared bar from the activity is shown here and hidden in onPostExecute of
		// initTypeView.
		proBar.setVisibility(View.VISIBLE);

		new Thread() {

			@Override
			public void run() {
				// Trip types are fetched before the day's trips so initTypeView can map type ids
				// to names.
				String typeList = ServiceInter.getInstance().getTypeList(
						RunMainActivity.getCurrent_Dangqi_id(),
						MyApplication.userInfo.getUser_id(),
						MyApplication.userInfo.getUser_token());
				try {
					AllType result = GsonUtils.getInstance().fromJson(
							typeList, AllType.class);
					// If typeList is null or malformed, the exception is caught and low keeps its
					// former value.
					low = result.data;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// initTypeView touches fragment state and starts an AsyncTask, so it is run on the
				// UI thread; posted through proBar, as getItem loads a page before it is attached.
				proBar.post(new Runnable() {

					@Override
					public void run() {
						initTypeView();

					}
				});
			}

		}.start();
	}

	private void showPopwindow(int position, AdapterView<?> parent) {
		mDeletePosition = position;
		mDeleteParent = parent;
		// Needs inflater, so the popup works only on a page whose view was created.
		view = inflater.inflate(R.layout.popwindow_add_delete, null);
		final TextView mAddXingCheng = (TextView) view
				.findViewById(R.id.tv_xingcheng_add);
		final TextView mDelete = (TextView) view
				.findViewById(R.id.tv_xingcheng_delete);
		mAddXingCheng.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		final TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		mCancel.setOnClickListener(this);
		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// 设置可以获取焦点
		ColorDrawable dw = new ColorDrawable(0x50000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Shown full width at the bottom of this fragment's root view.
		window.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});

	}


	@Override
	public void onClick(View v) {
		// The popup's three rows all share this listener.
		switch (v.getId()) {
		case R.id.tv_xingcheng_add:
			if (!MyApplication.hasNet) {
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Started through the activity, so the SET_TRIP result goes to RunMainActivity, not to
			// this fragment.
			Intent intent = new Intent(mRunMainActivity,
					CreateTripActivity.class);
			mRunMainActivity.startActivityForResult(intent, RunMainActivity.SET_TRIP);

			mRunMainActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			window.dismiss();

			break;
		case R.id.tv_cancel:
			window.dismiss();
			break;
		case R.id.tv_xingcheng_delete:

			// 删除当天的行程
			Date myDate = (Date) mDeleteParent
					.getItemAtPosition(mDeletePosition); // 获得的是那一天的Date
			currentGridDate = myDate.getTime();// 将选中的日期转成时间戳


			Calendar calCalendar = Calendar.getInstance();

			// The Date from the grid is set to midnight in place, and that day's start in seconds
			// is sent with the delete request.
			myDate.setHours(0);
			myDate.setMinutes(0);
			myDate.setSeconds(0);

			calCalendar.setTime(myDate);

			String time = calCalendar.getTimeInMillis() + "";
			final String start_time = time.substring(0, time.length() - 3);

			// This page's own progress bar; the month reload started below hides it when its
			// result arrives.
			mProgressBar.setVisibility(View.VISIBLE);

			new Thread() {

				@Override
				public void run() {
					String resul = ServiceInter.getInstance()
							.delAuctionCalendarALL(
									RunMainActivity.getCurrent_Dangqi_id(),
									MyApplication.userInfo.getUser_id(),
									start_time,
									MyApplication.userInfo.getUser_token());
					// Any non-null reply, whatever its content, reloads the month's trip marks
					// through initFragment on the handler thread.
					if (resul != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {

								initFragment();
							}
						});
					}
				}
			}.start();
			// These steps run at once, without waiting for the delete request to finish.
			window.dismiss();

			mRunMainActivity.tripType = 1;// 将行程类型设为全部

			// 删除当天的所有行程时需要刷新一次ListView，来更新删除后的列表
			mRunMainActivity.setOtherView();// 需要在点击删除后，设置按钮为原来的样式
			mRunMainActivity.notifiViewPagerRefresh(0);
			break;

		default:
			break;
		}

	}

	private void initTypeView() {

		// Rebuilt on every call from low, which the thread in setCurrentData has just set.
		map = new HashMap<String, String>();

		if (low != null) {
			for (int i = 0; i < low.size(); i++) {
				map.put(low.get(i).getType_id(), low.get(i).getType_name());
			}
		}

		// The network call runs in doInBackground; onPostExecute runs on the UI thread, so it can
		// touch proBar and the activity.
		AsyncTask<String, String, String> as = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				// start_time and end_time are read as fields when this runs, so it sees whatever
				// setCurrentData wrote last.
				String result_xingcheng = ServiceInter.getInstance()
						.getAuctionCalendarList(
								RunMainActivity.getCurrent_Dangqi_id(),
								start_time, end_time,
								MyApplication.userInfo.getUser_id(),
								MyApplication.userInfo.getUser_token());

				Log.d("initTypeView", start_time + "-" + end_time);

				Log.d("initTypeView", "" + result_xingcheng);

				return result_xingcheng;
			}

			@Override
			protected void onPostExecute(String result) {
				// Hidden before parsing, so every outcome ends the spinner.
				proBar.setVisibility(View.GONE);
				LogUtils.i(result);
				RequestState resul = GsonUtils.getInstance().fromJson(result, RequestState.class);
				// Status 0 and 2 are only logged; any other non-null status is parsed as
				// XingCheng.
				if (resul == null) {
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				} else if (resul.status == 0) {
					LogUtils.i("请求行程列表失败");
				} else if (resul.status == 2) {
					LogUtils.i("你不是该团队的成员，无权利请求！");
				} else {
					XingCheng xingCheng = GsonUtils.getInstance().fromJson(result, XingCheng.class);
					list_data = xingCheng.data;

					if (list_data != null) {
						for (int i = 0; i < list_data.size(); i++) {
							// Type ids are looked up by their string form; an id missing from map
							// gives a null name.
							String type_name = (String) map.get(list_data.get(i).getType_id() + "");
							list_data.get(i).setType_name(type_name);
							Log.d("setOnItemClickListener",
									"type_name===" + type_name + "map===" + map
											+ "---type_id==="
											+ list_data.get(i).getType_id());
						}
					}
					// A null list becomes one empty XingChengDetail, so the activity always gets a
					// non-empty list.
					if (list_data == null) {
						list_data = new ArrayList<XingCheng.XingChengDetail>();
						XingCheng xingcheng = new XingCheng();
						XingCheng.XingChengDetail xingcdetail = xingcheng.new XingChengDetail();
						list_data.add(xingcdetail);
						mRunMainActivity.updataListView(list_data);
					} else {
						mRunMainActivity.updataListView(list_data);
					}
				}
			}
		};

		as.execute("");
	}

	/**
	 * Loads the day at grid index first without the TaskRun delay; it needs
	 * calendarGridViewAdapter, which exists only after onCreateView on a non-zero page.
	 */
	public void moveToFirst(int first) {
		if (!MyApplication.hasNet) {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		calendarGridViewAdapter.getDates();
		Date myDate = (Date) calendarGridViewAdapter.getDates().get(first);
		RunMainActivity.currentDate = myDate;
		Log.d("movetofirst", "----------------00000");
		setCurrentData(myDate, first);
		upListViewListener.setViewLook();
		upListViewListener.moveView(calendarView, first);
	}

	public CalendarGridViewAdapter getCalendarGridAdapter() {
		return calendarGridViewAdapter;
	}

	/**
	 * Holds the last tapped parent and position, so one posted instance can be cancelled and
	 * posted again by selectDay.
	 */
	class TaskRun implements Runnable {
		AdapterView<?> parent;
		int position;

		public void setParPo(AdapterView<?> parent, int position) {
			this.parent = parent;
			this.position = position;
		}

		@Override
		public void run() {
			Date myDate = (Date) parent.getItemAtPosition(position);
			setCurrentData(myDate, position);
		}
	}

	/**
	 * Returns true when myDate falls in the month this page shows, comparing only the month field,
	 * and caches both months in iMonth and iMonthViewCurrentMonth; for example February 28 on a
	 * March page gives false.
	 */
	protected boolean noSelect(Date myDate) {
		Calendar myCal = Calendar.getInstance();
		// 本月
		myCal.setTime(mCalendar.getTime());
		myCal.set(Calendar.DATE, 1);// 1日
		iMonthViewCurrentMonth = myCal.get(Calendar.MONTH);// (0~11)
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);
		iMonth = calCalendar.get(Calendar.MONTH);// (0~11)
		return iMonth == iMonthViewCurrentMonth ? true : false;
	}

	private int iMonth;
	private int iMonthViewCurrentMonth;
	private Date myDate;
	private View currentView;

	private AdapterView<?> mParent;

	public View getCurrentView() {
		return currentView;
	}

	/**
	 * Acts only on days of the shown month: the highlight and current date change at once, while
	 * the data load waits 600 ms, and a new tap in that time replaces it.
	 */
	private void selectDay(int position, AdapterView<?> parent) {
		Date myDate = (Date) parent.getItemAtPosition(position);

		Log.d("initTypeView", myDate + "本月么");
		if (noSelect(myDate)) {
			handler.removeCallbacks(itemRun);
			itemRun.setParPo(parent, position);
			handler.postDelayed(itemRun, 600);

			upListViewListener.moveView(calendarView, position);
			RunMainActivity.currentDate = myDate;
		}
	}

	/**
	 * Header row of seven weekday names, Sunday first, where Saturday and Sunday get their own
	 * background colors.
	 */
	public class TitleGridAdapter extends BaseAdapter {
		int[] titles = { R.string.Sun, R.string.Mon, R.string.Tue,
				R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat };
		private Activity activity;

		public TitleGridAdapter(Activity context) {
			activity = context;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout iv = new LinearLayout(activity);
			final TextView txtDay = new TextView(activity);
			txtDay.setBackgroundColor(Color.WHITE);
			iv.setOrientation(LinearLayout.VERTICAL);
			txtDay.setGravity(Gravity.CENTER);

			// Cell height is width / 14 - 8 pixels: on a 1080-pixel screen, 1080 / 14 = 77 by
			// integer division, so 69.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, width / 14 - 8);

			int i = (Integer) getItem(position);
			txtDay.setTextColor(Color.GRAY);
			Resources res = getResources();
			// The resource id of each cell's title decides the weekend colors.
			if (i == (R.string.Sat))
				txtDay.setBackgroundColor(res.getColor(R.color.title_text_6));
			else if (i == (R.string.Sun))
				txtDay.setBackgroundColor(res.getColor(R.color.title_text_7));
			txtDay.setText((Integer) getItem(position));
			iv.addView(txtDay, lp);
			return iv;
		}
	}

}
