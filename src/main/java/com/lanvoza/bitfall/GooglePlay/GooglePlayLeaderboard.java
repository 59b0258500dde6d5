/*
 * Opens the game's single Play Games leaderboard, whose id comes from a string resource, and
 * submits scores to it. Submitting depends on GooglePlayLogin.PlayerSignedIn, while showing uses
 * the last signed-in account directly. Both methods turn failures into a short toast.
 */
package com.lanvoza.bitfall.GooglePlay;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanvoza.bitfall.MainActivity;
import com.lanvoza.bitfall.R;
import com.lanvoza.bitfall.Utilities.Utility;

public class GooglePlayLeaderboard
{
    /**
     * Request code for the leaderboard screen, distinct from 9001 for sign-in and 9003 for
     * achievements.
     */
    private static final int RC_LEADERBOARD_UI = 9004;

    public static void showLeaderboard(final MainActivity activity)
    {
        try
        {
            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getLeaderboardIntent(activity.getString(R.string.leaderboard_id)).addOnSuccessListener(new OnSuccessListener<Intent>()
            {
                @Override
                public void onSuccess(Intent intent)
                {
                    activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception e)
                {
                Utility.Toast(activity, activity.getString(R.string.leaderboard_show_failed), Toast.LENGTH_SHORT);
                }
            });
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.leaderboard_show_failed), Toast.LENGTH_SHORT);
        }
    }

    public static void submitScore(final MainActivity activity, int score)
    {
        try
        {
            if(GooglePlayLogin.PlayerSignedIn)
            {
                // No listener is attached to the submit, so a server-side failure shows no
                // message.
                Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).submitScore(activity.getString(R.string.leaderboard_id), score);
            }
            else
            {
                // Shown when the player is not flagged as signed in, and also used for exceptions.
                Utility.Toast(activity, activity.getString(R.string.leaderboard_submit_failed), Toast.LENGTH_SHORT);
            }
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.leaderboard_submit_failed), Toast.LENGTH_SHORT);
        }
    }
}
