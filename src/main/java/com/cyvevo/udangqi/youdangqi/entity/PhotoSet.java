/*
 * Holds an integer status, an info text and a payload with a single avatar string.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

public class PhotoSet implements Serializable{
	public int status;
	public class  Data{
		public String avatar;
	}
	public Data data;
	public String info;
	@Override
	public String toString() {
		return "statue is :"+status+"data is :"+"info is :"+info;
	}

	
}
