package com.cyvevo.udangqi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start (README): runs the app from its launcher, WaitingActivity, against the server replacement,
 * and prints the activity where it lands and the texts it shows. Not part of the test suite.
 */
public class StartApp extends AppTest {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		Activity a = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity landed = open(next(a));
		waitFor(a::isFinishing);
		StringBuilder texts = new StringBuilder();
		collect(landed.getWindow().getDecorView(), texts);
		System.out.println("Started " + a.getClass().getSimpleName() + ", landed on " + landed.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
