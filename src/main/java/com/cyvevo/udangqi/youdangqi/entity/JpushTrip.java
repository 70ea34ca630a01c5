package com.cyvevo.udangqi.youdangqi.entity;

/**
 * Push extras; type 2 means a trip was added.
 */
public class JpushTrip {
	public int type;
}
