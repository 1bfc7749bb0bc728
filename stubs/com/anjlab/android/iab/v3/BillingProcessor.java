package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the in-app billing library, with only the members that gamerulesact calls. No
 * store is reachable here, so it answers unpaid: nothing is found, nothing is bought. What is
 * owned is read from a local record (the shared preferences OWNED_RECORD) that a real store would
 * fill; nothing in the app writes it.
 */
public class BillingProcessor {

	public static final String OWNED_RECORD = "billing_owned_products";

	/** The store's code for "billing is not available". */
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private static final String TAG = "BillingProcessor";

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	private final Context context;
	private final IBillingHandler handler;

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** No store answers, so no purchase is found. */
	public boolean loadOwnedPurchasesFromGoogle() {
		return false;
	}

	public boolean isPurchased(String productId) {
		SharedPreferences owned = context.getSharedPreferences(OWNED_RECORD, Context.MODE_PRIVATE);
		return owned.getBoolean(productId, false);
	}

	/** Takes no payment: the handler hears that billing is unavailable. */
	public boolean purchase(Activity activity, String productId) {
		Log.i(TAG, "purchase of " + productId + " refused: no store");
		handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
		return false;
	}

	/** No purchase flow is ever started, so no result is ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
	}
}
