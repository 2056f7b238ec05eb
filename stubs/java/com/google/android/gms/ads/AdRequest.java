// Stand-in for Google Mobile Ads' AdRequest (carries nothing: no ad is ever requested).
package com.google.android.gms.ads;

public class AdRequest {
}
