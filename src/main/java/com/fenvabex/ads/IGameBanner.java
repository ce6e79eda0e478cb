package com.fenvabex.ads;

public interface IGameBanner {
    /** pos is "x,y,pos"; pos -1 is the top and -2 the bottom. */
    void showBanner(String pos);

    void hideBanner();

    void destroyBanner();

    boolean isBannerShown();

    boolean isBannerReady();

    /** "{width,height}" in px. */
    String getBannerSize();

    void setCDCalculator(CDCalculator cdCalculator);
}
