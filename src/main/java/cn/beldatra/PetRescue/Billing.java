/*
 * Supplies the game id and customer id that the inherited billing base class asks for, handing
 * both lookups to ParamUtils, and lists the short string keys that name each purchasable billing
 * point.
 */
package cn.beldatra.PetRescue;

import android.content.Context;

import com.mok.billing.BillingAbstract;

public class Billing extends BillingAbstract {
	
	// 计费点索引
    public static final String BILLING_DIAMOND = "dd";
    public static final String BILLING_HAMMER = "hr";
    public static final String BILLING_BUCKET = "bt";
    public static final String BILLING_KEY = "ky";
    public static final String BILLING_HEART = "ht";
    public static final String BILLING_STEPS = "ss";
    public static final String BILLING_PETS = "pt";
    public static final String BILLING_NEXT = "nt";
    public static final String BILLING_ROCKET = "rt";
    public static final String BILLING_BOUNCE = "be";
    public static final String BILLING_BALLOON = "bn";
    public static final String BILLING_PLIERS = "ps";
    public static final String BILLING_OPENLOCK = "js";
    public static final String BILLING_SPREE = "dlb";
    
	@Override
	public String getGameId() {
		return ParamUtils.getGameId();
	}

	@Override
	public String getCustomerId(Context cx) {
		// ParamUtils reads the customer id from the custom.xml asset once and caches it, so later
		// calls return the same value whatever Context is passed.
		return ParamUtils.getCustomId(cx);
	}

}
