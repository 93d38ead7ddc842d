/*
 * Wraps Android system services: reading SIM identifiers and the carrier, checking screen and
 * network state, and sending text messages. Each method looks up its service from the Context it
 * is given and keeps no state, so calls can come in any order. getProviders builds on getIMSI, and
 * the two-argument sendSms delegates to the four-argument form.
 */
package cn.beldatra.PetRescue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SystemUtils {
	public static final String TAG = "SystemUtils";

	/**
	 * @function 判断屏幕是否为点亮状态
	 * @param cx
	 */
	public static boolean isScreenOn(Context cx) {
		// "power" is the name behind Context.POWER_SERVICE.
		PowerManager pm = (PowerManager)cx.getSystemService("power");
	    return pm.isScreenOn();
	}

	/**
	 * @function 获取每次计费信息
	 * @param cx 上下文
	 * @return 计费信息
	 */
	public static String getEachTimeCostOfXunying(Context cx) {
		return cx.getString(R.string.feeeach);
	}

	/**
	 * 获取IMSI号
	 * 
	 * @param context
	 *            上下文
	 * @return IMSI号
	 */
	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null when no subscriber id can be read; getProviders handles that case.
		return mTelephonyMgr.getSubscriberId(); // 获取卡IMSI号
	}

	/**
	 * 获取手机IEMI码
	 * 
	 * @param context
	 */
	public static String getIMEI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId(); // 获取卡IEMI号
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * @category 判断SIM卡是否准备好
	 */
	public static boolean isSIMReady(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 获取移动运营商
	 * 
	 * @param context
	 *            上下文
	 * @return 移动运营商ID 0：其他运营商或读不到，中国移动=1，2=中国联通，3=中国电信，
	 */
	public static String getProviders(Context context) {
		// "0" is kept whenever the IMSI is null or its start matches none of the prefixes below.
		String ret = "0";
		String strIMSI = getIMSI(context);
		if (strIMSI != null) {
			// Matching uses the leading five digits, the country and network code. For example, an
			// IMSI starting 46007 gives "1", while one starting 46011 gives "0".
			if ((strIMSI.startsWith("46000")) || (strIMSI.startsWith("46002"))
					|| strIMSI.startsWith("46007")) {
				ret = "1";// 中国移动1
			} else if (strIMSI.startsWith("46001") || strIMSI.startsWith("46010")) {
				ret = "2";// 中国联通2
			} else if (strIMSI.startsWith("46003")) {
				ret = "3";// 中国电信3
			}
		}
		return ret;
	}

	/**
	 * 网络连接检测
	 */
	public static boolean networkDetector(Context context) {
		// True only when there is an active network that reports itself available. A missing
		// service or no active network gives false.
		boolean available = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if (networkinfo != null) {
				if (networkinfo.isAvailable()) {
					available = true;
				} else {
					available = false;
				}
			}
		}
		return available;
	}

	/** 网络类型-- 移动网络： */
	public final static int TYPE_MOBILE = 0;
	/** 网络类型-- wifi */
	public final static int TYPE_WIFI = 1;

	/**
	 * 网络检测，获取网络类型
	 */
	public static int checkNetworkType(Context context) {
		// -1 stays when there is no usable active network, or when the active one is neither
		// mobile nor Wi-Fi.
		int state = -1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if (networkinfo != null) {
				if (networkinfo.isAvailable()) {
					if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						state = TYPE_MOBILE;
					} else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
						state = TYPE_WIFI;
					}
				}
			}
		}
		return state;
	}

	/**
	 * 发送短信
	 * 
	 * @param tel
	 * @param message
	 */
	public static void sendSms(String tel, String message) {
		// With no delivery action name and a null context, no delivery report is requested.
		sendSms(tel, message, null, null);
	}

	/**
	 * 发送短信
	 * 
	 * @param tel
	 * @param message
	 */
	public static void sendSms(String tel, String message,
			String deliveryIntentName, Context context) {
		Log.i(TAG, "发送短信" + tel + "-" + message);
		SmsManager manage = SmsManager.getDefault();

		PendingIntent deliveryIntent = null;
		// The context is used only when an action name is given, so it may be null otherwise.
		if (deliveryIntentName != null) {
			Intent deliverIntent = new Intent(deliveryIntentName);
			// Request code 0 and no flags are used, so repeated sends with the same action name
			// map to the same pending broadcast.
			deliveryIntent = PendingIntent.getBroadcast(context, 0,
					deliverIntent, 0);
		}

		// A null service-centre address sends through the default centre. The sent-status intent
		// is null, so only delivery, if requested, is reported.
		manage.sendTextMessage(tel, null, message, null, deliveryIntent);
	}

	/**
	 * 是否打开GPRS
	 * 
	 * @param context
	 */
	public static boolean isGprsOpen(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike checkNetworkType, this asks for the mobile network itself, so it is true while
		// mobile data is connected even if Wi-Fi is the active network.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED;
	}
}
