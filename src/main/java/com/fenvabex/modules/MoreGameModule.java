package com.fenvabex.modules;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvabex.utils.AdsUtils;

/**
 * The "More Games" button on the SDK frame, shown when the module starts. It gives way to the
 * banner, and remembers whether it was visible when it was last hidden.
 */
public class MoreGameModule implements IModule {
    private Button moreGameButton;
    private boolean lastTimeIsVisible = false;

    @Override
    public void onActivityCreate() {
        moreGameButton = new Button(ModuleProvider.get().getActivity());
        moreGameButton.setText("More Games");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        AdsUtils.getSDKViewFrame().addView(moreGameButton, params);
    }

    public void showMoreGameButton() {
        moreGameButton.setVisibility(View.VISIBLE);
    }

    public void hideMoreGameButton() {
        lastTimeIsVisible = moreGameButton.getVisibility() == View.VISIBLE;
        moreGameButton.setVisibility(View.GONE);
    }

    public boolean moreGameLastTimeIsVisible() {
        return lastTimeIsVisible;
    }

    @Override
    public void onReceiveCppMessage(int action, String value) {
    }
}
