package com.cyvevo.udangqi.youdangqi.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.DialogActivity;

/**
 * Base of the app's screens: registers itself as MyApplication.currentActivity, opens
 * DialogActivity with a message and sets up the title bar of the screens it adds.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.currentActivity = this;
	}

	public void showDialog(String msg) {
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("intent", msg);
		startActivity(intent);
	}

	/**
	 * flags 2 shows the cancel button; the answer comes back in onActivityResult as data flags 1
	 * (confirm) or 0 (cancel).
	 */
	public void showDialog(String msg, int flags, int requestCode) {
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("intent", msg);
		intent.setFlags(flags);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The shared title bar (layout header) with a title and "返回", which calls doBack.
	 */
	protected void setHeader(String title) {
		((TextView) findViewById(R.id.tv_header_left)).setText("返回");
		((TextView) findViewById(R.id.tv_header_center)).setText(title);
		findViewById(R.id.tv_header_right).setVisibility(View.GONE);
		findViewById(R.id.iv_header_right).setVisibility(View.GONE);
		OnClickListener back = new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		};
		findViewById(R.id.iv_header_left).setOnClickListener(back);
		findViewById(R.id.tv_header_left).setOnClickListener(back);
	}

	/**
	 * No result is set here, so a caller waiting for one receives RESULT_CANCELED.
	 */
	public void doBack() {
		finish();
	}
}
