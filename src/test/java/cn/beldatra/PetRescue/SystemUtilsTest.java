/*
 * Robolectric tests of SystemUtils' device, carrier, network and SMS helpers. Each test arranges
 * the shadowed TelephonyManager, ConnectivityManager or SmsManager of the application context,
 * then checks what SystemUtils reads or sends. Robolectric gives each test fresh system services,
 * so the settings do not carry over between tests.
 */
package cn.beldatra.PetRescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Both managers come from the same application context that SystemUtils is handed, so the
	 * shadow settings are what it reads.
	 */
	private final ShadowTelephonyManager phone = shadowOf(context.getSystemService(TelephonyManager.class));
	private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);

	@Test
	public void deviceAndNetworkQueries() {
		phone.setSubscriberId("460001234567890");
		phone.setDeviceId("867530900000001");
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals("460001234567890", SystemUtils.getIMSI(context));
		assertEquals("867530900000001", SystemUtils.getIMEI(context));
		assertTrue(SystemUtils.isSIMReady(context));
		assertEquals(Build.VERSION.RELEASE, SystemUtils.getOsVersion());
		// Robolectric reports the screen as on by default.
		assertTrue(SystemUtils.isScreenOn(context));
		assertEquals("资费：每次2元", SystemUtils.getEachTimeCostOfXunying(context));
		// No network was arranged, so these rely on Robolectric's default active network, a
		// connected mobile one.
		assertTrue(SystemUtils.networkDetector(context));
		assertEquals(SystemUtils.TYPE_MOBILE, SystemUtils.checkNetworkType(context));
		assertTrue(SystemUtils.isGprsOpen(context));
	}

	@Test
	public void carrierFollowsTheImsiPrefix() {
		// Prefixes 46002, 46010 and 46003 give "1", "2" and "3"; any other IMSI, or none, gives
		// "0".
		String[][] imsiToCarrier = { { "460021234567890", "1" }, { "460101234567890", "2" },
				{ "460031234567890", "3" }, { "310260000000000", "0" }, { null, "0" } };
		for (String[] pair : imsiToCarrier) {
			phone.setSubscriberId(pair[0]);
			// The IMSI is the assertion message, so a failure names the case that broke.
			assertEquals(pair[0], pair[1], SystemUtils.getProviders(context));
		}
	}

	@Test
	public void networkTypeIsWifiOrMinusOneWithoutANetwork() {
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(SystemUtils.TYPE_WIFI, SystemUtils.checkNetworkType(context));
		// a Wi-Fi-only device has no mobile network at all
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(SystemUtils.isGprsOpen(context));
		// With no active network, the type is -1 and networkDetector answers false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(-1, SystemUtils.checkNetworkType(context));
		assertFalse(SystemUtils.networkDetector(context));
	}

	@Test
	public void sendsSmsWithAndWithoutADeliveryReport() {
		// The two-argument form sends the text with no delivery intent.
		SystemUtils.sendSms("10086", "hello");
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("hello", sent.getText());
		assertNull(sent.getDeliveryIntent());

		// The four-argument form builds a delivery PendingIntent whose saved intent carries the
		// action string passed in.
		SystemUtils.sendSms("10086", "again", "cn.beldatra.PetRescue.SMS_DELIVERED", context);
		sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("again", sent.getText());
		assertEquals("cn.beldatra.PetRescue.SMS_DELIVERED",
				shadowOf(sent.getDeliveryIntent()).getSavedIntent().getAction());
	}
}
