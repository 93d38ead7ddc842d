/*
 * Checks that each Utils encoder round-trips through its matching getter, so the app id, pay code
 * and app key all decode back to the value given.
 */
package cn.beldatra.PetRescue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void encodedCredentialsDecodeToThemselves() {
		String appId = "300008123456";
		String payCode = "30000812345601";
		String appKey = "0123456789ABCDEF0123456789ABCDEF";
		assertEquals(appId, Utils.getAppid(Utils.encodeAppid(appId)));
		assertEquals(payCode, Utils.getPaycode(Utils.encodePaycode(payCode)));
		assertEquals(appKey, Utils.getAppkey(Utils.encodeAppkey(appKey)));
	}
}
