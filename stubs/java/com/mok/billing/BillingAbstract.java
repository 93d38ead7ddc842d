/*
 * Stand-in for the billing SDK (com.mok.billing, not served by any registry). It takes no money
 * and reaches no billing service: every purchase ends unpaid, in onFail for its pay code. Only a
 * test's own call to answerNext may make the next purchase answer paid or cancelled.
 */
package com.mok.billing;

import android.content.Context;
import android.util.Log;

public abstract class BillingAbstract {
	private static final String TAG = "Billing";

	private static int nextAnswer = HandlerAbstract.FAIL;
	private static int nextCount = 0;

	public abstract String getGameId();

	public abstract String getCustomerId(Context cx);

	/** For tests only: how the next purchase ends (HandlerAbstract.SUCCESS or CANCEL), and arg1. */
	public static void answerNext(int answer, int count) {
		nextAnswer = answer;
		nextCount = count;
	}

	public void init(Context cx, HandlerAbstract handler) {
		Log.i(TAG, "init game " + getGameId() + " customer " + getCustomerId(cx));
	}

	public void popupWindowAndBilling(Context cx, String payCode, HandlerAbstract handler) {
		Log.i(TAG, "billing " + payCode);
		handler.obtainMessage(nextAnswer, nextCount, 0, payCode).sendToTarget();
		nextAnswer = HandlerAbstract.FAIL;
		nextCount = 0;
	}

	public void resume(Context cx) {
		Log.i(TAG, "resume");
	}

	public void destroy(Context cx) {
		Log.i(TAG, "destroy");
	}
}
