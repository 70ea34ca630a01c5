/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api), which no registry serves.
 * Only the members this app calls. There is no push server here: a push reaches the app as the
 * broadcast ACTION_MESSAGE_RECEIVED that the service would send, carrying EXTRA_MESSAGE and EXTRA_EXTRA.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debug;
	private static String registrationId = "";

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		if (debug) Log.d("JPush", "init " + context.getPackageName());
	}

	/** Empty until the push service has registered this device, as the real SDK answers. */
	public static String getRegistrationID(Context context) {
		return registrationId;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
