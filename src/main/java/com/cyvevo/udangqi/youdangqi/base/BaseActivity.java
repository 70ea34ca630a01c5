package com.cyvevo.udangqi.youdangqi.base;

import android.app.Activity;
import android.content.Intent;

import com.cyvevo.udangqi.youdangqi.activity.DialogActivity;

/**
 * Base of the app's screens: registers itself as MyApplication.currentActivity and opens
 * DialogActivity with a message.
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
}
