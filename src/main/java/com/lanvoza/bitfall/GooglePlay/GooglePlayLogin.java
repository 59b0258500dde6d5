/*
 * Tracks Play Games sign-in in the static PlayerSignedIn flag, which the achievement and
 * leaderboard helpers check before submitting. A player counts as signed in when the last
 * signed-in account holds the default games scopes. signInSilently tries to reach that state
 * without UI, and SignInOut toggles between signing out and launching the interactive sign-in
 * screen, whose outcome the activity forwards to onActivityResult. Each path that changes the flag
 * also shows a toast.
 */
package com.lanvoza.bitfall.GooglePlay;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanvoza.bitfall.MainActivity;
import com.lanvoza.bitfall.R;
import com.lanvoza.bitfall.Utilities.Utility;

public class GooglePlayLogin
{
    /**
     * Request code the activity must match to route the interactive sign-in result into
     * onActivityResult.
     */
    public static int RC_SIGN_IN = 9001;
    public static Boolean PlayerSignedIn = false;
    /**
     * Lets the already-signed-in branch of signInSilently show its success toast only the first
     * time; nothing here sets it back to true.
     */
    public static Boolean showSilentLogin = true;

    /**
     * Reports whether the last signed-in account has every scope of DEFAULT_GAMES_SIGN_IN; it
     * neither reads nor changes PlayerSignedIn.
     */
    public static boolean IsSignedIn(final MainActivity activity)
    {
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        if(GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), signInOption.getScopeArray()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void signInSilently(final MainActivity activity)
    {
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // Uses the same scope test as IsSignedIn; passing it sets the flag without any network
        // call.
        if(GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), signInOption.getScopeArray()))
        {
            //already signed in
            PlayerSignedIn = true;
            if(showSilentLogin == true)
            {
                Utility.Toast(activity, activity.getString(R.string.signin_success), Toast.LENGTH_SHORT);
                showSilentLogin = false;
            }
        }
        else
        {
            // Not signed in with the required permissions. Try a silent sign-in.
            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOption);
            // The listener is bound to the activity, and unlike the branch above it shows a toast
            // on every call, for both success and failure.
            signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>()
            {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task)
                {
                    if(task.isSuccessful())
                    {
                        PlayerSignedIn = true;
                        Utility.Toast(activity, activity.getString(R.string.signin_success), Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        // Failure also clears a flag that an earlier sign-in may have set.
                        PlayerSignedIn = false;
                        Utility.Toast(activity, activity.getString(R.string.signin_failure), Toast.LENGTH_SHORT);
                    }
                }}
            );
        }
    }

    public static void SignInOut(final MainActivity activity)
    {
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // Toggle: a player who already has the scopes is signed out, and anyone else is sent to
        // the sign-in screen.
        if(GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), signInOption.getScopeArray()))
        {
            signOut(activity);
        }
        else
        {
            startSignInIntent(activity);
        }
    }

    private static void startSignInIntent(final MainActivity activity)
    {
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOption);
        Intent intent = signInClient.getSignInIntent();
        // The result returns to the activity under RC_SIGN_IN, and PlayerSignedIn is not changed
        // until onActivityResult is called.
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    private static void signOut(final MainActivity activity)
    {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task)
            {
                // Runs on completion whether or not the sign-out task succeeded, so the flag is
                // cleared either way.
                PlayerSignedIn = false;
                Utility.Toast(activity, activity.getString(R.string.signin_logout), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Takes only a success boolean, so the caller decides what counts as OK for the RC_SIGN_IN
     * result.
     */
    public static void onActivityResult(final MainActivity activity, boolean resultOk)
    {
        if(resultOk)
        {
            PlayerSignedIn = true;
            Utility.Toast(activity, activity.getString(R.string.signin_success), Toast.LENGTH_SHORT);
        }
        else
        {
            PlayerSignedIn = false;
            Utility.Toast(activity, activity.getString(R.string.signin_failure), Toast.LENGTH_SHORT);
        }
    }
}
