/*
 * Checks the leaderboard path signed out and then signed in. Signed out, opening the leaderboard
 * and submitting a finished round's score each end in a failure toast. Signed in, the same control
 * opens the leaderboard screen for the game's id, and the next round's final score is the one
 * recorded. Sign-in happens between the two rounds, so the order of steps is what makes the two
 * halves differ.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.LeaderboardsClient;
import com.lanvoza.bitfall.Game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class LeaderboardTest {
    @Test
    public void theLeaderboardOpensAndTakesTheScoreOnlyWhenSignedIn() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;
        String leaderboard = activity.getString(R.string.leaderboard_id);

        // The tap at 122,541 lands on the leaderboard control.
        Host.tap(surface, 122, 541);
        Host.waitFor(50);
        assertEquals(activity.getString(R.string.leaderboard_show_failed), ShadowToast.getTextOfLatestToast());
        Host.playRound(activity);
        Host.waitUntil(() -> Host.surfaceState().equals("MainMenu"), 4000);
        // Gives the main looper time after the round ends so the submit-failure toast is the
        // latest one.
        Host.waitFor(50);
        assertEquals(activity.getString(R.string.leaderboard_submit_failed), ShadowToast.getTextOfLatestToast());

        Host.signIn(activity);
        Host.tap(surface, 122, 541);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screen.intent.getAction());
        assertEquals(leaderboard, screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        // Waits for the menu fade to be Active again before playRound's first tap is sent.
        Host.waitUntil(() -> ScreenFade.fadeState == ScreenFade.FadeState.Active, 3000);
        Host.playRound(activity);
        // Set after the round has started, so the round ends with a known score.
        Player.score = 3;
        Host.waitUntil(() -> Host.surfaceState().equals("MainMenu"), 4000);
        // A circle the falling square happens to catch adds to the 3, so the final score is compared.
        assertTrue(Player.score >= 3);
        assertEquals(Long.valueOf(Player.score), LeaderboardsClient.bestScores.get(leaderboard));
    }
}
