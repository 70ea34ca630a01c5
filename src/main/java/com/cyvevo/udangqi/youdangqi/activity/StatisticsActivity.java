/*
 * onCreate turns the calendar page from the intent into a month range in Unix seconds and passes
 * it to loadData. loadData makes both server calls one after the other on one background thread,
 * parses both replies and posts all three texts to the main thread in a single step. The team id
 * is read before the thread starts.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.StatisticsQita;
import com.cyvevo.udangqi.youdangqi.entity.StatisticsType;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Utils;

import java.util.Calendar;

/**
 * Trip statistics of the current team for the month of the calendar page "paperPosition":
 * statistics_month gives the total and the count per type (StatisticsQita), statistics_type for
 * 502 商业演出 its breakdown (StatisticsType).
 */
public class StatisticsActivity extends BaseActivity {
	private TextView tv_statistics_total;
	private TextView tv_show_type;
	private TextView tv_show_shangyan;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		setHeader(getIntent().getStringExtra("name"));
		tv_statistics_total = (TextView) findViewById(R.id.tv_statistics_total);
		tv_show_type = (TextView) findViewById(R.id.tv_show_type);
		tv_show_shangyan = (TextView) findViewById(R.id.tv_show_shangyan);

		// When the "paperPosition" extra is missing, 500 is passed to Utils.getSelectCalendar.
		Calendar c = Utils.getSelectCalendar(getIntent().getIntExtra("paperPosition", 500));
		((TextView) findViewById(R.id.tv_statistics_time)).setText(c.get(Calendar.YEAR) + "年"
				+ Utils.LeftPad_Tow_Zero(c.get(Calendar.MONTH) + 1) + "月");
		// The month in Unix seconds: its first day 00:00:00 to the last second before the next month.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
		// Calendar.set leaves the millisecond field untouched, and the division by 1000 drops it.
		// E.g. for March the start is March 1 00:00:00 in the device time zone.
		long start = c.getTimeInMillis() / 1000;
		// Adding a month rolls December into January of the next year, so the end is the next
		// month's start minus one second, e.g. March 31 23:59:59.
		c.add(Calendar.MONTH, 1);
		loadData(start + "", (c.getTimeInMillis() / 1000 - 1) + "");
	}

	private void loadData(final String start, final String end) {
		// Read on the main thread before the background thread starts.
		final String team = RunMainActivity.getCurrent_Dangqi_id();
		new Thread() {
			public void run() {
				String user_id = MyApplication.userInfo.getUser_id();
				// Blocking network calls. The month call sends no token, while the type call sends
				// the user's token.
				String month = ServiceInter.getInstance().statistics_month(team, start, end, user_id);
				String type = ServiceInter.getInstance().statistics_type(team, "502", start, end, user_id,
						MyApplication.userInfo.getUser_token());
				LogUtils.i("StatisticsActivity month: " + month + " type: " + type);
				// If either reply fails to parse, or a field is missing, the exception is caught
				// and the three texts stay empty.
				try {
					final StatisticsQita.StatisticsTypeDate m = GsonUtils.getInstance().fromJson(month, StatisticsQita.class).data;
					final StatisticsType.StatisticsTypeDate t = GsonUtils.getInstance().fromJson(type, StatisticsType.class).data;
					// The TextViews are written only on the main thread through the handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_statistics_total.setText("行程总数：" + m.count);
							tv_show_type.setText("通告：" + m.type.通告 + "\n商业演出：" + m.type.商业演出 + "\n走秀站台："
									+ m.type.走秀站台 + "\n饭局：" + m.type.饭局 + "\n开会：" + m.type.开会 + "\n拍摄拍戏："
									+ m.type.拍摄拍戏 + "\n婚礼庆典：" + m.type.婚礼庆典 + "\n其他：" + m.type.其他);
							tv_show_shangyan.setText("商业演出（" + t.count + "）\n夜店：" + t.type.夜店 + "\n品牌活动："
									+ t.type.品牌活动 + "\n祝寿结婚：" + t.type.祝寿结婚 + "\n代言活动：" + t.type.代言活动
									+ "\n拼盘：" + t.type.拼盘);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
