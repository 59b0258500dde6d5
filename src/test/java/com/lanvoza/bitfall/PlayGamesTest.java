/*
 * Checks the sign-in and achievement rules through GooglePlayLogin and AchievementManager. These
 * tests run without the host display and sound shadows. Each test starts from a freshly built
 * activity, signed out and with the client's unlocked set cleared, because both are static and
 * outlive a test. answerSignIn toggles sign-in, which starts the sign-in screen, then answers that
 * screen with the given result. AchievementManager calls are then made directly, with no round
 * played.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.games.AchievementsClient;
import com.lanvoza.bitfall.Achievements.AchievementManager;
import com.lanvoza.bitfall.GooglePlay.GooglePlayLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in and achievement rules, through the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    private MainActivity activity;

    @Before
    public void startSignedOut() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SignInOut toggles, so it is only called while the static flag still says a player is
        // signed in from an earlier test.
        if (GooglePlayLogin.PlayerSignedIn) GooglePlayLogin.SignInOut(activity);
        AchievementsClient.unlocked.clear();
    }

    private void answerSignIn(int resultCode, Intent answer) {
        GooglePlayLogin.SignInOut(activity);
        // Answers the screen the toggle just started; idling the looper runs the result's handling
        // and any toast before the asserts.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, answer);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCancelledSignInStaysSignedOutWithAFailureToast() {
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertFalse(GooglePlayLogin.PlayerSignedIn);
        assertFalse(GooglePlayLogin.IsSignedIn(activity));
        assertEquals(activity.getString(R.string.signin_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fifteenInARowUnlocksThatColourAndABrokenShortStreakStartsAgain() {
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_NAME, "player"));
        AchievementManager achievements = new AchievementManager(activity);
        // Fifteen of colour index 2 in a row, the green streak checked below.
        for (int i = 0; i < 15; i++) achievements.CheckMatchingCircleColour(2);
        // A different colour after the fifteenth does not take back the green unlock.
        achievements.CheckMatchingCircleColour(3);
        // Fourteen of index 1 fall one short; index 0 breaks that streak, and the single index 1
        // after it starts counting again from one.
        for (int i = 0; i < 14; i++) achievements.CheckMatchingCircleColour(1);
        achievements.CheckMatchingCircleColour(0);
        achievements.CheckMatchingCircleColour(1);
        // The end-of-game update with 100 points is what unlocks the 100-point achievement
        // asserted below.
        achievements.UpdateExitAchievements(100);

        assertTrue(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_15_green_circles_collected_in_sequence)));
        assertFalse(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_15_orange_circles_collected_in_sequence)));
        assertTrue(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_100_points_scored)));
    }

    @Test
    public void signedOutTheEndOfAGameUnlocksNothing() {
        // No sign-in here, so fifteen in a row and 100 points must both leave the unlocked set
        // empty.
        AchievementManager achievements = new AchievementManager(activity);
        for (int i = 0; i < 15; i++) achievements.CheckMatchingCircleColour(0);
        achievements.UpdateExitAchievements(100);
        assertTrue(AchievementsClient.unlocked.isEmpty());
    }
}
