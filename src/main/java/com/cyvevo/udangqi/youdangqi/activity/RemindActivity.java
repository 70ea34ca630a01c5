/*
 * Lets the user choose reminder lead times and which team members of the current trip get the
 * reminder, then returns the choices to the calling activity. The "user_ids" and "type" extras,
 * both comma-separated, preselect members and reminder rows. The team is downloaded on a
 * background thread through ServiceInter, and the grid is filled by posting back to handler. Since
 * getTeam only posts a runnable, getDateFromIntent and setView finish first, so users, gv_team and
 * mSelect are set before the download code reads them. Tapping "完成" returns "type", "user_ids" and
 * "all" with RESULT_OK.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.adapter.RemindGridViewAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.RemindListViewAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RemindActivity extends BaseActivity {
	private static final String TAG = "RemindActivity";
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private ListView lv_remind;
	private GridView gv_team;
	private List<Team.Member> list;
	private int width = MyApplication.width;
	RemindListViewAdapter lv_adapter;
	RemindGridViewAdapter adapter;
	List<Remind> lv_list;
	/**
	 * Member ids preselected by the caller; also returned unchanged if the team never loads.
	 */
	private String[] users;
	private TextView mSelect;
	/**
	 * Created on the main thread, so runnables posted from the download thread run where views may
	 * be changed.
	 */
	Handler handler = new Handler();
	/**
	 * Reminder row indices as strings, e.g. "1,4" becomes {"1","4"}.
	 */
	private String[] types;
	/**
	 * Batch-select state: true means every member is selected. setListIsClick sets it false on load
	 * when a member is not among the trip's user_ids.
	 */
	boolean isClick = true;
	private String entertainers_user;
	private LinearLayout mLjumpout;
	// 图像列表
	private List<Bitmap> photos = new ArrayList<Bitmap>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		setHeader();
		getTeam();
		getDateFromIntent();
		setView();
	}

	// 获取用户id和提醒类型
	private void getDateFromIntent() {
		Intent intent = getIntent();
		String user_ids = intent.getStringExtra("user_ids");
		String type = intent.getStringExtra("type");
		
		Log.d("getDateFromIntent", "user_id===" + user_ids + "---type===" + type);
		
		// A missing extra chooses no member and no reminder; setView needs at least one type entry.
		users = user_ids == null ? new String[0] : user_ids.split(",");
		types = new String[] { "" };
		if (type!=null) {
			types = type.split(",");
		}
	}

	private void setView() {
		lv_remind = (ListView) findViewById(R.id.lv_remind);
		lv_list = getListDate();
		mSelect = (TextView) findViewById(R.id.tv_select);
		// Each entry "0" to "6" checks the row at that index; other values are ignored. For
		// example type "1,4" checks "提前 5分钟" and "提前 1小时".
		if (types.length!=0) {			
			// 编辑行程时初始化添加提醒状态
			for (String ty : types) {
				if (ty.equals("0")) {
					lv_list.get(0).isClick = true;
				}
				if (ty.equals("1")) {
					lv_list.get(1).isClick = true;
				}
				if (ty.equals("2")) {
					lv_list.get(2).isClick = true;
				}
				if (ty.equals("3")) {
					lv_list.get(3).isClick = true;
				}
				if (ty.equals("4")) {
					lv_list.get(4).isClick = true;
				}
				if (ty.equals("5")) {
					lv_list.get(5).isClick = true;
				}
				if (ty.equals("6")) {
					lv_list.get(6).isClick = true;
				}
			}

			Log.d("getViewClick", lv_list.get(0).isClick + "----------"
					+ lv_list.get(1).isClick);

			lv_adapter = new RemindListViewAdapter(getApplicationContext(),
					lv_list);
			lv_remind.setAdapter(lv_adapter);
			lv_remind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Flips the tapped row and redraws the list so its checked state shows.
					if (lv_list.get(position).isClick) {
						lv_list.get(position).isClick = false;
					} else {
						lv_list.get(position).isClick = true;
					}
					lv_adapter.notifyDataSetChanged();
				}
			});
			// 初始化队员列表点击事件
			gv_team = (GridView) findViewById(R.id.gv_remind);
			// Toggles a single member and its tick icon directly. The select text and isClick only
			// reflect the item tapped last.
			gv_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Team.Member rem = (Team.Member) parent.getItemAtPosition(position);// 集合原有数据
					ImageView iv_team_remind = (ImageView) view
							.findViewById(R.id.iv_team_remind);
					if (rem.isClick) {
						rem.isClick = false;
						iv_team_remind.setVisibility(View.GONE);
						isClick = false;
						mSelect.setText("选择");
						Log.d("RemindGridView", "mIsClick===" + "------------");
					} else {
						rem.isClick = true;
						iv_team_remind.setVisibility(View.VISIBLE);
						Log.d("RemindGridView", "mIsClick===" + "..............");
						isClick = true;
						mSelect.setText("取消选择");
					}
	
				}
			});
		}
	}

	private void getTeam() {
		// Removing before posting keeps at most one pending download run queued.
		handler.removeCallbacks(getentertainers_user);
		handler.post(getentertainers_user);
	}

	GetEnterTainersTask getentertainers_user = new GetEnterTainersTask();

	class GetEnterTainersTask implements Runnable {
		@Override
		public void run() {
			// The posted runnable runs on the main thread, so the network request is moved to a
			// new thread.
			new Thread() {
				@Override
				public void run() {
					LogUtils.i(TAG + "下载团队信息" + "  " + "开始");
					// 网络连接交互
					entertainers_user = ServiceInter.getInstance()
							.getentertainers_user(
									RunMainActivity.getCurrent_Dangqi_id(),
									MyApplication.userInfo.getUser_id(),
									MyApplication.userInfo.getUser_token());
					LogUtils.i(TAG + "下载团队信息" + "   " + "结束" + "--" + "团队信息："
							+ entertainers_user);
					RequestState resul = GsonUtils.getInstance().fromJson(
							entertainers_user, RequestState.class);
					// On a failed request or status 0, list stays null and no adapter is set.
					if (resul == null || resul.status == 0) {
						LogUtils.i(TAG + "网络连接失败" + "  " + "或者" + " " + "请求失败："
								);
					} else {
						// 将团队信息保存到成员变量
						Team team = GsonUtils.getInstance().fromJson(
								entertainers_user, Team.class);
						list = team.data;
						// The trip's members (user_ids) start out selected.
						setListIsClick(list);

						// Views are only touched inside posted runnables; these two run in posting
						// order, so adapter exists before the second one calls setData.
						handler.post(new Runnable() {
							@Override
							public void run() {
								adapter = new RemindGridViewAdapter(list, getApplication(),null);
								
								gv_team.setAdapter(adapter);
								// Reflects setListIsClick: "取消选择" only when every member came
								// preselected.
								mSelect.setText(isClick ? "取消选择" : "选择");
								
								// 批量选择
								mSelect.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Batch toggle: when all are selected it clears every
										// member, otherwise selects every member, then redraws the
										// grid.
										if (isClick) {
											for (int i = 0; i < list.size(); i++) {
												list.get(i).isClick = false;
												Log.d("remindactivity","photos===000000000"+String.valueOf(photos));
											}
											isClick = false;
											mSelect.setText("选择");
										} else {
											for (int i = 0; i < list.size(); i++) {
												list.get(i).isClick = true;
												Log.d("remindactivity","photos===1111111111"+"true");
											}
											isClick = true;
											mSelect.setText("取消选择");
										}
										adapter.notifyDataSetChanged();
									}
								});
							}
						});


						handler.post(new Runnable() {
							
							@Override
							public void run() {
								adapter.setData(list, photos);
								Log.d("remindactivity","photos===11111111111111111"+String.valueOf(photos));
								adapter.notifyDataSetChanged();
							}
						});

					}
				}

			}.start();
		}

		/**
		 * Selects a member only when its user_id equals one of the entries in users.
		 */
		protected void setListIsClick(List<Team.Member> members) {
			List<String> ids = Arrays.asList(users);
			Iterator<Team.Member> iterator = members.iterator();
			while (iterator.hasNext()) {
				Team.Member member = iterator.next();
				member.isClick = ids.contains(member.user_id);
				// Any member left unselected turns the batch flag false; nothing here sets it back
				// to true, so it relies on the field starting as true.
				if (!member.isClick) {
					isClick = false;
				}
			}
		}
	}

	/**
	 * Seven rows; a row's index is the type code read by setView and written by getRemindType.
	 */
	private List<Remind> getListDate() {
		List<Remind> list = new ArrayList<Remind>();
		list.add(new Remind("提前 1分钟", false));
		list.add(new Remind("提前 5分钟", false));
		list.add(new Remind("提前 10分钟", false));
		list.add(new Remind("提前 半小时", false));
		list.add(new Remind("提前 1小时", false));
		list.add(new Remind("提前 3小时", false));
		list.add(new Remind("提前 一天", false));
		return list;
	}

	// 提醒创建类
	public class Remind {
		public String str;
		public boolean isClick = false;

		public Remind(String str, boolean isClick) {
			super();
			this.str = str;
			this.isClick = isClick;
		}
	}

	// 遍历每一个提醒，把选中项的序号拼成0,1,2形式
	private String getRemindType() {
		// Joins the indices of checked rows, e.g. rows 0 and 3 checked gives "0,3"; no checked row
		// gives "".
		boolean isFirst = true;
		String str = "";
		for (int i = 0; i < lv_list.size(); i++) {
			if (lv_list.get(i).isClick) {
				if (isFirst) {
					str += i;
					isFirst = false;
				} else {
					str += "," + i;
				}

			}

		}
		return str;
	}

	// 初始化头布局
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		mLjumpout = (LinearLayout) findViewById(R.id.ll_jumpout);
		tv_header_left.setText("新建行程");
		tv_header_right.setText("完成");
		tv_header_center.setText("提醒");
		// Unchecks every reminder row without touching the member selection.
		mLjumpout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (Remind remind : lv_list) {
					remind.isClick =false;
				}
				lv_adapter.notifyDataSetChanged();
			}
		});
		iv_header_right.setVisibility(View.GONE);
		iv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doBack();
			}
		});
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doBack();
			}
		});
		tv_header_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getRemindUser_ids is called three times here; each call rescans the members and
				// can turn isAll false. "all" is put after "user_ids" so it reflects that scan.
				Log.i("setOnClickListener", "getRemindType:" + getRemindType()
						+ "     getRemindUser_ids:" + getRemindUser_ids() + "---all===" + isAll);
				Intent data = new Intent();
				data.putExtra("type", getRemindType());
				data.putExtra("user_ids", getRemindUser_ids());
				data.putExtra("all", isAll);
				RemindActivity.this.setResult(RESULT_OK, data);

				LogUtils.i(TAG + "getRemindType:" + getRemindType()
						+ "     getRemindUser_ids:" + getRemindUser_ids() + "---all===" + isAll);
				finish();

			}
		});
	}

	/**
	 * Starts true and is turned false by getRemindUser_ids when a loaded member is unselected;
	 * nothing shown sets it back, and it stays true when the team has not loaded.
	 */
	boolean isAll = true;

	// 遍历每一个队员，把选中队员的user_id拼成逗号分隔形式，有未选中的则isAll为false
	private String getRemindUser_ids() {
		boolean isFirst = true;
		String str = "";
		// Before the team list has loaded, or when its request failed, the trip keeps the user_ids
		// it came with. For example, with three members where the second is unselected, this
		// returns "id1,id3" and isAll becomes false.
		if (list == null) {
			return TextUtils.join(",", users);
		}
		// A selected member adds its id to str; any unselected one clears isAll.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isClick) {
				if (isFirst) {
					str += list.get(i).user_id;
					isFirst = false;
				} else {
					str += "," + list.get(i).user_id;
				}
			}else {
				isAll = false;
			}

		}
		return str;
	}

	/**
	 * Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
	 */
	public void doBack() {
		this.finish();
	};

}
