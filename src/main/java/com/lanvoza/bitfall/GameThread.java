/*
 * Runs the game loop on its own thread: while the static running flag stays set and pause is
 * clear, it updates the surface, draws one frame to a locked canvas, and folds the frame time into
 * a smoothed, public deltaTime. The flags and timing values are static, so setRunning or setPause
 * on any instance affects every GameThread, and Reset clears the timing so the next frame uses the
 * default estimate instead of the gap since the last one.
 */
package com.lanvoza.bitfall;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
	private static final String TAG = GameThread.class.getSimpleName();

    private final GameSurface gameSurface;

    private final SurfaceHolder surfaceHolder;
	/**
	 * The flags are static and written from other threads, so they are volatile for this thread to
	 * see each change.
	 */
	private static volatile boolean running;
	private static volatile boolean pause;
	private static Canvas canvas = null;

    /**
     * Smoothed frame time in milliseconds, rewritten after each frame.
     */
    public static double deltaTime = 1; //time between update and render method calls
	static final float smoothFactor = 0.5f, movAveragePeriod = 5.0f;
	static long lastRealTimeMeasurement_ms;
	/**
	 * Default estimate, also used for the first frame after Reset.
	 */
	static float smoothedDeltaRealTime_ms = 17.5f;
	static float movAverageDeltaTime_ms = smoothedDeltaRealTime_ms;
	
	
	public void setRunning(boolean isRunning) {
		GameThread.running = isRunning;
	}
	
	
	public void setPause(boolean isPaused) {
		GameThread.pause = isPaused;
	}


	public GameThread(GameSurface gameSurface) {
		this.surfaceHolder = gameSurface.getHolder();
		this.gameSurface = gameSurface;
	}
	
	public static void Reset() {
		GameThread.deltaTime = 1;
		GameThread.smoothedDeltaRealTime_ms = 17.5f;
		GameThread.movAverageDeltaTime_ms = GameThread.smoothedDeltaRealTime_ms;
		// Zero marks that no previous frame time exists.
		GameThread.lastRealTimeMeasurement_ms = 0;
	}
	
	
	@Override
	public void run() {		
		Log.d(TAG, "Starting game loop");

        //Game Loop (until flagged not to run)
        while (running) {
            if(!pause) {
                Update(); //Update for Updates
                Draw();

                long nowTime_ms = SystemClock.uptimeMillis();
                long lastTime_ms = lastRealTimeMeasurement_ms;
                lastRealTimeMeasurement_ms = nowTime_ms;

                float newDeltaTime_ms;
                // Falls back to the smoothed value when there is no earlier measurement.
                newDeltaTime_ms = (lastTime_ms > 0) ? (nowTime_ms - lastTime_ms) : smoothedDeltaRealTime_ms;
                // E.g. average 17.5 with a 30 ms frame gives (17.5 × 4 + 30) / 5 = 20, and the
                // smoothed value becomes 17.5 + 0.5 × 2.5 = 18.75.
                movAverageDeltaTime_ms = (((movAverageDeltaTime_ms * (movAveragePeriod - 1)) + newDeltaTime_ms) / movAveragePeriod);
                smoothedDeltaRealTime_ms = smoothedDeltaRealTime_ms + ( smoothFactor * (movAverageDeltaTime_ms - smoothedDeltaRealTime_ms) );
                
                deltaTime = smoothedDeltaRealTime_ms;
            }
        }
	}
	
	private void Update() {
		gameSurface.update();
	}
	
	private void Draw() {
		try {
            // lockCanvas may return null while the surface is unavailable; render and the unlock
            // below both check for that.
            canvas = surfaceHolder.lockCanvas();
			synchronized (surfaceHolder) {
                gameSurface.render(canvas);
            }
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
