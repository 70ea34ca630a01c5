/*
 * Offers two choices, joining an existing team or creating one, and each opens DangQiActivity in a
 * mode passed through the intent flags, then closes this screen. Backing out while
 * MyApplication.hasDangqi is false ends the whole app.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;

public class CreateteamActivity extends BaseActivity {
	private Button bt_add_team,bt_create_team;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createteam);
		setView();
	}

	private void setView() {
		bt_add_team = (Button) findViewById(R.id.bt_add_team);
		bt_add_team.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateteamActivity.this,
						DangQiActivity.class);
				// Flag 1 puts DangQiActivity into join-by-invitation-code mode.
				intent.addFlags(1);
				startActivity(intent);
				finish();
			}
		});
		
		bt_create_team = (Button) findViewById(R.id.bt_create_team);
		bt_create_team.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateteamActivity.this,
						DangQiActivity.class);
				// Flag 2 selects create mode; DangQiActivity treats any flag other than 1 this
				// way.
				intent.addFlags(2);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super already finishes this screen. When hasDangqi is false, the activity held in
		// MyApplication.runActivity is finished too and the process exits.
		super.onBackPressed();
		//如果用户还没有创建过档期则退出应用
		if (!MyApplication.hasDangqi) {
			finish();
			MyApplication.runActivity.finish();
			System.exit(0);
		}
	};

}
