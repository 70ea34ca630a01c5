/*
 * Holds the values of a trip being created as strings, each null until it is set. come_in and
 * pay_out have setters but no getters in this class, so other code cannot read them through it.
 */
package com.cyvevo.udangqi.youdangqi.entity;

/**
 * Form state of CreateTripActivity; type is the reminder code list.
 */
public class CreateTrip {

	private String city;
	private String start_time;
	private String end_time;
	private String user_ids;
	private String type_id;
	/**
	 * Unlike type_id, this is the list of reminder codes, kept in a single string.
	 */
	private String type;
	private String come_in;
	private String pay_out;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getUser_ids() {
		return user_ids;
	}

	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCome_in(String come_in) {
		this.come_in = come_in;
	}

	public void setPay_out(String pay_out) {
		this.pay_out = pay_out;
	}
}
