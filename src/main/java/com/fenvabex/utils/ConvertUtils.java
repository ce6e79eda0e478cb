package com.fenvabex.utils;

import com.fenvabex.modules.ModuleProvider;

public class ConvertUtils {
    /** dp to px at the application's density, rounded to the nearest pixel. */
    public static int dip2px(float dipValue) {
        float density = ModuleProvider.get().getApplication().getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
