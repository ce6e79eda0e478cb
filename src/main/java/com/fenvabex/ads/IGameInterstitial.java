package com.fenvabex.ads;

public interface IGameInterstitial {
    /** Loads again when no ad is ready and no retry is waiting. */
    void doCacheCheck();

    void showInterstitial();

    void destroyInterstitial();

    boolean isInterstitialReady();

    void setCDCalculator(CDCalculator cdCalculator);
}
