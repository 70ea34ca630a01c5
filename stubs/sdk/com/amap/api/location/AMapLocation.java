/* Stand-in for the AMap location SDK: a fix with its city and address. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static class AMapException {
		private final int errorCode;

		public AMapException(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

	private final String city;
	private final String address;
	private final AMapException exception;

	public AMapLocation(String city, String address, int errorCode) {
		super("lbs");
		this.city = city;
		this.address = address;
		this.exception = new AMapException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public AMapException getAMapException() {
		return exception;
	}
}
