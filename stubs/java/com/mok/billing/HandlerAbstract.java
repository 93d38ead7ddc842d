/*
 * Stand-in for the billing SDK's result handler (com.mok.billing, not served by any registry).
 * The billing stand-in sends it one message per purchase: what is the result, obj the pay code,
 * arg1 the count bought. It hands the result on to onSuccess, onCancel or onFail.
 */
package com.mok.billing;

import android.os.Handler;
import android.os.Message;

public class HandlerAbstract extends Handler {
	public static final int SUCCESS = 1;
	public static final int CANCEL = 2;
	public static final int FAIL = 3;

	@Override
	public void handleMessage(Message msg) {
		String orderId = (String) msg.obj;
		if (msg.what == SUCCESS) {
			onSuccess(orderId, msg);
		} else if (msg.what == CANCEL) {
			onCancel(orderId, msg);
		} else {
			onFail(orderId, msg);
		}
	}

	public void onSuccess(String orderId, Message msg) {
	}

	public void onCancel(String orderId, Message msg) {
	}

	public void onFail(String orderId, Message msg) {
	}
}
