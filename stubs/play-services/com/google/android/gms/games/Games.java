// Stand-in for Play Games services (no registry here serves them): the clients need a signed-in
// player, as the service does.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        if (account == null) throw new IllegalStateException("No player is signed in");
        return new AchievementsClient(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        if (account == null) throw new IllegalStateException("No player is signed in");
        return new LeaderboardsClient();
    }
}
