// Stand-in for the AppLovin MAX SDK, not the vendor's code: a banner or MREC that shows a plain
// coloured view once loaded and, like the real one, loads again every REFRESH_MS while auto
// refresh is on.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    static final long REFRESH_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
        // A tap anywhere on this view reports a click for the current ad, where the real view
        // leaves clicks to the network's creative.
        setOnClickListener(v -> {
            if (ad != null) listener.onAdClicked(ad);
        });
    }

    public MaxAdFormat getAdFormat() {
        return format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /** The stand-in shows the same plain view at every size. */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        handler.removeCallbacks(refresh);
        handler.post(() -> {
            if (destroyed) return;
            MaxAd loaded = FullscreenAd.fill(getContext(), adUnitId, format, listener);
            if (loaded != null) {
                ad = loaded;
                removeAllViews();
                View creative = new View(getContext());
                creative.setBackgroundColor(format == MaxAdFormat.MREC ? Color.rgb(21, 101, 192) : Color.rgb(46, 125, 50));
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(ad);
                // Revenue is reported on every load, whether or not the view is attached or shown,
                // where the real view reports it once an impression is recorded.
                revenueListener.onAdRevenuePaid(ad);
            }
            if (autoRefresh) handler.postDelayed(refresh, REFRESH_MS);
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_MS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        stopAutoRefresh();
        removeAllViews();
        ad = null;
    }
}
