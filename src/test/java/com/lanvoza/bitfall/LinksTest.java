/*
 * Checks the menu's outward links. Share opens a chooser around a send intent whose text depends
 * on Player.score, so each case sets the score first. Rate opens the store page, or toasts a
 * failure when no activity can take the intent. The website link opens a view intent for the site
 * address. Each test destroys its activity afterwards.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvoza.bitfall.Game.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class LinksTest {
    @After
    public void endTheGame() {
        Host.end();
    }

    @Test
    public void shareOffersTheTitleMessageOrTheScore() {
        MainActivity activity = Host.start().get();
        String store = activity.getString(R.string.play_store_url);

        // A score of 0 selects the title-menu message.
        Player.score = 0;
        Host.tap(activity.gameSurface, 360, 541);
        // The message and the store address are joined by one space.
        assertEquals(activity.getString(R.string.share_message_title_menu) + " " + store, sharedText(activity));

        // A non-zero score switches to the two-part game-over message with the score between the
        // halves: first part, space, 7, space, second part, space, store address.
        Player.score = 7;
        Host.tap(activity.gameSurface, 360, 541);
        assertEquals(activity.getString(R.string.share_message_gameovermenu1) + " 7 "
                + activity.getString(R.string.share_message_gameovermenu2) + " " + store, sharedText(activity));
    }

    @Test
    public void rateOpensTheStorePageOrToastsAFailure() {
        MainActivity activity = Host.start().get();

        // With activity checking on, Robolectric finds nothing to handle the store intent, so
        // starting it fails and the game shows its failure toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        Host.tap(activity.gameSurface, 598, 1053);
        Host.waitFor(50);
        assertEquals(activity.getString(R.string.share_rating_failed), ShadowToast.getTextOfLatestToast());

        // With checking off the intent is only recorded, so its action, package and data can be
        // read.
        shadowOf(activity.getApplication()).checkActivities(false);
        Host.tap(activity.gameSurface, 598, 1053);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("http://play.google.com/store/apps/details?id=com.lanvoza.bitfall", store.getDataString());
    }

    @Test
    public void theLinkOpensTheWebsite() {
        MainActivity activity = Host.start().get();

        Host.tap(activity.gameSurface, 360, 1197);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(activity.getString(R.string.website_url), site.getDataString());
    }

    // Unwraps the chooser to the ACTION_SEND intent inside it and returns its text, failing the
    // test if either action differs.
    private static String sharedText(MainActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }
}
