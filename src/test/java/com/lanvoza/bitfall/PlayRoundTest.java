/*
 * Plays a first round from the menu, then starts a second. The first round shows the instructions,
 * then the intro, then play. With no input after that, the square falls until the round exits near
 * the bottom. The menu then returns as the game-over panel, and the next round skips the
 * instructions. Game states are read from static fields by name.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvoza.bitfall.Game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class PlayRoundTest {
    @Test
    public void aRoundShowsTheInstructionsOnceEndsOnTheSpikesAndReturnsToTheScorePanel() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;

        Host.tap(surface, 360, 813);
        Host.waitUntil(() -> Host.surfaceState().equals("InGame"), 3000);
        assertEquals("Instructions", Host.roundState());
        Host.waitFor(100);
        // The 100 ms gives the render thread time to draw the instructions before a pixel on them
        // is compared.
        assertEquals(0xFFFFF8E1, Host.frame(surface).getPixel(150, 300));

        Host.tap(surface, 360, 640);
        assertEquals("Intro", Host.roundState());
        // The tap that leaves the intro starts play; no touches follow, so nothing steers the
        // square.
        Host.tap(surface, 200, 640);
        assertEquals("Play", Host.roundState());

        Player player = Host.field(GameCode.class, "player");
        Host.waitUntil(() -> Host.roundState().equals("Exit"), 3000);
        // The round must end low: y at or below 0.8 * 1280 = 1024.
        assertTrue("fell to y " + player.y, player.y >= 0.8 * HostDisplay.HEIGHT);

        Host.waitUntil(() -> Host.surfaceState().equals("MainMenu"), 3000);
        assertTrue(Host.<Boolean>field(MainMenuCode.class, "isGameOver"));

        Host.tap(surface, 360, 813);
        Host.waitUntil(() -> Host.surfaceState().equals("InGame"), 3000);
        assertEquals("Intro", Host.roundState());
    }
}
