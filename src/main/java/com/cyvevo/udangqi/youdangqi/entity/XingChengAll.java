/*
 * Holds the parsed reply of the all-days trip query: status and info, then data.auctionCalendars,
 * a list of day groups in which key names the day and value lists that day's trips. The
 * XingChengItem and AllItem fields have no setters, so only reflective parsing can fill them, and
 * their names must equal the reply's JSON keys.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

/**
 * Reply of getAuctionCalendarListAll: trips grouped by day (key) from the chosen day on.
 */
public class XingChengAll {
	public int status;
	public String info;
	public Data data;

	public static class Data {
		public List<XingChengItem> auctionCalendars;
	}

	public static class XingChengItem {
		private String key;
		private List<AllItem> value;

		public String getKey() {
			return key;
		}

		public List<AllItem> getValue() {
			return value;
		}
	}

	public static class AllItem {
		private String auction_calendar_id;
		private String type_id;
		private String start_time;
		private String end_time;
		private String city;
		private String city_name;
		private String title;
		private String rname;
		private String content;

		public String getAuction_calendar_id() {
			return auction_calendar_id;
		}

		public String getType_id() {
			return type_id;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getCity() {
			return city;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getTitle() {
			return title;
		}

		public String getRname() {
			return rname;
		}

		public String getContent() {
			return content;
		}
	}
}
