package com.fenvabex.modules;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * A part of the library that the game drives: it follows the Activity's lifecycle and takes the
 * game's action codes. A hook that a module does not need does nothing.
 */
public interface IModule {
    default void onApplicationCreate() {
    }

    default void onActivityCreate() {
    }

    default void onActivityPause() {
    }

    default void onActivityResume() {
    }

    default void onActivityDestroy() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRestart() {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onTerminate() {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** An action that needs no answer. */
    void onReceiveCppMessage(int action, String value);

    /** An action that asks a question; null when this module has no answer for it. */
    default String onReceiveCppMessageAndReturn(int action, String value) {
        return null;
    }
}
