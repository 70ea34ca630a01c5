/*
 * Holds an integer status, an info text and a payload carrying only a user_id.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

public class RegistSuccess implements Serializable{
	public int status;
	public class Data{
		public String user_id;
	}
	public Data data;
	public String info;
	@Override
	public String toString() {
		return "statue is :"+status+"data is :"+"info is :"+info;
	}
	
}
