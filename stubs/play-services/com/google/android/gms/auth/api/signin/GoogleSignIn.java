// Stand-in for Play Games services (no registry here serves them): holds at most one signed-in
// account for the process, none at start.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    static GoogleSignInAccount signedIn = null;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /**
     * The scopes are ignored here. Play services checks that they were granted.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account == signedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
