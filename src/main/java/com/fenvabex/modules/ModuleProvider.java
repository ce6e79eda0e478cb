/*
 * Holds the singleton list of modules together with the current Application and Activity.
 * onActivityCreate builds the four modules the first time and whenever the Application changes,
 * then records the Activity. dispatch runs a hook on each module in registration order. Messages
 * from native code that need no answer are moved onto the UI thread, while questions are answered
 * on the caller's thread by the first module that replies.
 */
package com.fenvabex.modules;

import android.app.Activity;
import android.app.Application;

import com.fenvabex.ads.googlemax.GoogleMaxAdsModule;
import com.fenvabex.google.GoogleChannelModule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Registry of the modules. The Activity hands its lifecycle here, and the game's native side
 * sends its action codes here.
 */
public class ModuleProvider {
    private static final ModuleProvider instance = new ModuleProvider();

    /**
     * Registration order decides both dispatch order and which module answers a question first.
     */
    private final List<IModule> modules = new ArrayList<>();
    private Application application;
    private Activity activity;

    public static ModuleProvider get() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public <T> T getGameModule(Class<T> moduleClass) {
        for (IModule module : modules) {
            // The first module that is an instance of the class wins, subclasses included; null
            // when none matches.
            if (moduleClass.isInstance(module)) return moduleClass.cast(module);
        }
        return null;
    }

    public void onActivityCreate(Activity activity) {
        // Another Application means a new process: the modules of the old one are dropped.
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            modules.clear();
            modules.add(new MainModule());
            modules.add(new MoreGameModule());
            modules.add(new GoogleMaxAdsModule());
            modules.add(new GoogleChannelModule());
            dispatch(IModule::onApplicationCreate);
        }
        // The Activity is replaced on every create, so getActivity returns the latest one.
        this.activity = activity;
        dispatch(IModule::onActivityCreate);
    }

    public void dispatch(Consumer<IModule> hook) {
        for (IModule module : modules) hook.accept(module);
    }

    public void onReceiveCppMessage(final int action, final String value) {
        // Native code may call this from any thread, and the hooks run on the UI thread. activity
        // must already be set by onActivityCreate.
        activity.runOnUiThread(() -> dispatch(module -> module.onReceiveCppMessage(action, value)));
    }

    public String onReceiveCppMessageAndReturn(int action, String value) {
        for (IModule module : modules) {
            // The first non-null answer in registration order is returned, and null when no module
            // answers.
            String result = module.onReceiveCppMessageAndReturn(action, value);
            if (result != null) return result;
        }
        return null;
    }
}
