/*
 * Holds a string status, an info text and a list of Type nodes.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.ArrayList;

/**
 * 类型List实体
 */

public class TypeList {
	public String status;
	public ArrayList<Type> data;
	public String info;
}
