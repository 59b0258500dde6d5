// Stand-in for Play Games services (no registry here serves them). The sign-in screen belongs to
// the host: its answer comes back through the activity's result, read by GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.signedIn == null) {
            // Play services fails with an ApiException here, not IllegalStateException.
            return new Task<>(null, new IllegalStateException("No account is signed in"));
        }
        return new Task<>(GoogleSignIn.signedIn, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return new Task<>(null, null);
    }
}
