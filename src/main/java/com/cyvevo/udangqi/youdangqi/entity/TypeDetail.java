package com.cyvevo.udangqi.youdangqi.entity;

/**
 * One entry type of the team (ids 501-508) with its per-team name, from getTypeList.
 */
public class TypeDetail {

	private String type_id;
	private String type_name;

	public String getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
