package com.cyvevo.udangqi.youdangqi.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

public class LogUtils {

	private static final String TAG = "udangqi";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * Appends a line to the log file WaitingActivity creates under Config.filePath.
	 */
	public static void writeLog(String msg) {
		try (FileWriter writer = new FileWriter(Config.filePath + "/log.txt", true)) {
			writer.write(msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
