// Stand-in for Google Mobile Ads (pre-v20 API): a banner view that never gets an ad; each load ends in
// onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Empty in this stub; the SDK pauses processing tied to the ad.
     */
    public void pause() {
    }

    public void destroy() {
    }
}
