// Stand-in for the Google Mobile Ads service: the callback that callers override.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
