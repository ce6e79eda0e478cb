package com.fenvabex.libpromo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The house ad for the studio's own games: a full-screen dialog with a placeholder and a close
 * button. A click on the placeholder also closes it when clickClose is set.
 */
public class PromoteInterstitialAd {
    private final Activity mActivity;
    private IPromoteAdListener listener;
    private boolean clickClose = false;
    private boolean loaded = false;

    public PromoteInterstitialAd(Activity activity) {
        mActivity = activity;
    }

    /** The placeholder ships with the app, so it is loaded at once. */
    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setClickClose(boolean clickClose) {
        this.clickClose = clickClose;
    }

    public void setPromoteAdListener(IPromoteAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        View placeholder = new View(mActivity);
        placeholder.setBackgroundColor(Color.rgb(0, 137, 123));
        placeholder.setOnClickListener(v -> {
            listener.onClick();
            if (clickClose) dialog.dismiss();
        });
        layout.addView(placeholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(mActivity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> listener.onClose());
        dialog.show();
        listener.onShown();
    }
}
