/*
 * Static logging facade: each level method goes through print, which drops everything while
 * logging is disabled. Otherwise it writes the tag and prefixed message to Android Log, and posts
 * both to the handler if one is set, as a Message whose Bundle holds "tag" and "msg". The enabled
 * flag, prefix and handler are shared static state set by enableLog, setPreText and setHandler.
 */
package com.adsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class AdLog {

	/**
	 * Off by default, so print and timeTracK output nothing until enableLog(true) is called.
	 */
	private static boolean logEnabled = false;

	// pre text before print log
	private static String prefix = "";

	private static Handler handler = null;

	/**
	 * Does nothing when no handler is set; the Message is handled on the thread of the handler's
	 * Looper.
	 */
	private static void sendToHandler(String tag, String msg) {
		if (handler != null) {
			Message lmsg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("tag", tag);
			bundle.putString("msg", msg);
			lmsg.setData(bundle);
			handler.sendMessage(lmsg);
		}
	}

	private static void print(String mode, String tag, String msg) {

		if (logEnabled == false)
			return;

		switch (mode) {
		case "i":
			Log.i(tag, prefix + msg);
			sendToHandler(tag, prefix + msg);
			break;
		case "d":
			Log.d(tag, prefix + msg);
			sendToHandler(tag, prefix + msg);
			break;
		case "v":
			Log.v(tag, prefix + msg);
			sendToHandler(tag, prefix + msg);
			break;
		case "w":
			Log.w(tag, prefix + msg);
			sendToHandler(tag, prefix + msg);
			break;
		case "e":
			Log.e(tag, prefix + msg);
			sendToHandler(tag, prefix + msg);
			break;
		}
	}

	public static void i(String tag, String msg) {
		print("i", tag, msg);
	}

	public static void d(String tag, String msg) {
		print("d", tag, msg);
	}

	public static void v(String tag, String msg) {
		print("v", tag, msg);
	}

	public static void w(String tag, String msg) {
		print("w", tag, msg);
	}

	public static void e(String tag, String msg) {
		print("e", tag, msg);
	}

	public static void enableLog(boolean b) {
		Log.i("LBAdController", "enableLog: " + b);
		logEnabled = b;
	}

	public static void timeTracK(String funcName) {
		if (logEnabled == false)
			return;
		long currentTime = new Date().getTime();
		// Uses a 12-hour clock without AM/PM, so 14:05:09 shows as 2:05:09.
		CharSequence times = DateFormat.format("h:mm:ss", currentTime);
		String tag = "AdLogTimeTest";
		String msg = "Function - " + funcName + ": Time = " + times;
		Log.v(tag, msg);
		sendToHandler(tag, msg);
	}

	/**
	 * Ignores logEnabled, so stack traces are logged and forwarded even when logging is off,
	 * always at debug level and without the prefix.
	 */
	public static void printStackTrace(String tag, Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		String stacktrace = sw.toString();
		Log.d(tag, stacktrace);
		sendToHandler(tag, stacktrace);
	}

	public static String readLog() {
		String result = "";
		return result;
	}

	public static void setPreText(String str) {
		prefix = str;
	}

	public static void setHandler(Handler handler) {
		AdLog.handler = handler;
	}
}
