// Stand-in for Play Games services (no registry here serves them).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final boolean success;

    GoogleSignInResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
