/*
 * Holds the profile as 22 string fields, each null until it is set. Every field has a getter, but
 * only user_id, rname, sex, email, mobile, avatar, user_group_id and city have setters.
 * SettingActivity edits the shared instance in place, e.g. setCity and setAvatar, and reads
 * getUser_id and getUser_token for its server calls. setInfo is the only way to set the remaining
 * fields, and it sets all 22 at once.
 */
package com.cyvevo.udangqi.youdangqi.entity;

/**
 * The signed-in user's profile, kept in MyApplication.userInfo and the UserInfo table.
 */
public class PersonalInformation {

	private String username;
	private String user_id;
	private String rname;
	private String sex;
	private String qr_code;
	private String email;
	private String mobile;
	private String avatar;
	private String about;
	private String user_group_id;
	private String password;
	private String city;
	/**
	 * Sent with user_id in the ServiceInter calls of SettingActivity and StatisticsActivity.
	 */
	private String user_token;
	private String createtime;
	private String updatetime;
	private String status;
	private String is_login;
	private String registration_id;
	private String platform;
	private String domain_admin_id;
	private String push_number;
	private String system_version;

	/**
	 * The parameter order differs from the field order: e.g. sex comes before rname, and user_id
	 * and password come last. All parameters are Strings, so swapped arguments still compile and
	 * end up in the wrong fields.
	 */
	public void setInfo(String username, String sex, String rname, String qr_code, String email, String mobile,
			String createtime, String updatetime, String status, String avatar, String user_group_id, String city,
			String about, String is_login, String registration_id, String platform, String push_number,
			String user_token, String system_version, String domain_admin_id, String user_id, String password) {
		this.username = username;
		this.sex = sex;
		this.rname = rname;
		this.qr_code = qr_code;
		this.email = email;
		this.mobile = mobile;
		this.createtime = createtime;
		this.updatetime = updatetime;
		this.status = status;
		this.avatar = avatar;
		this.user_group_id = user_group_id;
		this.city = city;
		this.about = about;
		this.is_login = is_login;
		this.registration_id = registration_id;
		this.platform = platform;
		this.push_number = push_number;
		this.user_token = user_token;
		this.system_version = system_version;
		this.domain_admin_id = domain_admin_id;
		this.user_id = user_id;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Holds the code that SexyActivity writes into the shared instance; SettingActivity then sends
	 * it to the server.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getQr_code() {
		return qr_code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAbout() {
		return about;
	}

	public String getUser_group_id() {
		return user_group_id;
	}

	public void setUser_group_id(String user_group_id) {
		this.user_group_id = user_group_id;
	}

	public String getPassword() {
		return password;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Holds the city id returned by SetCityActivity, not a display name.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	public String getUser_token() {
		return user_token;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getStatus() {
		return status;
	}

	public String getIs_login() {
		return is_login;
	}

	public String getRegistration_id() {
		return registration_id;
	}

	public String getPlatform() {
		return platform;
	}

	public String getDomain_admin_id() {
		return domain_admin_id;
	}

	public String getPush_number() {
		return push_number;
	}

	public String getSystem_version() {
		return system_version;
	}
}
