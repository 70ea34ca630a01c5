/*
 * Holds an integer status, an info text and a list of entertainer entries.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

public class DangQi {
	public int status;

	public class Entertainers_id {
		/**
		 * Every entry field starts as an empty string, so an unassigned value reads as "" rather
		 * than null.
		 */
		public String entertainers_id = "";
		public String rname = "";
		public String avatar = "";
		public String about = "";
		public String user_id = "";
	}

	public List<Entertainers_id> data;

	public String info;

	@Override
	public String toString() {
		return "statue is :" + status + "data is :" + "info is :" + info;
	}

}
