/*
 * Plain holder for a reply made of info, status and a data object holding one id string.
 */
package com.cyvevo.udangqi.youdangqi.activity;

class NewTypeJson {
	
	public class Data{
		public String auction_calendar_type_id;
	}
	public Data data;
	public String info,status;
}
