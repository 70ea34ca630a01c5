/*
 * Lists record entries, each showing its text followed by how long ago it happened, with a date
 * heading above the first row of each local day. getView parses each entry's createtime, a count
 * of seconds held as text. It compares the entry's day with that of the row above through day, and
 * builds the age text through format and the toX helpers. setData swaps in a new list and redraws.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.Record;

import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	/**
	 * Durations in milliseconds, to match the differences between Date.getTime values in format.
	 */
	private static final long ONE_MINUTE = 1000L * 60;

	private static final long ONE_HOUR = ONE_MINUTE * 60;

	private static final long ONE_DAY = ONE_HOUR * 24;

	private static final long ONE_WEEK = ONE_DAY * 7;

	private static final String ONE_MONTH_AGO = "月前";

	private static final String ONE_SECOND_AGO = "秒前";

	private static final String ONE_MINUTE_AGO = "分钟前";

	private static final String ONE_HOUR_AGO = "小时前";

	private static final String ONE_DAY_AGO = "天前";

	private static final String ONE_YEAR_AGO = "年前";

	private LayoutInflater inflater;
	public List<Record.Detail> data;
	 /**
	  * Day (see day) of the list row above the row being bound. Zero above the first row, since no
	  * day is 0.
	  */
	 int previousDay = 0;
	Context context;

	public RecordAdapter(Context context, List<Record.Detail> data) {
		for (int i = 0; i < data.size(); i++) {
			Record.Detail detail = data.get(i);
			String abouts = detail.about;
		}

		// The list is kept by reference, so later changes to it show after notifyDataSetChanged.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setData(List<Record.Detail> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_record, null);
			viewHolder = new ViewHolder();
			setHolder(convertView, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// A createtime that is not a plain decimal number, including null, makes Long.parseLong
		// throw NumberFormatException while the row is bound.
		String ct = new StringBuilder().append(data.get(position).createtime)
				.toString();
		long createtime = Long.parseLong(ct);
		// createtime is in seconds
		Date time = new Date(createtime*1000);
		// A recycled view may still show the heading of another row, so the heading is hidden
		// before deciding.
		viewHolder.tv_date.setVisibility(View.GONE);
		// A row opens a day unless the row above it in the list is of the same day, whatever the
		// order in which rows are bound.
		previousDay = position == 0 ? 0 : day(data.get(position - 1));
		if (previousDay != day(data.get(position))) {
			viewHolder.tv_date.setVisibility(View.VISIBLE);
			// getYear counts from 1900 and getMonth counts from 0, hence the +1900 and +1. For
			// example, getMonth 8 prints as month 9.
			viewHolder.tv_date.setText(new StringBuilder().append(
					time.getYear() + 1900).append("年")
					.append(time.getMonth() + 1).append("月")
					.append(time.getDate()).append("日").toString());
		}
		viewHolder.tv_record.setText(new StringBuilder()
				.append(data.get(position).about).append(format(time))
				.toString());
		return convertView;
	}

	public class ViewHolder {
		TextView tv_record;
		TextView tv_date;
	}

	private void setHolder(View convertView, ViewHolder viewHolder) {
		viewHolder.tv_record = (TextView) convertView
				.findViewById(R.id.tv_record);
		viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		convertView.setTag(viewHolder);

	}

	/**
	 * The local day of a row's createtime as one number of its year, month and day of month.
	 */
	private static int day(Record.Detail detail) {
		Date time = new Date(Long.parseLong(detail.createtime) * 1000);
		// Days of the month (1 to 31) fit below 32 and months (0 to 11) fit below 12, so different
		// local days give different numbers. For example, year 100, month 2, day 5 gives (1200 +
		// 2) * 32 + 5 = 38469.
		return (time.getYear() * 12 + time.getMonth()) * 32 + time.getDate();
	}

	/**
	 * Picks a unit from the age of date, truncates the count and raises any count under 1 to 1.
	 * The cut-offs are a minute, 45 minutes, 24 and 48 hours, 30 days and 336 days (12 * 4 weeks).
	 * For example, 50 minutes falls in the hour branch, toHours gives 0 and the text reads 1 hour.
	 * A date in the future gives a negative delta and shows 1 second. Ages of 336 to 359 days make
	 * toYears return 0, which also shows as 1 year.
	 */
	public String format(Date date) {
		String result = "";
		long delta = new Date().getTime() - date.getTime();
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			result = (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		} else if (delta < 45L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			result = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		} else if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			result = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		} else if (delta < 48L * ONE_HOUR) {
			result = "昨天";
		} else if (delta < 30L * ONE_DAY) {
			long days = toDays(delta);
			result = (days <= 0 ? 1 : days) + ONE_DAY_AGO;
		} else if (delta < 12L * 4L * ONE_WEEK) {
			long months = toMonths(delta);
			result = (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
		} else {
			long years = toYears(delta);
			result = (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
		}
		return result;
	}

	/**
	 * Each helper divides the result of the one before, truncating at every step. A month is 30
	 * days and a year is 12 such months, which is 360 days.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toMonths(date) / 12L;
	}


}
