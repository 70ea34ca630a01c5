/*
 * Holds only an integer status and an info text, with no payload at all.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

public class RequestState  implements Serializable{
	public int status;
	public String info;
	@Override
	public String toString() {
		return "statue is :"+status+"data is :"+"info is :"+info;
	}
	
}
