// Stand-in for the AdsMogo ad SDK's interstitial listener (an ad service, not rebuilt here); the
// game hands one in, and this stand-in calls none of it.
package com.adsmogo.interstitial;

public interface AdsMogoInterstitialListener {
}
