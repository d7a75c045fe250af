// Stand-in for the Google Mobile Ads SDK (not served): an ad error.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK's AdError, which has getCode() and getMessage().
 */
public class AdError {
}
