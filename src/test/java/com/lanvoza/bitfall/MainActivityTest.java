/*
 * Checks what one start of MainActivity leaves behind. The game surface is the first child of the
 * content view's first child, and the silent sign-in has failed with a toast. The first menu frame
 * shows its backdrop, and the load sound has been played. Host.start already waits for the
 * fade-in, so these checks see the finished menu.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.media.SoundPool;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class MainActivityTest {
    @Test
    public void startFadesInTheMenuPlaysTheLoadSoundAndTriesASilentSignIn() {
        MainActivity activity = Host.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.gameSurface, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        // No account answers the silent attempt on the host, so the latest toast is the sign-in
        // failure.
        assertEquals(activity.getString(R.string.signin_failure), ShadowToast.getTextOfLatestToast());

        int backdrop = Host.frame(activity.gameSurface).getPixel(10, 230);
        // The backdrop pixel must be mostly green: its green channel beats red and blue by more
        // than 20 each; the hex value is the failure message.
        assertTrue(Integer.toHexString(backdrop), Color.green(backdrop) > Color.red(backdrop) + 20 && Color.green(backdrop) > Color.blue(backdrop) + 20);

        SoundPool pool = ReflectionHelpers.getStaticField(Audio.class, "soundPool");
        assertTrue(((ShadowSoundPool) Shadow.extract(pool)).wasResourcePlayed(R.raw.gameloaded));
    }
}
