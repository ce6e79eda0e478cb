/*
 * Reads one named value from the application's manifest meta-data as a String.
 */
package com.fenvabex.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvabex.modules.ModuleProvider;

public class MetaDataUtils {
    /** The application's manifest meta-data of that name as a String, null when missing. */
    public static String getValueCaseToString(String name) {
        Application app = ModuleProvider.get().getApplication();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data; a non-String value, such
            // as an Integer, becomes text through toString.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E("No meta-data " + name + ": " + e.getMessage());
            return null;
        }
    }
}
