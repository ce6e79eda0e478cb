package com.fenvabex.modules;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the Activity as the host does and plays the game's side: actions in, messages out. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityHarness {
    protected ActivityController<ModuleActivity> controller;
    protected ModuleActivity activity;

    @Before
    public void startActivity() {
        UnityPlayer.messages.clear();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        controller = Robolectric.buildActivity(ModuleActivity.class).setup();
        activity = controller.get();
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void send(int action, String value) {
        ModuleProvider.get().onReceiveCppMessage(action, value);
    }

    public static String ask(int action) {
        return ModuleProvider.get().onReceiveCppMessageAndReturn(action, "");
    }

    /** How many messages that start with prefix reached the game. */
    public static long reached(String prefix) {
        return UnityPlayer.messages.stream().filter(m -> m.startsWith(prefix)).count();
    }

    /** How many lines logged under tag hold text. */
    public static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }
}
