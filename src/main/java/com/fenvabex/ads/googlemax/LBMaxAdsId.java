/*
 * Holds the four MAX ad unit IDs, each read once through MetaDataUtils when the class is first
 * initialised.
 */
package com.fenvabex.ads.googlemax;

import com.fenvabex.utils.MetaDataUtils;

public class LBMaxAdsId {
    public static String MAX_BANNER_ID = MetaDataUtils.getValueCaseToString("MAX_BANNER_ID");
    public static String MAX_INTERSTITIAL_ID = MetaDataUtils.getValueCaseToString("MAX_INTERSTITIAL_ID");
    public static String MAX_VIDEO_ID = MetaDataUtils.getValueCaseToString("MAX_VIDEO_ID");
    public static String MAX_MREC_ID = MetaDataUtils.getValueCaseToString("MAX_MREC_ID");
}
