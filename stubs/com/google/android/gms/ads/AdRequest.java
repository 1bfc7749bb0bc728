package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's request, built by its Builder. No ad server is reached, so the
 * test devices it is given are not kept.
 */
public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
