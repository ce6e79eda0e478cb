package com.fenvabex.modules;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Handles the back key: a plain exit dialog, or nothing when the game draws its own exit window.
 */
public class MainModule implements IModule {
    private boolean useCustomExitWindow = false;

    public void setUseCustomExitWindow(boolean useCustomExitWindow) {
        this.useCustomExitWindow = useCustomExitWindow;
    }

    public void onBackPressed() {
        if (useCustomExitWindow) return;
        final Activity activity = ModuleProvider.get().getActivity();
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onReceiveCppMessage(int action, String value) {
    }
}
