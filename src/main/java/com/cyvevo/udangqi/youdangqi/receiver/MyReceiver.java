/*
 * Relays custom push messages to the main screen. When a message arrives while RunMainActivity
 * reports itself in the foreground, its text and extras are rebroadcast under RunMainActivity's
 * own action; otherwise the message is dropped.
 */
package com.cyvevo.udangqi.youdangqi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.cyvevo.udangqi.youdangqi.RunMainActivity;

/**
 * 接收极光推送的自定义消息，主界面在前台时转发给它
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
				&& RunMainActivity.isForeground) {
			Bundle bundle = intent.getExtras();
			Intent msgIntent = new Intent(RunMainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(RunMainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(RunMainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
			// Limits the rebroadcast to this app's package, so other apps cannot receive it.
			msgIntent.setPackage(context.getPackageName());
			context.sendBroadcast(msgIntent);
		}
	}
}
