package com.lanvoza.bitfall;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.lanvoza.bitfall.Game.PickUpManager;
import com.lanvoza.bitfall.Game.Player;
import com.lanvoza.bitfall.Utilities.Vector2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's clock and touch, shared by the start and the tests: waiting for the game moves the
 * main looper on by the real time that passed, and a tap is a press and a release at one point.
 * Below them, the steps that the tests share.
 */
final class Host {
    /**
     * Holds the last controller that start() built, for end() to destroy.
     */
    private static ActivityController<MainActivity> started;

    private Host() {
    }

    /** Starts MainActivity and waits until the menu has faded in. */
    static ActivityController<MainActivity> start() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ScreenFade.fadeState == ScreenFade.FadeState.Active, 3000);
        return started;
    }

    /** Destroys the last activity started, which ends its game thread before the next test. */
    static void end() {
        started.pause().stop().destroy();
    }

    /**
     * Idles the main looper by the wall-clock time that has really passed, in steps of 10 ms or
     * less. Main-thread work then sees the same time as the game thread. A millis of zero still
     * idles once.
     */
    static void waitFor(long millis) {
        long start = System.nanoTime();
        long moved = 0;
        while (true) {
            long passed = (System.nanoTime() - start) / 1_000_000;
            shadowOf(getMainLooper()).idleFor(passed - moved, TimeUnit.MILLISECONDS);
            moved = passed;
            if (passed >= millis) return;
            try {
                // Math.min keeps the last sleep from running past the target.
                Thread.sleep(Math.min(10, millis - passed));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void tap(GameSurface surface, int x, int y) {
        touch(surface, MotionEvent.ACTION_DOWN, x, y);
        touch(surface, MotionEvent.ACTION_UP, x, y);
    }

    static void touch(GameSurface surface, int action, int x, int y) {
        // Down and up carry the same time, so a tap has no hold.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The timeout is counted as 20 ms per check, not measured. A condition that already holds
     * returns without idling.
     */
    static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        for (long passed = 0; !condition.getAsBoolean(); passed += 20) {
            if (passed > timeoutMillis) throw new AssertionError("The game did not get there in " + timeoutMillis + " ms");
            waitFor(20);
        }
    }

    static <T> T field(Class<?> owner, String name) {
        return ReflectionHelpers.getStaticField(owner, name);
    }

    static String surfaceState() {
        // The cast selects String.valueOf(Object), so a null state reads as "null".
        return String.valueOf((Object) field(GameSurface.class, "gameState"));
    }

    static String roundState() {
        return String.valueOf((Object) field(GameCode.class, "gameState"));
    }

    /** Play from the menu, then touches through the instructions (first round) and the intro. */
    static void playRound(MainActivity activity) {
        // Tap coordinates are pixels on HostDisplay's 720x1280 frame.
        tap(activity.gameSurface, 360, 813);
        waitUntil(() -> surfaceState().equals("InGame"), 3000);
        // The instructions appear only in the first round, so this tap depends on the round state.
        if (roundState().equals("Instructions")) tap(activity.gameSurface, 360, 640);
        tap(activity.gameSurface, 200, 640);
    }

    /**
     * In a round that has just started, keeps the new circle under the square until it is
     * collected; returns the circle's colour index.
     */
    static int collectPickUp() {
        Player player = field(GameCode.class, "player");
        // The colour is read before the catch, so it belongs to the circle that is caught.
        int colour = Host.<Integer>field(PickUpManager.class, "colourIndex");
        Vector2 pickUp = field(PickUpManager.class, "position");
        int score = Player.score;
        // The circle is moved onto the square at every check because the square keeps falling. A
        // rise in the score marks the catch.
        waitUntil(() -> {
            pickUp.x = player.getPosX();
            pickUp.y = player.getPosY();
            return Player.score > score;
        }, 400);
        return colour;
    }

    /** Signs in through the sign-in screen, answered with an account as the host's screen would. */
    static void signIn(MainActivity activity) {
        tap(activity.gameSurface, 360, 1053);
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the sign-in screen with an account named "player". The wait lets the result be
        // handled.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_NAME, "player"));
        waitFor(50);
    }

    static HostDisplay display(GameSurface surface) {
        return Shadow.extract(surface);
    }

    static Bitmap frame(GameSurface surface) {
        return display(surface).frame();
    }
}
