package com.fenvabex.utils;

/** When an ad of each type was last seen, kept in SPUtils, 0 when never. */
public class AdsEventRecord {
    private static final AdsEventRecord instance = new AdsEventRecord();

    public static AdsEventRecord get() {
        return instance;
    }

    public void recordAdLastExposureTime(String type) {
        SPUtils.getInstance().put("ad_exposure_" + type, String.valueOf(System.currentTimeMillis()));
    }

    public long getAdLastExposureTime(String type) {
        String time = SPUtils.getInstance().getString("ad_exposure_" + type);
        return time.isEmpty() ? 0 : Long.parseLong(time);
    }
}
