// Stand-in for Facebook Audience Network's reward video listener (the network is not served).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
