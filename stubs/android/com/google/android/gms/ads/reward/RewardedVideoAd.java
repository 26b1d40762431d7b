// Stand-in for Google Mobile Ads (pre-v20 API): a rewarded video that never loads; each load ends in
// onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, and isLoaded() stays false.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing in this stub; the SDK plays the loaded video.
     */
    public void show() {
    }
}
