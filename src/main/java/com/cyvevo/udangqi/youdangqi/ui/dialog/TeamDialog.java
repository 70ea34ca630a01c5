/*
 * Shows a dialog with no title and two buttons. Each button starts DangQiActivity for a result
 * under RunMainActivity.CREATE_TEAM and then closes the dialog. The two paths differ only in the
 * flag value added to the Intent. The constructor's context is cast to RunMainActivity on click,
 * so the dialog must be created with that activity.
 */
package com.cyvevo.udangqi.youdangqi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.DangQiActivity;
import com.cyvevo.udangqi.youdangqi.adapter.TeamManageAdapter;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.ZhuanYi;
import com.cyvevo.udangqi.youdangqi.ui.XingChengView;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenuListView;

import java.util.List;

public class TeamDialog extends Dialog implements android.view.View.OnClickListener{

	private String user_id,type_id,entertainers_id;
	
	private Team.Member mMember;
	
	private EditText mTvMessage;
	private String mInputString;
	private Button bt_add_team;
	private Button bt_create_team;
	
	private XingChengView.ZhiXunAdapter mAdapter;
	int position;
	
	private Handler handler = new Handler();
	private Context context;
	private List<Team.Member> list;
    private TeamManageAdapter adapter;
    
    private SwipeMenuListView lv;
    private ZhuanYi zhyanyi;

	public TeamDialog(Context context) {
		super(context);
		this.context = context;
		Window window = getWindow();
		// Requested before setContentView, which Window requires.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		
		window.setBackgroundDrawable(new ColorDrawable(0x0000)); // 透明背景
		// 点击周围空白处消失
		setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.activity_createteam, null);
		// No LayoutParams are passed, so the size comes from the inflated layout and the window's
		// defaults rather than from a fixed share of the screen.
		setContentView(view);
		initView(view);
	}

	private void initView(View view1) {
		bt_add_team = (Button) view1.findViewById(R.id.bt_add_team);
		bt_add_team.setOnClickListener(this);
		// Looked up through the dialog instead of view1. This finds the button only because
		// setContentView has already attached the layout.
		bt_create_team = (Button) findViewById(R.id.bt_create_team);    
		bt_create_team.setOnClickListener(this);
	   
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add_team:
			Intent it = new Intent(context, DangQiActivity.class);
			// The flag value, 1 here and 2 in the other case, is the only thing that separates the
			// two launches.
			it.addFlags(1);
			((RunMainActivity)context).startActivityForResult(it, RunMainActivity.CREATE_TEAM);
			this.dismiss();
			break;

		case R.id.bt_create_team:
			Intent it_create = new Intent(context, DangQiActivity.class);
			it_create.addFlags(2);
			((RunMainActivity)context).startActivityForResult(it_create, RunMainActivity.CREATE_TEAM);
			this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * The second argument is stored in type_id. Position is set here, not in the constructor, so
	 * it stays 0 until this is called.
	 */
	public void setUserId(String user_id,String entertainers_id,XingChengView.ZhiXunAdapter mAdapter,int position) {
		this.user_id = user_id;
		this.type_id = entertainers_id;
		this.mAdapter = mAdapter;
		this.position = position;
	}
	
	public void setUserRm() {
	
		
	}
	
private void notifyData() {
		
		handler.post(new Runnable() {
					
					@Override
					public void run() {
						Log.d("ConfirmDialog", zhyanyi.status+"--------1");
						// The clicked member becomes level "2" and the last member found with
						// level "2" becomes "1". For levels ["2","1"] and position 1, the result
						// is ["1","2"].
						Team.Member clickItem = list.get(position);
						Team.Member member1 = null;
						for (int i = 0; i < list.size(); i++) {
							Log.d("ConfirmDialog", "member==" + list.get(i).level);
							if (list.get(i).level.equals("2")) {
								member1 = list.get(i);
								Log.d("ConfirmDialog", "member==" + member1);
							}
						}
						clickItem.level = "2";
						member1.level = "1";
						adapter.notifyDataSetChanged();
					}
				});
	}
	
private void notifyRemove() {
		
		handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Posted through the handler, so upData runs on the thread that created
						// the dialog.
						mAdapter.upData(mInputString, position);
					}
				});
	}
}
