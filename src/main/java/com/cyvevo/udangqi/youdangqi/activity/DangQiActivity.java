/*
 * Runs one of two forms chosen by the intent flags: flag 1 joins a team by invitation code, and
 * any other value creates a team by name. Both modes send the request through ServiceInter on a
 * background thread and parse the JSON with GsonUtils. On status 1 they return the team name as
 * the "position" extra with RESULT_OK. Create mode first calls showDialog, and the request is only
 * sent later in onActivityResult, using the name kept in about.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.RequestStateSecond;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

public class DangQiActivity extends BaseActivity {
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private ProgressBar progressBar1;
	/**
	 * Mode from the launching intent's flags: 1 means join, anything else means create.
	 */
	private int flag;
	private Button bt;
	private EditText et;
	/**
	 * Request code that onActivityResult matches for the create confirmation.
	 */
	private static final int CREATE_TEAM = 2;
	/**
	 * Team name typed in create mode, kept so onActivityResult can send it after confirmation.
	 */
	private String about;
	/**
	 * Built while the activity is constructed on the UI thread, so posted runnables run there.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dang_qi);
		getIntentTag();
		setActiv();

	}

	private void getIntentTag() {
		// CreateteamActivity sets the mode with addFlags, so it is read back here with getFlags
		// rather than from an extra.
		flag = getIntent().getFlags();
	}

	private void setActiv() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);

		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		if (flag == 1) {
			tv_header_left.setText("返回");
			tv_header_right.setVisibility(View.GONE);

			tv_header_center.setText("申请加入团队");
			iv_header_right.setVisibility(View.GONE);

			bt = (Button) findViewById(R.id.bt);
			et = (EditText) findViewById(R.id.et);
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					// An empty code is not checked here and is still sent.
					final String code = et.getText().toString().trim();
					new Thread(){
						@Override
						public void run() {
							String str = ServiceInter.getInstance().addEntertainersByCode(MyApplication.userInfo.getUser_id(), code, MyApplication.userInfo.getUser_token());
							RequestStateSecond resul = GsonUtils.getInstance().fromJson(str, RequestStateSecond.class);
							// Status 1 means the join succeeded; any other status, or no answer,
							// shows the invitation-code error.
							if (resul != null && resul.status==1) {//请求成功：加入成功
								Log.d("Dangqiactivity", resul.data.name);
								Intent intent = new Intent();
								// The team name that the server returns goes back to the caller
								// under "position".
								intent.putExtra("position", resul.data.name);
								setResult(RESULT_OK, intent);
								finish();
							}else{
								showDialog("加入失败，请核对邀请码后，重新输入。");
							}
						};
					}.start();
				}
			});
		} else {
			tv_header_left.setText("返回");
			tv_header_right.setVisibility(View.GONE);

			tv_header_center.setText("创建档期表");
			iv_header_right.setVisibility(View.GONE);

			TextView tv_about = (TextView) findViewById(R.id.tv_about);
			tv_about.setVisibility(View.GONE);

			et = (EditText) findViewById(R.id.et);
			// The join form's layout is reused: create mode hides tv_about and relabels the field
			// and button.
			et.setHint("请填写将要创建的团队名称，如：刘德华");
			bt = (Button) findViewById(R.id.bt);
			bt.setText("马上创建");

			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					about = et.getText().toString().trim();

					// Nothing is sent here; creation happens only in onActivityResult, once a
					// CREATE_TEAM request returns a nonzero flag.
					showDialog(
							"您要创建一个新的艺人团队，如果您不是该团队的成员，请勿擅自创建该团队，否则将有封号的危险，是否继续创建团队？",
							CREATE_TEAM, CREATE_TEAM);
				}
			});
		}

		iv_header_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		tv_header_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}

	public void doBack() {
		finish();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// DialogActivity returns RESULT_OK for both of its buttons, so a cancel passes this check
		// and is told apart by its flag below.
		if( RESULT_OK != resultCode ){  
             LogUtils.i("DangQiActivity---:"+"子界面返回结果不为 RESULT_OK");
             return;
        }
		switch (requestCode) {
		case CREATE_TEAM:
			// This local hides the mode field. DialogActivity sets 1 for confirm and 0 for cancel,
			// so a cancel stops here.
			int flag = data.getFlags();
			if (flag!=0) {
				// The bar stays visible until one of the posted runnables hides it.
				progressBar1.setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						String ss = ServiceInter.getInstance().addEntertainers(MyApplication.userInfo.getUser_id(), about, MyApplication.userInfo.getUser_token());
						LogUtils.i(ss);
						RequestState resul = GsonUtils.getInstance().fromJson(ss, RequestState.class);
						if (resul != null && resul.status==1) {//创建成功
							// The result goes back through the handler, so setResult, finish and
							// the view change all run on the UI thread.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									Log.d("onActivityResult", "....................");
									Intent i = new Intent();
									i.putExtra("position", about);
									setResult(RESULT_OK, i);
									finish();
									progressBar1.setVisibility(View.GONE);
								}
							});
						}
						// Status 7 means a team with this name already exists; any other status, or
						// no answer, is a failure.
						if (resul == null || resul.status!=1) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									showDialog(resul != null && resul.status==7 ? "您所创建的团队已经存在，如果有人非法使用，请联系客服" : "操作失败。");
									progressBar1.setVisibility(View.GONE);
								}
							});
						}
					};
				}.start();
			}
			break;

		default:
			break;
		}
	}
	
}
