/*
 * Runs the main calendar screen: a pager of month pages, a team picker, a pull-to-refresh list of
 * trip entries and a side drawer with profile links. On create it sends the push registration id
 * on a worker thread, binds the views, requests the team list through both setDanqi (from getView)
 * and freshDangqi (from setOtherView), and listens for local broadcasts that carry push extras.
 * The chosen team's id is kept in the static current_Dangqi_id, and team changes and most
 * sub-activity results rebuild the month pages, either directly or through notifiViewPagerRefresh.
 * Live CalendarFragment pages are tracked in fragments by page index, so header text, the moving
 * highlight and the pager height can reach the page at mPagerPosition. An upward swipe on the list
 * hides the calendar and loads list data through InformationFragment, and a pull down brings the
 * calendar back.
 */
package com.cyvevo.udangqi.youdangqi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.CreateTripActivity;
import com.cyvevo.udangqi.youdangqi.activity.CreateteamActivity;
import com.cyvevo.udangqi.youdangqi.activity.DialogActivity;
import com.cyvevo.udangqi.youdangqi.activity.SettingActivity;
import com.cyvevo.udangqi.youdangqi.activity.SettingFanActivity;
import com.cyvevo.udangqi.youdangqi.activity.ShowTripActivity;
import com.cyvevo.udangqi.youdangqi.activity.StatisticsActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamManagementActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamRecordActivity;
import com.cyvevo.udangqi.youdangqi.adapter.CalendarGridViewAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.DangqiAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.TeamAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.XingChengAllAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.XingchengAdapter;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.DangQi;
import com.cyvevo.udangqi.youdangqi.entity.DangQi.Entertainers_id;
import com.cyvevo.udangqi.youdangqi.entity.JpushTrip;
import com.cyvevo.udangqi.youdangqi.entity.ListItemInfo;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.XingCheng;
import com.cyvevo.udangqi.youdangqi.entity.XingCheng.XingChengDetail;
import com.cyvevo.udangqi.youdangqi.entity.XingChengAll;
import com.cyvevo.udangqi.youdangqi.entity.XingChengAll.AllItem;
import com.cyvevo.udangqi.youdangqi.fragment.CalendarFragment;
import com.cyvevo.udangqi.youdangqi.interfaces.UpListViewListener;
import com.cyvevo.udangqi.youdangqi.network.InformationFragment;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.ui.dialog.ConDialog;
import com.cyvevo.udangqi.youdangqi.ui.dialog.TeamDialog;
import com.cyvevo.udangqi.youdangqi.ui.dialog.UpdataView;
import com.cyvevo.udangqi.youdangqi.utils.ExampleUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.T;
import com.cyvevo.udangqi.youdangqi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RunMainActivity extends FragmentActivity implements UpListViewListener, OnClickListener {
	
	public static boolean clickGreen=false;
	public static boolean clickOrange=false;
	public static boolean clickYellow=false;

	/**
	 * Set in onResume and cleared in onPause, so other code can tell whether this screen is in
	 * front while a push arrives.
	 */
	public static boolean isForeground = false;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Action the local MessageReceiver filters on; KEY_EXTRAS names the string extra whose JSON
	 * becomes a JpushTrip.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static boolean clickBlue = false;
	/**
	 * Shared date that the pull-down handler, the upward-swipe loader and getCreteTrip pass to
	 * page or list loaders. The today button uses its own local new Date instead.
	 */
	public static Date currentDate = new Date();
	/**
	 * Copied into the page built for index 500 in getItem, and set back to true whenever another
	 * month page is selected.
	 */
	public static boolean click = true;

	private MessageReceiver mMessageReceiver;
	private ListView lv_main_team;
	private ListView lv_main_dangqi;
	private ViewPager viewPager;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private ImageView iv_header_left;
	private TextView mTv_dangji;
	private TextView tv_dangqi_show;
	private ImageView iv_today;
	private ImageView iv_down_title;
	private ImageView iv_title;
	private ImageView iv_header_right;
	private LinearLayout mLinearLayout;
	private ImageView add_trip;
	/**
	 * Time of the last back press, in epoch milliseconds; starting at zero makes the first press
	 * show the exit hint.
	 */
	private long exitTime = 0;
	/**
	 * True until the first successful freshDangqi, which then selects the first team. Later loads
	 * instead pick the team whose name equals mName.
	 */
	private boolean isFirstIn = true;
	private DrawerLayout mDrawerLayout;
	private RunMainActivity runMainActivity;

	private InformationFragment informationFragment;
	private LayoutParams linearParams2;
	/**
	 * Team name returned by the CREATE_TEAM result, used by freshDangqi to find and select the new
	 * team once isFirstIn is false.
	 */
	private String mName;

	private CalendarFragment mCalendarFragment;
	private View imgApple2;
	private RelativeLayout insertLayout;

	private ImageView iv_2;
	private ProgressBar  proBar;
	private View mView;
	/**
	 * Row last tapped in the team dropdown, used to fetch that row's Entertainers_id.
	 */
	private int mPosition = 0;
	private BaseAdapter mXingchengAdapter;
	private ImageView mMy;
	private TextView mTextView_name;
	private View mIncludeView;
	private XingChengAllAdapter xingchengAll;
	/**
	 * Map from type id string to type name, handed over with the full list in updataAll and read
	 * when an item in that list is tapped.
	 */
	private HashMap mMap;
	List<DangQi.Entertainers_id> list_data = null;


	/**
	 * Gives other code the static handler, so they can post work onto the thread that owns it.
	 */
	public Handler getHandler() {
		return handler;
	}

	public ProgressBar getProBar() {
		return proBar;
	}


	/**
	 * Setup order matters: getView binds the lists and adapters that setList and setOtherView use,
	 * setHeader binds tv_header_center before setViewPager writes the month into it, and the
	 * receiver is registered last, once the header views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which restores the calendar pages that setPagerNumber registers.
		this.savedInstanceState=savedInstanceState;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_main);
		runMainActivity = this;
		if(savedInstanceState!=null)
		{
			// Restores the page index saved in onSaveInstanceState, so the page-change code and
			// later lookups in fragments start from the month that was open.
			mPagerPosition=savedInstanceState.getInt("position");
			Log.d("mPagerPositionmPagerPosition", String.valueOf(mPagerPosition));
		}
		firstInto=true;
		setReigistIhJp();
		getView();
		setHeader();
		setViewPager();
		setList();
		setMoveImage();
		setOtherView();
		registerMessageReceiver();
	}
	/**
	 * JPush's getRegistrationID result is not kept here. The worker thread sends the registration
	 * id already stored in MyApplication.userInfo, with the user id and token, to the server, off
	 * the main thread because it is a network call.
	 */
	private void setReigistIhJp() {
		 JPushInterface.getRegistrationID(getApplicationContext());
		 new Thread(){
			public void run() {
				ServiceInter.getInstance().set_registration_id(MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getRegistration_id(),MyApplication.userInfo.getUser_token());
			};
			
		}.start(); 
		
	}
	/**
	 * Debounces page refreshes: any freshPager still pending is removed before the new one is
	 * posted, so several calls in a row run TaskFresh once, delayMillis after the last call.
	 */
	public void notifiViewPagerRefresh(int delayMillis)
	{
		handler.removeCallbacks(freshPager);
		handler.postDelayed(freshPager, delayMillis);
	}
	
	/**
	 * Builds the highlight square that moveView slides over the calendar grid. It is one seventh
	 * of the screen wide, the same as a grid column. With a 1080 px screen it is 154 by 156 px,
	 * with a top margin of 1080/14 - 7 = 70 px.
	 */
	private void setMoveImage() {
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int  width = metric.widthPixels;  // 屏幕宽度（像素）
			insertLayout=(RelativeLayout) findViewById(R.id.ly_re);
			mIncludeView= findViewById(R.id.include2);
			imgApple2=this.getLayoutInflater().inflate(R.layout.activity_imageview, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width/7, width/7+2);
			layoutParams.topMargin=width/14 -7;
			layoutParams.leftMargin=0;
			layoutParams.rightMargin=0;
			layoutParams.bottomMargin=0;
			insertLayout.addView(imgApple2, layoutParams);
}
	


	/**
	 * The adapter reports 1000 pages, and the pager opens at 500 so there is as much room to swipe
	 * back as forward. The header starts on the current year and zero-padded month.
	 */
	private void setViewPager() {
		screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(screenSlidePagerAdapter);
		viewPager.setCurrentItem(500);
		month = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "-"
				+ Utils.LeftPad_Tow_Zero((Calendar.getInstance().get(Calendar.MONTH) + 1));
		tv_header_center.setText(month);
		currentCalendar = Calendar.getInstance();
		WindowManager windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		linearParams2 = (LayoutParams) viewPager.getLayoutParams();
		
		linearParams2.width = display.getWidth();
		// Six week rows of width/7 plus a header strip of width/12 and 2 px. For width 1080 that
		// is 154*6 + 90 + 2 = 1016 px. setPagerheight later swaps the 6 for the shown month's row
		// count.
		linearParams2.height = (display.getWidth()/7)*6+display.getWidth()/12+2;
		viewPager.setLayoutParams(linearParams2);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			private CalendarFragment mFragment;

			// Runs on every settled swipe. Page 500 moves the selection to today; any other page
			// moves it to that page's first selectable cell. The pager height is then fitted to
			// the new month's rows. Both steps read fragments at the new position, so that page
			// must already be registered.
			@Override
			public void onPageSelected(int position) {
			
				mPagerPosition=position;
				Calendar calendar = Utils.getSelectCalendar(position);
				currentCalendar = Utils.getSelectCalendar(position);
				// Page 500 is the page that holds today, so it reuses moveToToday, as the today
				// button does.
				if (position == 500) {
					moveToToday(calendar);
				} else {
					click=true;
					moveToFirst(calendar);
				}
				setPagerheight(position);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

	/**
	 * The team menu rows map by position: 0 opens team management for a result (handled as
	 * TEAM_MANAGE_MENT), 1 opens the team record, 2 opens statistics with the current page index
	 * and chart title. Each tap first hides the menu and its arrow.
	 */
	private void setList() {
		TeamAdapter adapter = new TeamAdapter(getApplicationContext());
		lv_main_team.setAdapter(adapter);
		lv_main_team.setOnItemClickListener(new OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				iv_title.setVisibility(View.GONE);
				lv_main_team.setVisibility(View.GONE);
				switch (position) {
				case 0:
					Intent intent2 = new Intent(RunMainActivity.this, TeamManagementActivity.class);
					// Passes the schedule title built when a team was chosen or loaded.
					intent2.putExtra("name", name);

					startActivityForResult(intent2, TEAM_MANAGE_MENT);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case 1:
					Intent intent = new Intent(RunMainActivity.this, TeamRecordActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case 2:
					Intent intentSt = new Intent(RunMainActivity.this, StatisticsActivity.class);
					intentSt.putExtra("paperPosition", mPagerPosition);
					intentSt.putExtra("name", nameSecond);
					startActivity(intentSt);
					break;
				default:
					break;
				}

			}

		});
		
	}

	/**
	 * 当网络不可用时，出现对话框
	 * 
	 * 
	 */
	public void showNoNet() {
		// Posted through handler, so the dialog activity is started on the handler's thread even
		// when the caller is a worker.
		handler.post(new Runnable() {

			@Override
			public void run() {
				showDialog("网络连接失败，请检查网络！~~~~");
			}
		});
	}

	/**
	 * True only when a context is given, an active network exists, and it reports itself
	 * available. A null context or no active network gives false.
	 */
	public  boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Loads the team list on an AsyncTask and binds it to the dropdown on the UI thread. A null
	 * response or a status of 0 closes the activity. A missing data list marks the app as having
	 * no team and opens CreateteamActivity; onRestart then reloads once hasDangqi is still false.
	 */
	private void setDanqi() {
		new AsyncTask<String, String, String>() {
			private String result_xingcheng;

			@Override
			protected String doInBackground(String... params) {
				result_xingcheng = ServiceInter.getInstance()
						.getEntertainersList(MyApplication.userInfo.getUser_id(),
								MyApplication.userInfo.getUser_token());
				return result_xingcheng;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					LogUtils.i("请求档期列表失败");
					RunMainActivity.this.finish();
				} else {
					RequestState resul = GsonUtils.getInstance().fromJson(result, RequestState.class);
					if (resul.status == 0) {
						LogUtils.i("请求档期列表失败");
						RunMainActivity.this.finish();
					} else {
						DangQi dangqi = GsonUtils.getInstance().fromJson(result, DangQi.class);
						list_data = dangqi.data;
						// Only a null list takes this branch; an empty list still gets an adapter
						// and sets hasDangqi to true.
						if (list_data == null) {
							MyApplication.hasDangqi = false;
							Toast.makeText(getApplicationContext(), "必须有一个团队", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getApplicationContext(), CreateteamActivity.class);
							startActivity(intent);
						} else {
							DangqiAdapter adapter = new DangqiAdapter(getApplicationContext(), list_data);
							lv_main_dangqi.setAdapter(adapter);	
							MyApplication.hasDangqi = true;
							lv_main_dangqi.setOnItemClickListener(new OnItemClickListener() {	
								private Entertainers_id container;

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									iv_down_title.setBackgroundResource(R.drawable.ico_nor_xia);
									// A tap selects that team: its id becomes current_Dangqi_id,
									// and the title and chart names come from its rname.
									mPosition =position;
									container=(DangQi.Entertainers_id) parent.getItemAtPosition(mPosition);
									tv_dangqi_show.setText(container.rname + "的档期表");
									name=container.rname + "的档期表";
									nameSecond=container.rname + "统计图";
									current_Dangqi_id = container.entertainers_id;
									// The pager stops taking clicks while every page is rebuilt,
									// because getItemPosition returns POSITION_NONE and so
									// notifyDataSetChanged recreates each page for the new team.
									// Clicks come back 500 ms later.
									viewPager.setClickable(false);
									screenSlidePagerAdapter.notifyDataSetChanged();
									mView.setVisibility(View.GONE);			
									iv_2.setVisibility(View.GONE);

									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											viewPager.setClickable(true);
										}
									}, 500);
								}
							});

							// With tripType still 0 on the first load, this refresh only turns
							// pager clicks back on after its delay.
							notifiViewPagerRefresh(0);
						}
					}
				}
			}
		}.execute("");
	}

	/**
	 * Static so other screens can read which team the calendar is showing. It is null until a team
	 * list has loaded or someone sets it.
	 */
	public static String getCurrent_Dangqi_id() {
		return current_Dangqi_id;
	}

	public static void setCurrent_Dangqi_id(String current_Dangqi_id) {
		RunMainActivity.current_Dangqi_id = current_Dangqi_id;
	}


	/**
	 * Binds the body views and starts the team request early through setDanqi. Both trip adapters
	 * are made here on the activity's own lists, so updataListView and updataAll only swap
	 * adapters and data. initListView needs lv_main_xingcheng, insertLayout and mIncludeView only
	 * inside its listeners, which run after setMoveImage has set the last two.
	 */
	private void getView() {
		lv_main_team = (ListView) findViewById(R.id.lv_main_team);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		lv_main_dangqi = (ListView) findViewById(R.id.lv_main_dangqi);
		setDanqi();
		mView = findViewById(R.id.ll_listview);
		lv_main_xingcheng = (PullToRefreshListView) findViewById(R.id.lv_main_xingcheng);	
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_ll);
		iv_down_title = (ImageView) findViewById(R.id.iv_down_title);
		mTv_dangji =  (TextView) findViewById(R.id.tv_dangji);
		tv_dangqi_show = (TextView) findViewById(R.id.tv_day);
		add_trip = (ImageView) findViewById(R.id.imageView_sel);
		iv_today = (ImageView) findViewById(R.id.iv_today);
		add_trip = (ImageView) findViewById(R.id.imageView_sel);
		mTv_dangji.setOnClickListener(this);
		iv_down_title.setOnClickListener(this);
		tv_dangqi_show.setOnClickListener(this);
		add_trip.setOnClickListener(this);
		iv_today.setOnClickListener(this);
		adapter=new XingchengAdapter(this,listXingDetail);
		xingchengAll=new XingChengAllAdapter(this,listAllDetail);
		initListView(lv_main_xingcheng);

	}

	private void showToastNoNet() {
		Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Binds the header and drawer views and routes their clicks to onClick. The user name is cut
	 * to 7 characters by setName, and the avatar is loaded into both the header and drawer images.
	 */
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
		mMy =  (ImageView) findViewById(R.id.iv_header_my);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		iv_title = (ImageView) findViewById(R.id.iv_title);
	
		mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);

		mTextView_name = (TextView) findViewById(R.id.tv_name);
		RelativeLayout mRelativeLayout=(RelativeLayout) findViewById(R.id.relativelayout_inclu);
		LinearLayout mLinearLayout_my = (LinearLayout) findViewById(R.id.ll_mine);
		LinearLayout mLinearLayout_contact = (LinearLayout) findViewById(R.id.ll_mine_contact);
		LinearLayout mLinearLayout_about = (LinearLayout) findViewById(R.id.ll_mine_about);
		LinearLayout mLinearLayout_fan = (LinearLayout) findViewById(R.id.ll_mine_fan);
		iv_header_left.setOnClickListener(this);
		tv_header_left.setOnClickListener(this);
		iv_title.setOnClickListener(this);
		iv_header_right.setOnClickListener(this);
		mLinearLayout_about.setOnClickListener(this);
		mLinearLayout_my.setOnClickListener(this);
		mRelativeLayout.setOnClickListener(this);
		mLinearLayout_contact.setOnClickListener(this);
		mLinearLayout_fan.setOnClickListener(this);
		proBar = (ProgressBar) findViewById(R.id.progressBar1);

		String name = setName(MyApplication.userInfo.getRname());
		tv_header_left.setText(name);
		mTextView_name.setText(name);
		tv_header_center.setTextColor(0xffee3333);
		setPhoto(iv_header_left);
	
		setPhoto(mMy);

	}
	private void setPhoto(ImageView imageView) {
		getNetPoto(imageView);
	}

	/**
	 * Loads the avatar URL from userInfo. Paths of two or more characters lose their first
	 * character and are added to the fixed host, then loaded with Picasso, using pic_photo while
	 * loading and on error. Null, empty or one-character paths just show pic_photo as the
	 * background.
	 */
	private void getNetPoto(ImageView imageView) {
	String url_photo=MyApplication.userInfo.getAvatar();
	if (!TextUtils.isEmpty(url_photo)&&url_photo.length()>1) {
		String url = "https://www.calendar-app.example" + url_photo.substring(1, url_photo.length());
		Picasso.with(this).load(url).placeholder(R.drawable.pic_photo).error(R.drawable.pic_photo)
				.into(imageView);
			}
	else {
			imageView.setBackgroundResource(R.drawable.pic_photo);
		}	
}

	protected void save(Bitmap bitmap_Photo) {



	}

	/**
	 * Registers this instance in MyApplication.runActivity on each resume, so code holding that
	 * reference reaches the visible instance.
	 */
	@Override
	protected void onResume() {
		isForeground = true;
		MyApplication.runActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
	
	/**
	 * Refreshes the team list on a worker thread. loadDangqi keeps loads from overlapping: it is
	 * set before the request and cleared on failure or an empty list. After a successful load it
	 * stays set, so later calls do nothing until something clears it, as the CREATE_TEAM result
	 * does.
	 */
	private void freshDangqi() {
		new Thread() {
			private String result_xingcheng;

			public void run() {
				if(!loadDangqi)
				{
					loadDangqi=true;
					result_xingcheng = ServiceInter.getInstance().getEntertainersList(MyApplication.userInfo.getUser_id(),
							MyApplication.userInfo.getUser_token());
					if (result_xingcheng == null) {
						LogUtils.i("请求档期列表失败");
						RunMainActivity.this.finish();
						loadDangqi=false;
					} else {
						RequestState resul = GsonUtils.getInstance().fromJson(result_xingcheng, RequestState.class);
						if (resul.status == 0) {
							LogUtils.i("请求档期列表失败");
							RunMainActivity.this.finish();
							loadDangqi=false;
						} else {
							Log.d("RunMainAcitivty", result_xingcheng);
							DangQi dangqi = GsonUtils.getInstance().fromJson(result_xingcheng, DangQi.class);
							list_data = dangqi.data;

							handler.post(new Runnable() {
								@Override
								public void run() {
								// An empty list, not only a null one, sends the user to create a
								// team here. loadDangqi is cleared so the next call may load
								// again.
								if (list_data == null || list_data.isEmpty()) {
									Intent intent = new Intent(getApplicationContext(), CreateteamActivity.class);
									startActivity(intent);
									Toast.makeText(getApplicationContext(), "必须有一个团队", Toast.LENGTH_SHORT).show();
									loadDangqi=false;
								} else {
									// More than 6 teams caps the dropdown at 399 px so it scrolls.
									// Fewer lets it wrap its rows.
									ViewGroup.LayoutParams p = lv_main_dangqi.getLayoutParams();
									if(list_data.size() >6){
										p.height = 399;
										lv_main_dangqi.setLayoutParams(p);
									}
									else {
										p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
									}
									DangqiAdapter adapter = new DangqiAdapter(getApplicationContext(), list_data);
									lv_main_dangqi.setAdapter(adapter);
									// After the first load, the title uses mName, and the selected
									// id is that of the last team whose rname equals mName. If no
									// name matches, current_Dangqi_id keeps its old value.
									if (!isFirstIn) {
										name=list_data.get(list_data.size() - 1).rname + "的档期表";
										for (int i = 0; i < list_data.size(); i++) {
											if (list_data.get(i).rname.equals(mName)) {
												current_Dangqi_id = list_data.get(i).entertainers_id;
											}
										}
										tv_dangqi_show.setText(mName + "的档期表");
									} else {
										// On the first load the first team becomes current, and
										// isFirstIn is cleared so later loads match by mName.
										current_Dangqi_id = list_data.get(0).entertainers_id;
										isFirstIn = false;
										tv_dangqi_show.setText(list_data.get(0).rname + "的档期表");
										name=list_data.get(0).rname + "的档期表";
										nameSecond=list_data.get(0).rname + "统计图";
									}
								}
									
								

							}});

						}
					}
					
				}

			
			}
		}.start();

	}

	/**
	 * Keeps at most the first 7 characters: "abcdefghij" becomes "abcdefg", and shorter names come
	 * back unchanged. A null name would throw here.
	 */
	private String setName(String name) {
		if (name.length() > 7) {
			String substring = name.substring(0, 7);
			return substring;
		}
		return name;
	}

	

	@Override
	protected void onStart() {

		super.onStart();
		
	}

	/**
	 * Back from CreateteamActivity, where a user without a team made or joined one: load the teams
	 * as on the first load, which selects the first team.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!MyApplication.hasDangqi) {
			isFirstIn = true;
			loadDangqi = false;
			setDanqi();
			setOtherView();
		}
	}

	/**
	 * Static, so its value outlives this instance. It defaults to 500, today's page, and is
	 * written on every page selection and when restoring state.
	 */
	public static int mPagerPosition = 500;
	/**
	 * CREATE_TEAM, SET_TRIP, SET_NAME and TRIP_EDITOR are request codes; onActivityResult switches
	 * on them, and its handling runs only on RESULT_OK.
	 */
	public static final int CREATE_TEAM = 12;
	public static final int SET_TRIP = 11;
	public static final int SET_NAME = 98;
	private String nameSecond;
	public static final int TRIP_EDITOR = 20;

	/**
	 * On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
	 * broadcasts sent from inside this app reach it; older versions use the two-argument form.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * Gets the custom-message broadcast and turns its extras string, with a newline added when
	 * present, into the popup built by setCostomMsg. Empty extras give an empty string.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();

				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(extras + "\n");
				}

				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg) {
		// Skips messages that arrive before setHeader has bound the header views, and those
		// without extras, which parse to null.
		if (null != tv_header_left) {

			JpushTrip jpushTrip = GsonUtils.getInstance().fromJson(msg, JpushTrip.class);
			if (null != jpushTrip) {
				UpdataView mUpdataView = new UpdataView(this, jpushTrip.type);
				mUpdataView.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Shows the message in DialogActivity under the extra key "intent", rather than as an in-place
	 * dialog.
	 */
	public void showDialog(String string) {

		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("intent", string);
		startActivity(intent);
	}

	private static final int TEAM_MANAGE_MENT = 19;
	private boolean list_team_isClick = false;
	/**
	 * Live month pages keyed by page index, with room for all 1000. getItem and setPagerNumber put
	 * pages in and destroyItem takes them out, so only pages the pager currently holds can be
	 * looked up.
	 */
	SparseArray<CalendarFragment> fragments = new SparseArray<CalendarFragment>(1000);
	public static Calendar currentCalendar;
	public static int todayPosition;
	public static int status = 0;
	private Display display;
	/**
	 * Stays 0 until a trip, team or editor result sets it to 1. From then on TaskFresh rebuilds
	 * every page, and before that it only re-enables clicks.
	 */
	public int tripType=0;
	private Bundle savedInstanceState;
	
	@Override
	public void onBackPressed() {
		// A first press, or one more than 2000 ms after the last, only shows the hint and records
		// the time. A second press within 2 s finishes the activity and ends the process.
		if (System.currentTimeMillis() - exitTime > 2000) {
			T.showMessage(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Saves the user token, id, registration id and name along with the current page index;
	 * onCreate reads back only "position".
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("StrTest", MyApplication.userInfo.getUser_token());
		savedInstanceState.putString("userid", MyApplication.userInfo.getUser_id());
		savedInstanceState.putString("registration", MyApplication.userInfo.getRegistration_id());
		savedInstanceState.putInt("position", mPagerPosition);
		savedInstanceState.putString("name", MyApplication.userInfo.getRname());

		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Sets the header to the page's year and month and asks that page's fragment to move to the
	 * position its grid adapter reports.
	 */
	private void moveToFirst(Calendar calendar) {
		Log.d("onPageScrollStateChanged", "------------"+fragments.size()+"-----positiion====="+mPagerPosition);
		month = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
				+ Utils.LeftPad_Tow_Zero((calendar.get(Calendar.MONTH) + 1));
		// Assumes the selected page is registered in fragments; a missing entry makes get return
		// null.
		CalendarGridViewAdapter calendarGridAdapter =fragments.get(mPagerPosition).getCalendarGridAdapter();
		fragments.get(mPagerPosition).moveToFirst(calendarGridAdapter.getPosition());
		tv_header_center.setText(month);
	}

	private String month;

	private void moveToToday(Calendar calendar) {
		month = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
				+ Utils.LeftPad_Tow_Zero((calendar.get(Calendar.MONTH) + 1));
		fragments.get(mPagerPosition).moveToToday();
		tv_header_center.setText(month);
	}
	
	/**
	 * Reloads the page at mPagerPosition with currentDate. It runs from getItem, so it acts on the
	 * current page whenever any page is built, and does nothing while that page is not yet
	 * registered.
	 */
	private void getCreteTrip() {

		CalendarFragment mCalendarFragment = fragments.get(mPagerPosition);
		if (null != mCalendarFragment) {
			mCalendarFragment.setCurrentData(currentDate, 0);
		}

	}

	/**
	 * Opens settings only while MyApplication.hasNet is true, and asks for a SET_NAME result so
	 * the header name and avatar are refreshed on return. The activity is also added to
	 * MyApplication.list.
	 */
	public void setInformation() {
		if(!MyApplication.hasNet)
		{
			showToastNoNet();
			return;
		}
		Intent intent = new Intent(this, SettingActivity.class);
		intent.setFlags(2);
		startActivityForResult(intent, SET_NAME);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		MyApplication.list.add(this);
	}

	public void setInformationFan() {
		if(!MyApplication.hasNet)
		{
			showToastNoNet();
			return;
		}
		Intent  intent = new Intent(this,SettingFanActivity.class);
		startActivity(intent);
	}

	private PullToRefreshListView lv_main_xingcheng;
	List<XingCheng.XingChengDetail> listXingDetail = new ArrayList<XingCheng.XingChengDetail>();
	List<ListItemInfo<XingChengAll.AllItem>> listAllDetail=new ArrayList<ListItemInfo<XingChengAll.AllItem>>() ;

	TaskFresh freshPager= new TaskFresh();

	private XingchengAdapter adapter;
	/**
	 * Called back with a single-day list: hides the loading bar, puts the day adapter on the list
	 * and gives it the rows.
	 */
	public void updataListView(List<XingCheng.XingChengDetail> list_data) {
		proBar.setVisibility(View.GONE);

		lv_main_xingcheng.setAdapter(adapter);
		adapter.setData(list_data);

	}
	/**
	 * Called back with the grouped list: hides the loading bar, keeps the type-name map for taps,
	 * and puts the grouped adapter on the list.
	 */
	public void updataAll(List<ListItemInfo<XingChengAll.AllItem>> list_data,HashMap map) {
		proBar.setVisibility(View.GONE);
		mMap=map;
		lv_main_xingcheng.setAdapter(xingchengAll);
		xingchengAll.setData(list_data);
		
	}

	/**
	 * Wires the trip list for both adapters. A tap opens ShowTripActivity for result TRIP_EDITOR.
	 * A pull down brings back the calendar, and a pull up hides the calendar container. The list
	 * starts in pull-from-start mode with its own labels.
	 */
	private void initListView(final PullToRefreshListView mListView) {

		mListView.setOnItemClickListener(new OnItemClickListener() {
			private String auction_calendar;
			private XingCheng.XingChengDetail data;
			private String type_name;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (!MyApplication.hasNet) {
					Toast.makeText(RunMainActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					// The item's class tells which adapter is on the list: day rows are
					// XingChengDetail objects and give their id and type name directly.
					if(parent.getItemAtPosition(position).getClass().getSimpleName().equals("XingChengDetail"))
					{
					     data = (XingChengDetail) parent.getItemAtPosition(position);
					     auction_calendar = data.getAuction_calendar_id();
					      type_name = data.getType_name();
						Log.d("initListViewName", type_name+"-----00000");
						}
					else {
						
						// Grouped rows are read from the adapter's list at position - 1. Rows with
						// viewType 0 do not open anything, and the type name is looked up in mMap
						// by the type id as a string.
						ListItemInfo<AllItem> info=(ListItemInfo<AllItem>) xingchengAll.getListItem().get(position-1);
						if (info.viewType==0) {
							return;
						}
						auction_calendar=info.t.getAuction_calendar_id();
						type_name=(String) mMap.get(info.t.getType_id()+"");
						
						Log.d("initListViewName", info.t.getType_id()+"-----11111"+auction_calendar);
					}
				
				
				Intent intent = new Intent(RunMainActivity.this, ShowTripActivity.class);
				// Closes any open dropdowns before leaving for the trip screen.
				setViewLook();
				intent.setFlags(2);
					intent.putExtra("getAuction_calendar_id", auction_calendar);
					intent.putExtra("type_name", type_name);
					startActivityForResult(intent, TRIP_EDITOR);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}

			
		});

		initListViewGetRefresh();

		lv_main_xingcheng.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {

				// The refresh finishes after 500 ms, then the calendar and its container are shown
				// again and pulling is limited to the top. The current page reloads right away
				// with currentDate.
				lv_main_xingcheng.postDelayed(new Runnable() {
					@Override
					public void run() {				
		                  //拉下后的操作 
						mListView.onRefreshComplete();
						insertLayout.setVisibility(View.VISIBLE);
						mIncludeView.setVisibility(View.VISIBLE);
						lv_main_xingcheng.setMode(Mode.PULL_FROM_START);
						
					}
					}, 500);
				fragments.get(mPagerPosition).setCurrentData(currentDate, 0);	
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull up completes after 10 ms and hides the calendar container so the list can
				// use the space.
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {				
						mListView.onRefreshComplete();	

						insertLayout.setVisibility(View.GONE);	
		                  //拉起后的操作 
					}
					}, 10);
				
			}
		});

		// No dividers and a transparent selector, so rows draw only their own layout.
		mListView.getRefreshableView().setDivider(null);
		mListView.getRefreshableView().setSelector(android.R.color.transparent);

		mListView.setMode(Mode.PULL_FROM_START);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("向下拉动界面");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("请等待...");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("向下拉动界面");

	}
	
	private int width;
	/**
	 * Slides the highlight square from where it is now to grid cell first, over 500 ms. The
	 * margins are first reset to the top-left, with the width/14 - 7 offset. A null cell, such as
	 * an index past the grid's children, leaves the square at that reset spot.
	 */
	@Override
	public void moveView(GridView calendarView, int first) {
		width = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) imgApple2.getLayoutParams();
		layoutParams.leftMargin=0;
		layoutParams.topMargin=width/14 -7;
		imgApple2.setLayoutParams(layoutParams); 
		final View view = calendarView.getChildAt(first);
		if (null != view) {
			TranslateAnimation   translateAnimation = new TranslateAnimation(imgApple2.getX(), view.getX(), imgApple2.getY(), view.getY());
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new AnimationListener() {
	
				@Override
				public void onAnimationStart(Animation animation) {
	
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
	
				}
	
				@Override
				public void onAnimationEnd(Animation animation) {
					RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) imgApple2.getLayoutParams();
					layoutParams.leftMargin=(int) view.getX();
					layoutParams.topMargin=(int) view.getY()+(width/14 -7);
					imgApple2.clearAnimation();
					imgApple2.setLayoutParams(layoutParams); 
				}
			});
			 imgApple2.startAnimation(translateAnimation); 

		}
	}



	@Override
	public void setTodayPosition(int position) {
		todayPosition = position;
	}
	
	
	@Override
	public int getTodayPosition() {
		return todayPosition;
	}
	
	/**
	 * Pages the fragment manager restores from saved state are not built through getItem, so they
	 * register here. Without saved state, getItem has already put the page in.
	 */
	@Override
	public void setPagerNumber(CalendarFragment calendarFragment, int mPageNumber) {
		if(savedInstanceState!=null){
			fragments.put(mPageNumber, calendarFragment);
		}
		
	}
	
	
	/**
	 * Endless-looking month pager: 1000 pages with today at 500, each built as a CalendarFragment
	 * that gets the shared loading bar.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm, RunMainActivity runMainActivity) {
			super(fm);

		}
		
		/**
		 * POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, which is how
		 * team and trip changes reach the calendar.
		 */
		@Override
		public int getItemPosition(Object object) {		
			return POSITION_NONE;	
		}

		@Override
		public Fragment getItem(int position) {
		    mCalendarFragment = CalendarFragment.create(position,proBar);
		    // Only today's page takes the shared click flag.
		    if(position==500){
		    	mCalendarFragment.click=click;
			}

		    // The new page is registered before getCreteTrip reloads the current page. When the
		    // page being built is the current one, it gets its data at once.
		    fragments.put(position, mCalendarFragment);		
			getCreteTrip();
			return mCalendarFragment;
		}
		
		 /**
		  * Drops the page from fragments when the pager releases it, so lookups never reach a
		  * destroyed page.
		  */
		 @Override  
		 public void destroyItem(ViewGroup container, int position, Object object) {  
		        super.destroyItem(container, position, object);
		        fragments.remove(position); 
		 }  

		@Override
		public int getCount() {
			return 1000;
		}

	}
	
	
	/**
	 * Closes both dropdowns with their arrows and overlay and resets the arrow icon; used before
	 * navigation and on taps outside.
	 */
	@Override
	public void setViewLook() {
		iv_down_title.setBackgroundResource(R.drawable.ico_nor_xia);
		lv_main_team.setVisibility(View.GONE);
		mView.setVisibility(View.GONE);
		iv_title.setVisibility(View.GONE);
		iv_2.setVisibility(View.GONE);
	}
	
	/**
	 * RESULT_OK only. SET_TRIP, CREATE_TEAM and TRIP_EDITOR set tripType to 1 so the page refresh
	 * rebuilds pages. SET_NAME reloads the name and avatar. TEAM_MANAGE_MENT reloads the team list
	 * and selects the first team. Other codes, and any cancelled result, do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SET_TRIP:
				Log.d("getRunMainActivity", "--------------------");
				tripType=1;


				setOtherView();

				notifiViewPagerRefresh(0);

				break;

			case SET_NAME:

				String name = setName(MyApplication.userInfo.getRname());
				mTextView_name.setText(name);
				tv_header_left.setText(name);
				setPhoto(iv_header_left);
				setPhoto(mMy);
				break;
			case CREATE_TEAM:
				tripType=1;
				if (!isNetworkConnected(getApplicationContext())) {
					showNoNet();
				} else {
					// The created team's name arrives in the "position" extra. Clearing loadDangqi
					// lets the freshDangqi started by setOtherView run and select this team by
					// name.
					mName = data.getExtras().getString("position");
					loadDangqi=false;

					
					setOtherView();
					notifiViewPagerRefresh(0);

				}

				break;
			case TEAM_MANAGE_MENT:
				if (!isNetworkConnected(getApplicationContext())) {
					showNoNet();
				} else {
					setOtherViewRestart();
					setDanqi();
				}

				break;
				
			case TRIP_EDITOR:
				// Coming back from the editor always shows the calendar again, even if a swipe had
				// hidden it, and resets the list to pull from the top.
				if (mIncludeView.getVisibility()==View.GONE) {
					insertLayout.setVisibility(View.VISIBLE);
					mIncludeView.setVisibility(View.VISIBLE);
				}
				lv_main_xingcheng.setMode(Mode.PULL_FROM_START);
				lv_main_xingcheng.getLoadingLayoutProxy(true, false).setPullLabel("向下拉动界面");
				lv_main_xingcheng.getLoadingLayoutProxy(true, false).setRefreshingLabel("请等待...");
				lv_main_xingcheng.getLoadingLayoutProxy(true, false).setReleaseLabel("向下拉动界面");
				tripType=1;
				setOtherView();
				notifiViewPagerRefresh(0);	
				
				break;

			default:

				break;
			}
		}
	}

	/**
	 * Refreshes the avatar and name, then reloads teams. The page refresh, with clicks off until
	 * it runs, is scheduled only while no team load holds loadDangqi. freshDangqi itself does
	 * nothing while that flag is set.
	 */
	public void setOtherView() {
		setPhoto(iv_header_left);
		setPhoto(mMy);
		 String name = setName(MyApplication.userInfo.getRname());
		tv_header_left.setText(name);
		mTextView_name.setText(name);
		if(!loadDangqi)
		{
			viewPager.setClickable(false);
			notifiViewPagerRefresh(0);
		}

		freshDangqi();
	}
	
	/**
	 * Used after team management: checks the network first, then reloads through
	 * freshDangqiRestart, which ignores loadDangqi and always selects the first team.
	 */
	private void setOtherViewRestart() {
		if (!isNetworkConnected(getApplicationContext())) {
			showNoNet();
		} else {
			String name = setName(MyApplication.userInfo.getRname());
			tv_header_left.setText(name);
			mTextView_name.setText(name);
			if(!loadDangqi)
			{
				viewPager.setClickable(false);
				notifiViewPagerRefresh(0);
			}
			freshDangqiRestart();
		}
	}

	/**
	 * Like freshDangqi but without the loadDangqi guard or the name lookup. A null or status-0
	 * response closes the activity, an empty list goes to team creation, and otherwise the first
	 * team becomes current.
	 */
	private void freshDangqiRestart() {
		new Thread() {
			private String result_xingcheng;

			public void run() {
				result_xingcheng = ServiceInter.getInstance().getEntertainersList(MyApplication.userInfo.getUser_id(),
						MyApplication.userInfo.getUser_token());
				if (result_xingcheng == null) {
					LogUtils.i("请求档期列表失败");
					RunMainActivity.this.finish();
				} else {
					RequestState resul = GsonUtils.getInstance().fromJson(result_xingcheng, RequestState.class);
					if (resul.status == 0) {
						LogUtils.i("请求档期列表失败");
						RunMainActivity.this.finish();
					} else {
						DangQi dangqi = GsonUtils.getInstance().fromJson(result_xingcheng, DangQi.class);
						list_data = dangqi.data;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (list_data == null || list_data.isEmpty()) {
									Intent intent = new Intent(getApplicationContext(), CreateteamActivity.class);
									startActivity(intent);
									Toast.makeText(getApplicationContext(), "必须有一个团队", Toast.LENGTH_SHORT).show();
								} else {
									ViewGroup.LayoutParams p = lv_main_dangqi.getLayoutParams();
									if(list_data.size() >6){
										p.height = 399;
										lv_main_dangqi.setLayoutParams(p);
									}
									else {
										p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
									}
									
									DangqiAdapter adapter = new DangqiAdapter(getApplicationContext(), list_data);
									lv_main_dangqi.setAdapter(adapter);
									current_Dangqi_id = list_data.get(0).entertainers_id;
									isFirstIn = false;
									tv_dangqi_show.setText(list_data.get(0).rname + "的档期表");
									name=list_data.get(0).rname + "的档期表";
									nameSecond=list_data.get(0).rname + "统计图";
								}
							}
						});

					}
				}
			}
		}.start();

	}


	/**
	 * Most actions need MyApplication.hasNet and otherwise only show a toast. The contact dialog,
	 * the about link and the drawer toggle run without that check.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_today:
			if (!MyApplication.hasNet) {
				showToastNoNet();
				return;
			}
				// Jumps to page 500 and reloads it for a fresh date. The fragment is taken at
				// mPagerPosition right after setCurrentItem, so this relies on that page already
				// being registered.
				viewPager.setCurrentItem(500);	
				CalendarFragment mCalendarFragment = fragments.get(mPagerPosition);
				Date currentDate = new Date();
				mCalendarFragment.setCurrentData(currentDate, 0);
				Calendar calendar = Utils.getSelectCalendar(500);
				currentCalendar = Utils.getSelectCalendar(500);

				moveToToday(calendar);
			break;
		// The title and the arrow both toggle the team dropdown, bringing the list and its overlay
		// in front when they open.
		case R.id.tv_day:
			if (!MyApplication.hasNet) {
				showToastNoNet();
				return;
			}
			if (mView.getVisibility() == View.GONE) {
				iv_down_title.setBackgroundResource(R.drawable.ico_sel_shang);
				mView.setVisibility(View.VISIBLE);
				iv_2.setVisibility(View.VISIBLE);			
				lv_main_dangqi.bringToFront();
				mView.bringToFront();
			} else {

				setViewLook();
			}
			break;
		// The team dialog opens with the dropdowns closed first.
		case R.id.tv_dangji:
			TeamDialog cdRm=new TeamDialog(this);
			setViewLook();
			cdRm.show();
			break;
		case R.id.ll_mine:
			setInformation();
			mDrawerLayout.closeDrawer(findViewById(R.id.ll_setting_left));
			
			break;
		case R.id.ll_mine_fan:
			setInformationFan();
			mDrawerLayout.closeDrawer(findViewById(R.id.ll_setting_left));
			break;
		case R.id.ll_mine_contact:
			
			ConDialog mCon = new ConDialog(this);
			mCon.show();
			
			break;
		case R.id.ll_mine_about:
			Uri uri = Uri.parse("http://www.about-app.example/index.php?s=/Appwebpage-about.php");
			Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(mIntent);
			break;
		case R.id.iv_header_left:
			mDrawerLayout.openDrawer(Gravity.LEFT);		
			break;
		// The header's right icon and iv_title both open the team menu above the other views.
		case R.id.iv_header_right:
			if (!MyApplication.hasNet) {
				showToastNoNet();
				return;
			}
			lv_main_team.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.VISIBLE);
			list_team_isClick = true;
			lv_main_team.bringToFront();
			break;
		case R.id.tv_header_left:
			setInformation();
			mDrawerLayout.closeDrawer(findViewById(R.id.ll_setting_left));
			break;
		case R.id.iv_title:
			if (!MyApplication.hasNet) {
				showToastNoNet();
				return;
			}
			lv_main_team.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.VISIBLE);
			list_team_isClick = true;
			lv_main_team.bringToFront();
			break;
			
		case R.id.relativelayout_inclu:
			setViewLook();
			break;
		// Starts trip creation for result SET_TRIP.
		case R.id.imageView_sel:
			if (!MyApplication.hasNet) {
				showToastNoNet();
				return;
			}
			
			Intent intent = new Intent(this, CreateTripActivity.class);
			startActivityForResult(intent, SET_TRIP);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.iv_down_title:
			if (!MyApplication.hasNet) {
				showToastNoNet();
				return;
			}
			
			iv_down_title.setBackgroundResource(R.drawable.ico_sel_shang);
			if (mView.getVisibility() == View.GONE) {
				mView.setVisibility(View.VISIBLE);
				iv_2.setVisibility(View.VISIBLE);
				lv_main_dangqi.bringToFront();
				mView.bringToFront();
			} else {
				setViewLook();
			}
			break;
		default:
			break;
		}
	}



	/**
	 * Touch listener on the inner list that turns an upward finger move into hiding the calendar.
	 * It always returns false, so the list still scrolls and handles clicks.
	 */
	private void initListViewGetRefresh() {

		lv_main_xingcheng.getRefreshableView().setOnTouchListener(new OnTouchListener() {
			private float down;
			private float up;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					up = event.getY();
					Log.d("onTouchonTouch",down+"-----first"+up);
					if (mIncludeView.getVisibility()==View.GONE) {
						Log.d("onTouchonTouch",down+"-----00000"+up);
						return false;
					}
					else {			
						Log.d("onTouchonTouch",down+"-----"+up);
						// Finger down at y 500 and up at 450 gives 50 > 18, so the calendar hides.
						// A move of 18 px or less, or any downward move, keeps it.
						if (down - up > 18) {
							insertLayout.setVisibility(View.GONE);
							mIncludeView.setVisibility(View.GONE);
							
							// Both pull directions come back after 1 s, once the calendar is gone,
							// with the top labels reset.
							lv_main_xingcheng.postDelayed(new Runnable() {								
								@Override
								public void run() {															
									lv_main_xingcheng.setMode(Mode.BOTH);
									lv_main_xingcheng.getLoadingLayoutProxy(true, false).setPullLabel("向下拉动界面");
									lv_main_xingcheng.getLoadingLayoutProxy(true, false).setRefreshingLabel("请等待...");
									lv_main_xingcheng.getLoadingLayoutProxy(true, false).setReleaseLabel("向下拉动界面");						
								}
							}, 1000);
							// Shows the loading bar and loads list data for currentDate through a
							// new InformationFragment bound to this activity.
							proBar.setVisibility(View.VISIBLE);
							informationFragment = new InformationFragment(runMainActivity,RunMainActivity.currentDate,proBar);
							informationFragment.setCurrentData();
							return false;
						}
						return false;
					}
				}
				// Records where the finger went down, so ACTION_UP can measure the move.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 手指按下屏幕

					down = event.getY();
				}
				return false;
			}
		});
	}
	
	/**
	 * Fits the pager to the month's row count from its grid adapter. Five rows on a 1080 px screen
	 * give 154*5 + 90 + 2 = 862 px. The page must be in fragments.
	 */
	public void setPagerheight(int position) {
	
		CalendarGridViewAdapter mCalendarGridViewAdapter = fragments.get(position).getCalendarGridAdapter();
		int pagerHeight=mCalendarGridViewAdapter.getviewPagerHeight();
		Log.d("setPagerheight",pagerHeight+"");
		
			linearParams2.height = (display.getWidth()/7)*pagerHeight+display.getWidth()/12+2;
		
		viewPager.setLayoutParams(linearParams2);
	}
	
	/**
	 * firstInto is set true in onCreate and cleared only when a caller invokes setFirstInto.
	 */
	public boolean getFirstInto() {
		return firstInto;
		
	}
	public void setFirstInto() {
			firstInto=false;
	}

	  /**
	   * Page refresh posted by notifiViewPagerRefresh: rebuilds every page once tripType is 1, and
	   * in every case turns pager clicks back on after 500 ms.
	   */
	  class TaskFresh implements Runnable {
        @Override
        public void run() {
        	if(tripType==1){
        		screenSlidePagerAdapter.notifyDataSetChanged();
        	}
        	handler.postDelayed(new Runnable() {	
				@Override
				public void run() {
					viewPager.setClickable(true);
				}
			}, 500);
          
        }
    }
	
	
	private ScreenSlidePagerAdapter screenSlidePagerAdapter;
	public String name;
	/**
	 * Static, built when the class loads, and shared by all instances for posting UI work and
	 * delays.
	 */
	static Handler handler = new Handler();
	private boolean firstInto;
	/**
	 * Guard read by freshDangqi and setOtherView; freshDangqi's own comment covers when it is set
	 * and cleared.
	 */
	boolean loadDangqi=false;
	HashMap map=new HashMap();
	/**
	 * Set from team selection and loads, and read by other screens through the static getter.
	 */
	private static String current_Dangqi_id;


}
