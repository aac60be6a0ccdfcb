// Stand-in for Google Mobile Ads: the state after initialize().
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
