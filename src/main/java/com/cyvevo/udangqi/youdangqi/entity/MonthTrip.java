/*
 * Holds an integer status, an info text and a list of Trip records.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

public class MonthTrip {
	public int status;
	public String info;
	public List<Trip> data;
}
