package com.fenvabex.libadmob;

import com.fenvabex.utils.MetaDataUtils;

/**
 * AdMob ids read from manifest metadata once, when the class is first loaded.
 */
public class AdMobIds {
    public static String ADMOB_APP_ID = MetaDataUtils.getValueCaseToString("ADMOB_APP_ID");
    public static String ADMOB_BANNER_ID = MetaDataUtils.getValueCaseToString("ADMOB_BANNER_ID");
    public static String ADMOB_INTERSTITIAL_ID = MetaDataUtils.getValueCaseToString("ADMOB_INTERSTITIAL_ID");
    public static String ADMOB_VIDEO_ID = MetaDataUtils.getValueCaseToString("ADMOB_VIDEO_ID");
}
