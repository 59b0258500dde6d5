/*
 * Paints a filled centre rectangle covering 80% of each screen dimension, plus two white side
 * borders, and fades the centre colour toward a random target. All fields are static, so
 * constructing another Background replaces the shared rectangles, colours and timer. update
 * changes the colour only on timer ticks. Reset picks a new target and restarts the timer.
 */
package com.lanvoza.bitfall.Game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.lanvoza.bitfall.Utilities.Timer;
import com.lanvoza.bitfall.Utilities.Utility;

public class Background {

    private static final String TAG = Background.class.getSimpleName();

    // Attributes

    private static Rect rect;
    private static Rect[] bordersRect;
    private static Paint paint, bordersPaint;
    private static double[] colorCurrent;
    private static double[] colorDesired;
    private static Timer timer;

    // Methods

    public Background(int screenWidth, int screenHeight) {
        // Half-extents of the centre rectangle: on a 1000 by 2000 screen dx is 400 and dy 800,
        // giving 100..900 across and 200..1800 down.
        int dx = (int) (0.8 * screenWidth) / 2;
        int dy = (int) (0.8 * screenHeight) / 2;
        Point center = new Point(screenWidth / 2, screenHeight / 2);
        rect = new Rect(center.x - dx, center.y - dy, center.x + dx, center.y + dy);

        // Add borders to the sides of the screen
        bordersRect = new Rect[2];
        // The borders fill the outer tenth on each side at the centre rectangle's height. With
        // width 1000, rect 0 spans 0..100 and rect 1 spans 900..1000, since dx plus dx2 is the
        // full width.
        dx = (int) (0.10 * screenWidth);
        int dx2 = (int) (0.90 * screenWidth);
        bordersRect[0] = new Rect(0, center.y - dy, dx, center.y + dy);
        bordersRect[1] = new Rect(dx2, center.y - dy, dx + dx2, center.y + dy);

        colorCurrent = Utility.RandomColourChannels();
        colorDesired = Utility.RandomColourChannels();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.rgb((int) colorCurrent[0], (int) colorCurrent[1], (int) colorCurrent[2]));

        bordersPaint = new Paint();
        bordersPaint.setAntiAlias(true);
        bordersPaint.setFilterBitmap(true);
        bordersPaint.setDither(true);
        bordersPaint.setColor(Color.WHITE);

        timer = new Timer(25L);
    }

    public void update() {
        // Works only while some channel still differs from its target, and only on calls where
        // timer.Update() returns true.
        if (colorCurrent[0] != colorDesired[0] || colorCurrent[1] != colorDesired[1] || colorCurrent[2] != colorDesired[2]) {
            if (timer.Update()) {
                // Each differing channel goes through Utility.counter with step 2 and is truncated
                // to int; the paint colour is then rebuilt from all three.
                if (colorCurrent[0] != colorDesired[0])
                    colorCurrent[0] = (int) Utility.counter(colorCurrent[0], colorDesired[0], 2);
                if (colorCurrent[1] != colorDesired[1])
                    colorCurrent[1] = (int) Utility.counter(colorCurrent[1], colorDesired[1], 2);
                if (colorCurrent[2] != colorDesired[2])
                    colorCurrent[2] = (int) Utility.counter(colorCurrent[2], colorDesired[2], 2);
                paint.setColor(Color.rgb((int) colorCurrent[0], (int) colorCurrent[1], (int) colorCurrent[2]));
            }
        }
    }

    /**
     * draw draws only the centre rectangle; drawBorders draws the side borders.
     */
    public void draw(Canvas canvas) {
        canvas.drawRect(rect, paint);
    }

    public void drawBorders(Canvas canvas) {
        for (Rect b : bordersRect)
            canvas.drawRect(b, bordersPaint);
    }

    /**
     * Picks a new target and restarts the timer, so the next fade starts from whatever colour is
     * current.
     */
    public void Reset() {
        do {
            colorDesired = Utility.RandomColourChannels();
        } while (colorDesired == colorCurrent);
        timer.Restart();
    }
}
