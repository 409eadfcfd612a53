// Stand-in for the Google Mobile Ads SDK's AdListener: no ad network exists here, so no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
