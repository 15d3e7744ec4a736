// Stand-in for the AdsMogo ad SDK's banner listener (an ad service, not rebuilt here); the game
// hands one in, and this stand-in calls none of it.
package com.adsmogo.controller.listener;

public interface AdsMogoListener {
}
