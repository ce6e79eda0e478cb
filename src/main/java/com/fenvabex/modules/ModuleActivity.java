/*
 * Forwards the Activity lifecycle to ModuleProvider. onCreate registers the Activity, and with it
 * the modules when the Application is new, so the later hooks have modules to dispatch to. Each
 * other hook runs every module in registration order. The back key goes to MainModule alone.
 */
package com.fenvabex.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's Activity: it hands every lifecycle step to the modules.
 */
public class ModuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super so the Activity is set up before the modules see it. Until this
        // call the module list can be empty, and dispatch then reaches no module.
        ModuleProvider.get().onActivityCreate(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system's default finish does not run. MainModule either
        // shows its exit dialog or does nothing, and it is registered in onActivityCreate, so the
        // lookup finds it.
        ModuleProvider.get().getGameModule(MainModule.class).onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuleProvider.get().dispatch(IModule::onActivityPause);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleProvider.get().dispatch(IModule::onActivityResume);
    }

    @Override
    protected void onDestroy() {
        // The modules run before super, so they release their resources while the Activity is
        // still intact.
        ModuleProvider.get().dispatch(IModule::onActivityDestroy);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ModuleProvider.get().dispatch(IModule::onRestart);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ModuleProvider.get().dispatch(module -> module.onNewIntent(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ModuleProvider.get().dispatch(module -> module.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ModuleProvider.get().dispatch(module -> module.onConfigurationChanged(newConfig));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModuleProvider.get().dispatch(module -> module.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }
}
