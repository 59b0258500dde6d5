/*
 * Checks that the game loop follows the view and activity lifecycle. Back moves the task away
 * without finishing the activity. Detaching the view stops new frames, and reattaching restarts
 * them with the same menu and fade state. Pausing and resuming the surface stops and restarts its
 * thread, and a recreated activity runs its own thread while the old one ends. Frame counts come
 * from HostDisplay, whose surface callbacks fire on attach and detach, and each test destroys its
 * activity afterwards so no game thread runs into the next test.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class BackAndPauseTest {
    @After
    public void endTheGame() {
        Host.end();
    }

    @Test
    public void backSendsTheTaskAwayAndANewSurfaceResumesThePausedGame() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;

        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        // Kept to prove that reattaching resumes the same menu and does not build a new one.
        Object playButton = Host.field(MainMenuCode.class, "buttonPlay");
        ViewGroup parent = (ViewGroup) surface.getParent();
        parent.removeView(surface);
        // The 100 ms lets a frame already in progress finish before the count is taken, so the
        // next 300 ms must add none.
        Host.waitFor(100);
        int frames = Host.display(surface).frames();
        Host.waitFor(300);
        assertEquals(frames, Host.display(surface).frames());

        parent.addView(surface);
        Host.waitFor(300);
        assertTrue(Host.display(surface).frames() > frames);
        assertSame(playButton, Host.field(MainMenuCode.class, "buttonPlay"));
        // Still Active, so reattaching did not start the menu's fade again.
        assertEquals(ScreenFade.FadeState.Active, ScreenFade.fadeState);
    }

    @Test
    public void anEndedGameThreadStartsAgainOnResumeAndARecreatedActivityRunsItsOwn() {
        ActivityController<MainActivity> controller = Host.start();
        GameSurface surface = controller.get().gameSurface;

        surface.onPause();
        Host.waitFor(100);
        int frames = Host.display(surface).frames();
        Host.waitFor(300);
        assertEquals(frames, Host.display(surface).frames());
        surface.onResume();
        Host.waitFor(300);
        assertTrue(Host.display(surface).frames() > frames);

        // recreate destroys this activity and builds a new one; the new surface must draw while
        // the old surface's thread has stopped.
        controller.recreate();
        Host.waitUntil(() -> Host.display(controller.get().gameSurface).frames() > 0, 3000);
        assertFalse(ReflectionHelpers.<Thread>getField(surface, "thread").isAlive());
    }
}
