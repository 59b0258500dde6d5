/*
 * Signs in through the game's own sign-in screen and checks the static
 * GooglePlayLogin.PlayerSignedIn flag, the success toast and the colour at (360, 1010); a tap at
 * (360, 1053) must then sign out and show the logout toast.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvoza.bitfall.GooglePlay.GooglePlayLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class SignInTest {
    @Test
    public void signsInThroughTheSignInScreenAndOutAgain() {
        MainActivity activity = Host.start().get();
        GameSurface surface = activity.gameSurface;

        Host.signIn(activity);
        assertTrue(GooglePlayLogin.PlayerSignedIn);
        assertEquals(activity.getString(R.string.signin_success), ShadowToast.getTextOfLatestToast());
        // The 150 ms of host time let the surface draw a new frame before the pixel is read.
        Host.waitFor(150);
        assertEquals(0xFFC62828, Host.frame(surface).getPixel(360, 1010));

        Host.tap(surface, 360, 1053);
        Host.waitFor(50);
        assertFalse(GooglePlayLogin.PlayerSignedIn);
        assertEquals(activity.getString(R.string.signin_logout), ShadowToast.getTextOfLatestToast());
    }
}
