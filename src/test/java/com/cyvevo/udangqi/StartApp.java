package com.cyvevo.udangqi;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevo.udangqi.youdangqi.activity.WaitingActivity;

/**
 * The start (README): runs the app from its launcher, WaitingActivity, against the server replacement,
 * and prints the activity where it lands and the texts it shows. Not part of the test suite.
 */
public class StartApp extends AppTest {
	@Test
	public void start() {
		Activity a = Robolectric.buildActivity(WaitingActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = next(a);
		Activity landed = open(next);
		waitFor(() -> true);
		StringBuilder texts = new StringBuilder();
		collect(landed.getWindow().getDecorView(), texts);
		System.out.println("Landed on " + landed.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
