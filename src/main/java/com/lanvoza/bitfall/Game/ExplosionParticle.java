package com.lanvoza.bitfall.Game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvoza.bitfall.Utilities.Utility;

/**
 * A particle that is used to draw the explosion in the simulation. These particles are given
 * an initial age and they burn until their age surpasses a certain limit, at which time they
 * will die and can be re-used through reset()
 *
 */

public class ExplosionParticle {

    private static final String TAG = ExplosionParticle.class.getSimpleName();

    /**
     * The default lifetime to assign to this particle
     */
    private static final int DEFAULT_LIFETIME = 28;

    /**
     * The default maximum dimension of a particle
     */
    private static final int MAX_DIMENSION = 12;
    /**
     * The speed cap for particles made with the shorter constructor, in pixels for each update.
     */
    private static final int MAX_SPEED = 12;

    /**
     * Indicates that this particle is still alive and should respond to update() and draw()
     * method calls
     */
    private static final int STATE_ALIVE = 0;
    /**
     * Indicates that this particle has died and can be re-activated by calling reset().
     */
    private static final int STATE_DEAD = 1;
    /**
     * The shapes a particle can be drawn as
     */
    public static enum Shape { Square, Circle };
    /**
     * The age of this particle, measured in update cycles.
     */
    private int age;
    /**
     * The maximum age this particle can reach before it dies.
     */
    private int lifetime;
    /**
     * The x-component of this particle's position
     */
    private float x;
    /**
     * The y-component of this particle's position
     */
    private float y;
    /**
     * The width of this particle at any instant in time. The initial width is random up to a
     * given maximum, after which the width shrinks as it gets older if doShrink is set.
     */
    private float width;
    /**
     * The height of this particle at any instant in time. The initial height is random up to a
     * given maximum, after which the height shrinks as it gets older if doShrink is set.
     */
    private float height;
    /**
     * The fullWidth 'starting' width of the particle
     */
    private float fullWidth;
    /**
     * The fullHeight 'starting' height of the particle
     */
    private float fullHeight;
    /**
     * The color of this particle, as denoted by an int
     */
    private int color;
    /**
     * The alpha value of this particle, which degrades with each update as long as the particle
     * is still alive.
     */
    private int alpha;
    /**
     * The draw tool used to draw this particle onto a Canvas.
     */
    private Paint paint;
    /**
     * The drawing shape of this particle
     */
    private Shape shape = Shape.Square;
    /**
     * The state of this particle, which is either STATE_ALIVE or STATE_DEAD
     */
    private int state;
    /**
     * The x-component of this particle's velocity
     */
    private double xv;
    /**
     * The y-component of this particle's velocity
     */
    private double yv;

    /**
     * Whether the particle shrinks linearly over time
     */
    private boolean doShrink = false;

    /**
     * Construct a particle at the point (x,y). This particle's color is set to white,
     * it's maximum age is set to the default, and the initial drawing shape is the same
     * as the drawing shape of the explosion to which it belongs.
     *
     * @param x		horizontal position
     * @param y		vertical position
     * @param shape	drawing shape of the particle.
     */
    public ExplosionParticle(int x, int y, Shape shape) {
        Initialise(x, y, shape, Color.WHITE,
                DEFAULT_LIFETIME, MAX_DIMENSION, MAX_SPEED, false);
    }

    /**
     * Construct a particle at the point (x,y) with the given colour, lifetime,
     * maximum size and maximum speed.
     *
     * @param x        horizontal position
     * @param y        vertical position
     * @param shape    drawing shape of the particle.
     * @param colour   colour of the particle.
     * @param lifetime maximum age of the particle.
     * @param maxSize  maximum size of the particle.
     * @param maxSpeed maximum speed of the particle.
     * @param doShrink whether the particle shrinks over time.
     */
    public ExplosionParticle(int x, int y, Shape shape, int colour, int lifetime,
                             int maxSize, int maxSpeed, boolean doShrink) {
        Initialise(x, y, shape, colour, lifetime, maxSize, maxSpeed, doShrink);
    }

    /**
     * @return true if this particle is still burning
     */
    public boolean isAlive() {
        return state == STATE_ALIVE;
    }

    /**
     * @return true if this particle has died and can be re-activated through a call to reset()
     */
    public boolean isDead() {
        return state == STATE_DEAD;
    }

    /**
     * Shared setup for both constructors. Width equals height, a random whole number from 1 to
     * maxSize.
     */
    private void Initialise(int x, int y, Shape shape, int colour, int lifetime,
                            int maxSize, int maxSpeed, boolean doShrink) {
        this.x = x;
        this.y = y;

        state = STATE_ALIVE;

        fullWidth = Utility.rndInt(1, maxSize);
        fullHeight = fullWidth;
        width = fullWidth;
        height = fullHeight;

        this.lifetime = lifetime;
        this.doShrink = doShrink;
        age = 0;

        // Each part of the velocity is random in the range -maxSpeed to +maxSpeed. A vector longer
        // than maxSpeed is scaled by 0.7; for example, with maxSpeed 6, (6,6) has length 8.49 and
        // becomes (4.2,4.2), which is about 5.94.
        xv = Utility.rndDbl(0, maxSpeed * 2) - maxSpeed;
        yv = Utility.rndDbl(0, maxSpeed * 2) - maxSpeed;
        if ((xv*xv + yv*yv) > maxSpeed*maxSpeed) {
            xv *= 0.7;
            yv *= 0.7;
        }

        // About 50 out of 256 rolls, roughly 20% of particles, are drawn black whatever colour is
        // passed in.
        if (Utility.rndInt(0, 255) < 50) {
            // Some sparks are black
            this.color = Color.BLACK;
        } else {
            this.color = colour;
        }

        paint = new Paint();
        // Alpha is only 1 before the first update; update sets it before the particle is drawn in
        // normal use.
        alpha = 1;

        this.shape = shape;
    }

    /**
     * Re-activate this particle and set it to a new position. The age of this
     * particle is reset so the fading 'animation' can begin over again.
     *
     * @param newX the horizontal start of the particle
     * @param newY the vertical start of the particle
     */
    public void reset(float newX, float newY) {
        // Only position, age and state are reset; size, velocity and colour keep their old values.
        state = STATE_ALIVE;
        this.x = newX;
        this.y = newY;
        age = 0;
    }

    /**
     * Update the state of the particle. Each time the update() method is called,
     * the amount of age represented by this particle is increased. If the age
     * exceeds the maximum age, this particle's state will be set to
     * STATE_DEAD and the particle will not be drawn again.
     */
    public void update() {
        if (state != STATE_DEAD) {
            x += xv;
            y += yv;

            // pcnCompleteFraction is the share of life remaining; with lifetime 33 it falls from
            // 1.0 at age 0 to about 0.03 at age 32. A lifetime of 0 divides by zero.
            float pcnCompleteFraction = 1.0f - (age * 1.0f)/(lifetime * 1.0f);

            // Shrinking particles stay fully opaque; the other particles keep their size and fade
            // out instead.
            if (doShrink) {
                width = fullWidth * pcnCompleteFraction;
                height = fullHeight * pcnCompleteFraction;
                alpha = 255;
            } else {
                alpha = (int) (pcnCompleteFraction * 255.0f);
            }

            age++;
            if (age >= lifetime) {
                state = STATE_DEAD;
            }
        }
    }

    /**
     * The velocity is reversed when the particle's top-left corner reaches the left or top edge,
     * or when its far edge passes the right or bottom edge; the move in update() comes after this
     * check.
     */
    public void update(Rect bRect) {
        if (isAlive()) {
            if (x <= bRect.left || x >= (bRect.right - width))
                xv *= -1;
            if (y <= bRect.top || y >= (bRect.bottom - height))
                yv *= -1;
        }
        update();
    }

    /**
     * Draw this particle on a given Canvas
     *
     * @param canvas the canvas to draw this particle on
     */
    public void draw(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        if (shape == Shape.Square) {
            // Squares are drawn from the top-left corner at (x,y); circles are centred at (x,y)
            // and use width as the radius, so a circle is twice as wide as a square of the same
            // size.
            canvas.drawRect(x, y, x + width, y + height, paint);
        } else if (shape == Shape.Circle) {
            canvas.drawCircle(x, y, width, paint);
        }
    }
}
