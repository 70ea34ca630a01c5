/*
 * Holds a string status, an info text and a single photo payload whose ad_image starts empty.
 */
package com.cyvevo.udangqi.youdangqi.entity;

public class BackgroundPhoto {
	public String status;

	public class Photo {
		public String ad_image = "";
	}

	public Photo data;

	public String info;
}
