/*
 * Taps the sound button at (122, 1053) twice and checks the colour drawn at (122, 1010) after each
 * tap. Between the toggles, a tap at (122, 541) must play no button sound while muted and must
 * play buttonup once sound is back on.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class SoundTest {
    @Test
    public void theSoundButtonMutesAndUnmutesAndShowsWhich() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;
        // The game's SoundPool is fetched from Audio's soundPool field so that its Robolectric
        // shadow can report which resources played.
        ShadowSoundPool sounds = Shadow.extract(Host.<SoundPool>field(Audio.class, "soundPool"));

        Host.tap(surface, 122, 1053);
        Host.waitFor(150);
        assertEquals(0xFF616161, Host.frame(surface).getPixel(122, 1010));
        // Clears earlier plays so that only the tap below is judged.
        sounds.clearPlayed();
        Host.tap(surface, 122, 541);
        assertFalse(sounds.wasResourcePlayed(R.raw.buttondown) || sounds.wasResourcePlayed(R.raw.buttonup));

        Host.tap(surface, 122, 1053);
        Host.waitFor(150);
        assertEquals(0xFFF9A825, Host.frame(surface).getPixel(122, 1010));
        Host.tap(surface, 122, 541);
        assertTrue(sounds.wasResourcePlayed(R.raw.buttonup));
    }
}
