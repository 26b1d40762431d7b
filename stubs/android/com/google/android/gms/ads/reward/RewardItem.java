// Stand-in for Google Mobile Ads (pre-v20 API): the reward handed to onRewarded (never handed, no ad is served).
package com.google.android.gms.ads.reward;

/**
 * The SDK's interface also declares getType() and getAmount().
 */
public interface RewardItem {
}
