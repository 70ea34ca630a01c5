/*
 * Central constants: base addresses for server requests and photos, an app-private directory, an
 * external-storage folder, and two image files on external storage with matching path strings. The
 * external paths are computed once, when the class loads. SHOW_TRIP and EDIT_TRIP are two distinct
 * integer codes for trip modes.
 */
package com.cyvevo.udangqi.youdangqi.utils;

import android.os.Environment;

import java.io.File;

public class Config {

	public static final String service_url = "https://www.app.example/index.php?s=/Interfacev-";
	public static final String photo_url = "https://www.app.example";
	public static final String servicechange = "http://www.legacy.example/index.php?s=Interfaceiv-";

	public static final String filePath = "/data/data/com.cyvevo.udangqi/udangqi";

	public static final String storagePath = Environment.getExternalStorageDirectory().getPath() + "/udangqi";
	public static final File mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/imagess.jpg");

	// 图片
	public static final File mCurrentTeamFile = new File(Environment.getExternalStorageDirectory().getPath() + "/team.jpg");
	/**
	 * Same location as mCurrentTeamFile, kept as a String.
	 */
	public static final String mCurrentTeamPath = Environment.getExternalStorageDirectory().getPath() + "/team.jpg";

	public static final String mCurrentPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/imagess.jpg";

	public static final int SHOW_TRIP = 2;

	public static final int EDIT_TRIP = 3;
}
