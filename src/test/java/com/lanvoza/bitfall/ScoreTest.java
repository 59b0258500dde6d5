package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;

import com.lanvoza.bitfall.Achievements.AchievementManager;
import com.lanvoza.bitfall.Game.PickUpManager;
import com.lanvoza.bitfall.Game.Player;
import com.lanvoza.bitfall.Utilities.Vector2;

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
        Player player = Host.field(GameCode.class, "player");
        int colour = Host.<Integer>field(PickUpManager.class, "colourIndex");

        Vector2 pickUp = Host.field(PickUpManager.class, "position");
        Host.waitUntil(() -> {
            pickUp.x = player.getPosX();
            pickUp.y = player.getPosY();
            return Player.score > 0;
        }, 400);

        assertEquals(1, Player.score);
        AchievementManager achievements = Host.field(GameCode.class, "achievementManager");
        int[] collected = ReflectionHelpers.getField(achievements, "circlesCollected");
        assertEquals(1, collected[colour]);
    }
}
