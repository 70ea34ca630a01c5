/*
 * Holds a string status, an info text and a list of detail rows whose every field, including
 * createtime, is a string.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

public class Record {
	public String status;
	public List<Detail> data;
	public String info;

	public class Detail {
		public String entertainers_id;
		public String rname;
		public String user_id;
		public String type;
		public String createtime;
		public String about;
	}
}
