/*
 * Draws a full-surface white overlay whose opacity follows a timer built with 1000L: fading in
 * goes from opaque to clear, and fading out from clear to opaque. The timer, paint, rect and state
 * are static, so every instance shares them. The timer advances only in Render, and Update reads
 * its completion to move between states.
 */
package com.lanvoza.bitfall;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvoza.bitfall.Utilities.Timer;

public class ScreenFade {
    private static final String TAG = ScreenFade.class.getSimpleName();

    private static Timer timer;
    private static Paint paint;
    private static Rect rect;

    enum FadeState {
        FadeIn,
        Active,
        FadeOut
    }

    public static FadeState fadeState;

    public ScreenFade(int x, int y) {
        rect = new Rect(0, 0, x, y);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        timer = new Timer(1000L, false);
        FadeInInit();
    }

    /**
     *
     * @return : true when the fade out has finished
     */
    public boolean Update() {
        // Active returns false at once. A finished fade-out starts the fade-in and reports true; a
        // finished fade-in becomes Active.
        if (fadeState == FadeState.Active) {
            return false;
        } else if (fadeState == FadeState.FadeOut && timer.timerComplete) {
            FadeInInit();
            return true;
        } else if (fadeState == FadeState.FadeIn && timer.timerComplete) {
            fadeState = FadeState.Active;
        }
        return false;
    }

    public void FadeInInit() {
        timer.Restart();
        fadeState = FadeState.FadeIn;
    }

    public void FadeOutInit() {
        timer.Restart();
        fadeState = FadeState.FadeOut;
    }

    /**
     * Alpha follows the timer's progress and is inverted during fade-in: 25% progress gives (1 -
     * 0.25) * 255, truncated to 191, while fade-out gives 63. While Active, the rectangle is still
     * drawn with the alpha last set.
     */
    public void Render(Canvas canvas) {
        if (fadeState != FadeState.Active) {
            timer.Update();
            double value = timer.PercentComplete();
            if (fadeState != FadeState.FadeOut) {
                value = 1d - value;
            }
            paint.setAlpha((int)(value*255));
        }
        canvas.drawRect(rect, paint);
    }
}
