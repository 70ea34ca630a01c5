/*
 * Holds a string status, an info text and a list of media types with Type's fields but no child
 * list.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.ArrayList;

/**
 * 媒体的类型
 */

public class TypeMediaList {
	public String status;
	public class MediaType{
		public String type_id;
		public String name;
		public String genera_id;
		public String city;
		public String listorder;
	}
	public ArrayList<MediaType> data;
	public String info;
}
