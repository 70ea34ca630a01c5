/*
 * Holds a string status, an info text and a list of cities, each with name, aleph and city
 * strings.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

public class CityEntity {
	public String status;

	public class City {
		public String name;
		public String aleph;
		public String city;
	}

	public List<City> data;
	public String info;
}
