package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's listener, with only the event that gamerulesact hears.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
