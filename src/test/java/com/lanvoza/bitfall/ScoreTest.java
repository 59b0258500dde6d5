/*
 * Plays one round, collects one pick-up, and checks that the static Player.score is then 1 and
 * that exactly one circle was counted at the colour index the pick-up returned.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;

import com.lanvoza.bitfall.Achievements.AchievementManager;
import com.lanvoza.bitfall.Game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class ScoreTest {
    @Test
    public void aCircleUnderTheSquareScoresAPointAndCountsItsColour() {
        MainActivity activity = Host.start().get();
        Host.playRound(activity);
        int colour = Host.collectPickUp();

        assertEquals(1, Player.score);
        // Both the manager and its counts are read by field name through reflection, so renaming
        // achievementManager or circlesCollected breaks this test.
        AchievementManager achievements = Host.field(GameCode.class, "achievementManager");
        int[] collected = ReflectionHelpers.getField(achievements, "circlesCollected");
        assertEquals(1, collected[colour]);
    }
}
