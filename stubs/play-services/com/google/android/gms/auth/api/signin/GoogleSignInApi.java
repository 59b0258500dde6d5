// Stand-in for Play Games services (no registry here serves them): reads the sign-in screen's
// answer (none without data); it succeeds only when the answer names an account, which then is
// the signed-in one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.ACCOUNT_NAME";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) return null;
        String name = data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) return new GoogleSignInResult(false);
        GoogleSignIn.signedIn = new GoogleSignInAccount(name);
        return new GoogleSignInResult(true);
    }
}
