/*
 * Drives a whole game through the activity to check the achievements path. Signed out, the
 * achievements control only shows a failure toast; after Host.signIn answers the sign-in screen,
 * it opens the achievements screen. A round is then played with one circle collected and the score
 * forced to 80. The ids and step counts that the achievements client recorded are then compared
 * with the point thresholds and with the game's own circle count. Sign-in comes before the round
 * so that the round's end reports to the client.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.AchievementsClient;
import com.lanvoza.bitfall.Achievements.AchievementManager;
import com.lanvoza.bitfall.Game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class AchievementsTest {
    // Colour names in colour-index order, so COLOURS[colour] builds the per-colour resource name
    // for the index that collectPickUp returns.
    private static final String[] COLOURS = {"red", "orange", "green", "blue", "purple"};

    @Test
    public void theAchievementsOpenWhenSignedInAndAnEightyPointGameUnlocksItsThresholds() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;

        // Still signed out here, so the tap should only toast; the 50 ms wait lets the main looper
        // run before the toast is read.
        Host.tap(surface, 598, 541);
        Host.waitFor(50);
        assertEquals(activity.getString(R.string.achievements_show_failed), ShadowToast.getTextOfLatestToast());

        Host.signIn(activity);
        Host.tap(surface, 598, 541);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        Host.playRound(activity);
        int colour = Host.collectPickUp();
        // Forces the score the round ends with: 80 reaches the 10, 20, 40 and 80 point thresholds
        // and stays below the 100-point one checked after.
        Player.score = 80;
        Host.waitUntil(() -> Host.surfaceState().equals("MainMenu"), 4000);

        // The threshold ids differ only in the number, so each is looked up by building its
        // resource name.
        for (String points : new String[] {"10", "20", "40", "80"}) {
            assertTrue(points, AchievementsClient.unlocked.contains(id(activity, "achievement_" + points + "_points_scored")));
        }
        assertFalse(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_100_points_scored)));
        // A circle the falling square happens to catch is counted too, so the game's own count is compared.
        AchievementManager achievements = Host.field(GameCode.class, "achievementManager");
        // circlesCollected is indexed by colour, so this is the game's count for the colour
        // collected above.
        int collected = ReflectionHelpers.<int[]>getField(achievements, "circlesCollected")[colour];
        assertTrue(collected >= 1);
        assertEquals(Integer.valueOf(collected), AchievementsClient.steps.get(id(activity, "achievement_500_" + COLOURS[colour] + "_circles_collected")));
        // Both games-played achievements are stepped by one for the single finished round.
        assertEquals(Integer.valueOf(1), AchievementsClient.steps.get(activity.getString(R.string.achievement_50_games_played)));
        assertEquals(Integer.valueOf(1), AchievementsClient.steps.get(activity.getString(R.string.achievement_250_games_played)));
    }

    // Resolves a string resource by name at run time; an unknown name gives identifier 0, and
    // getString then throws, which fails the test.
    private static String id(MainActivity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
