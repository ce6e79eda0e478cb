package com.fenvabex.ads.googlemax;

import android.text.TextUtils;

class Validator {
    /** An ad unit id is valid when it is neither null nor blank. */
    static boolean idIsValid(String adUnitId) {
        return adUnitId != null && !TextUtils.isEmpty(adUnitId.trim());
    }
}
