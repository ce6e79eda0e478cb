package wj.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the library's messages to the game, which runs on Unity: every message goes to one game
 * object and method as "action|int|value".
 */
public class WJUtils {
    static final String GAME_OBJECT = "PlatformBridge";
    static final String GAME_METHOD = "OnReceiveMessage";

    public static void sendMessageToCpp(int action, int intValue, String value) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, action + "|" + intValue + "|" + value);
    }

    public static void sendMessageToCppOnlyUnity(int action, String value) {
        sendMessageToCpp(action, 0, value);
    }
}
