// Stand-in for Google Mobile Ads, not Google's code: a banner that shows a plain coloured view once
// loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Ignores the request; the real view throws IllegalStateException when the size or unit id is
     * unset, while this one fails only when a fill arrives without a size.
     */
    public void loadAd(AdRequest request) {
        MobileAds.fill(getContext(), adUnitId, new AdLoadCallback<String>() {
            @Override
            public void onAdLoaded(String ad) {
                removeAllViews();
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.rgb(255, 193, 7));
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
