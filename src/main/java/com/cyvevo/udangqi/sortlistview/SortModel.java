package com.cyvevo.udangqi.sortlistview;

/**
 * A city row: city is the id, sortLetters the initial (aleph), isnormal "1" for a frequent city.
 */
public class SortModel {

	private String name;
	private String city;
	private String sortLetters;
	private String isnormal;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setIsnormal(String isnormal) {
		this.isnormal = isnormal;
	}
}
