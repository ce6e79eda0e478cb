/*
 * Shows a short toast with the given text over the current Activity.
 */
package com.fenvabex.utils;

import android.widget.Toast;

import com.fenvabex.modules.ModuleProvider;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(ModuleProvider.get().getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
