/*
 * Shows a confirmation screen: the message comes in the "intent" extra and the intent flags choose
 * which buttons appear. It always finishes with RESULT_OK and reports the user's choice in the
 * result's flags.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;

public class DialogActivity extends BaseActivity {
	private Button btn_cancel,btn;
	private TextView tv,tv_jiange;
	private String strContent;//对话内容
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// getView must run before getData, because getData changes the views that getView looks
		// up.
		getView();
		getData();
		setListenern();
	}
	
	private void getData(){
		Intent intent = getIntent();
		strContent = intent.getStringExtra("intent");
		type = intent.getFlags();
		// Only type 2 shows the cancel button and its separator; any other value leaves their
		// visibility as the layout defines it.
		if (type==2) {
			btn_cancel.setVisibility(View.VISIBLE);
			tv_jiange.setVisibility(View.VISIBLE);
		}
		tv.setText(strContent);
	}
	
	private void setListenern(){
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Flag 0 means cancel. Callers must read the flags, because the result code is
				// RESULT_OK either way.
				intent.setFlags(0);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Flag 1 means confirm.
				intent.setFlags(1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void getView(){
		btn = (Button) findViewById(R.id.bt_create_team);
		btn_cancel = (Button) findViewById(R.id.bt_quxiaojian);
		tv = (TextView) findViewById(R.id.tv_content);
		tv_jiange = (TextView) findViewById(R.id.tv_jiange);
	}
}
