// Stand-in for the Google Mobile Ads SDK (not served): an error in loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
