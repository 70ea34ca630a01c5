/*
 * Holds an integer status, an info text and a list of entries.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

public class ZhuanYi {
	public int status;

	/**
	 * This class has no fields, so each list element carries no data.
	 */
	public class Zhuanyi {
	}

	public List<Zhuanyi> data;
	public String info;
}
