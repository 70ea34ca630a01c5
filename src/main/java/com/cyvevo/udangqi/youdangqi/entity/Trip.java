/*
 * Holds one trip's entertainer, type, city, time range and titles, all as strings.
 */
package com.cyvevo.udangqi.youdangqi.entity;

public class Trip {
	public String entertainers_id;
	public String type_id;
	public String city;
	public String start_time;
	public String end_time;
	public String titles;
}
