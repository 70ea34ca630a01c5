package com.cyvevo.udangqi.youdangqi.utils;

import java.util.Calendar;
import java.util.Collection;

public class Utils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * Month number as two digits: 3 gives "03".
	 */
	public static String LeftPad_Tow_Zero(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	/**
	 * Page 500 is the current month, page p is p - 500 months from it. The calendar sits on the
	 * month's last day, which CalendarFragment uses as the end of the month range.
	 */
	public static Calendar getSelectCalendar(int pagerPosition) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.MONTH, pagerPosition - 500);
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		return calendar;
	}
}
