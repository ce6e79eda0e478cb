// Stand-in for OpenUDID, not its code: one random 64-bit id in hex, made once and kept in memory.
package org.OpenUDID;

import java.security.SecureRandom;

public class OpenUDID_manager {
    private static String openUDID;

    public static synchronized String getOpenUDID() {
        if (openUDID == null) openUDID = Long.toHexString(new SecureRandom().nextLong());
        return openUDID;
    }
}
