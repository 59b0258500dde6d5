/*
 * Plays the window system's part for a SurfaceView in Robolectric tests, so the game's render
 * thread draws into a real bitmap. Attaching the view calls surfaceCreated and then surfaceChanged
 * at 720x1280 on each registered holder callback, and detaching calls surfaceDestroyed; the game
 * starts and stops its drawing on those calls. lockCanvas paces callers to a 60 Hz frame and holds
 * a lock until unlockCanvasAndPost. This lets frame() copy the bitmap only between frames and
 * frames() count finished ones.
 */
package com.lanvoza.bitfall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The host's display, the part a device's window system plays: a 720x1280 frame whose surface is
 * created when the view is attached and destroyed when it is detached, and a canvas over one
 * bitmap handed out no more often than a 60 Hz display would.
 */
@Implements(SurfaceView.class)
public class HostDisplay extends ShadowSurfaceView {
    /**
     * Also used by tests to scale positions, e.g. 0.8 * HEIGHT is 1024.
     */
    static final int WIDTH = 720, HEIGHT = 1280;
    /**
     * Integer division gives 16,666,666 ns per frame.
     */
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    /**
     * One holder per shadowed view, so each getHolder call returns the same callbacks, bitmap and
     * lock.
     */
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // Every created call runs before any changed call, the order a device's holder follows.
        for (SurfaceHolder.Callback callback : holder.callbacks) callback.surfaceCreated(holder);
        for (SurfaceHolder.Callback callback : holder.callbacks) callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : holder.callbacks) callback.surfaceDestroyed(holder);
    }

    /** A copy of the last frame, taken between two frames. */
    Bitmap frame() {
        holder.lock.lock();
        try {
            // Copies under the lock, so a frame the render thread is halfway through is never
            // returned.
            return holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        } finally {
            holder.lock.unlock();
        }
    }

    /** How many frames have been drawn. */
    int frames() {
        return holder.frames;
    }

    static class Holder implements SurfaceHolder {
        /**
         * Copy-on-write, so a callback can add or remove callbacks while an attach or detach loop
         * is iterating.
         */
        final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        final ReentrantLock lock = new ReentrantLock();
        private long lastFrame;
        /**
         * volatile so a test thread calling frames() sees the render thread's increments; the
         * increment itself happens while the lock is held.
         */
        volatile int frames;

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Surface getSurface() { return null; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }

        @Override
        public Canvas lockCanvas() {
            // Nanoseconds left until a 60 Hz display would take the next frame; e.g. 10 ms after
            // the last frame about 6,666,666 ns remain.
            long wait = lastFrame + FRAME_NANOS - System.nanoTime();
            if (wait > 0) {
                try {
                    // Thread.sleep takes whole milliseconds plus the rest in nanoseconds, so
                    // 6,666,666 ns becomes 6 ms and 666,666 ns.
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller to see; the canvas is still
                    // handed out.
                    Thread.currentThread().interrupt();
                }
            }
            // Stamped after the sleep so the next wait is measured from when this frame actually
            // started.
            lastFrame = System.nanoTime();
            // Held until unlockCanvasAndPost; a caller that locks and never posts keeps frame()
            // blocked.
            lock.lock();
            // A new Canvas over the same bitmap each time, so drawing lands on the previous
            // frame's pixels.
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Counted before the lock is released, so a frame() copy taken after this frame also
            // sees it counted.
            frames++;
            lock.unlock();
        }
    }
}
