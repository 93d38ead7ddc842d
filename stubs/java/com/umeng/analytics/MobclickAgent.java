/*
 * Stand-in for the analytics agent (the served umeng jars lack onResume(Context, String, String)).
 * It sends nothing: it logs the start of a session, with its key and channel, and its end.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context, String appkey, String channel) {
		Log.i(TAG, "session start key " + appkey + " channel " + channel);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end");
	}
}
