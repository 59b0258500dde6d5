package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class BackAndPauseTest {
    @Test
    public void backSendsTheTaskAwayAndANewSurfaceResumesThePausedGame() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;

        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        Object playButton = Host.field(MainMenuCode.class, "buttonPlay");
        ViewGroup parent = (ViewGroup) surface.getParent();
        parent.removeView(surface);
        Host.waitFor(100);
        int frames = Host.display(surface).frames();
        Host.waitFor(300);
        assertEquals(frames, Host.display(surface).frames());

        parent.addView(surface);
        Host.waitFor(300);
        assertTrue(Host.display(surface).frames() > frames);
        assertSame(playButton, Host.field(MainMenuCode.class, "buttonPlay"));
        assertEquals(ScreenFade.FadeState.Active, ScreenFade.fadeState);
    }
}
