// Stand-in for Firebase Installations, not Google's code: the token is made here.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Makes tokens as local random UUIDs, while real Firebase fetches them from its servers.
 */
public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();
    private String token;

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (forceRefresh || token == null) token = UUID.randomUUID().toString();
        return new Task<>(new InstallationTokenResult(token), null);
    }
}
