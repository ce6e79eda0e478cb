package com.fenvabex.modules;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

/**
 * The game's part, run by name: each item of the system property "actions" ("code" or
 * "code:value", ";"-separated) is asked as a question, or sent when no module answers it; then the
 * main looper runs 3 s and what reached the game is printed.
 */
public class Example extends ActivityHarness {
    @Test
    public void run() {
        for (String item : System.getProperty("actions", "").split(";")) {
            if (item.trim().isEmpty()) continue;
            String[] parts = item.split(":", 2);
            int action = Integer.parseInt(parts[0].trim());
            String value = parts.length > 1 ? parts[1] : "";
            int seen = UnityPlayer.messages.size();
            String answer = ModuleProvider.get().onReceiveCppMessageAndReturn(action, value);
            if (answer == null) send(action, value);
            idle(3000);
            System.out.println(item + (answer == null ? " sent" : " answered " + answer));
            for (String message : UnityPlayer.messages.subList(seen, UnityPlayer.messages.size())) {
                System.out.println("    game got " + message);
            }
        }
    }
}
