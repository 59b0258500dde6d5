package com.lanvoza.bitfall;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's clock and touch, shared by the start and the tests: waiting for the game moves the
 * main looper on by the real time that passed, and a tap is a press and a release at one point.
 */
final class Host {
    private Host() {
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(0);
        return controller;
    }

    static void waitFor(long millis) {
        long start = System.nanoTime();
        long moved = 0;
        while (true) {
            long passed = (System.nanoTime() - start) / 1_000_000;
            shadowOf(getMainLooper()).idleFor(passed - moved, java.util.concurrent.TimeUnit.MILLISECONDS);
            moved = passed;
            if (passed >= millis) return;
            try {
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
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    static HostDisplay display(GameSurface surface) {
        return Shadow.extract(surface);
    }

    static Bitmap frame(GameSurface surface) {
        return display(surface).frame();
    }
}
