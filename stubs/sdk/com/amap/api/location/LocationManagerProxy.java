/*
 * Stand-in for the AMap location SDK's LocationManagerProxy. There is no positioning service here:
 * like a device without a fix it reports nothing, until a location is set with setLocation, which it
 * then reports to every listener that requests location data.
 */
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private static AMapLocation current;
	private AMapLocationListener listener;

	public static void setLocation(AMapLocation location) {
		current = location;
	}

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener l) {
		listener = l;
		final AMapLocation fix = current;
		if (fix != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (listener != null) listener.onLocationChanged(fix);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener l) {
		if (listener == l) listener = null;
	}

	public void destroy() {
		listener = null;
	}
}
