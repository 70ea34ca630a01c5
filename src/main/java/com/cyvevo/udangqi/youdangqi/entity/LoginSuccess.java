/*
 * Holds an integer status, an info text and one user record with identity, token, profile,
 * platform and timestamp strings.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

public class LoginSuccess implements Serializable{
	public int status;
	public class Data{
		public String user_id;
		public String user_token;
		public String is_login;
		public String registration_id;
		public String about;
		public String username;
		public String rname;
		public String email;
		public String avatar;
		public String mobile;
		public String sex;
		public String city;
		public String user_group_id;
		public String domain_admin_id;
		public String system_version;
		public String qr_code;
		public String push_number;
		public String platform;
		/**
		 * This string status belongs to the user record and is separate from the outer integer
		 * status.
		 */
		public String status;
		public String createtime;
		public String updatetime;
	}
	public Data data;
	public String info;
	@Override
	public String toString() {
		return "statue is :"+status+"data is :"+"info is :"+info;
	}

	
}
