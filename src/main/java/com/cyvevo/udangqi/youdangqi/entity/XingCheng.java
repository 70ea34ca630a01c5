package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

/**
 * Reply of getAuctionCalendarList: the trips of one day.
 * XingChengDetail stays a non-static inner class named so: callers create it with xingCheng.new
 * XingChengDetail() and test its simple name.
 */
public class XingCheng {
	public int status;
	public String info;
	public List<XingChengDetail> data;

	public class XingChengDetail {
		private String auction_calendar_id;
		private String type_id;
		private String type_name;
		private String rname;
		private String city_name;
		private String title;
		private String start_time;
		private String end_time;
		private String content;

		public String getAuction_calendar_id() {
			return auction_calendar_id;
		}

		public String getType_id() {
			return type_id;
		}

		public String getType_name() {
			return type_name;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}

		public String getRname() {
			return rname;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getTitle() {
			return title;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getContent() {
			return content;
		}
	}
}
